/*
 * loadAd answers through the main-thread Handler of MainThread. listener.onSuc runs on a later
 * pass of the main loop, after loadAd has returned, and receives a new empty list.
 */
package com.renlabex.cms.utils;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.renlabex.cms.callback.OnGdtAdListener;

import java.util.ArrayList;

/**
 * 广点通模板广告加载，结果在主线程回给listener
 */
public class AdLoader {

    /**
     * 本构建没有广点通的加载接口（SDK替身只有NativeExpressADView），回一个空列表，调用方按无广告处理
     *
     * @param count 需要的广告条数
     */
    public static void loadAd(int count, final OnGdtAdListener listener) {
        MainThread.Companion.getInstance().post(() -> listener.onSuc(new ArrayList<NativeExpressADView>()));
    }
}
