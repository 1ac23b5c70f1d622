/*
 * Turns an edit text into a row of cells for entering a short code, one character per cell. The
 * constructor reads the styled attributes and then builds paints from them. onMeasure splits the
 * width into equal cells. onDraw paints the cell backgrounds, the characters and the underlines
 * from the current text. The text watcher callbacks keep the length current, cut off extra input
 * and report a full code to the listener. The VerCodeInput setters change the same fields and
 * paints, and the size setters also request a new layout.
 */
package com.jalbetra.news.page.usercenter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.jalbetra.news.R;
import com.jalbetra.news.page.usercenter.contract.VerCodeInput;

/**
 * description：验证码输入
 */

public class CodeEditView extends AppCompatEditText implements TextWatcher, VerCodeInput {

    private int figures;// 字符个数
    /**
     * Copied from the text in each watcher callback and at the start of onDraw; it picks the
     * highlighted cell and how many underlines use the selected paint.
     */
    private int currentLength = 0;
    // 格子
    private int verCodeMargin;// 格子间隔
    /**
     * Set only by onMeasure, so it stays zero until the first measure pass.
     */
    private int cellWidth = 0;// 格子宽
    private int selectedBackgroundColor; // 选中格子的背景颜色
    private Paint selectedCellPaint;
    private Paint normalCellPaint;
    // 下划线
    private int bottomNormalColor;// 非选中时的颜色
    private int bottomSelectedColor; // 选中时的颜色
    private float bottomLineHeight;// 下划线高度
    private Paint bottomNormalPaint;// 非选中画笔
    private Paint bottomSelectedPaint;// 选中画笔
    private VerCodeInput.OnCodeChangedListener onCodeChangedListener;

    public CodeEditView(Context context) {
        this(context, null);
    }


    public CodeEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * readAttributes must run before initPaints, because the paints copy the colours and the line
     * height once. The watcher is added through super so the view hears its own edits.
     */
    public CodeEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        initPaints();
        setFocusableInTouchMode(true);
        super.addTextChangedListener(this);
    }

    private void initPaints() {
        selectedCellPaint = new Paint();
        selectedCellPaint.setColor(selectedBackgroundColor);
        normalCellPaint = new Paint();
        normalCellPaint.setColor(resolveColor(android.R.color.transparent));

        bottomSelectedPaint = new Paint();
        bottomNormalPaint = new Paint();

        bottomSelectedPaint.setColor(bottomSelectedColor);
        bottomNormalPaint.setColor(bottomNormalColor);
        bottomSelectedPaint.setStrokeWidth(bottomLineHeight);
        bottomNormalPaint.setStrokeWidth(bottomLineHeight);
    }

    private void readAttributes(AttributeSet attrs) {
        // Read by index from the VerCodeEditText styleable. The defaults are 4 figures, no margin,
        // the text colour for selected underlines, dark grey for normal ones and the selected
        // cell, and a 5dp line.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.VerCodeEditText);
        figures = typedArray.getInteger(3, 4);
        verCodeMargin = (int) typedArray.getDimension(5, 0);
        bottomSelectedColor = typedArray.getColor(2, getCurrentTextColor());
        bottomNormalColor = typedArray.getColor(1, resolveColor(android.R.color.darker_gray));
        bottomLineHeight = typedArray.getDimension(0, dpToPx(5));
        selectedBackgroundColor = typedArray.getColor(4, resolveColor(android.R.color.darker_gray));
        typedArray.recycle();
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    @Override
    public final void setCursorVisible(boolean visible) {
        super.setCursorVisible(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Without an exact width the view takes the full screen width, not the parent's limit.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = getScreenWidth(getContext());
        }
        // Cells share the width left after the gaps: width 1000, 4 figures and margin 40 give
        // (1000 - 3 * 40) / 4 = 220, and integer division drops any remainder.
        cellWidth = (widthSize - (figures - 1) * verCodeMargin) / figures;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact height the view is one cell tall, so the cells come out square.
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = cellWidth;
        }

        setMeasuredDimension(widthSize, heightSize);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On touch down the view takes focus, puts the caret at the end so input always appends,
        // and opens the keyboard. Returning false means the rest of the gesture is not delivered
        // here, so the text field's own touch handling does not run.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            setSelection(getText().length());
            showKeyboard(getContext());
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        currentLength = getText().length();
        final int width = cellWidth - getPaddingLeft() - getPaddingRight();
        final int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // 绘制选中块的背景色
        for (int i = 0; i < figures; i++) {
            canvas.save();
            // Cell i starts at i times the cell width plus the margin; with width 220 and margin
            // 40, cell 2 spans 520 to 740.
            int left = i * width + i * verCodeMargin;
            int right = left + width;
            // The highlighted cell is the first empty one; once the text is full, currentLength
            // equals figures and no cell is highlighted.
            if (i == currentLength) {
                canvas.drawRect(left, 0, right, height, selectedCellPaint);
            } else {
                canvas.drawRect(left, 0, right, height, normalCellPaint);
            }
            canvas.restore();
        }

        String textCodeInput = getText().toString();
        // 绘制文字
        for (int i = 0; i < textCodeInput.length(); i++) {
            canvas.save();

            final float centerX = i * width + i * verCodeMargin + width / 2;

            // The view's own text paint is reused, so the size and typeface come from the edit
            // text; centre alignment makes centerX the middle of the glyph.
            final TextPaint textPaint = getPaint();
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(getCurrentTextColor());

            final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // drawText takes a baseline, so this picks the baseline that centres the font's
            // top-to-bottom extent in the height.
            final float centerY = (height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

            canvas.drawText(String.valueOf(textCodeInput.charAt(i)), centerX, centerY, textPaint);

            canvas.restore();
        }
        // 绘制底部
        for (int i = 0; i < figures; i++) {
            canvas.save();

            // Lifted by half the stroke so the line stays inside the bottom edge.
            final float y = height - bottomLineHeight / 2;
            final int startX = i * width + i * verCodeMargin;
            final int stopX = startX + width;
            if (i < currentLength) {
                canvas.drawLine(startX, y, stopX, y, bottomSelectedPaint);
            } else {
                canvas.drawLine(startX, y, stopX, y, bottomNormalPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        currentLength = getText().length();
        postInvalidate();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentLength = getText().length();
        postInvalidate();
    }

    @Override
    public void afterTextChanged(Editable s) {
        currentLength = getText().length();
        postInvalidate();
        // A full code is reported with the live Editable, and longer input is cut back to figures
        // characters. The delete starts the watcher callbacks again, so pasting 123456 into a
        // 4-figure view leaves 1234, and the nested call reports it. Shorter input reports
        // nothing.
        if (getText().length() == figures) {
            if (onCodeChangedListener != null) {
                onCodeChangedListener.onCodeChanged(getText());
            }
        } else if (getText().length() > figures) {
            getText().delete(figures, getText().length());
        }
    }

    /**
     * 设置字符个数
     */
    @Override
    public void setFigures(int figures) {
        this.figures = figures;
        // The cell width comes from onMeasure, so the view is measured again.
        requestLayout();
        postInvalidate();
    }

    /**
     * 设置间隔的宽度
     */
    @Override
    public void setVerCodeMargin(int verCodeMargin) {
        this.verCodeMargin = verCodeMargin;
        requestLayout();
        postInvalidate();
    }

    /**
     * 选中时的底线颜色
     */
    @Override
    public void setBottomSelectedColor(@ColorRes int bottomSelectedColor) {
        // Takes a colour resource id, not a colour value, and sets the paint too, since the paints
        // do not read the fields again.
        this.bottomSelectedColor = resolveColor(bottomSelectedColor);
        bottomSelectedPaint.setColor(this.bottomSelectedColor);
        postInvalidate();
    }

    /**
     * 未选中时的底线颜色
     */
    @Override
    public void setBottomNormalColor(@ColorRes int bottomNormalColor) {
        this.bottomNormalColor = resolveColor(bottomNormalColor);
        bottomNormalPaint.setColor(this.bottomNormalColor);
        postInvalidate();
    }

    /**
     * 选中时的背景色
     */
    @Override
    public void setSelectedBackgroundColor(@ColorRes int selectedBackgroundColor) {
        this.selectedBackgroundColor = resolveColor(selectedBackgroundColor);
        selectedCellPaint.setColor(this.selectedBackgroundColor);
        postInvalidate();
    }


    /**
     * 设置底边高度
     */
    @Override
    public void setBottomLineHeight(int bottomLineHeight) {
        // Used as pixels, both for the stroke width and for the underline offset in onDraw.
        this.bottomLineHeight = bottomLineHeight;
        bottomSelectedPaint.setStrokeWidth(bottomLineHeight);
        bottomNormalPaint.setStrokeWidth(bottomLineHeight);
        postInvalidate();
    }

    /**
     * 输入完成后的回调
     */
    @Override
    public void setOnCodeChangedListener(OnCodeChangedListener onCodeChangedListener) {
        this.onCodeChangedListener = onCodeChangedListener;
    }


    private int resolveColor(@ColorRes int color) {
        return ContextCompat.getColor(getContext(), color);
    }

    private int dpToPx(int dp) {
        // Converts dp to pixels with the display density, and the cast truncates the result.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 显示软键盘。
     */
    public void showKeyboard(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
    }
}
