/*
 * Configures a verification-code input: number of figures, spacing, underline colors and height,
 * and selected background. It also sets a listener that receives the current Editable text
 * whenever the code changes.
 */
package com.jalbetra.news.page.usercenter.contract;

import android.text.Editable;

/**
 * 验证码输入框的设置项
 */
public interface VerCodeInput {

    void setFigures(int figures);

    void setVerCodeMargin(int margin);

    void setBottomSelectedColor(int bottomSelectedColor);

    void setBottomNormalColor(int bottomNormalColor);

    void setSelectedBackgroundColor(int selectedBackgroundColor);

    void setBottomLineHeight(int bottomLineHeight);

    void setOnCodeChangedListener(OnCodeChangedListener onCodeChangedListener);

    interface OnCodeChangedListener {
        void onCodeChanged(Editable s);
    }
}
