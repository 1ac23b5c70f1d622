package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the Pangle SDK's feed ad (no registry serves the SDK): the members the callers use.
 * The stand-in SDK loads no ad, so no instance exists.
 */
public interface TTFeedAd extends TTNativeAd {

    /** 2 small image, 3 large image, 4 three images, 5 video. */
    int getImageMode();

    String getTitle();

    String getSource();

    /** The video view of a video ad. */
    View getAdView();

    void setVideoAdListener(VideoAdListener listener);

    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
