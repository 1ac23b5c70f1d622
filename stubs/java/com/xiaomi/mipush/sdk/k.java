package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi push SDK's obfuscated client class k (no registry serves the SDK):
 * a registers the app for push, b sets the user's alias, c removes it. The stand-in has no push
 * service, so none of them records anything.
 */
public class k {

    public static void a(Context context, String appId, String appKey) {
    }

    public static void b(Context context, String alias, String category) {
    }

    public static void c(Context context, String alias, String category) {
    }
}
