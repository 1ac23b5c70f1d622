/*
 * Shows TaskEntity items in a RecyclerView, one item_tasklist row each, with the title, a
 * "current/limit" progress text and a coin reward label. The items list comes from BaseListAdapter
 * and is read both when binding and when a row is clicked. Each holder sets its click handler
 * once, and the handler forwards the view, the current adapter position and the item at that
 * position to the listener given to the constructor.
 */
package com.jalbetra.news.page.task.tasklist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetra.news.R;
import com.jalbetra.news.page.base.BaseListAdapter;
import com.jalbetra.news.page.listener.ItemClickListener;
import com.renlabex.cms.net.model.task.TaskEntity;

public class TaskListAdapter extends BaseListAdapter<TaskEntity, RecyclerView.ViewHolder> {

    private ItemClickListener<TaskEntity> listener;
    private Context context;

    public TaskListAdapter(Context context, ItemClickListener<TaskEntity> listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the root's layout params are resolved.
        return new TaskViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tasklist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the only place holders are made, and it
        // builds TaskViewHolder only.
        TaskViewHolder itemHolder = (TaskViewHolder) holder;
        TaskEntity item = items.get(position);
        itemHolder.titleView.setText(item.title);
        // Progress text is set only when both counts are non-empty, e.g. "2" and "5" give "2/5".
        // Otherwise the progress view is cleared.
        if (!TextUtils.isEmpty(item.current_nums) && !TextUtils.isEmpty(item.award_limit)) {
            itemHolder.progressView.setText(item.current_nums + "/" + item.award_limit);
        } else {
            itemHolder.progressView.setText("");
        }
        // The coin label is "+" followed by the raw coins value and the unit, so coins 20 gives
        // "+20金币".
        itemHolder.goldView.setText("+" + item.coins + "金币");
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView progressView;
        TextView goldView;

        public TaskViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.id_activity_tasklist_name);
            progressView = itemView.findViewById(R.id.id_activity_tasklist_progress);
            goldView = itemView.findViewById(R.id.id_activity_tasklist_gold);
            // The position is read when the click happens rather than captured at creation, so a
            // recycled holder reports whichever item it is bound to now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, getAdapterPosition(), items.get(getAdapterPosition()));
                }
            });
        }
    }
}
