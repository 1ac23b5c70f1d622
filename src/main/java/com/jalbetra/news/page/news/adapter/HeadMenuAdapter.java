/*
 * Shows a list of NewsEntity items, each as an icon plus a title, using one view type. The icon is
 * loaded by Glide from getIcon_url, and the title comes from getTitle. Tapping a cell looks up its
 * entity and passes it to AdJumpHelper.handleAdJump together with the Appli instance.
 */
package com.jalbetra.news.page.news.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jalbetra.news.Appli;
import com.jalbetra.news.R;
import com.jalbetra.news.page.base.BaseListAdapter;
import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.utils.AdJumpHelper;

public class HeadMenuAdapter extends BaseListAdapter<NewsEntity, RecyclerView.ViewHolder> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_news_head_menu_container, parent, false);
        return new HeadItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadItemHolder) {
            NewsEntity entity = items.get(position);
            // The Glide request is tied to the item view's context. into() targets the holder's
            // ImageView, so when a holder is reused, the new load takes over that view.
            RequestBuilder<Drawable> requestBuilder = Glide.with(holder.itemView.getContext()).load(entity.getIcon_url());
            requestBuilder.into(((HeadItemHolder) holder).icon);
            ((HeadItemHolder) holder).name.setText(entity.getTitle());
        }
    }

    /**
     * This is an inner class, so its click handler reads the adapter's current items list at the
     * time of the tap.
     */
    class HeadItemHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public HeadItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.id_item_local_news_head_icon);
            name = itemView.findViewById(R.id.id_item_local_news_head_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition() can be -1 while the holder is unbound or an update is
                    // pending. The list may also have shrunk since binding. The check stops
                    // items.get from going out of range.
                    if (position < 0 || position >= items.size()) {
                        return;
                    }
                    NewsEntity item = items.get(position);
                    // It passes the application object rather than the view's context.
                    AdJumpHelper.handleAdJump(item, Appli.getInstance());
                }
            });
        }
    }
}
