/*
 * Holds the delete icon of a news row. A tap on it calls the listener with the clicked view, the
 * holder's adapter position and a null entity, so the receiver has to find the item from the
 * position.
 */
package com.jalbetra.news.page.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalbetra.news.R;
import com.jalbetra.news.page.listener.ItemClickListener;
import com.renlabex.cms.ad.upload.model.NewsEntity;

public class NewsDeleteHolder extends RecyclerView.ViewHolder {
    private ImageView deleteView;
    private ItemClickListener<NewsEntity> listener;

    public NewsDeleteHolder(View itemView, final ItemClickListener<NewsEntity> listener) {
        super(itemView);
        this.listener = listener;
        deleteView = itemView.findViewById(R.id.id_layout_news_del);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, getAdapterPosition(), null);
            }
        });
    }


}
