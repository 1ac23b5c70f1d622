package com.sogou.feedads.api;

import android.content.Context;

/**
 * Stand-in for a Sogou feed ad (no registry serves the SDK): the members the callers use. The
 * stand-in SDK loads no ad, so no instance exists.
 */
public interface AdData {

    String[] getImglist();

    String getTitle();

    /** 101 one image, 102 several images. */
    int getTemplateid();

    void onAdClick(Context context);

    void onAdImpression(Context context);
}
