/*
 * Colors the status bar and switches its icons and text to dark, choosing a path by API level and
 * by whether the device is made by Xiaomi. setStatusBarColor works on Lollipop and later;
 * setStatusBarDarkMode uses the standard light-status-bar flag with a white bar on Marshmallow and
 * later for other makers, and otherwise falls back to the MIUI helper, which either sets the
 * standard flag or sets the MIUI dark-mode extra flag through reflection.
 */
package com.renlabex.cms.utils;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.renlabex.cms.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 内容摘要：给状态栏进行具体的关于颜色上的设置
 */
public class StatusBarUtils {
    /**
     * 设置状态栏颜色
     * @param activity
     * @param statusBarColor
     */
    public static void setStatusBarColor(Activity activity, int statusBarColor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.getDecorView();
        // Strictly greater than M, so the light-status-bar flag here applies from API 24, while
        // setStatusBarDarkMode uses it from API 23.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(option);
        }

        // FLAG_TRANSLUCENT_STATUS has to be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
    }


    /**
     * 设置状态的TextColor为黑色,状态栏的背景色为白色
     * @param activity
     */
    public static void setStatusBarDarkMode(Activity activity) {
       // Xiaomi devices skip the standard path even on API 23 and later, and any device below API
       // 23 also goes to the MIUI helper.
       if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isXiaomiDevice()) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.white));
            return;
        }
        //小米miui
        StatusBarUtils.setMiuiStatusBarDarkMode(
                activity.getWindow(), true);
    }

    /**
     * 设置小米手机的状态栏TextColor为黑色
     * @param window
     * @param darkmode
     */
    private static void setMiuiStatusBarDarkMode(Window window, boolean darkmode) {
        if (TextUtils.equals(AppUtils.getSystemProperty("ro.miui.ui.version.name"),"V9")){
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // The flag value is read from MIUI's window layout params class and applied
                // through Window.setExtraFlags by reflection; on ROMs without them the lookup
                // throws, the exception is swallowed and the window is left unchanged.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//设置黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 判断是否为小米手机
     * @return
     */
    private static boolean isXiaomiDevice() {
        //返回系统的销售商的信息
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        //返回销售商最终用户看到的手机名称
        if (Build.MODEL.contains("Redmi")) {
            return true;
        }
        return false;
    }
}
