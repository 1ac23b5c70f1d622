/*
 * A dialog with one line of text for loading messages. create builds and configures the dialog
 * without showing it. showResult replaces the text with a success or failure mark and shows the
 * dialog if it is hidden. It also schedules a dismissal after the given delay, after which the
 * optional callback runs.
 */
package com.jalbetra.news.page.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.jalbetra.news.R;

/**
 * 加载中弹窗：显示提示文字；showResult显示结果文字，到时自动关闭并执行回调
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;
    /**
     * Bound to the main looper, so the delayed dismissal and the after callback run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        messageView = findViewById(R.id.id_dialog_loading_text);
    }

    public static LoadingDialog create(Context context, String message, boolean cancelable, boolean cancelOutside) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        return dialog;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setLoadingText(String text) {
        // Has the same effect as setMessage.
        setMessage(text);
    }

    public void showResult(boolean success, String message, int delay) {
        showResult(success, message, delay, null);
    }

    /**
     * @param success 结果是否成功，决定文字前的标记
     * @param delay   显示多少毫秒后关闭
     * @param after   关闭后执行，可为null
     */
    public void showResult(boolean success, String message, int delay, final Runnable after) {
        setMessage((success ? "✓ " : "✗ ") + message);
        if (!isShowing()) {
            show();
        }
        // Clears any earlier pending dismissal, so only the latest showResult decides when the
        // dialog closes and which callback runs.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (after != null) {
                    after.run();
                }
            }
        }, delay);
    }
}
