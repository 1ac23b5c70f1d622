/*
 * A row holder whose click posts true on the "refresh_news_data" RxBus key when built with from 1.
 * For any other from value, the click does nothing.
 */
package com.jalbetra.news.page.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renlabex.cms.utils.RxBus;

/**
 * “上次看到这里，点击刷新”
 */
public class LastRefreshHolder extends RecyclerView.ViewHolder {

    /**
     * @param from 1：新闻列表，点击刷新当前频道
     */
    public LastRefreshHolder(View itemView, final int from) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from == 1) {
                    RxBus.getInstance().post("refresh_news_data", true);
                }
            }
        });
    }
}
