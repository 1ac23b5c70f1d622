/*
 * Reuses the parent decoration with vertical set to true, so gaps and painted strips go to the
 * right of each item instead of below it.
 */
package com.jalbetra.news.page.widget;

import android.content.Context;

/**
 * 竖向分割线：每个条目右侧留出size
 */
public class VerticalDividerItemDecoration extends HorizontalDividerItemDecoration {

    private VerticalDividerItemDecoration(Builder builder) {
        super(builder, true);
    }

    public static class Builder extends HorizontalDividerItemDecoration.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public HorizontalDividerItemDecoration build() {
            // Returns the vertical variant under the parent's type, so callers use either builder
            // the same way.
            return new VerticalDividerItemDecoration(this);
        }
    }
}
