package com.jalbetra.news.page.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 列表里复用的图片控件，图片地址或颜色资源交给Glide加载
 */
public class RecycleImageView extends AppCompatImageView {

    public RecycleImageView(Context context) {
        super(context);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param model 图片地址或颜色资源id
     * @param fit   true整图显示，false居中裁剪
     */
    public void setLoadImageUrl(Object model, boolean fit) {
        Glide.with(getContext()).load(model)
                .apply(fit ? RequestOptions.fitCenterTransform() : RequestOptions.centerCropTransform())
                .into(this);
    }
}
