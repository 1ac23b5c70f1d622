/*
 * Starts a WeChat OAuth login from an activity using the configured app id. The result arrives
 * later through WeChat's own callback, not through this class.
 */
package com.jalbetra.news.util;

import android.app.Activity;

import com.renlabex.cms.App;
import com.renlabex.cms.common.CommonConfig;
import com.renlabex.cms.utils.AppUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权登录：向微信发起授权请求，授权结果由微信回调
 */
public class WxLoginUtils {

    private final Activity activity;

    public WxLoginUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return 请求是否已发给微信；未安装微信时提示并返回false
     */
    public boolean login() {
        // Falls back to the application context when no activity was given.
        IWXAPI api = WXAPIFactory.createWXAPI(activity == null ? App.getContext() : activity, CommonConfig.Constant.weixinAppId, true);
        if (!api.isWXAppInstalled()) {
            AppUtils.showToast(App.getContext(), "您还未安装微信客户端");
            return false;
        }
        // The app id is registered with WeChat before the request is sent.
        api.registerApp(CommonConfig.Constant.weixinAppId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns state unchanged in the auth response, so the receiver can match the
        // response to this request.
        req.state = "wechat_login";
        return api.sendReq(req);
    }
}
