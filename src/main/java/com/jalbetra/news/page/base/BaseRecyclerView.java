package com.jalbetra.news.page.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 *
 * 自定义recyclerview抽象样板类
 */

public abstract class BaseRecyclerView extends RecyclerView {

    public BaseRecyclerView(Context context) {
        super(context);
        checkLoadMore();
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        checkLoadMore();
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        checkLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        checkLoadMore();
    }

    /**
     * Called from the constructors, where it sees only a layout manager set from XML attributes,
     * and each time the scroll state changes, so a scroll that stops on the last item loads more.
     * A type other than LinearLayoutManager makes the cast throw.
     */
    private void checkLoadMore() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        //获得最后一个可见的item
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        //获取可见item的数量
        int visibleItemCount = layoutManager.getChildCount();
        //获取item的总数
        int totalItemCount = layoutManager.getItemCount() - 1;
        //获取滚动状态
        int scrollState = getScrollState();
        // Fires only when items are visible, the last one is on screen and scrolling is idle. An
        // empty list never triggers it.
        if (visibleItemCount > 0 && lastVisibleItem == totalItemCount && scrollState == SCROLL_STATE_IDLE) {
            onLoadMore();
        }
    }

    /**
     * 回调加载更多数据的方法
     */
    protected abstract void onLoadMore();
}
