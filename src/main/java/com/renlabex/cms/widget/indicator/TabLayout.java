/*
 * A horizontal LinearLayout whose children are tab views, with a colored indicator bar drawn under
 * the selected tab. TabPagerIndicator feeds it the scroll state through setScrollPosition and
 * colors through setSelectedIndicatorColors. Each draw pass reads the selected position and the
 * fraction scrolled toward the next tab, and slides the bar's edges and blends its color between
 * the two tabs. The bar's look (colors, thickness, offset from the top, fixed width, indent,
 * corner radius, edge easing) comes from TabPagerIndicator styleable attributes read once in the
 * constructor.
 */
package com.renlabex.cms.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.renlabex.cms.R;

/**
 * 描述:自定义的TabLayout。
 */
public class TabLayout extends LinearLayout {

    private static final int NO_RESOURCE_ID = -1;

    private final IndicatorColors colorizer;
    private TabPagerIndicator.TabColorizer customColorizer;

    private final Paint paint;
    private final Paint strokePaint;
    private final int thickness;
    private final int marginTop;
    private final int indent;
    private final float cornerRadius;

    private final RectF indicatorRect = new RectF();
    private final int width;
    private final boolean alwaysInCenter;
    private final boolean withoutPadding;
    private Interpolation interpolation;

    private int selectedPosition;
    private int lastSelectedPosition;
    private float positionOffset;


    public TabLayout(Context context, AttributeSet attrs) {
        super(context);
        // LinearLayout skips onDraw by default, and onDraw is one of the two paths that draw the
        // indicator.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabPagerIndicator);

        int colorsResId = a.getResourceId(R.styleable.TabPagerIndicator_indicatorColors, NO_RESOURCE_ID);
        int[] colorsRes;
        // An indicatorColors array resource takes precedence; otherwise a single indicatorColor is
        // used.
        if (colorsResId == NO_RESOURCE_ID) {
            colorsRes = new int[]{a.getColor(R.styleable.TabPagerIndicator_indicatorColor, 0xFF33B5E5)};
        } else {
            colorsRes = getResources().getIntArray(colorsResId);
        }

        colorizer = new IndicatorColors();
        colorizer.setIndicatorColors(colorsRes);
        colorizer.setDividerColors(new int[]{32});

        alwaysInCenter = a.getBoolean(R.styleable.TabPagerIndicator_indicatorAlwaysInCenter, false);
        withoutPadding = a.getBoolean(R.styleable.TabPagerIndicator_indicatorWithoutPadding, false);
        thickness = a.getDimensionPixelSize(R.styleable.TabPagerIndicator_indicatorThickness, (int) (2 * density));
        marginTop = a.getDimensionPixelSize(R.styleable.TabPagerIndicator_indicatorMarginTop, (int) (1.5 * density));
        // Defaults to -1, which is also the value of MATCH_PARENT, so both mean the bar spans the
        // whole tab; any other value is a fixed pixel width centred in the tab.
        width = a.getLayoutDimension(R.styleable.TabPagerIndicator_indicatorWidth, NO_RESOURCE_ID);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerRadius = a.getDimension(R.styleable.TabPagerIndicator_indicatorCornerRadius, 0);
        indent = a.getDimensionPixelOffset(R.styleable.TabPagerIndicator_indicatorIndent, 0);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth((int) (1 * density));

        // Only ids 0 and 1 are accepted; any other attribute value makes fromId throw while the
        // view is being built.
        interpolation = Interpolation.fromId(a.getInt(R.styleable.TabPagerIndicator_indicatorInterpolation, 0));

        a.recycle();
    }

    /**
     * ratio weights color1, e.g. red 255 blended with red 0 at 0.25 gives 63; alpha is dropped and
     * the result is opaque.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }


    void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customColorizer = null;
        colorizer.setIndicatorColors(colors);
        invalidate();
    }

    void setScrollPosition(int position, float positionOffset) {
        this.selectedPosition = position;
        this.positionOffset = positionOffset;
        // The settled position is recorded only when no scroll is in progress, i.e. offset 0.
        if (positionOffset == 0 && lastSelectedPosition != this.selectedPosition) {
            lastSelectedPosition = this.selectedPosition;
        }
        invalidate();
    }

    boolean isAlwaysInCenter() {
        return alwaysInCenter;
    }

    TabPagerIndicator.TabColorizer getTabColorizer() {
        return customColorizer != null ? customColorizer : colorizer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawIndicator(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Draws after the children so the bar lies over the tab views.
        drawIndicator(canvas);
    }

    private void drawIndicator(Canvas canvas) {
        final int childCount = getChildCount();
        // With zero or one tab no bar is drawn.
        if (childCount > 1) {
            TabPagerIndicator.TabColorizer colorizer = getTabColorizer();
            View selectedTitle = getChildAt(selectedPosition);
            int left = TabPagerIndicator.TabViewBounds.getLeft(selectedTitle, withoutPadding);
            int right = TabPagerIndicator.TabViewBounds.getRight(selectedTitle, withoutPadding);

            int color = colorizer.getIndicatorColor(selectedPosition);
            float thickness = this.thickness;

            // The last tab has no following tab to move toward, so there the offset is ignored.
            if (positionOffset > 0f && selectedPosition < getChildCount() - 1) {
                int nextColor = colorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // positionOffset weights the next tab's color, so the color shifts fully to it
                    // as the scroll completes.
                    color = blendColors(nextColor, color, positionOffset);
                }
                float lOffset = interpolation.interpolateLeft(positionOffset);
                float rOffset = interpolation.interpolateRight(positionOffset);

                View nextTitle = getChildAt(selectedPosition + 1);
                int left2 = TabPagerIndicator.TabViewBounds.getLeft(nextTitle, withoutPadding);
                int right2 = TabPagerIndicator.TabViewBounds.getRight(nextTitle, withoutPadding);

                // Each edge moves from the current tab's edge to the next one's with its own
                // easing; with linear easing, tabs 0..100 and 100..200 at offset 0.5 give 50..150.
                left = (int) (lOffset * left2 + (1.0f - lOffset) * left);
                right = (int) (rOffset * right2 + (1.0f - rOffset) * right);
            }
            // The bar is centred at marginTop from the view's top; the half-thickness added here
            // is taken off again inside drawIndicatorRect.
            drawIndicatorRect(canvas, left, right, (int) (marginTop + thickness / 2f), thickness, color);
        }
    }

    private void drawIndicatorRect(Canvas canvas, int left, int right, int top, float thickness, int color) {
        if (this.thickness <= 0 || width == 0) {
            return;
        }

        float hth = thickness / 2f;

        // y ends up equal to marginTop; e.g. thickness 4 and marginTop 3 give top 5, y 3, and the
        // bar spans 1 to 5.
        float y = top - hth;
        float t = y - hth;
        float b = y + hth;
        paint.setColor(color);
        if (width == NO_RESOURCE_ID) {
            indicatorRect.set(left + indent, t, right - indent, b);
        } else {
            // Trims both sides to centre a fixed-width bar, e.g. a 100px tab with width 40 gives
            // delta 30; the indent then shrinks both sides further.
            float delta = (Math.abs(left - right) - width) / 2f;
            indicatorRect.set(left + delta + indent, t, right - delta - indent, b);
        }

        if (cornerRadius > 0f) {
            canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawRect(indicatorRect, paint);
        }
    }

    public void setIndicatorColor(int color) {
        // Unlike setSelectedIndicatorColors, this neither clears a custom colorizer nor calls
        // invalidate, so the new color appears on the next redraw.
        if (colorizer != null) {
            colorizer.setIndicatorColors(new int[]{color});
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private static class IndicatorColors implements TabPagerIndicator.TabColorizer {
        private int[] indicatorColors;
        private int[] dividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            // Positions cycle through the colors, e.g. 3 colors and position 4 give index 1; an
            // empty array makes the modulo throw ArithmeticException.
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            this.indicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            this.dividerColors = colors;
        }
    }

    public static abstract class Interpolation {
        static final int ID_ACCELERATE_DECELERATE = 0;
        static final int ID_LINEAR = 1;

        /**
         * Shared single instances returned by fromId, so every view using the same id shares one
         * easing object.
         */
        public static final Interpolation ACCELERATE_DECELERATE = new AccelerateDecelerateInterpolation();
        public static final Interpolation LINEAR = new LinearInterpolation();

        public abstract float interpolateLeft(float progress);

        public abstract float interpolateRight(float progress);

        public static Interpolation fromId(int interpolationId) {
            switch (interpolationId) {
                case ID_ACCELERATE_DECELERATE:
                    return ACCELERATE_DECELERATE;

                case ID_LINEAR:
                    return LINEAR;

                default:
                    throw new IllegalArgumentException("Unknown id: " + interpolationId);
            }
        }

        /**
         * The left edge accelerates and the right edge decelerates, so the right edge leads and
         * the bar stretches mid-swipe; at factor 3 and progress 0.5, left is about 0.016 and right
         * about 0.984.
         */
        public static class AccelerateDecelerateInterpolation extends Interpolation {
            private static final float DEFAULT_FACTOR = 3f;

            private final Interpolator accelerateInterpolator;
            private final Interpolator decelerateInterpolator;

            public AccelerateDecelerateInterpolation() {
                this(DEFAULT_FACTOR);
            }

            public AccelerateDecelerateInterpolation(float factor) {
                accelerateInterpolator = new AccelerateInterpolator(factor);
                decelerateInterpolator = new DecelerateInterpolator(factor);
            }

            @Override
            public float interpolateLeft(float progress) {
                return accelerateInterpolator.getInterpolation(progress);
            }

            @Override
            public float interpolateRight(float progress) {
                return decelerateInterpolator.getInterpolation(progress);
            }
        }

        /**
         * Both edges move at the same rate, so the bar keeps the width of the tab it is leaving
         * and gradually takes on the width of the next one.
         */
        public static class LinearInterpolation extends Interpolation {

            @Override
            public float interpolateLeft(float progress) {
                return progress;
            }

            @Override
            public float interpolateRight(float progress) {
                return progress;
            }
        }
    }

}
