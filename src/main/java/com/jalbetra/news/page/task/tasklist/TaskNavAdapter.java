/*
 * Binds task rows, each with a title, a progress text and a coin reward, from the NewsEntity list
 * held by BaseListAdapter. Tapping a row passes that row's entity to AdJumpHelper with the row's
 * context. The holder is an inner class so that its click listener can read the adapter's items at
 * the tapped position.
 */
package com.jalbetra.news.page.task.tasklist;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetra.news.R;
import com.jalbetra.news.page.base.BaseListAdapter;
import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.utils.AdJumpHelper;

import java.util.List;

/**
 * 点点赚 / 看看赚 任务行，点击交给AdJumpHelper
 */
public class TaskNavAdapter extends BaseListAdapter<NewsEntity, TaskNavAdapter.TaskNavHolder> {

    /**
     * "click" 或 "kkz"
     */
    private String type;

    public TaskNavAdapter(String type) {
        this.type = type;
    }

    /**
     * Appends without notifying RecyclerView, so the caller must call a notify method afterwards
     * for the new rows to appear.
     */
    public void addData(List<NewsEntity> list) {
        items.addAll(list);
    }

    @NonNull
    @Override
    public TaskNavHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskNavHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tasklist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TaskNavHolder holder, int position) {
        NewsEntity item = items.get(position);
        holder.titleView.setText(item.getTitle());
        // 进度：有progress用progress，否则"已完成/上限"
        if (!TextUtils.isEmpty(item.getProgress())) {
            holder.progressView.setText(item.getProgress());
        } else if (!TextUtils.isEmpty(item.getCurrent_nums()) && !TextUtils.isEmpty(item.getAward_limit())) {
            // For example, current_nums "3" and award_limit "10" give "3/10". Both values must be
            // non-empty, otherwise the text is cleared below.
            holder.progressView.setText(item.getCurrent_nums() + "/" + item.getAward_limit());
        } else {
            // The empty branch is needed because holders are recycled: without it, a row lacking
            // both values would keep the progress text of the row it last showed.
            holder.progressView.setText("");
        }
        // Coins are concatenated as they are, so 50 coins shows "+50金币".
        holder.goldView.setText("+" + item.getCoins() + "金币");
    }

    class TaskNavHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView progressView;
        TextView goldView;

        TaskNavHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.id_activity_tasklist_name);
            progressView = itemView.findViewById(R.id.id_activity_tasklist_progress);
            goldView = itemView.findViewById(R.id.id_activity_tasklist_gold);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is -1 (NO_POSITION) while the row is being removed or
                    // the data is laid out again, and indexing items with it would throw.
                    if (getAdapterPosition() >= 0) {
                        AdJumpHelper.handleAdJump(items.get(getAdapterPosition()), v.getContext());
                    }
                }
            });
        }
    }
}
