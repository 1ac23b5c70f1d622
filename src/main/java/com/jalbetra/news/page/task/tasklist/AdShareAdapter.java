/*
 * List adapter for the ad share screen backed by BaseListAdapter's items. Each row shows a title,
 * a description and the first image. Only the share button reports clicks, passing the view,
 * position and item to the listener given at construction. addData appends new rows after the
 * existing ones.
 */
package com.jalbetra.news.page.task.tasklist;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalbetra.news.R;
import com.jalbetra.news.page.base.BaseListAdapter;
import com.jalbetra.news.page.listener.ItemClickListener;
import com.renlabex.cms.ad.upload.model.NewsEntity;

import java.util.List;

/**
 * 广告分享列表，分享按钮的点击交给listener
 */
public class AdShareAdapter extends BaseListAdapter<NewsEntity, AdShareAdapter.AdShareHolder> {

    /**
     * Receives share button taps; the rest of the row has no click handling here.
     */
    private ItemClickListener<NewsEntity> listener;
    /**
     * 当前tab，0~2
     */
    private int selectedTab;

    public AdShareAdapter(ItemClickListener<NewsEntity> listener) {
        this.listener = listener;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public void addData(List<NewsEntity> list) {
        // Appends after the current items without clearing them, so rows from an earlier load stay
        // in front.
        items.addAll(list);
    }

    @NonNull
    @Override
    public AdShareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdShareHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_share_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdShareHolder holder, int position) {
        NewsEntity item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.descView.setText(item.getDesc());
        // The image is loaded only when the list has at least one entry.
        if (item.getImages() != null && item.getImages().size() > 0) {
            Glide.with(holder.imageView).load(item.getImages().get(0)).into(holder.imageView);
        }
    }

    /**
     * Declared as an inner class so the click handler can reach items and listener.
     */
    class AdShareHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;
        ImageView imageView;

        AdShareHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.id_layout_ad_share_title);
            descView = itemView.findViewById(R.id.id_layout_ad_share_desc);
            imageView = itemView.findViewById(R.id.id_layout_ad_share_img);
            // Only the share button gets a listener; taps elsewhere on the row do nothing.
            itemView.findViewById(R.id.id_layout_ad_share_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 while the row has no current adapter position,
                    // and such taps are ignored.
                    if (getAdapterPosition() >= 0) {
                        // A tap on row 2 passes position 2 and items.get(2) to the listener.
                        listener.onItemClick(v, getAdapterPosition(), items.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
