/*
 * Sets up the app when its main process starts. onCreate prepares the database, network and log
 * settings, reads SDK ids from the globalCfg.json asset, and then starts crash reporting,
 * analytics, push, video playback, update listening and several ad and other SDKs. loadAppConfig
 * must run before initCrashReport, initMiPush, initBaiduAd and initTtAd, because it fills the
 * fields and CommonConfig.Constant values they pass on. The static instance is set by an instance
 * initializer, so getInstance works as soon as the object is constructed. A lifecycle callback
 * logs each activity event and restarts at SplashActivity when an activity is recreated from saved
 * state.
 */
package com.jalbetra.news;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.baidu.mobads.AdView;
import com.baidu.mobads.f_2;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jalbetra.news.page.other.activity.SplashActivity;
import com.jalbetra.news.page.video.view.manager.VideoPlayManager;
import com.jalbetra.news.util.AssetUtils;
import com.iBookStar.views.YmConfig;
import com.sogou.feedads.api.AdClient;
import com.ss.android.keep.main.KeepSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.renlabex.cms.App;
import com.renlabex.cms.common.CommonConfig;
import com.renlabex.cms.db.DbManager;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.net.download.ResponseObserver;
import com.renlabex.cms.net.model.other.AppConfigEntity;
import com.renlabex.cms.net.model.other.SecCheckEntity;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.LogUtils;
import com.renlabex.cms.utils.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class Appli extends MultiDexApplication {

    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    private static final String TAG = "Appli";

    /**
     * Assigned in the instance initializer during construction, before onCreate runs.
     */
    private static Application instance;

    public static int launchCount = 0;
    public static String channel ;
    public static boolean isDebug = false;

    private boolean initialized;

    private Observable<Boolean> updateObservable;
    private String baiduAppId;

    private String miPushAppId;
    private String miPushAppKey;

    private String buglyAppId;

    {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // All set-up is limited to the main process; other processes of the app initialise none of
        // these libraries here.
        if (AppUtils.isMainProcess(getApplicationContext())) {
            App.init(this);
            DbManager.init(Appli.this);
            AppUtils.initNetConfig(getApplicationContext());
            LogUtils.getInstance().setOpenLog(UserSettingsStore.isOpenLog(this));
            f_2.a(this);
            App.init(getInstance());
            // The init calls below read the ids this stores; any id missing from the asset stays
            // null and is passed on as null.
            loadAppConfig();
            //初始化Bugly
            initCrashReport();
            initUmeng();
            //小米推送
            initMiPush();
            VideoPlayManager.init(Appli.this);
            // Only subscribes here; the security check runs later, when a true update event
            // arrives.
            checkUpdate();
            //初始化百度广告
            initBaiduAd();
            //穿山甲广告
            initTtAd();
            registerActivityLifecycleCallbacks(lifecycleCallbacks);
            KeepSDK.getInstance().init(this, "newstwo");
            AdClient.init(getApplicationContext());
            YmConfig.initNovel(this,"YOUR_NOVEL_APP_ID");
        }
    }

    private void initTtAd() {
        // appId and appName come from CommonConfig.Constant, which loadAppConfig overwrites only
        // when the config has a baidu entry; otherwise their earlier values are used.
        TTAdSdk.init(this,
                new TTAdConfig.Builder().appId(CommonConfig.Constant.appId).useTextureView(false).appName(CommonConfig.Constant.appName)
                        .titleBarTheme(1).allowShowNotify(true).allowShowPageWhenScreenLock(true).debug(true)
                        .directDownloadNetworkType(4, 3)
                        .supportMultiProcess(false).build());
    }


    /**
     * 加载app运行配置
     */
    private void loadAppConfig() {
        // Surrounding whitespace is trimmed before the text is parsed as JSON.
        String jsonStr = AssetUtils.readText(getInstance(), "globalCfg.json");
        jsonStr = jsonStr.trim();
        AppConfigEntity appConfigEntity = (AppConfigEntity) AppUtils.fromJson(jsonStr, AppConfigEntity.class);
        // Both the global section and its sdk_cfg must be present; ad_sdk_cfg is read inside this
        // block, so it is examined only when sdk_cfg exists.
        if (appConfigEntity.getGlobal_config() != null
                && appConfigEntity.getGlobal_config().getSdk_cfg() != null) {
            AppConfigEntity.SdkCfg sdk_cfg = appConfigEntity.getGlobal_config().getSdk_cfg();
            AppConfigEntity.AdSdkCfg ad_sdk_cfg = appConfigEntity.getGlobal_config().getAd_sdk_cfg();
            // buglyAppId is read inside the mipush check, so a config without a mipush entry
            // leaves it null as well.
            if (sdk_cfg.getMipush() != null) {
                miPushAppId = sdk_cfg.getMipush().getApp_id();
                miPushAppKey = sdk_cfg.getMipush().getKey();
                buglyAppId = sdk_cfg.getBugly().getApp_id();
            }
            // In the same way, the jrtt values in CommonConfig.Constant change only when a baidu
            // entry exists.
            if (ad_sdk_cfg.getBaidu() != null) {
                baiduAppId = ad_sdk_cfg.getBaidu().getApp_id();
                CommonConfig.Constant.appId = ad_sdk_cfg.getJrtt().getApp_id();
                CommonConfig.Constant.appName = ad_sdk_cfg.getJrtt().getApp_name();
                CommonConfig.Constant.adId = ad_sdk_cfg.getJrtt().getAd_id();
            }
        }
    }

    /**
     * 初始化百度广告平台
     */
    private void initBaiduAd() {
        // baiduAppId is still null here if the config had no baidu entry.
        AdView.setAppSid(getApplicationContext(), baiduAppId);
    }

    /**
     * 初始化小米推送
     */
    private void initMiPush() {
        // Registers with the id and key that loadAppConfig stored, which may be null.
        MiPushClient.registerPush(this, miPushAppId, miPushAppKey);
        // setTag is ignored. The two log callbacks log under the tag "mipush".
        Logger.setLogger(this, new com.xiaomi.channel.commonutils.logger.LoggerInterface() {
            @Override
            public void setTag(String tag) {

            }

            @Override
            public void log(String content, Throwable t) {
                LogUtils.log("mipush", content,t);
            }

            @Override
            public void log(String content) {
                LogUtils.log("mipush", new Object[]{content});
            }
        });
    }

    /**
     * 监听更新事件，收到后进行安全检测
     */
    private void checkUpdate() {
        // Each value on the "update_de_file" topic is handled on the main thread. True runs
        // checkSecurity, false is ignored, and an error ends the subscription through the empty
        // error consumer.
        updateObservable = RxBus.getInstance().subscribe("update_de_file", Boolean.class);
        updateObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean updateFlag) throws Exception {
                        if (updateFlag) {
                            checkSecurity();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * 初始化bugly
     */
    private void initCrashReport() {
        // The last argument sets Bugly's debug flag to false; buglyAppId depends on the mipush
        // entry being present.
        CrashReport.initCrashReport(getApplicationContext(), buglyAppId, false);
        /***** 自定义Bugly数据上报内容 *****/
        CrashReport.putUserData(getApplicationContext(), "imei", CommonConfig.AppConfig.imei);
    }

    private void initUmeng() {
        UMConfigure.init(getInstance(), UMConfigure.DEVICE_TYPE_PHONE, "");
    }


    /**
     * 检测安全版本
     */
    public void checkSecurity() {
        String secMd5 = UserSettingsStore.getSecMd5();
        // When no md5 is stored, an empty string is sent instead of null.
        secMd5 = TextUtils.isEmpty(secMd5) ? "" : secMd5;
        // subscribeOn puts the request on the io scheduler, so the network call does not run on
        // the main thread.
        ApiClient.getApi().secCheck(secMd5, CommonConfig.AppConfig.secKey).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ResponseObserver<SecCheckEntity>() {
                    @Override
                    public void onResult(SecCheckEntity response) {
                    }

                    @Override
                    public void onFailure(Throwable t, String code, String msg) {
                    }
                });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Application生命周期变化监听
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogUtils.e("Appli : onActivityCreated---savedInstanceState=" + savedInstanceState);
            // A non-null bundle means the activity is being recreated from saved state, for
            // example after a configuration change or a process restore. The app then restarts at
            // SplashActivity. NEW_TASK is needed when starting from the Application context, and
            // CLEAR_TASK clears the existing task.
            if (savedInstanceState != null) {
                Intent intent = new Intent(instance, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LogUtils.e("Appli : onActivityStarted");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogUtils.e("Appli : onActivityResumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LogUtils.e("Appli : onActivityPaused");
        }

        @Override
        public void onActivityStopped(final Activity activity) {
            LogUtils.e("Appli : onActivityStopped");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            LogUtils.e("Appli : onActivitySaveInstanceState");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtils.e("Appli : onActivityDestroyed");
        }
    };

    /**
     * Returns the Appli set at construction; it is null only before any Appli exists.
     */
    public static Application getInstance() {
        return instance;
    }
}
