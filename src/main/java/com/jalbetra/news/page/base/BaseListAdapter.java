/*
 * Base RecyclerView adapter that owns the item list and pairs each change with an adapter
 * notification, so subclasses only create and bind views. The add and replace methods return
 * without change on a null argument. addFirst and appendAll send exact insert notifications, while
 * the other changes refresh the whole list. Item ids are simply positions, and itemType is stored
 * for subclasses that show several row styles.
 */
package com.jalbetra.news.page.base;

import android.support.v7.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

/**
 * 抽象的列表适配器,包含对列表数据的各种基础操作
 */

public abstract class BaseListAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    /**
     * It is a LinkedList, so index access through get, set and remove walks the list and takes
     * time linear in the position.
     */
    protected final List<T> items = new LinkedList<>();
    protected int itemType;

    public List<T> getItems() {
        return items;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * 设置item类型,用于多item样式
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * 添加头部Item
     */
    public void addFirst(T item) {
        if (item == null) {
            return;
        }
        items.add(0, item);
        notifyItemInserted(0);
    }

    /**
     * 添加尾部Item
     */
    public void addLast(T item) {
        if (item == null) {
            return;
        }
        items.add(item);
        notifyDataSetChanged();
    }

    public void setItem(int index, T item) {
        // Only the lower bound is checked; an index at or beyond size throws from List.set. No
        // notification is sent, so the caller must notify to show the change.
        if (index >= 0) {
            items.set(index, item);
        }
    }

    /**
     * 移除最末尾的item
     */
    public void removeLast() {
        if (items.size() > 0) {
            items.remove(items.size() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * 移除相应位置item
     */
    public void removeItem(int index) {
        // The index must be in range, or List.remove throws before any notification.
        items.remove(index);
        notifyItemRemoved(index);
        notifyDataSetChanged();
    }

    /**
     * 添加数据到尾部（加载更多）
     *
     * @param list 新数据列表
     */
    public void appendAll(List<T> list) {
        if (list == null) {
            return;
        }
        // start is taken before addAll, so the range begins at the old size. For example, 10 items
        // plus 5 new notifies (10, 5), also when a footer row follows the items.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * 添加数据到头部（刷新）
     *
     * @param list 新数据列表
     */
    public void prependAll(List<T> list) {
        if (list == null) {
            return;
        }
        items.addAll(0, list);
        notifyDataSetChanged();
    }

    public void clearAll() {
        getItemCount();
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying, so the RecyclerView keeps showing the old rows until the
     * caller notifies.
     */
    public void clearSilently() {
        items.clear();
    }

    public void replaceAll(List<T> list) {
        if (list == null) {
            return;
        }
        items.clear();
        items.addAll(0, list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public void onItemMove(int fromPos, int toPos) {
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
