/*
 * Computes the width and height a video surface should take inside its parent, from the video's
 * pixel size, sample aspect ratio, rotation and a chosen aspect mode. A caller sets those values,
 * calls doMeasure with the parent's measure specs, then reads the result through getMeasuredWidth
 * and getMeasuredHeight; the result stays in fields until the next doMeasure. The view is held
 * only weakly, so the measurer does not keep it alive. getAspectRatioName turns a mode constant
 * into a localized label.
 */
package com.jalbetra.news.page.video.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.jalbetra.news.R;

import java.lang.ref.WeakReference;

public final class AspectRatioMeasurer {
    /**
     * Weak, so getView returns null once the view has been collected.
     */
    private WeakReference<View> viewRef;
    /**
     * Starts at fit-parent; a value outside 0 to 5 takes the wrap-content branch when both specs
     * are AT_MOST and gets the N_A label.
     */
    private int aspectMode = VIDEO_ASPECT_RATIO_FIT_PARENT;

    private int videoWidth;
    private int videoHeight;
    /**
     * Sample aspect ratio; it is applied only when both parts are above zero, otherwise pixels
     * count as square.
     */
    private int sarNum;
    private int sarDen;
    /**
     * In degrees; only 90 and 270 change anything: the specs are swapped and the fixed 16:9 and
     * 4:3 ratios are inverted.
     */
    private int rotation;
    public static final int VIDEO_ASPECT_RATIO_FIT_PARENT = 0;
    public static final int VIDEO_ASPECT_RATIO_FILL_PARENT = 1;
    public static final int VIDEO_ASPECT_RATIO_WRAP_CONTENT = 2;
    public static final int VIDEO_ASPECT_RATIO_MATCH_PARENT = 3;
    public static final int VIDEO_ASPECT_RATIO_16_9_FIT_PARENT = 4;
    public static final int VIDEO_ASPECT_RATIO_4_3_FIT_PARENT = 5;

    public AspectRatioMeasurer(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    public View getView() {
        if (viewRef == null) {
            return null;
        }
        return viewRef.get();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setSampleAspectRatio(int sarNum, int sarDen) {
        this.sarNum = sarNum;
        this.sarDen = sarDen;
    }

    public void setVideoRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Result of the last doMeasure; both stay zero until it is first called.
     */
    private int measuredWidth;
    private int measuredHeight;

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A quarter turn puts the video's width along the parent's height, so the specs trade
        // places before anything is measured.
        if (rotation == 90 || rotation == 270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }
        // getDefaultSize gives the spec size for AT_MOST and EXACTLY and the video size for
        // UNSPECIFIED; these values are the answer when the video size is still unknown.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);

        // for aspect ratio == 3 (MATCH_PARENT) the raw measure specs are kept
        if (aspectMode == VIDEO_ASPECT_RATIO_MATCH_PARENT) {
            measuredWidth = widthMeasureSpec;
            measuredHeight = heightMeasureSpec;
            return;
        }

        // Returning here with the defaults keeps the ratio branches below from dividing by a zero
        // video width or height.
        if (videoWidth <= 0 || videoHeight <= 0) {
            measuredWidth = width;
            measuredHeight = height;
            return;
        }

        int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Only here does aspectMode matter. Example: specs 1080x600 (ratio 1.8) and video 1280x720
        // (about 1.778) give shouldBeWider false, so fit-parent sets height 600 and width
        // (int)(600 * 1.778) = 1066.
        if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
            float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
            float displayAspectRatio;
            switch (aspectMode) {
                case VIDEO_ASPECT_RATIO_16_9_FIT_PARENT:
                    displayAspectRatio = 16.0f / 9.0f;
                    if (rotation == 90 || rotation == 270) {
                        displayAspectRatio = 9.0f / 16.0f;
                    }
                    break;
                case VIDEO_ASPECT_RATIO_4_3_FIT_PARENT:
                    displayAspectRatio = 4.0f / 3.0f;
                    if (rotation == 90 || rotation == 270) {
                        displayAspectRatio = 3.0f / 4.0f;
                    }
                    break;
                default:
                    displayAspectRatio = (float) videoWidth / (float) videoHeight;
                    if (sarNum > 0 && sarDen > 0) {
                        // Scales the pixel ratio by the SAR; a 720x576 video with SAR 16:15 gives
                        // 1.25 * 16 / 15, about 1.333.
                        displayAspectRatio = displayAspectRatio * sarNum / sarDen;
                    }
                    break;
            }
            boolean shouldBeWider = displayAspectRatio > specAspectRatio;

            switch (aspectMode) {
                case VIDEO_ASPECT_RATIO_FIT_PARENT:
                case VIDEO_ASPECT_RATIO_16_9_FIT_PARENT:
                case VIDEO_ASPECT_RATIO_4_3_FIT_PARENT:
                    // Fit: the whole video stays inside the box; one side equals the spec and the
                    // other is smaller.
                    if (shouldBeWider) {
                        // too wide, fix width
                        width = widthSpecSize;
                        height = (int) (width / displayAspectRatio);
                    } else {
                        // too high, fix height
                        height = heightSpecSize;
                        width = (int) (height * displayAspectRatio);
                    }
                    break;
                case VIDEO_ASPECT_RATIO_FILL_PARENT:
                    // Fill: the video covers the box, so the computed side can exceed its spec;
                    // with the same 1080x600 box and a 16:9 video, width becomes 1080 and height
                    // 607.
                    if (shouldBeWider) {
                        // not high enough, fix height
                        height = heightSpecSize;
                        width = (int) (height * displayAspectRatio);
                    } else {
                        // not wide enough, fix width
                        width = widthSpecSize;
                        height = (int) (width / displayAspectRatio);
                    }
                    break;
                case VIDEO_ASPECT_RATIO_WRAP_CONTENT:
                default:
                    // Like fit, but each fixed side is capped at the video's own pixel size, so a
                    // small video is not scaled up.
                    if (shouldBeWider) {
                        // too wide, fix width
                        width = Math.min(videoWidth, widthSpecSize);
                        height = (int) (width / displayAspectRatio);
                    } else {
                        // too high, fix height
                        height = Math.min(videoHeight, heightSpecSize);
                        width = (int) (height * displayAspectRatio);
                    }
                    break;
            }
        } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
            // Both sides exact: integer cross-multiplication picks the limiting side and ignores
            // aspectMode and SAR. Example: 1280x720 in 1080x1080 gives 1280*1080 > 720*1080, so
            // width 1080 and height 720*1080/1280 = 607.
            if (videoWidth * heightSpecSize < videoHeight * widthSpecSize) {
                width = videoWidth * heightSpecSize / videoHeight;
                height = heightSpecSize;
            } else if (videoWidth * heightSpecSize > videoHeight * widthSpecSize) {
                width = widthSpecSize;
                height = videoHeight * widthSpecSize / videoWidth;
            } else {
                width = widthSpecSize;
                height = heightSpecSize;
            }
        } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
            // Height follows the video ratio and is only clipped when the height spec is AT_MOST;
            // an UNSPECIFIED height is left as computed.
            width = widthSpecSize;
            height = videoHeight * width / videoWidth;
            if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                height = heightSpecSize;
            }
        } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
            height = heightSpecSize;
            width = videoWidth * height / videoHeight;
            if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                width = widthSpecSize;
            }
        } else {
            // Neither side exact: start from the video's own size and shrink to the height limit,
            // then the width limit, keeping the ratio each time.
            width = videoWidth;
            height = videoHeight;
            if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                height = heightSpecSize;
                width = videoWidth * height / videoHeight;
            }
            if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                width = widthSpecSize;
                height = videoHeight * width / videoWidth;
            }
        }

        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public void setAspectMode(int aspectMode) {
        this.aspectMode = aspectMode;
    }


    @NonNull
    public static String getAspectRatioName(Context context, int aspectRatio) {
        String text;
        switch (aspectRatio) {
            case VIDEO_ASPECT_RATIO_FIT_PARENT:
                text = context.getString(R.string.VideoView_ar_aspect_fit_parent);
                break;
            case VIDEO_ASPECT_RATIO_FILL_PARENT:
                text = context.getString(R.string.VideoView_ar_aspect_fill_parent);
                break;
            case VIDEO_ASPECT_RATIO_WRAP_CONTENT:
                text = context.getString(R.string.VideoView_ar_aspect_wrap_content);
                break;
            case VIDEO_ASPECT_RATIO_MATCH_PARENT:
                text = context.getString(R.string.VideoView_ar_match_parent);
                break;
            case VIDEO_ASPECT_RATIO_16_9_FIT_PARENT:
                text = context.getString(R.string.VideoView_ar_16_9_fit_parent);
                break;
            case VIDEO_ASPECT_RATIO_4_3_FIT_PARENT:
                text = context.getString(R.string.VideoView_ar_4_3_fit_parent);
                break;
            default:
                text = context.getString(R.string.N_A);
                break;
        }
        return text;
    }
}
