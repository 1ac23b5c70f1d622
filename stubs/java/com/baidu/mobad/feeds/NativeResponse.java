package com.baidu.mobad.feeds;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the Baidu mobads SDK's feed ad (no registry serves the SDK), with the members the
 * callers use under the SDK's obfuscated names. The stand-in SDK loads no ad, so no instance exists.
 */
public interface NativeResponse {

    /** The ad's images. */
    List<String> n();

    /** The ad's main image. */
    String d();

    /** The ad's title. */
    String a();

    /** The ad-mark text. */
    String g();

    /** The ad-mark image url. */
    String i();

    void handleClick(View view);

    void recordImpression(View view);
}
