package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi push SDK's client class MiPushClient (no registry serves the SDK):
 * registerPush registers the app for push, setAlias sets the user's alias, unsetAlias removes it.
 * The stand-in has no push service, so none of them records anything.
 */
public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }
}
