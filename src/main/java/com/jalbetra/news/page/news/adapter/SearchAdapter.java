/*
 * Lists hot search terms from BaseListAdapter's items and forwards row clicks, with position and
 * entry, to the ItemClickListener. Every row uses the single HotKeyHolder type, which shows the
 * entry's title.
 */
package com.jalbetra.news.page.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetra.news.R;
import com.jalbetra.news.page.base.BaseListAdapter;
import com.jalbetra.news.page.listener.ItemClickListener;
import com.renlabex.cms.net.model.news.HotSearchEntity;

/**
 * 热搜词：点击交给listener
 */
public class SearchAdapter extends BaseListAdapter<HotSearchEntity.Data, RecyclerView.ViewHolder> {

    private ItemClickListener<HotSearchEntity.Data> listener;

    public SearchAdapter(ItemClickListener<HotSearchEntity.Data> listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotKeyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_hot_key, parent, false));
    }

    /**
     * The cast holds because onCreateViewHolder creates only HotKeyHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HotKeyHolder) holder).keyView.setText(items.get(position).title);
    }

    /**
     * An inner class, so it reads the adapter's current items and listener at click time.
     */
    class HotKeyHolder extends RecyclerView.ViewHolder {
        TextView keyView;

        HotKeyHolder(View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.id_item_search_hot_key);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Drops clicks whose position is -1 during layout or no longer exists after
                    // the list shrank.
                    if (position >= 0 && position < items.size()) {
                        listener.onItemClick(v, position, items.get(position));
                    }
                }
            });
        }
    }
}
