/*
 * Lets the user reorder rows of a BaseListAdapter by long-press drag, and turns swiping off. Only
 * rows from position 2 up to, but not including, adapter.getItemType() can be picked up or dropped
 * on. Each accepted move is handed to adapter.onItemMove, which changes the data. While a row is
 * held, its tv_tab_name text gets a highlight style. clearView puts the resting style back when
 * the drag ends.
 */
package com.jalbetra.news.page.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.TextView;

import com.jalbetra.news.R;
import com.jalbetra.news.page.base.BaseListAdapter;

public class DragCallback extends ItemTouchHelper.Callback {

    /**
     * 适配器
     */
    private BaseListAdapter adapter;
    /**
     * 是否开启拖拽
     */
    private boolean dragEnabled;

    public DragCallback(BaseListAdapter adapter, boolean dragEnabled) {
        this.adapter = adapter;
        this.dragEnabled = dragEnabled;

    }


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int itemType = adapter.getItemType();
        // A row can be dragged in all four directions only if its position is at least 2 and below
        // getItemType(). For example, with getItemType() = 6, rows 2–5 can move, and rows 0, 1, 6
        // and above get no flags.
        int dragFlags = (viewHolder.getAdapterPosition() != 0 && viewHolder.getAdapterPosition() < itemType && viewHolder.getAdapterPosition() != 1) ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
        int swipeFlags = 0;
        // When dragEnabled is false, even eligible rows get no drag flags. Swipe flags are always
        // zero.
        return makeMovementFlags(dragEnabled ? dragFlags : 0, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int itemType = adapter.getItemType();
        // The move is refused if either end is at position 0 or 1, or at or past getItemType(), so
        // a row can never land on the locked rows or cross into the section after the boundary.
        if (target.getAdapterPosition() == 1 || viewHolder.getAdapterPosition() == 1 || viewHolder.getAdapterPosition() == 0 || viewHolder.getAdapterPosition() >= itemType || target.getAdapterPosition() >= itemType || target.getAdapterPosition() == 0) {
            return false;
        }

        if (dragEnabled) {
            adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        // This returns false even after a move. The reorder happens through the adapter call
        // above, not through this return value.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The style only changes when a drag starts. Rows without a tv_tab_name view, such as
        // title rows, give null and are skipped.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            TextView textView = viewHolder.itemView.findViewById(R.id.tv_tab_name);
            if (textView != null) {
                textView.setBackgroundResource(R.drawable.shape_21f7403b_r5);
                textView.setTextColor(0xFFf7403b);
            }

        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        TextView textView = viewHolder.itemView.findViewById(R.id.tv_tab_name);
        if (textView != null) {
            // ItemTouchHelper calls this when the interaction ends. It undoes the highlight set in
            // onSelectedChanged.
            textView.setBackgroundResource(R.drawable.shape_round_f6f6f6);
            textView.setTextColor(0xFF343434);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // This is the switch for the whole list: long-press drag needs more than one item. Which
        // rows can move is still decided per row in getMovementFlags.
        return adapter.getItemCount() > 1;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
