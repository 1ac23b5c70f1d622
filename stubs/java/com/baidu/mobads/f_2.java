package com.baidu.mobads;

import android.content.Context;

/**
 * Stand-in for the Baidu mobads SDK's obfuscated class f (named f_2 as the code writes it): the
 * global init Appli calls. Nothing to set up, as the stand-in SDK loads no ad.
 */
public class f_2 {

    public static void a(Context context) {
    }
}
