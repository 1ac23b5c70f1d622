package com.renlabex.cms.ad.upload.Utils;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.sogou.feedads.api.AdData;

/**
 * 信息流SDK广告：列表遇到SDK广告位时取一条已加载的广告，null时该广告位不展示。
 * The ad SDKs here are stand-ins that load no ad, so every getter answers null.
 */
public class AdDataLoader {

    /**
     * 预先拉取各SDK的广告（替身SDK不出广告，没有可拉取的）
     */
    public static void load() {
    }

    public static TTFeedAd getFeedAd() {
        return null;
    }

    public static NativeExpressADView getExpressAdView() {
        return null;
    }

    public static NativeResponse getBaiduAd() {
        return null;
    }

    public static AdData getSogouAd() {
        return null;
    }
}
