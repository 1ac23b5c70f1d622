/*
 * Callback that receives the loaded template ad views and, separately, click and exposure events.
 */
package com.renlabex.cms.callback;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * 广点通模板广告的加载结果
 */
public interface OnGdtAdListener {
    /**
     * @param list 加载到的广告view，没有广告时为空
     */
    void onSuc(List<NativeExpressADView> list);

    void onAdClick();

    void onAdExposure();
}
