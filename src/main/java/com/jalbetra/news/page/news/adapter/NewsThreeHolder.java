/*
 * Extends the single-image row to three images and reuses the parent's click, delete and exposure
 * handling. bind runs the parent bind first, then fills each of the three slots from the entity's
 * image list.
 */
package com.jalbetra.news.page.news.adapter;

import android.app.Activity;
import android.view.View;

import com.jalbetra.news.R;
import com.jalbetra.news.page.listener.ItemClickListener;
import com.jalbetra.news.page.widget.RecycleImageView;
import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.utils.AppUtils;

/**
 * 三图新闻/广告
 */
public class NewsThreeHolder extends NewsOneHolder {

    /**
     * images[0] is looked up with the same id the parent uses for image, so that view is loaded by
     * both binds.
     */
    private RecycleImageView[] images = new RecycleImageView[3];

    public NewsThreeHolder(Activity activity, View itemView, ItemClickListener<NewsEntity> listener) {
        super(activity, itemView, listener);
        images[0] = itemView.findViewById(R.id.id_item_news_img);
        images[1] = itemView.findViewById(R.id.id_item_news_img2);
        images[2] = itemView.findViewById(R.id.id_item_news_img3);
    }

    @Override
    public void bind(NewsEntity news) {
        super.bind(news);
        for (int i = 0; i < images.length; i++) {
            // Slots past the list's size get the placeholder; for example, two images fill slots 0
            // and 1, and slot 2 shows the placeholder color.
            if (news.getImages() != null && news.getImages().size() > i) {
                images[i].setLoadImageUrl(news.getImages().get(i), R.color.color_eeeeee, AppUtils.dp2px(2));
            } else {
                images[i].setLoadImageUrl(R.color.color_eeeeee, R.color.color_eeeeee, AppUtils.dp2px(2));
            }
        }
    }
}
