/*
 * PopupWindow sized MATCH_PARENT in both directions around the given content view, with a solid
 * ColorDrawable set as its background.
 */
package com.jalbetra.news.page.usercenter.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 居中弹出的全屏半透明浮层，内容为传入的view；由调用方showAtLocation居中显示
 */
public class CenterMenuDialog extends PopupWindow {

    public CenterMenuDialog(Activity activity, View content) {
        // The last argument makes the window focusable, so it receives key events while shown.
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
