package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for an image of a Pangle SDK ad: its url. The stand-in SDK loads no ad, so no instance
 * exists.
 */
public interface TTImage {

    String getImageUrl();
}
