/*
 * Starts a share through the Umeng social SDK and, in the forced-share mode, reports a coin reward
 * to the server afterwards. shareWithSource checks input and app installation, records the
 * platform's task id and channel code in static fields, builds an image or web share and attaches
 * shareCallback. That callback reads the same static fields later and calls rewardShare, which
 * clears them once the report returns. Because the state is static, only one share is tracked at a
 * time and each new call overwrites the previous values.
 */
package com.renlabex.cms.share;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.renlabex.cms.common.CommonConfig;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.net.download.ResponseObserver;
import com.renlabex.cms.net.model.uc.CoinEntity;
import com.renlabex.cms.share.callback.ShareListenerAdapter;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.RxBus;
import com.renlabex.cms.utils.cache.UserCache;

/**
 * @Describe 处分享的类
 */
public class ShareHelper {
    /**
     * Only modes 1, 2 and 4 change behaviour below; any other value, MODE_TEXT_ONLY included,
     * takes the plain web share.
     */
    public static final int MODE_PRIMARY_IMAGE = 1;    //小程序分享的模式
    public static final int MODE_SECONDARY_IMAGE = 2;  //强制分享模式
    public static final int MODE_TEXT_ONLY = 3; // 暂未使用
    public static final int MODE_CUSTOM_DESCRIPTION = 4; //自定义描述语分享
    public static int shareMode;
    public static String channelCode = "";
    public static String taskId;
    public static String previousChannelCode;


    /**
     * Passes an empty shareMessage, so mode 4 through this entry shares an empty description.
     */
    public static void share(final Activity activity,
                             final int mode, final SHARE_MEDIA shareMedia, final String url, final String title, String previousChannelCode, final String imageUrl) {
        shareWithSource(activity, mode, shareMedia, url, title, previousChannelCode, imageUrl, "");
    }

    /**
     * @param activity          分享的activity
     * @param mode              分享模式
     * @param shareMedia        分享媒介
     * @param url               分享链接
     * @param title             标题
     * @param imageUrl          分享图标
     * @param shareMessage      分享描述用的,当mode为4的时候用的
     */
    public static void shareWithSource(final Activity activity, final int mode, final SHARE_MEDIA shareMedia, final String url, final String title, String previousChannelCode, final String imageUrl, String shareMessage) {
        // Registers the Weixin app id and secret on every call, before validation, so it runs even
        // when the share is rejected.
        PlatformConfig.setWeixin(CommonConfig.Constant.weixinAppId, CommonConfig.Constant.weixinAppSecret);
        if (shareMedia == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
            // 分享请求数据有误
            Toast.makeText(activity, "请稍后，正在准备分享素材;", Toast.LENGTH_SHORT).show();
            // Posts true under update_sharedata on the RxBus, and no share starts.
            RxBus.getInstance().post("update_sharedata", Boolean.valueOf(true));
            return;
        }

        // Written before the platform checks, so these two change even when a check below returns
        // early, while taskId and channelCode keep the previous share's values.
        ShareHelper.shareMode = mode;
        ShareHelper.previousChannelCode = previousChannelCode;
        if (SHARE_MEDIA.QQ == shareMedia) {
            try {
                // If the install check throws, the exception is ignored and the share continues as
                // if QQ were installed.
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                    AppUtils.showToast(activity, "未安装QQ");
                    return;
                }
            } catch (Exception e) {
            }
            if (android.text.TextUtils.isEmpty(CommonConfig.Constant.qqAppId)) {
                AppUtils.showToast(activity, "暂不支持qq分享");
                return;
            }
            // Each platform fixes a task id and channel code pair: QQ 275 and 6, Qzone 276 and 5,
            // Weixin circle 274 and 4, Weixin 277 and 7. Any other platform leaves the previous
            // pair in place.
            taskId = "275";
            channelCode = "6";
        } else if (SHARE_MEDIA.QZONE == shareMedia) {
            try {
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                    AppUtils.showToast(activity, "未安装QQ");
                    return;
                }
            } catch (Exception e) {
            }
            if (android.text.TextUtils.isEmpty(CommonConfig.Constant.qqAppId)) {
                AppUtils.showToast(activity, "暂不支持qq分享");
                return;
            }
            taskId = "276";
            channelCode = "5";
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE == shareMedia) {
            try {
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    AppUtils.showToast(activity, "未安装微信");
                    return;
                }
            } catch (Exception e) {
            }
            taskId = "274";
            channelCode = "4";
        } else if (SHARE_MEDIA.WEIXIN == shareMedia) {
            try {
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    AppUtils.showToast(activity, "未安装微信");
                    return;
                }
            } catch (Exception e) {
            }
            taskId = "277";
            channelCode = "7";
        }

        // 分享逻辑
        ShareAction shareAction = new ShareAction(activity).setPlatform(shareMedia);
        // 小程序分享
        if (mode == MODE_PRIMARY_IMAGE && !TextUtils.isEmpty(UserCache.getShareMiniProgramImageUrl())) {
            // The cached mini-program image URL only selects this branch; the image sent is the
            // imageUrl argument.
            UMImage image = new UMImage(activity, imageUrl);
            shareAction.withMedia(image).setCallback(shareCallback).share();
        } else if (mode == MODE_SECONDARY_IMAGE && !TextUtils.isEmpty(UserCache.getShareInviteImageUrl())) {
            // 强制分享
            UMImage image = new UMImage(activity, UserCache.getShareInviteImageUrl());
            shareAction.withMedia(image).setCallback(shareCallback).share();
        } else {

            // 普通分享
            UMImage thumb = new UMImage(activity, imageUrl);
            UMWeb web = new UMWeb(url);
            // Weixin circle gets a title only; other platforms also get a description,
            // shareMessage in mode 4 or the stored share title otherwise.
            if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                web.setTitle(title);//标题
            } else {
                web.setTitle(title);//标题
                web.setDescription(mode == MODE_CUSTOM_DESCRIPTION ? shareMessage : UserSettingsStore.getShareTitle()); // description
            }

            web.setThumb(thumb);
            shareAction.withMedia(web).setCallback(shareCallback).share();
        }
    }

    public static ShareListenerAdapter shareCallback = new ShareListenerAdapter() {
        @Override
        public void handleResult(SHARE_MEDIA share_media) {
            // Only the forced-share mode earns a reward on success.
            if (shareMode == MODE_SECONDARY_IMAGE) {
                rewardShare();
            }
        }

        @Override
        public void handleError() {
        }

        @Override
        public void handleCancel() {
            // A cancel still rewards in forced-share mode except for channel codes 4 and 7; for
            // example a QQ share cancelled in mode 2 has channelCode 6 and reaches rewardShare.
            if (!TextUtils.equals(channelCode, "4") && !TextUtils.equals(channelCode, "7")) {
                if (shareMode == MODE_SECONDARY_IMAGE) {
                    rewardShare();
                }
            }

        }
    };


    public static void prepareShare(Activity activity) {

    }

    public static void rewardShare() {
        if (TextUtils.isEmpty(channelCode)) {
            return;
        }
        // Skips the report when the caller passed 4, the Weixin circle channel code, as
        // previousChannelCode.
        if (TextUtils.equals("4", previousChannelCode)) {
            return;
        }
        String timeStamp =String.valueOf(System.currentTimeMillis());
        // Subscribes on io without observeOn, so the callbacks run off the main thread; both
        // outcomes clear channelCode and taskId, so a later rewardShare returns at the
        // empty-channel check until a new share sets them.
        ApiClient.getApi().reportCoin(AppUtils.stringToHexDigest(timeStamp), 201l, taskId, "").subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ResponseObserver<CoinEntity>() {
            @Override
            public void onResult(CoinEntity coinEntity) {
                channelCode = "";
                taskId = "";
            }

            @Override
            public void onFailure(Throwable e, String errorCode, String errorMsg) {
                channelCode = "";
                taskId = "";
            }
        });
    }
}
