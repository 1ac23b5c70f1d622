/*
 * Inflates the healthy-card header and forwards clicks on its step item and its health item to one
 * listener.
 */
package com.jalbetra.news.page.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalbetra.news.R;

/**
 * 本地频道头部的健康卡片（步数、健康页）
 */
public class LocalNewsHeadHealthyLayout extends LinearLayout {

    public interface OnHeadItemClickListener {
        void onStepClick(View view);

        void onHealthClick(View view);
    }

    public LocalNewsHeadHealthyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_local_news_head_healthy, this);
    }

    public void setOnHeadItemClickListener(final OnHeadItemClickListener listener) {
        // The method references are bound on this line, so listener must not be null; a null
        // listener throws NullPointerException here. Calling this again replaces both click
        // handlers.
        findViewById(R.id.id_layout_healthy_step).setOnClickListener(listener::onStepClick);
        findViewById(R.id.id_layout_healthy_health).setOnClickListener(listener::onHealthClick);
    }
}
