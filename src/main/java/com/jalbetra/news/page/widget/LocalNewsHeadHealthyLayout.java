package com.jalbetra.news.page.widget;

import android.view.View;

/**
 * 本地频道头部的健康卡片（步数、健康页）
 */
public class LocalNewsHeadHealthyLayout {

    public interface OnHeadItemClickListener {
        void onStepClick(View view);

        void onHealthClick(View view);
    }
}
