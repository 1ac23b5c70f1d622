/*
 * Draws a step dial of 80 ticks on a ring, a centre number with a fixed label under it, and labels
 * for target values around the ring. setProgress stores the value, and onDraw lights the first
 * progress * 80 / maxProgress ticks over the faint background ticks. The target list places each
 * label at its tick and picks a solid or faint colour by comparing it with progress. reset sets a
 * flag so the next draw paints the background ticks once more on top. The centre, ring radii and
 * text sizes come from onSizeChanged and initPaints.
 */
package com.jalbetra.news.page.usercenter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jalbetra.news.Appli;
import com.renlabex.cms.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class StepProgressBar extends View {

    /**
     * 整块背景
     */
    private RectF bounds;
    /**
     * 画笔
     */
    private Paint ringPaint;
    /**
     * 文本画笔
     */
    private Paint descPaint;

    /**
     * 数字画笔
     */
    private Paint numberPaint;

    /**
     * 刻度数字画笔
     */
    private Paint causePaint;

    /**
     * 中心点
     */
    private int centerX;
    private int centerY;

    /**
     * 外径
     */
    private float outerRadius;
    /**
     * 内径
     */
    private float innerRadius;

    private int radius;
    /**
     * 默认颜色
     */
    private int normalColor = 0x33f0724f;
    /**
     * 进度条颜色
     */
    private int progressColor = 0xfff0724f;

    private int causeRadius;//半径
    /**
     * Ticks on the full ring; each tick spans 2π / 80 radians.
     */
    private int tickCount = 80;//刻度数
    private int strokeWidth = 5;
    private int maxProgress = 100; //最大进度
    private int defaultSpacing = 45;
    private int numberTextSize;
    private int descTextSize;
    private int causeTextSize;
    private String progressDesc;//提示语
    private String defaultDesc = "今日步数";
    private List<Integer> causeList = new ArrayList<>();//子进度刻度列表
    private int progress = 0;//进度
    /**
     * Set by reset and cleared by the next draw or by setProgress.
     */
    private boolean redrawPending = false;
    /**
     * Shown in the centre unless progressDesc is non-empty.
     */
    private int displayedProgress = 0;
    private int descOffset;
    private int causeTextOffset;

    public StepProgressBar(Context context) {
        this(context, null, 0);
        initPaints();
    }

    public StepProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints();
    }

    public StepProgressBar(Context context, AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }


    private void initPaints() {
        descOffset = AppUtils.dp2px(32);
        numberTextSize = AppUtils.dp2px(45);
        descTextSize = AppUtils.dp2px(17);
        causeTextSize = AppUtils.dp2px(18);
        causeRadius = AppUtils.dp2px(93);
        causeTextOffset = AppUtils.dp2px(14);
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(normalColor);

        numberPaint = new Paint();
        numberPaint.setAntiAlias(true);
        numberPaint.setColor(0xffff282a);
        numberPaint.setTextSize(numberTextSize);
        Typeface typeface = Typeface.createFromAsset(Appli.getInstance().getAssets(),"progress_num.ttf");
        numberPaint.setTypeface(typeface);

        descPaint = new Paint();
        descPaint.setAntiAlias(true);
        descPaint.setColor(0xff666666);
        descPaint.setTextSize(descTextSize);

        causePaint = new Paint();
        causePaint.setAntiAlias(true);
        causePaint.setColor(0xffff282a);
        causePaint.setTextSize(causeTextSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = (int) (w / 2f);
        centerY = (int) (h / 2f);
        bounds = new RectF();
        bounds.top = 0;
        bounds.left = 0;
        bounds.right = w;
        bounds.bottom = h;

        radius = (int) (bounds.width() / 2f);


        // The ring radii are fixed at 81dp and 71dp and do not follow the view size.
        outerRadius = AppUtils.dp2px(81);
        innerRadius = AppUtils.dp2px(71);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制未完成进度的背景
        drawBackgroundTicks(canvas);
        // 绘制已完成的进度
        drawProgressTicks(canvas);
        // 绘制步数
        drawNumber(canvas);
        // 绘制今日步数
        drawDesc(canvas);
        // 绘制目标进度数字
        drawCauseLabels(canvas);
        // After reset the background ticks are drawn again over everything, once. reset leaves
        // progress unchanged, so the lit ticks and label colours still follow the old value.
        if (this.redrawPending) {
            drawBackgroundTicks(canvas);
            this.redrawPending = false;
        }
    }

    /**
     * 绘制步数
     */
    private void drawNumber(Canvas canvas) {
        // 第一个参数为绘制的文本，第二个参数为起始位置，第三个参数为位置，第四个参数为画笔
        String desc = displayedProgress + "";
        // A non-empty description replaces the number; reset empties it, so 0 shows again.
        if (!TextUtils.isEmpty(progressDesc)) {
            desc = progressDesc;
        }
        // Centred horizontally by the measured width, with the baseline on the centre line.
        float x = centerX - numberPaint.measureText(desc) / 2f;
        canvas.drawText(desc, x, centerY, numberPaint);
    }
    /**
     * 绘制今日步数
     */
    private void drawDesc(Canvas canvas) {
        // 第一个参数为绘制的文本，第二个参数为起始位置，第三个参数为位置，第四个参数为画笔
        String desc = displayedProgress + "";
        // defaultDesc is a fixed non-empty string, so this label always replaces the number.
        if (!TextUtils.isEmpty(defaultDesc)) {
            desc = defaultDesc;
        }
        float x = centerX - descPaint.measureText(desc) / 2f;
        canvas.drawText(desc, x, centerY + descOffset, descPaint);
    }

    public void reset(){
        this.redrawPending = true;
        displayedProgress = 0;
        progressDesc = "";
        invalidate();
    }

    public void setProgressDesc(String progressDesc) {
        this.progressDesc = progressDesc;
        postInvalidate();
    }

    /**
     * 设置最大进度
     */
    public void setMaxProgress(int maxProgress) {
        // No redraw here. The value must be above 0, since drawing divides by it.
        this.maxProgress = maxProgress;
    }

    /**
     * Sets the number and the ticks together; postInvalidate allows calls from any thread.
     */
    public void setProgress(int progress) {
        displayedProgress = progress;
        redrawPending = false;
        this.progress = progress;
        postInvalidate();
    }

    /**
     * 绘制进度刻度
     */
    private void drawProgressTicks(Canvas canvas) {
        ringPaint.setColor(progressColor);
        float angle = (float) (Math.PI * 2 / tickCount);
        // Whole ticks, rounded down: with max 8000 and 80 ticks progress 4550 lights 45 ticks,
        // and with max 100 progress 80 lights 64. Progress above max draws more than tickCount
        // lines.
        int currentStep = progress * tickCount / maxProgress;
        for (int i = 0; i < currentStep; i++) {
            canvas.drawLine(centerX - (float) Math.sin(angle * i) * innerRadius, centerY + (float) Math.cos(angle * i) * innerRadius,
                    centerX - (float) Math.sin(angle * i) * outerRadius, centerY +
                            (float) Math.cos(angle * i) * outerRadius, ringPaint);
        }
    }

    /**
     * 绘制子进度刻度数字
     */
    private void drawCauseLabels(Canvas canvas) {
        float angle = (float) (Math.PI * 2 / tickCount);
        for (int i = 0; i < causeList.size(); i++) {
            // The tick index is computed in integer maths before it becomes an angle, so labels
            // snap to whole ticks: with max 8000, target 3000 gives tick 30, 135 degrees, up and
            // to the left.
            float angleUnit = causeList.get(i) * tickCount / maxProgress * angle;  //该数字所在角度
            String itemText = "" + String.valueOf(causeList.get(i));
            //判断进度值进行颜色改变
            if (progress >= causeList.get(i)) {
                causePaint.setColor(0xffff282a);
            } else {
                causePaint.setColor(0x33ff282a);
            }
            float itemTextLength = causePaint.measureText(itemText);

            float x = centerX - (float) Math.sin(angleUnit) * causeRadius;
            float y = centerY + (float) Math.cos(angleUnit) * causeRadius;

            // 左右两侧的数字向外偏移
            int px = (int) (x + 0.5);
            float textX = x - itemTextLength / 2;
            if (px != centerX) {
                if (px < centerX) {
                    textX -= causeTextOffset;
                } else if (px > centerX) {
                    textX += causeTextOffset;
                }
            }

            // The baseline is dropped by half the description text size, not the label size.
            canvas.drawText(itemText, textX,
                        y + descTextSize/2
                        , causePaint);
        }
    }


    /**
     * 绘制背景
     */
    private void drawBackgroundTicks(Canvas canvas) {
        ringPaint.setColor(normalColor);
        float angle = (float) (Math.PI * 2 / tickCount);
        for (int i = 0; i < tickCount; i++) {
            float unit = angle * i;
            // Tick i runs from the inner to the outer radius at angle i * 2π / 80; i = 0 points
            // straight down and the ticks go clockwise, so 20 is on the left and 40 at the top.
            float x1 = centerX - (float) Math.sin(unit) * innerRadius;
            float y1 = centerY + (float) Math.cos(unit) * innerRadius;
            float x2 = centerX - (float) Math.sin(unit) * outerRadius;
            float y2 = centerY + (float) Math.cos(unit) * outerRadius;
            canvas.drawLine(x1, y1, x2, y2, ringPaint);
        }
    }

    public void setCauseList(List<Integer> causeList) {
        // The items are copied, so later edits to the caller's list do not show; no redraw is
        // requested, and null makes addAll throw.
        this.causeList.clear();
        this.causeList.addAll(causeList);
    }

    public List<Integer> getCauseList() {
        // Returns the live internal list, so changes to it show at the next draw.
        return causeList;
    }

    public int getCauseAt(int index) {
        // Returns 0 for an index past the end; a negative index still throws.
        if (index < causeList.size()) {
            return causeList.get(index);
        }
        return 0;
    }


}
