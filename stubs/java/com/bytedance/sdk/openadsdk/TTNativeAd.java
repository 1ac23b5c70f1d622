package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the Pangle SDK's native ad (no registry serves the SDK): the members the callers use.
 * The stand-in SDK loads no ad, so no instance exists.
 */
public interface TTNativeAd {

    String getDescription();

    List<TTImage> getImageList();

    /**
     * Lets the SDK report clicks on clickView and the ad's show through the listener.
     */
    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
