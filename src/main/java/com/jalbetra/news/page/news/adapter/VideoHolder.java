/*
 * Binds a video row's title and cover and reports cover clicks, with the position and bound
 * entity, to the ItemClickListener. Clicks elsewhere on the row are not handled.
 */
package com.jalbetra.news.page.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalbetra.news.R;
import com.jalbetra.news.page.listener.ItemClickListener;
import com.jalbetra.news.page.widget.RecycleImageView;
import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.utils.AppUtils;

/**
 * 视频条目：点击封面交给listener打开视频详情
 */
public class VideoHolder extends RecyclerView.ViewHolder {

    /**
     * Set by bind and read by the click listener, so a click before the first bind passes null.
     */
    private NewsEntity news;
    private TextView title;
    private RecycleImageView image;

    public VideoHolder(View itemView, final ItemClickListener<NewsEntity> listener) {
        super(itemView);
        title = itemView.findViewById(R.id.id_item_video_title);
        image = itemView.findViewById(R.id.id_item_video_img);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects the current adapter order.
                listener.onItemClick(v, getAdapterPosition(), news);
            }
        });
    }

    public void bind(NewsEntity news) {
        this.news = news;
        title.setText(news.getTitle());
        // The first image is the cover; a null or empty list loads the placeholder color instead.
        if (news.getImages() != null && news.getImages().size() > 0) {
            image.setLoadImageUrl(news.getImages().get(0), R.color.color_eeeeee, AppUtils.dp2px(2));
        } else {
            image.setLoadImageUrl(R.color.color_eeeeee, R.color.color_eeeeee, AppUtils.dp2px(2));
        }
    }
}
