/*
 * Forwards every scroll change to a single listener after sorting the new vertical offset into
 * bottom or top. Bottom is tested before top, so content no taller than the view reports onPageEnd
 * even at offset 0. onScrollChanged is called afterwards in every case.
 */
package com.jalbetra.news.page.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听滚动的WebView：每次滚动通知监听者，滚到顶部、底部时另行通知
 */
public class ScrollWebView extends WebView {

    private OnScrollChangeListener onScrollChangeListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, only the WebView's own scroll handling runs.
        if (onScrollChangeListener == null) {
            return;
        }
        // The bottom is reached when offset plus visible height covers the scroll range; for
        // example 1500 + 500 >= 2000.
        if (t + getHeight() >= computeVerticalScrollRange()) {
            onScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (t == 0) {
            onScrollChangeListener.onPageTop(l, t, oldl, oldt);
        }
        onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
