/*
 * Spaces RecyclerView items apart and paints each gap in one solid color. Gaps go below items for
 * horizontal lines, or to their right for the vertical subclass. The Builder resolves a pixel size
 * and a color from resources and passes itself to the constructor, which copies both values.
 */
package com.jalbetra.news.page.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：除最后一项外每个条目下方（竖向分割线为右侧）留出size并画成color
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    /**
     * Thickness in pixels; it is 0 when sizeResId was never called, which leaves no gap.
     */
    private final int size;
    private final boolean vertical;

    protected HorizontalDividerItemDecoration(Builder builder, boolean vertical) {
        this.size = builder.size;
        this.vertical = vertical;
        paint.setColor(builder.color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 最后一项后面不留，列表滑到底时最后一项正好贴着列表底边
        int gap = parent.getChildAdapterPosition(view) == state.getItemCount() - 1 ? 0 : size;
        if (vertical) {
            outRect.set(0, 0, gap, 0);
        } else {
            outRect.set(0, 0, 0, gap);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (vertical) {
                // Fills the strip just right of the child, from its top to its bottom, which is
                // the area getItemOffsets reserved.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            } else {
                // Fills the strip directly under the child, across its full width.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }

    public static class Builder {
        protected final Context context;
        int size;
        /**
         * Resolved ARGB color; it stays 0, which is fully transparent, if colorResId is not
         * called.
         */
        int color;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder sizeResId(int dimenRes) {
            size = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder colorResId(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            // Passing false selects the horizontal layout; VerticalDividerItemDecoration.Builder
            // overrides build to pass true.
            return new HorizontalDividerItemDecoration(this, false);
        }
    }
}
