/*
 * Shows a popup that dims the host activity's window while it is open. Each constructor sets the
 * content, full width, an empty background drawable and outside-touch dismissal. The first two are
 * focusable and hand every touch to the activity's onTouchEvent, so its result decides whether the
 * popup consumes the event. The third is not focusable, adds no interceptor and takes an animation
 * style. Only showAtLocation dims, and dismiss sets the window back.
 */
package com.jalbetra.news.page.usercenter.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * description：背景弹窗
 */
public class DimPopupWindow extends PopupWindow{

    private View contentView;
    private int animationStyle;
    private Activity activity;

    /**
     * Wraps its content in height; the animation field has not been set yet, so its zero default
     * is passed.
     */
    public DimPopupWindow(Activity activity, View contentView) {
        super(activity);
        this.contentView = contentView;
        this.activity = activity;
        this.setContentView(this.contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(this.animationStyle);
        this.setBackgroundDrawable(new ColorDrawable());
        this.setOutsideTouchable(true);
        this.setTouchInterceptor((v, ev) -> {
            // 将触摸事件交给Activity处理
            return activity.onTouchEvent(ev);
        });
    }

    /**
     * Same as the first constructor, except the height fills the parent.
     */
    public DimPopupWindow(Activity activity, View contentView, boolean fullScreen) {
        super(activity);
        this.contentView = contentView;
        this.activity = activity;
        this.setContentView(this.contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(this.animationStyle);
        this.setBackgroundDrawable(new ColorDrawable());
        this.setOutsideTouchable(true);
        this.setTouchInterceptor((v, ev) -> {
            // 将触摸事件交给Activity处理
            return activity.onTouchEvent(ev);
        });
    }

    public DimPopupWindow(Activity activity, View contentView, int animationStyle) {
        super(activity);
        this.contentView = contentView;
        this.activity = activity;
        this.setContentView(this.contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(false);
        this.setAnimationStyle(animationStyle);
        this.setBackgroundDrawable(new ColorDrawable());
        this.setOutsideTouchable(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dimming follows showing, so it only takes effect once the popup is actually placed.
        this.dimBackground(this.activity);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.restoreBackground(this.activity);
    }

    private void dimBackground(Activity activity) {
        WindowManager.LayoutParams lParams = activity.getWindow().getAttributes();
        // Lowers the whole activity window's opacity to 0.7 by rewriting its layout attributes.
        lParams.alpha = 0.7F;
        lParams.dimAmount = 0.7F;
        activity.getWindow().setAttributes(lParams);
    }

    private void restoreBackground(Activity activity) {
        WindowManager.LayoutParams lParams = activity.getWindow().getAttributes();
        // Sets both values back to 1.0 whether or not the window was dimmed before.
        lParams.alpha = 1.0F;
        lParams.dimAmount = 1.0F;
        activity.getWindow().setAttributes(lParams);
    }

    public View getContentHolder() {
        return contentView;
    }
}
