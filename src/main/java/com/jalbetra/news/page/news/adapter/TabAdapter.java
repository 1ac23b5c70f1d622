/*
 * Runs the channel editor list, mixing title rows (tabType not 0) with channel rows (tabType 0).
 * The inherited itemType is the index of the second title. Positions 1 to itemType−1 are the
 * "我的频道" channels, and rows after itemType are "更多频道". A tap moves a channel across that title,
 * then updateTitleIndex finds the title again. Taps, and drags coming through onItemMove, end with
 * reportTabOrder, which sends the first section's ids to the listener as one comma-separated
 * string.
 */
package com.jalbetra.news.page.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetra.news.Appli;
import com.jalbetra.news.R;
import com.jalbetra.news.page.base.BaseListAdapter;
import com.jalbetra.news.page.listener.ItemClickListener;
import com.renlabex.cms.net.model.news.TabEntity;
import com.renlabex.cms.utils.PhoneUtils;

import java.util.List;

public class TabAdapter extends BaseListAdapter<TabEntity, RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_MORE = 3;
    /**
     * When false, taps no longer move channels but still trigger a report.
     */
    public boolean editable = true;
    public ItemClickListener listener;

    public TabAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new TitleTabHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_title, parent, false));
        } else if (viewType == TYPE_CONTENT) {
            return new ContentTabHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_content, parent, false));
        } else {
            return null;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleTabHolder) {
            String title;
            // Position 0 is the first title, and any other title row is treated as the second.
            if (position == 0) {
                title = "我的频道";
                ((TitleTabHolder) holder).descView.setText("(单击增删频道，长按拖拽排序)");

            } else {
                title = "更多频道";
                ((TitleTabHolder) holder).descView.setText("");
            }
            ((TitleTabHolder) holder).titleView.setText(title);
        } else if (holder instanceof ContentTabHolder) {
            TabEntity tabEntity = items.get(position);
            if (position < itemType) {
                ((ContentTabHolder) holder).nameView.setText(tabEntity.name);
            } else {
                ((ContentTabHolder) holder).nameView.setText(tabEntity.name);
            }
            // Position 1 gets its own text colour. It is also the channel that taps and
            // DragCallback refuse to move.
            if (position == 1) {
                ((ContentTabHolder) holder).nameView.setTextColor(0xFFA6A6A6);
            } else {
                ((ContentTabHolder) holder).nameView.setTextColor(0xFF343434);
            }
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Remove-then-insert puts the row at the target. For example, from 2 to 4 in [T,A,B,C,D]
        // gives [T,A,C,D,B]. itemType stays the same because DragCallback keeps both ends below
        // it.
        TabEntity tabEntity = items.get(fromPosition);
        items.remove(fromPosition);
        items.add(toPosition, tabEntity);
        notifyItemMoved(fromPosition, toPosition);
        reportTabOrder();
    }

    @Override
    public int getItemViewType(int position) {
        TabEntity tabEntity = items.get(position);
        if (tabEntity.tabType != 0) {
            return TYPE_TITLE;
        } else {
            return TYPE_CONTENT;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TitleTabHolder extends RecyclerView.ViewHolder {
        private TextView titleView, descView;

        public TitleTabHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_tab_title);
            descView = itemView.findViewById(R.id.tv_tab_des);

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Title rows are set to the full screen width, so the item layout must already have
            // layout params here.
            layoutParams.width = PhoneUtils.INSTANCE.getScreenWidth(Appli.getInstance());
            itemView.setLayoutParams(layoutParams);
        }
    }

    public class ContentTabHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;

        public ContentTabHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_tab_name);
            nameView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (editable && v.getId() == R.id.tv_tab_name) {
                // Position 1 can never be moved out.
                if (getAdapterPosition() == 1) {
                    return;
                }
                // A channel after the second title moves to index itemType, which pushes the title
                // down by one. For example, with itemType 5, tapping 8 inserts at 5, the title
                // goes to 6, and updateTitleIndex sets itemType to 6.
                if (getAdapterPosition() > itemType) {
                    //移入到"我的频道"中
                    int from = getAdapterPosition();
                    int to = itemType;
                    TabEntity tabEntity = items.get(from);
                    items.remove(from);
                    items.add(to, tabEntity);
                    notifyItemMoved(from, to);
                    updateTitleIndex();
                } else {//移出到"更多频道"
                    int from = getAdapterPosition();
                    int to = items.size() - 1;
                    TabEntity tabEntity = items.get(from);
                    items.remove(from);
                    items.add(to, tabEntity);
                    notifyItemMoved(from, to);
                    updateTitleIndex();
                }
            }
            // This is reached after any move, and also when editing is off. Only the position-1
            // return skips it.
            reportTabOrder();
        }
    }

    /**
     * 更新 itemType
     */
    private void updateTitleIndex() {
        // The whole list is scanned, so the last row with tabType 2 wins. If there is none,
        // itemType stays as it was.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).tabType == 2) {
                itemType = i;
            }
        }
    }

    /**
     * 上报当前tab的情况
     */
    private void reportTabOrder() {
        // This covers the channels between the two titles, from position 1 up to itemType−1. For
        // example, ids 7, 3, 9 give "7,3,9". With itemType 1 the list is empty and "" is sent.
        List<TabEntity> tabEntities = items.subList(1, itemType);
        StringBuffer sb = new StringBuffer();
        for (TabEntity entity : tabEntities) {
            sb.append(entity.id + ",");
        }
        // The trailing comma is removed only when at least one id was appended.
        if (sb.toString().length() > 0) {
            sb.delete(sb.toString().length() - 1, sb.toString().length());
        }
        // The order goes out through the item-click callback, with no view, position 0 and the id
        // string as its third argument.
        listener.onItemClick(null, 0, sb.toString());
    }
}
