/*
 * A static holder for the Application; getContext returns null until init has been called.
 */
package com.renlabex.cms;

import android.app.Application;
import android.content.Context;

/**
 * 全局Context：Application在onCreate里调用init后可用
 */
public class App {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
