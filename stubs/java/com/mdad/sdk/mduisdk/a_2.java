package com.mdad.sdk.mduisdk;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the MdAd task SDK's obfuscated entry class a (named a_2 as the code writes it):
 * a(Context) gives the SDK object, a(Activity) would open its task centre and b(Activity) its
 * browser list. The stand-in has no ad tasks, so both open nothing.
 */
public class a_2 {

    private static a_2 instance;

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public void a(Activity activity) {
    }

    public void b(Activity activity) {
    }
}
