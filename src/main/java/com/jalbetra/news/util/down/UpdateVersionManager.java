/*
 * Asks the server for the latest version through an Rx chain composed with
 * RxTransformers.forActivity. If the reply has type 1 and a version code above the installed one,
 * an update dialog opens. Its confirm action hands the download URL and package name to
 * AdJumpHelper. Any other reply shows a toast saying the app is current, and a failed request
 * shows the message passed to onFailure.
 */
package com.jalbetra.news.util.down;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.common.Constant;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.RxTransformers;
import com.renlabex.cms.net.download.ResponseObserver;
import com.renlabex.cms.net.model.uc.VersionEntity;
import com.renlabex.cms.utils.AdJumpHelper;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.widget.CenterDialog;

/**
 * 检查新版本：服务端版本号高于本机且type为1时弹出更新窗口，确认后下载安装包
 */
public class UpdateVersionManager {

    private final Activity activity;

    public UpdateVersionManager(Activity activity) {
        this.activity = activity;
    }

    public void checkVersion() {
        ApiClient.getApi().getVersion()
                .compose(RxTransformers.<com.renlabex.cms.ad.upload.model.Response<VersionEntity>>forActivity(activity))
                .subscribe(new ResponseObserver<VersionEntity>() {
                    @Override
                    public void onResult(VersionEntity version) {
                        // A null reply, any type other than 1, or an equal or lower code all count
                        // as up to date. Example: a server code of 120 against an installed 118,
                        // with type 1, shows the dialog.
                        if (version == null || version.type != 1 || version.getVc() <= currentVersionCode()) {
                            AppUtils.showToast(activity, "已是最新版本");
                            return;
                        }
                        CenterDialog.INSTANCE.showDialogUpdateVersion(activity, version.title, version.getDescription(), true, false, new Constant.Listener() {
                            @Override
                            public void onResult() {
                                NewsEntity entity = new NewsEntity();
                                // The download reuses the ad download path by wrapping the URL and
                                // package name in a NewsEntity.
                                entity.setUrl(version.getDl_url());
                                entity.setPkg(version.getPkg());
                                AdJumpHelper.downloadApp(entity);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable, String msgCode, String msg) {
                        AppUtils.showToast(activity, msg);
                    }
                });
    }

    private int currentVersionCode() {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returning 0 makes any positive server code look newer.
            return 0;
        }
    }
}
