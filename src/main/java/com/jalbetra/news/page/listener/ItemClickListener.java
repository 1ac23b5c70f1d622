/*
 * Callback for a tapped list row, passing its view, position and item.
 */
package com.jalbetra.news.page.listener;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View view,int position,T item);
}
