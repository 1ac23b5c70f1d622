package com.jalbetra.news;

import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.renlabex.cms.common.CommonConfig;
import com.renlabex.cms.utils.RxBus;

import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The device's part under Robolectric (robolectric.properties names it): the data partition has
 * 4 GB free, as a phone has, so Appli's DbManager opens its database. Everything else is Appli.
 */
public class TestAppli extends Appli {

    @Override
    public void onCreate() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // a new process starts signed out: the token held in memory would outlive the last test's app
        CommonConfig.AppConfig.userToken = "";
        // nor does the event bus hold the last test's screens (a main screen would recreate itself)
        RxBus.getInstance().clearAll();
        // nor does FileProvider keep the last test's folders as its roots (it caches them per authority)
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
