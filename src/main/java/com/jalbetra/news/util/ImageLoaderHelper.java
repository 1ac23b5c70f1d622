/*
 * A shared instance that loads a URL into an ImageView through Glide, with no placeholder or
 * transform applied.
 */
package com.jalbetra.news.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class ImageLoaderHelper {

    public static final ImageLoaderHelper instance = new ImageLoaderHelper();

    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
