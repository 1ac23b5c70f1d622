/*
 * A text view that hides itself 2000 ms after each time it is made visible.
 */
package com.jalbetra.news.page.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 列表顶部的更新提示：显示后2秒自动隐藏
 */
public class TipTextView extends AppCompatTextView {

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public TipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any pending hide is cancelled first. Showing the view again restarts the full 2000 ms,
        // and hiding it drops the timer.
        removeCallbacks(hide);
        if (visibility == VISIBLE) {
            postDelayed(hide, 2000);
        }
    }
}
