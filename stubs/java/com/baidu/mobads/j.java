package com.baidu.mobads;

import android.content.Context;

/**
 * Stand-in for the Baidu mobads SDK's obfuscated class j: looks up the content page of an ad slot
 * and hands its url to the listener. The stand-in has no page to give, so the listener is never
 * called and the caller shows no ad page.
 */
public class j {

    public static void a(Context context, String appId, int slot, a listener) {
    }

    /**
     * Receives the url of the slot's content page.
     */
    public interface a {
        void a(String url);
    }
}
