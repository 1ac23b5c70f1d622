/*
 * Places the express ad view that the ad SDK attached to the NewsEntity into the row's container
 * and renders it.
 */
package com.jalbetra.news.page.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalbetra.news.R;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.renlabex.cms.ad.upload.model.NewsEntity;

/**
 * 广点通模板广告：把广告自带的view放进容器
 */
public class SdkAdHolder extends RecyclerView.ViewHolder {

    private ViewGroup container;

    public SdkAdHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.id_item_sdk_ad_container);
    }

    public void bind(NewsEntity entity) {
        // Cleared first so a recycled row drops the previous ad, even when the new entity carries
        // none.
        container.removeAllViews();
        NativeExpressADView adView = (NativeExpressADView) entity.getAdView();
        if (adView == null) {
            return;
        }
        // A view can have only one parent, so the ad view is detached from any earlier container
        // before it is added here.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView);
        adView.render();
    }
}
