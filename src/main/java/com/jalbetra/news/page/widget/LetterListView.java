/*
 * Splits the view's height into equal slots, one per index letter, and maps the y position of a
 * touch to one slot. The listener fires once each time the finger enters a new slot. The touched
 * slot stays highlighted until the finger lifts or the gesture is cancelled.
 */
package com.jalbetra.news.page.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引：按住或滑过某个字母时通知listener
 */
public class LetterListView extends View {

    /**
     * Holds 22 entries, leaving out I, O, U and V; the slot math below divides by this count.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M",
            "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;
    /**
     * Index of the highlighted slot, or -1 when no touch is active.
     */
    private int chosen = -1;

    public interface OnLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 12);
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#f7403b") : Color.parseColor("#666666"));
            // Each letter is centered horizontally, with its baseline a quarter slot above the
            // slot's bottom. Example: a height of 440 gives 20 px slots, so "B" (i=1) is drawn at
            // y=35.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: y=65 on a 440 px view gives 65/440*22 = 3.25, which truncates to slot 3, "D".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
        } else if (index != chosen && index >= 0 && index < LETTERS.length) {
            chosen = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        invalidate();
        // Consuming every event keeps MOVE and UP events arriving for the rest of the gesture.
        return true;
    }
}
