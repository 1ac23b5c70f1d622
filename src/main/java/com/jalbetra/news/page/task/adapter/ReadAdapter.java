/*
 * Adapter for read task cells backed by BaseListAdapter's items. Each cell shows a title, a "+N金币"
 * coin label and the first image, and a tap hands that item to AdJumpHelper. setData only appends
 * to items.
 */
package com.jalbetra.news.page.task.adapter;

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
import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.utils.AdJumpHelper;

import java.util.List;

/**
 * 阅读赚任务格子，点击交给AdJumpHelper
 */
public class ReadAdapter extends BaseListAdapter<NewsEntity, ReadAdapter.ReadHolder> {

    /**
     * "kkz" 每日任务，其余为计时任务
     */
    private String type;

    public ReadAdapter(String type) {
        this.type = type;
    }

    public void setData(List<NewsEntity> list) {
        // Appends after the current items without clearing them.
        items.addAll(list);
    }

    @NonNull
    @Override
    public ReadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_read, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReadHolder holder, int position) {
        NewsEntity item = items.get(position);
        holder.titleView.setText(item.getTitle());
        // A task worth 20 coins shows "+20金币".
        holder.coinsView.setText("+" + item.getCoins() + "金币");
        // The image is loaded only when the list has at least one entry.
        if (item.getImages() != null && item.getImages().size() > 0) {
            Glide.with(holder.imageView).load(item.getImages().get(0)).into(holder.imageView);
        }
    }

    /**
     * Declared as an inner class so the click listener can read the adapter's items.
     */
    class ReadHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView coinsView;
        ImageView imageView;

        ReadHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.id_item_read_title);
            coinsView = itemView.findViewById(R.id.id_item_read_coins);
            imageView = itemView.findViewById(R.id.id_item_read_img);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 while the row has no current adapter position,
                    // and such taps are ignored.
                    if (getAdapterPosition() >= 0) {
                        AdJumpHelper.handleAdJump(items.get(getAdapterPosition()), v.getContext());
                    }
                }
            });
        }
    }
}
