/*
 * A full-width popup offers three font sizes plus cancel, and one click handler serves all of
 * them. A chosen size is saved to UserSettingsStore as a scale factor. The listener, if set, then
 * receives a level from 0 to 2 together with the label the store reports for the saved scale.
 */
package com.jalbetra.news.page.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalbetra.news.R;
import com.renlabex.cms.common.CommonConfig;
import com.renlabex.cms.net.UserSettingsStore;

/**
 * 选择字体大小：保存缩放比例（BaseActivity.getResources读取），再通知listener
 */
public class ChoiceTextFontPopwindow extends PopupWindow implements View.OnClickListener {

    public interface OnFontSelectedListener {
        void onFontSelected(int level, String title);
    }

    private OnFontSelectedListener listener;

    public ChoiceTextFontPopwindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popwindow_choice_text_font, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Gives the popup an opaque white background behind its content.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        View view = getContentView();
        view.findViewById(R.id.id_popwindow_font_small).setOnClickListener(this);
        view.findViewById(R.id.id_popwindow_font_middle).setOnClickListener(this);
        view.findViewById(R.id.id_popwindow_font_large).setOnClickListener(this);
        view.findViewById(R.id.id_popwindow_font_cancel).setOnClickListener(this);
    }

    public void setOnFontSelectedListener(OnFontSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the clicked view is checked, so it closes on cancel too.
        // Cancel, or any other id, returns without saving or notifying.
        dismiss();
        int level;
        float scale;
        if (v.getId() == R.id.id_popwindow_font_small) {
            level = 0;
            scale = CommonConfig.FontScale.SMALL;
        } else if (v.getId() == R.id.id_popwindow_font_middle) {
            level = 1;
            // Middle is the unscaled size, so level 1 always stores 1f.
            scale = 1f;
        } else if (v.getId() == R.id.id_popwindow_font_large) {
            level = 2;
            scale = CommonConfig.FontScale.LARGE;
        } else {
            return;
        }
        // The scale is saved first so that getFontScaleLabel below reads the size just chosen, not
        // the previous one.
        UserSettingsStore.setFontScale(scale);
        if (listener != null) {
            listener.onFontSelected(level, UserSettingsStore.getFontScaleLabel());
        }
    }
}
