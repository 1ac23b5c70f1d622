/*
 * Turns clicks on ad, news and task items into navigation: in-app web pages, the system browser,
 * deep links, app downloads, WeChat mini programs, share sheets or in-app screens. handleAdJump
 * and handleTaskJump read numeric codes from the entity (type, open-type, source id and app-module
 * id) and pick one action. Some actions happen at once and return. Others only build an Intent,
 * which a single start at the end of the method launches with FLAG_ACTIVITY_NEW_TASK. Screen
 * intents come from IntentBuilder with AdIntentFactory. Several of the smaller public helpers,
 * such as downloadApp, openUrlWithToken, openMdAdCenter and openReader, are also called from the
 * dispatchers.
 */
package com.renlabex.cms.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.iBookStar.views.YmConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xianwan.sdklibrary.util.XWUtils;
import com.renlabex.cms.App;
import com.renlabex.cms.ad.upload.Utils.AdExposureReporter;
import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.common.NetConfig;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.net.model.other.DownLoadEntity;
import com.renlabex.cms.net.model.task.TaskEntity;
import com.renlabex.cms.router.AdIntentFactory;
import com.renlabex.cms.router.IntentBuilder;
import com.renlabex.cms.share.EventKeys;
import com.renlabex.cms.share.ShareHelper;
import com.renlabex.cms.utils.down.DownLoadService;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>jump to other activity</p>
 * <p>{@link NewsEntity} {@link TaskEntity} </p>
 */

public class AdJumpHelper {

    /**
     * Dispatches an ad click by type and then open-type. Only types 3 and 5 do anything; a null
     * entity returns at once. Each branch either acts directly and leaves intent null, or builds a
     * screen intent that is started at the end with the caller's context.
     */
    public static void handleAdJump(NewsEntity adEntity, Context context) {

        if (adEntity == null) {
            return;
        }
        LogUtils.d("adJump", "type: " + adEntity.getType()
                + " openType: " + adEntity.getOpentype() + ""+adEntity.getSid());
        // Stays null on every path that acts directly, so the shared start at the end runs only
        // for branches that build a screen intent.
        Intent intent = null;
        switch (adEntity.getType()) {
            case 3:
                // Every type-3 click is reported before any branching, including sid 126 and the
                // early returns below.
                AdExposureReporter.Companion.reportClick(adEntity);
                // sid 126 only logs an analytics event; no screen opens because intent stays null.
                if(adEntity.getSid() == 126){
                    MobclickAgent.onEvent(App.getContext(), EventKeys.pumaAdClick);
                }else {
                    // Open-type 1 handles specific sources by sid, each returning early. Any other
                    // sid with open-type 1 matches none of the later open-type checks, so only the
                    // click report happens.
                    if (adEntity.getOpentype() == 1) {
                        if (adEntity.getSid() == 118) {
                            // sid 118 is ignored after the click report.
                            return;
                        }
                        if (adEntity.getSid() == 76) {
                            MobclickAgent.onEvent(App.getContext(), EventKeys.clickXw);
                            // With a null context the analytics event is still logged but no jump
                            // happens.
                            if (context != null){
                                XWUtils.getInstance(context).jumpToAd();
                            }
                            return;
                        }

                        if (adEntity.getSid() == 988) {
                            // The context is cast to Activity here and in the sid 987 branch, so
                            // callers that can reach these sids must pass an Activity; any other
                            // context type throws ClassCastException.
                            openMdAdCenter((Activity) context);
                            return;
                        }else if (adEntity.getSid() == 987){
                            openMdAdBrowser((Activity) context);
                            return;
                        }

                        if (adEntity.getSid() == 119) {
                            // sid 119 hands the click to the entity's attached ad data object,
                            // using the caller's context.
                            adEntity.getAdData().onAdClick(context);
                            return;
                        }

                        if (adEntity.getSid() == 1614) {
                            // sid 1614 opens the reader with the entity's deep link; see
                            // openReader for the empty case.
                            openReader(adEntity.getDeepLink());
                            return;
                        }
                    }
                    // Open-types 2 and 3 share the web path. Explorer type "2" goes to an external
                    // browser; any other value opens an in-app web screen.
                    if (adEntity.getOpentype() == 2 || adEntity.getOpentype() == 3) {
//                  2、此链接用系统浏览器打开
                        if (TextUtils.equals(adEntity.getExplorerType(), "2")) {
                            Intent innerIntent = new Intent();
                            innerIntent.setAction("android.intent.action.VIEW");
                            // The URL goes through PhoneUtils.replaceUrl with the entity before
                            // parsing, as in the in-app branches below and in downloadApp; the
                            // type-5 path at the end of the switch uses the raw URL instead.
                            innerIntent.setData(Uri.parse(PhoneUtils.INSTANCE.replaceUrl(adEntity.getUrl(), adEntity)));
                            innerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Started from the application context, which is why
                            // FLAG_ACTIVITY_NEW_TASK is added above; Android requires it when the
                            // starting context is not an Activity.
                            App.getContext().startActivity(innerIntent);
                            return;
                        }
                        // Incentive levels 3, 7 and 8 get the incentive web screen, which receives
                        // only the title, URL, sid and slot id. Every other level, including 0,
                        // gets the full ad web screen with the delay, alert, trigger, label and
                        // share fields.
                        if (adEntity.getIncentive_level() == 3 || adEntity.getIncentive_level() == 7 || adEntity.getIncentive_level() == 8) {
                            intent = IntentBuilder.create(AdIntentFactory.class)
                                    .openIncentiveWeb(adEntity.getTitle(), PhoneUtils.INSTANCE.replaceUrl(adEntity.getUrl(), adEntity),
                                            adEntity.getSid(), adEntity.getSlot_id());
                        } else {
                            intent = IntentBuilder.create(AdIntentFactory.class).openAdWeb(adEntity.getTitle(),
                                    PhoneUtils.INSTANCE.replaceUrl(adEntity.getUrl(), adEntity), adEntity.getDelay(), adEntity.getSid(), adEntity.getDeep_url_re(),
                                    adEntity.getIncentive_level(), adEntity.getAlert(), adEntity.getSlot_id(), adEntity.getTimeTrigger(), adEntity.getAlertRenderType(),
                                    adEntity.getAdType(), adEntity.getIcon_url(), adEntity.getLabel(), adEntity.getDesc(), adEntity.getShareUrl());
                        }
                    } else if (adEntity.getOpentype() == 4) {
                        // Open-type 4 serializes the whole entity to JSON, so the popup web screen
                        // receives all its fields as one string.
                        intent = IntentBuilder.create(AdIntentFactory.class).openAdPopupWeb(AppUtils.toJson(adEntity));
                    } else if (adEntity.getOpentype() == 5) {
                        // Open-type 5 tries the deep link first. If starting it throws, for
                        // example because no app handles the URI, a non-empty URL falls back to an
                        // in-app web page, and the break skips the deep-link report. With an empty
                        // URL the report below still runs, although nothing opened.
                        try {
                            Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adEntity.getDeepLink()));
                            deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.getContext().startActivity(deepLinkIntent);
                        } catch (Exception e) {
                            if (!TextUtils.isEmpty(adEntity.getUrl())) {
                                intent = IntentBuilder.create(AdIntentFactory.class).openWeb(adEntity.getTitle(), adEntity.getUrl());
                                break;
                            }
                        }
                        // Reached after a deep link starts, or after a failed one that has no
                        // fallback URL.
                        AdExposureReporter.Companion.reportDeepLink(adEntity);
                    } else if (adEntity.getOpentype() == 6) {
                        // Open-type 6 hands off to downloadApp; intent stays null, so no screen
                        // opens.
                        downloadApp(adEntity);

                    } else if (adEntity.getOpentype() == 8) {
                        // Open-type 8 registers with the entity's mini-program app id and sends a
                        // launch request through the WeChat Open SDK. miniprogramType 0 is the
                        // SDK's release type, and the return value of sendReq is not checked.
                        IWXAPI api = WXAPIFactory.createWXAPI(context, adEntity.getMiniProgram().getAppId());
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = adEntity.getMiniProgram().getMiniId();
                        req.path = adEntity.getMiniProgram().getMiniPath();
                        req.miniprogramType = 0;
                        api.sendReq(req);
                    }
//                jump
                    else if (adEntity.getOpentype() == 7) {
                        // Open-type 7 jumps inside the app by appmodel_id. Some ids post RxBus
                        // events to screens that listen for them (main_page_open with a tab value,
                        // or the task push dialog toggle). Others open token-signed web pages,
                        // start a share, or build a screen intent that is started at the end. An
                        // id with no branch does nothing.
                        if (adEntity.getAppmodel_id() == 3) {
                            RxBus.getInstance().post("main_page_open", 1);
                        } else if (adEntity.getAppmodel_id() == 2) {
                            MobclickAgent.onEvent(App.getContext(), EventKeys.newInvite);
                            openUrlWithToken("", NetConfig.ExtraUrls.slot5);
                        } else if (adEntity.getAppmodel_id() == 1) {
                            MobclickAgent.onEvent(App.getContext(), EventKeys.newCode);
                            openUrlWithToken("", NetConfig.ExtraUrls.slot19);
                        } else if (adEntity.getAppmodel_id() == 4) {
                            MobclickAgent.onEvent(App.getContext(), EventKeys.dailyShareWeixinGroup);
                            // Share ids 4 to 7 all use the user's stored share URL, title and
                            // image with an empty description; only the target platform differs.
                            // The context is cast to Activity, so it must be one.
                            ShareHelper.share((Activity) context, ShareHelper.MODE_SECONDARY_IMAGE, SHARE_MEDIA.WEIXIN_CIRCLE, UserSettingsStore.getShareUrl(),
                                    UserSettingsStore.getShareTitle(), "",
                                    UserSettingsStore.getShareImage());
                        } else if (adEntity.getAppmodel_id() == 5) {
                            MobclickAgent.onEvent(App.getContext(), EventKeys.dailyShareQq);
                            ShareHelper.share((Activity) context, ShareHelper.MODE_SECONDARY_IMAGE, SHARE_MEDIA.QQ, UserSettingsStore.getShareUrl(),
                                    UserSettingsStore.getShareTitle(), "",
                                    UserSettingsStore.getShareImage());
                        } else if (adEntity.getAppmodel_id() == 6) {
                            MobclickAgent.onEvent(App.getContext(), EventKeys.dailyShareQqGroup);
                            ShareHelper.share((Activity) context, ShareHelper.MODE_SECONDARY_IMAGE, SHARE_MEDIA.QZONE, UserSettingsStore.getShareUrl(),
                                    UserSettingsStore.getShareTitle(), "",
                                    UserSettingsStore.getShareImage());
                        } else if (adEntity.getAppmodel_id() == 7) {
                            MobclickAgent.onEvent(App.getContext(), EventKeys.dailyShareWeixin);
                            ShareHelper.share((Activity) context, ShareHelper.MODE_SECONDARY_IMAGE, SHARE_MEDIA.WEIXIN, UserSettingsStore.getShareUrl(),
                                    UserSettingsStore.getShareTitle(), "",
                                    UserSettingsStore.getShareImage());
                        } else if (adEntity.getAppmodel_id() == 8) {
                            RxBus.getInstance().post("main_page_open", 3);
                        } else if (adEntity.getAppmodel_id() == 9) {
                            RxBus.getInstance().post("open_or_close_taskpush_dialog", true);
                        } else if (adEntity.getAppmodel_id() == 10) {
                            // Ids 10, 11, 12, 16, 17, 18, 22 and 27 only build an intent; the
                            // shared start at the end of the method launches it.
                            intent = IntentBuilder.create(AdIntentFactory.class).openTabPage("");
                        } else if (adEntity.getAppmodel_id() == 11) {
                            intent = IntentBuilder.create(AdIntentFactory.class).openWithSource("click");
                        } else if (adEntity.getAppmodel_id() == 12) {
                            intent = IntentBuilder.create(AdIntentFactory.class).openTaskPage();
                        } else if (adEntity.getAppmodel_id() == 13) {
                            openUrlWithToken("", NetConfig.ExtraUrls.slot11);
                        } else if (adEntity.getAppmodel_id() == 14) {
                            openUrlWithToken("", NetConfig.ExtraUrls.slot13);
                        } else if (adEntity.getAppmodel_id() == 15) {
                            openUrlWithToken("", NetConfig.ExtraUrls.slot9);
                        } else if (adEntity.getAppmodel_id() == 16) {
                            MobclickAgent.onEvent(App.getContext(), EventKeys.userJumpCollect);
                            intent = IntentBuilder.create(AdIntentFactory.class).openCollect();
                        } else if (adEntity.getAppmodel_id() == 17) {
                            MobclickAgent.onEvent(App.getContext(), EventKeys.userJumpHistory);
                            intent = IntentBuilder.create(AdIntentFactory.class).openHistory();
                        } else if (adEntity.getAppmodel_id() == 18) {
                            intent = IntentBuilder.create(AdIntentFactory.class).openUserPage();
                        } else if (adEntity.getAppmodel_id() == 22) {
                            intent = IntentBuilder.create(AdIntentFactory.class).openMessages();
                            MobclickAgent.onEvent(App.getContext(), EventKeys.userJumpMessage);
                        } else if (adEntity.getAppmodel_id() == 23) {
                            RxBus.getInstance().post("main_page_open", 2);
                        } else if (adEntity.getAppmodel_id() == 27) {
                            intent = IntentBuilder.create(AdIntentFactory.class).openModulePage();
                        } else if (adEntity.getAppmodel_id() == 29) {
                            // Id 29 clears the cache and opens nothing.
                            PhoneUtils.INSTANCE.clearCache();
                        }
                    } else if (adEntity.getOpentype() == 10) {
                        // Open-type 10 reports a share click with the sid as a string. It then
                        // shares the entity's own share URL, title, icon and description to WeChat
                        // Moments, passing the sid as the source. The context must be an Activity.
                        AdExposureReporter.Companion.reportShareClick("" + adEntity.getSid(), adEntity.getSlot_id());
                        ShareHelper.shareWithSource((Activity) context, ShareHelper.MODE_CUSTOM_DESCRIPTION, SHARE_MEDIA.WEIXIN_CIRCLE, adEntity.getShareUrl(),
                                adEntity.getTitle(), adEntity.getSid() + "", adEntity.getIcon_url(), adEntity.getDesc());
                    }
                }
                break;
            // Type 5 acts only when the explorer type is "1". It opens the full ad web screen with
            // the raw URL and sends no click report. Any other explorer type leaves intent null,
            // as does any type other than 3 or 5.
            case 5:
                if (TextUtils.equals(adEntity.getExplorerType(), "1")) {
                    intent = IntentBuilder.create(AdIntentFactory.class).openAdWeb(adEntity.getTitle(),
                            adEntity.getUrl(), adEntity.getDelay(), adEntity.getSid(), adEntity.getDeep_url_re(),
                            adEntity.getIncentive_level(), adEntity.getAlert(), adEntity.getSlot_id(), adEntity.getTimeTrigger(),
                            adEntity.getAlertRenderType(),adEntity.getAdType(),adEntity.getIcon_url(),adEntity.getLabel(), adEntity.getDesc(), adEntity.getShareUrl());
                }
                break;
        }
        if (intent == null) {
            return;
        }
        // The final start uses the caller's context, so context must be non-null whenever a screen
        // intent was built. NEW_TASK is added so a non-Activity context also works.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void doNothing(int i) {

    }

    /**
     * Dispatches a task item click by task_type. Type 5 opens the task URL in the plain web
     * screen, 1 jumps inside the app by appmodel_id, and 2 treats the task as an ad source. Screen
     * intents are started at the end through the application context, and any other task_type does
     * nothing. A null task returns at once.
     */
    public static void handleTaskJump(TaskEntity taskEntity, Context context) {
        if (taskEntity == null) {
            return;
        }
        Intent intent = null;
        switch (Integer.valueOf(taskEntity.task_type)) {
            case 5:
                intent = IntentBuilder.create(AdIntentFactory.class).openWeb(taskEntity.title, taskEntity.url);
                break;
            // Follows the same appmodel_id table as ad open-type 7, with two differences: ids 3
            // and 2 return at once, and id 1 opens the invite code screen instead of a
            // token-signed page.
            case 1:
                if (taskEntity.appmodel_id == 3) {
                    RxBus.getInstance().post("main_page_open", 1);
                    return;
                } else if (taskEntity.appmodel_id == 2) {
                    MobclickAgent.onEvent(App.getContext(), EventKeys.newInvite);
                    openUrlWithToken("", NetConfig.ExtraUrls.slot5);
                    return;
                } else if (taskEntity.appmodel_id == 1) {
                    MobclickAgent.onEvent(App.getContext(), EventKeys.newCode);
                    intent = IntentBuilder.create(AdIntentFactory.class).openInviteCode();
                } else if (taskEntity.appmodel_id == 4) {
                    MobclickAgent.onEvent(App.getContext(), EventKeys.dailyShareWeixinGroup);
                    // The share branches cast context to Activity, so callers reaching ids 4 to 7
                    // must pass one.
                    ShareHelper.share((Activity) context, ShareHelper.MODE_SECONDARY_IMAGE, SHARE_MEDIA.WEIXIN_CIRCLE, UserSettingsStore.getShareUrl(),
                            UserSettingsStore.getShareTitle(), "",
                            UserSettingsStore.getShareImage());
                } else if (taskEntity.appmodel_id == 5) {
                    MobclickAgent.onEvent(App.getContext(), EventKeys.dailyShareQq);
                    ShareHelper.share((Activity) context, ShareHelper.MODE_SECONDARY_IMAGE, SHARE_MEDIA.QQ, UserSettingsStore.getShareUrl(),
                            UserSettingsStore.getShareTitle(), "",
                            UserSettingsStore.getShareImage());
                } else if (taskEntity.appmodel_id == 6) {
                    MobclickAgent.onEvent(App.getContext(), EventKeys.dailyShareQqGroup);
                    ShareHelper.share((Activity) context, ShareHelper.MODE_SECONDARY_IMAGE, SHARE_MEDIA.QZONE, UserSettingsStore.getShareUrl(),
                            UserSettingsStore.getShareTitle(), "",
                            UserSettingsStore.getShareImage());
                } else if (taskEntity.appmodel_id == 7) {
                    MobclickAgent.onEvent(App.getContext(), EventKeys.dailyShareWeixin);
                    ShareHelper.share((Activity) context, ShareHelper.MODE_SECONDARY_IMAGE, SHARE_MEDIA.WEIXIN, UserSettingsStore.getShareUrl(),
                            UserSettingsStore.getShareTitle(), "",
                            UserSettingsStore.getShareImage());
                } else if (taskEntity.appmodel_id == 8) {
                    RxBus.getInstance().post("main_page_open", 3);

                } else if (taskEntity.appmodel_id == 9) {
                    RxBus.getInstance().post("open_or_close_taskpush_dialog", true);
                } else if (taskEntity.appmodel_id == 10) {
                    intent = IntentBuilder.create(AdIntentFactory.class).openTabPage("");
                } else if (taskEntity.appmodel_id == 11) {
                    intent = IntentBuilder.create(AdIntentFactory.class).openWithSource("click");
                } else if (taskEntity.appmodel_id == 12) {
                    intent = IntentBuilder.create(AdIntentFactory.class).openTaskPage();
                } else if (taskEntity.appmodel_id == 13) {
                    openUrlWithToken("", NetConfig.ExtraUrls.slot11);
                } else if (taskEntity.appmodel_id == 14) {
                    openUrlWithToken("", NetConfig.ExtraUrls.slot13);
                } else if (taskEntity.appmodel_id == 15) {
                    openUrlWithToken("", NetConfig.ExtraUrls.slot9);
                } else if (taskEntity.appmodel_id == 16) {
                    MobclickAgent.onEvent(App.getContext(), EventKeys.userJumpCollect);
                    intent = IntentBuilder.create(AdIntentFactory.class).openCollect();
                } else if (taskEntity.appmodel_id == 17) {
                    MobclickAgent.onEvent(App.getContext(), EventKeys.userJumpHistory);
                    intent = IntentBuilder.create(AdIntentFactory.class).openHistory();
                } else if (taskEntity.appmodel_id == 18) {
                    intent = IntentBuilder.create(AdIntentFactory.class).openUserPage();
                } else if (taskEntity.appmodel_id == 22) {
                    intent = IntentBuilder.create(AdIntentFactory.class).openMessages();
                    MobclickAgent.onEvent(App.getContext(), EventKeys.userJumpMessage);
                } else if (taskEntity.appmodel_id == 23) {
                    RxBus.getInstance().post("main_page_open", 2);
                } else if (taskEntity.appmodel_id == 27) {
                    intent = IntentBuilder.create(AdIntentFactory.class).openModulePage();
                }else if(taskEntity.appmodel_id == 29){
                    PhoneUtils.INSTANCE.clearCache();
                }
                break;
            case 2:
                // A minimal NewsEntity holding only opentype, sid, type, delay and slot id is
                // built so the ad click reporter can also count task clicks.
                NewsEntity adEntity = new NewsEntity();
                adEntity.setOpentype(taskEntity.opentype);
                adEntity.setSid(taskEntity.sid);
                adEntity.setType(taskEntity.type);
                adEntity.setDelay(taskEntity.delay);
                adEntity.setSlot_id(taskEntity.slot_id);
                AdExposureReporter.Companion.reportClick(adEntity);
                // Only sid 76 is handled for open-type 1; other sids reach the break with no
                // intent, so only the click report happens.
                if (taskEntity.opentype == 1) {
                    if (taskEntity.sid == 76) {
                        MobclickAgent.onEvent(App.getContext(), EventKeys.clickXw);
                        if (context != null){
                            XWUtils.getInstance(context).jumpToAd();
                        }
                        return;
                    }
                } else if (taskEntity.opentype == 5) {
                    // Same deep link with web fallback as in handleAdJump, but no deep-link report
                    // follows in either case.
                    try {
                        Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(taskEntity.deepLink));
                        deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getContext().startActivity(deepLinkIntent);
                    } catch (Exception e) {
                        if (!TextUtils.isEmpty(taskEntity.url)) {
                            intent = IntentBuilder.create(AdIntentFactory.class).openWeb(taskEntity.title, taskEntity.url);
                            break;
                        }

                    }
                } else if (taskEntity.opentype == 8) {
                    // The mini-program app id, user name and path come from flat task fields
                    // rather than a nested object; type 0 again selects the release build.
                    IWXAPI api = WXAPIFactory.createWXAPI(context, taskEntity.miniProgramAppId);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = taskEntity.miniProgramId;
                    req.path = taskEntity.miniProgramPath;
                    req.miniprogramType = 0;
                    api.sendReq(req);
                } else if (taskEntity.opentype == 2) {
                    // Every open-type 2 task logs a coin-click event, plus a source event for sids
                    // 88, 23 and 94.
                    MobclickAgent.onEvent(App.getContext(), EventKeys.taskClickCoin);
                    if (taskEntity.sid == 88) {
                        MobclickAgent.onEvent(App.getContext(), EventKeys.taskTuia);
                    }else if (taskEntity.sid == 23) {
                        MobclickAgent.onEvent(App.getContext(), EventKeys.taskYima2);
                    }else if (taskEntity.sid == 94) {
                        MobclickAgent.onEvent(App.getContext(), EventKeys.taskYima1);
                    }
                    if (TextUtils.equals("1", taskEntity.explorerType)) {
                        // Explorer type "1" opens the ad web screen with adurl, not url. Explorer
                        // type "2" opens a browser, and any other value leaves intent null.
                        intent = IntentBuilder.create(AdIntentFactory.class).openAdWeb(taskEntity.title, taskEntity.adurl,
                                taskEntity.delay, taskEntity.sid, taskEntity.deep_url_re, taskEntity.incentive_level,
                                taskEntity.alert, taskEntity.slot_id, taskEntity.timeTrigger, taskEntity.alertRenderType, taskEntity.adType, taskEntity.icon_url,taskEntity.alert,
                                taskEntity.desc, taskEntity.shareUrl);
                    } else if (TextUtils.equals("2", taskEntity.explorerType)) {
                        try {
                            Intent browserIntent = new Intent();
                            browserIntent.setAction("android.intent.action.VIEW");
                            // adurl is URL-decoded as UTF-8 before parsing, so "a%2Fb" becomes
                            // "a/b" and any "+" becomes a space.
                            Uri content_url = Uri.parse(URLDecoder.decode(taskEntity.adurl, "UTF-8"));
                            browserIntent.setData(content_url);
                            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // When AppUtils reports no third-party handler, the intent is pinned
                            // to the stock browser component. If that component is absent, the
                            // start throws and the exception is caught below.
                            boolean bHasThirdPartyHandler = AppUtils.hasThirdPartyHandler(App.getContext(), browserIntent);
                            if (!bHasThirdPartyHandler) {
                                browserIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                            }
                            App.getContext().startActivity(browserIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block returns after success and after any caught
                            // exception, so this branch never reaches the shared start below.
                            return;
                        }
                    }
                }
                break;
        }
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The final start uses the application context. The caller's context is used only by the
        // sid 76, share and mini-program branches.
        App.getContext().startActivity(intent);
    }

    /**
     * Opens a search-style web page by putting the key into a URL template. String.replace swaps
     * every literal "{title}", so template "q/{title}" with key "cat" gives "q/cat", and a
     * template without the placeholder opens unchanged. The other ad web parameters come from
     * newsEntity, which must be non-null. A null or empty template returns before any event is
     * logged.
     */
    public static void openTemplateUrl(Context context, String template, String key, NewsEntity newsEntity) {
        Intent intent = null;
        if (TextUtils.isEmpty(template)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        // The key is logged as the "key" attribute of the search event.
        MobclickAgent.onEvent(App.getContext(), EventKeys.searchKey, map);
        intent = IntentBuilder.create(AdIntentFactory.class).openAdWeb("",template.replace("{title}", key),
                newsEntity.getDelay(), newsEntity.getSid(), newsEntity.getDeep_url_re(), newsEntity.getIncentive_level(),
                newsEntity.getAlert(), newsEntity.getSlot_id(), newsEntity.getTimeTrigger(), newsEntity.getAlertRenderType(), newsEntity.getAdType(), newsEntity.getIcon_url(),newsEntity.getLabel(),
                newsEntity.getDesc(), newsEntity.getShareUrl());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts or queues an app download for an ad. The DownLoadEntity gets status 0, the package
     * name, the sid as a string, the slot id and the URL after replaceUrl.
     */
    public static void downloadApp(NewsEntity adEntity) {
        DownLoadEntity downLoadEntity = new DownLoadEntity();
        downLoadEntity.setPkg(adEntity.getPkg());
        downLoadEntity.setUrl(PhoneUtils.INSTANCE.replaceUrl(adEntity.getUrl(), adEntity));
        downLoadEntity.setSid(String.valueOf(adEntity.getSid()));
        downLoadEntity.setSlot_id(adEntity.getSlot_id());
        downLoadEntity.setStatus(0);
        // Each tracking list is copied only when it is non-null and non-empty, so an empty list
        // leaves whatever the new DownLoadEntity holds by default.
        if (adEntity.getDownloadSucc() != null && adEntity.getDownloadSucc().size() > 0) {
            downLoadEntity.setDownloadSucc(adEntity.getDownloadSucc());
        }
        if (adEntity.getInstallSucc() != null && adEntity.getInstallSucc().size() > 0) {
            downLoadEntity.setInstallSucc(adEntity.getInstallSucc());
        }
        if (adEntity.getAppActiveSucc() != null && adEntity.getAppActiveSucc().size() > 0) {
            downLoadEntity.setAppActiveSucc(adEntity.getAppActiveSucc());
        }
        if(adEntity.getStartDownload()!=null&&adEntity.getStartDownload().size()>0){
            downLoadEntity.setDownloadStart(adEntity.getStartDownload());
        }
        if(adEntity.getStartInstall()!=null&&adEntity.getStartInstall().size()>0){
            downLoadEntity.setInstallStart(adEntity.getStartInstall());
        }
        // The running check matches the service by this fully qualified name string, so the string
        // must follow any rename or move of DownLoadService. If the service is not running, it is
        // started with the entity as the "data" extra. If it is running, it receives the entity
        // through the "download_file" RxBus event, so the service must accept both routes.
        if (!AppUtils.isServiceRunning(App.getContext(), "com.renlabex.cms.utils.down.DownLoadService")) {
            Intent intent = new Intent(App.getContext(), DownLoadService.class);
            intent.putExtra("data", downLoadEntity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startService(intent);
        } else {
            RxBus.getInstance().post("download_file", downLoadEntity);
        }
    }

    /**
     * Opens an in-app web page with the user token appended, starting from the application
     * context; a null or empty URL does nothing. The token is joined with "?", so "p/home" with
     * token "t1" becomes "p/home?token=t1". The url is therefore expected to carry no query string
     * of its own.
     */
    public static void openUrlWithToken(String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String finalUrl = url + "?token=" + UserSettingsStore.getUserToken();
        Intent intent = IntentBuilder.create(AdIntentFactory.class).openWeb(title, finalUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }

    /**
     * Launches WeChat's launcher screen through its explicit component. If WeChat is not
     * installed, the start throws ActivityNotFoundException and a long toast informs the user;
     * other exceptions propagate.
     */
    public static void launchWeChat(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(context, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Reports a click, then opens the share-news screen with the title, URL, share URL, joined
     * images, tab id and key. A null or empty share URL is passed as "".
     */
    public static void shareNews(NewsEntity entity) {
        String mUrl = "";
        if(!TextUtils.isEmpty(entity.getShareUrl())){
            mUrl = entity.getShareUrl();
        }
        String image = "";
        // Each image is followed by a comma, so ["a","b"] gives "a,b,". An empty list gives "",
        // and a null list leaves image as "".
        if (entity.getImages() != null) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < entity.getImages().size(); i++) {
                stringBuffer.append(entity.getImages().get(i)).append(",");
            }
            image = stringBuffer.toString();
        }
        AdExposureReporter.Companion.reportClick(entity);
        Intent intent = IntentBuilder.create(AdIntentFactory.class).openShareNews(entity.getTitle(), entity.getUrl(), mUrl, image, entity.getTabid(), entity.getPk());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }

    /**
     * Reports a click and opens the news detail screen. Only the first image is passed, or "" when
     * the list is null or empty, and the target position goes as a string, so 4 becomes "4".
     */
    public static void openNewsDetail(NewsEntity newsEntity, int targetPos) {
        String image = "";
        if (newsEntity.getImages() != null&&newsEntity.getImages().size()>0) {
            image = newsEntity.getImages().get(0);
        }
        AdExposureReporter.Companion.reportClick(newsEntity);
        Intent intent = IntentBuilder.create(AdIntentFactory.class).openNewsDetail(newsEntity.getRowKey(), newsEntity.getUrl(),""+targetPos,image,newsEntity.getFrom(),newsEntity.getTitle());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }

    /**
     * Opens the image preview at the given position. On API 21 and up, the clicked view is shared
     * into the new screen under the transition name "image" plus the position; position 2 uses
     * "image2", and the preview's view needs the same name for the animation to match. Older
     * versions start without animation from the application context.
     */
    public static void openWithTransition(Activity activity, View view, int position, int toWhere) {
        Intent intent = IntentBuilder.create(AdIntentFactory.class).openImagePreview(position, toWhere);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    new Pair<>(view, "image" + position)).toBundle());
        } else {
            App.getContext().startActivity(intent);
        }
    }

    /**
     * Opens the scanner if camera permission is already granted. Otherwise it only requests the
     * permission with request code 101 and returns. The result arrives in the activity's
     * permission callback under that code, and the scanner is not opened here after a grant.
     */
    public static void requestCameraAndOpen(Activity activity) {
        if (ContextCompat.checkSelfPermission(App.getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(
                    activity,
                    new String[] { Manifest.permission.CAMERA },
                    101);
        }else {
            Intent intent = IntentBuilder.create(AdIntentFactory.class).openScanner();
            activity.startActivity(intent);
        }
    }

    /**
     * Called by handleAdJump for sid 988, with the caller's context cast to Activity.
     */
    public static void openMdAdCenter(Activity activity) {
        com.mdad.sdk.mduisdk.a_2.a((Context) activity).a(activity);
    }

    /**
     * Called by handleAdJump for sid 987. It uses the same SDK entry object as openMdAdCenter and
     * differs only in the final call.
     */
    public static void openMdAdBrowser(Activity activity) {
        com.mdad.sdk.mduisdk.a_2.a((Context) activity).b(activity);
    }

    /**
     * Starts any intent from the application context, adding NEW_TASK to the caller's own Intent
     * object. Every Exception is swallowed, including ActivityNotFoundException, so the caller
     * gets no signal when nothing opens.
     */
    public static void startIntentSafely(final Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * A null or empty deep link uses the no-argument openReader call; any other value is passed
     * through. handleAdJump calls this for sid 1614.
     */
    public static void openReader(String deeplinkUrl){
        if (TextUtils.isEmpty(deeplinkUrl)) {
            YmConfig.openReader();
        } else {
            YmConfig.openReader(deeplinkUrl);
        }
    }
}
