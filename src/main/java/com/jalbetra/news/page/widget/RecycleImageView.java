/*
 * An image view that shows an Integer argument directly as a resource. Any other value goes to
 * Glide with a placeholder and optional rounded corners.
 */
package com.jalbetra.news.page.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 列表图片：地址用Glide加载，资源id（如占位颜色）直接显示
 */
public class RecycleImageView extends AppCompatImageView {

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param url         图片地址或资源id
     * @param placeholder 加载中显示的资源
     * @param radius      圆角px，0为直角
     */
    public void setLoadImageUrl(Object url, int placeholder, int radius) {
        // Resource ids skip Glide entirely, so placeholder and radius are ignored for them.
        if (url instanceof Integer) {
            setImageResource((Integer) url);
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(placeholder);
        if (radius > 0) {
            // Only a positive radius adds the corner transform; 0 or a negative value leaves the
            // corners square.
            options = options.transform(new RoundedCorners(radius));
        }
        Glide.with(getContext()).load(url).apply(options).into(this);
    }

    /**
     * @param fitCenter true：完整显示（横幅），false：裁剪填满
     */
    public void setLoadImageUrl(Object url, boolean fitCenter) {
        setScaleType(fitCenter ? ScaleType.FIT_CENTER : ScaleType.CENTER_CROP);
        // Loads with a transparent placeholder and no rounding; the scale type set above applies
        // to whatever is loaded.
        setLoadImageUrl(url, android.R.color.transparent, 0);
    }
}
