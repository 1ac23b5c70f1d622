/*
 * Reads the versionName of the app's own installed package. If the package manager cannot find it,
 * the method returns an empty string instead of throwing.
 */
package com.renlabex.cms.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 渠道版本：渠道包的版本名
 */
public class ChannelUtils {

    public static String getChannelVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
