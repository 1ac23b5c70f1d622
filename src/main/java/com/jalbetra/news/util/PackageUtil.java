/*
 * Tells whether a package name is among the installed packages the package manager lists.
 */
package com.jalbetra.news.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackageUtil {

    /**
     * 检查包是否存在
     *
     * @return
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        // Exact, case-sensitive name match; the whole list is fetched on each call.
        for (PackageInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(packagename)) {
                return true;
            }
        }

        return false;

    }
 }
