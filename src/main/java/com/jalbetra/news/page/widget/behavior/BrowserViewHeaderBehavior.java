package com.jalbetra.news.page.widget.behavior;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

/**
 * 本地频道头部随列表滚动的behavior
 */
public class BrowserViewHeaderBehavior extends CoordinatorLayout.Behavior<View> {
}
