/*
 * Row holder for the list-footer loading view; it only wraps the inflated view and adds no
 * behavior.
 */
package com.jalbetra.news.page.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表底部“加载中”
 */
public class LoadMoreHolder extends RecyclerView.ViewHolder {

    public LoadMoreHolder(View itemView) {
        super(itemView);
    }
}
