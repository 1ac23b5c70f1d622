/*
 * Draws a ring-shaped progress indicator. A light gray full circle is drawn first, then a yellow
 * round-capped arc that starts at twelve o'clock and sweeps progress/maxProgress of 360 degrees.
 * The setters only store a value and ask for a redraw. onDraw rebuilds the oval from the current
 * view size on every pass, and both paints share one stroke width so the arc sits exactly on the
 * ring.
 */
package com.jalbetra.news.page.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上按progress/maxProgress画出彩色弧
 */
public class ColorArcProgressBar extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int maxProgress = 100;
    private int progress;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 4dp to pixels; at density 3 the stroke is 12 px.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xffffd000);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 在非UI线程设置进度
     */
    public void setProgressNotInUiThread(int progress) {
        // postInvalidate queues the redraw from any thread, where setProgress uses invalidate
        // directly.
        this.progress = progress;
        postInvalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by half the stroke so the stroke's outer edge stays inside the view; with a 12 px
        // stroke in a 100 px view the oval spans 6 to 94.
        float inset = backPaint.getStrokeWidth() / 2;
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arcRect, 0, 360, false, backPaint);
        if (maxProgress > 0) {
            // Progress above max is clamped, so 150 of 100 draws a full circle; 30 of 100 sweeps
            // 108 degrees clockwise from the top. The guard above skips the division when max is 0
            // or less.
            canvas.drawArc(arcRect, -90, 360f * Math.min(progress, maxProgress) / maxProgress, false, progressPaint);
        }
    }
}
