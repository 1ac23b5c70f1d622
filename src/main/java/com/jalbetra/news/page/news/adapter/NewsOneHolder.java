/*
 * Binds a single-image news or ad row and routes its clicks. The constructor wires three listeners
 * once per holder. The delete view reports to the ItemClickListener, a row click either jumps to
 * the ad or opens the detail page by entity type, and an attach listener reports ad exposure. bind
 * stores the current entity in news, which all three listeners read, so they act on the last bound
 * item.
 */
package com.jalbetra.news.page.news.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalbetra.news.R;
import com.jalbetra.news.page.listener.ItemClickListener;
import com.jalbetra.news.page.widget.RecycleImageView;
import com.renlabex.cms.ad.upload.Utils.AdExposureReporter;
import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.utils.AdJumpHelper;
import com.renlabex.cms.utils.AppUtils;

/**
 * 单图新闻/广告：点击广告走AdJumpHelper，点击新闻打开详情，x交给listener删除
 */
public class NewsOneHolder extends RecyclerView.ViewHolder {

    protected Activity activity;
    /**
     * Replaced on each bind; null until the first bind.
     */
    protected NewsEntity news;
    TextView title;
    TextView source;
    RecycleImageView image;

    public NewsOneHolder(Activity activity, View itemView, final ItemClickListener<NewsEntity> listener) {
        super(itemView);
        this.activity = activity;
        title = itemView.findViewById(R.id.id_item_news_title);
        source = itemView.findViewById(R.id.id_item_news_source);
        image = itemView.findViewById(R.id.id_item_news_img);
        itemView.findViewById(R.id.id_layout_news_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than stored, so it follows moves and
                // removals of rows above.
                listener.onItemClick(v, getAdapterPosition(), news);
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TYPE_CMS_AD entries go through the ad jump; every other type opens the detail
                // page with the row position.
                if (news.getType() == NewsEntity.TYPE_CMS_AD) {
                    AdJumpHelper.handleAdJump(news, NewsOneHolder.this.activity);
                } else {
                    AdJumpHelper.openNewsDetail(news, getAdapterPosition());
                }
            }
        });
        //曝光回调
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Fires on each attach to the window, including re-attach after scrolling back, so
                // one ad can be reported several times. The null check covers an attach before the
                // first bind.
                if (news != null && news.getType() == NewsEntity.TYPE_CMS_AD) {
                    AdExposureReporter.reportExposure(v.getContext(), news);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void bind(NewsEntity news) {
        this.news = news;
        title.setText(news.getTitle());
        // The label takes precedence; the source is shown only when the label is null or empty.
        source.setText(TextUtils.isEmpty(news.getLabel()) ? news.getSource() : news.getLabel());
        // image is null when the inflated layout has no such view, and then no image is set.
        if (image != null) {
            if (news.getImages() != null && news.getImages().size() > 0) {
                // Only the first image is used; with none, the placeholder color is loaded in its
                // place.
                image.setLoadImageUrl(news.getImages().get(0), R.color.color_eeeeee, AppUtils.dp2px(2));
            } else {
                image.setLoadImageUrl(R.color.color_eeeeee, R.color.color_eeeeee, AppUtils.dp2px(2));
            }
        }
    }
}
