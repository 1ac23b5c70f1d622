/*
 * TextureView subclass adding no behavior; it is created in code from a Context.
 */
package com.jalbetra.news.page.video.view;

import android.content.Context;
import android.view.TextureView;

/**
 * 视频画面
 */
public class BullTextureView extends TextureView {

    public BullTextureView(Context context) {
        super(context);
    }
}
