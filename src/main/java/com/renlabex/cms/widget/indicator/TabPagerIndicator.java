/*
 * Combines a per-position colour callback for a tab strip with helpers that find the indicator
 * bar's edges. With withoutPadding set, the bar shrinks to the tab's content: a tab at left 100
 * and right 300, with 16 px of padding on each side, gives a bar from 116 to 284.
 */
package com.renlabex.cms.widget.indicator;

import android.view.View;

/**
 * Tab指示器：TabLayout用到的颜色与位置计算
 */
public class TabPagerIndicator {

    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /**
     * 指示条的左右边界，withoutPadding时去掉tab的内边距
     */
    static class TabViewBounds {

        static int getLeft(View view, boolean withoutPadding) {
            return withoutPadding ? view.getLeft() + view.getPaddingLeft() : view.getLeft();
        }

        static int getRight(View view, boolean withoutPadding) {
            return withoutPadding ? view.getRight() - view.getPaddingRight() : view.getRight();
        }
    }
}
