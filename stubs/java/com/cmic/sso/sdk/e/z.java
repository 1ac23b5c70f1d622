package com.cmic.sso.sdk.e;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the cmic sign-in SDK's obfuscated view helper z (no registry serves the SDK), used by
 * its terms dialog com.cmic.sso.sdk.f.b. a(...) builds a title bar: the title in the middle and a
 * back control on the left that runs the click listener. The two ints are the view ids of the bar
 * and of the back control.
 */
public class z {

    public static View a(Context context, int barId, int backId, String title, View.OnClickListener onBack) {
        RelativeLayout bar = new RelativeLayout(context);
        bar.setId(barId);
        bar.setBackgroundColor(Color.WHITE);

        TextView back = new TextView(context);
        back.setId(backId);
        back.setText("返回");
        back.setTextColor(Color.DKGRAY);
        back.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        back.setPadding(padding, 0, padding, 0);
        back.setOnClickListener(onBack);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(back, backParams);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(17);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(titleView, titleParams);
        return bar;
    }
}
