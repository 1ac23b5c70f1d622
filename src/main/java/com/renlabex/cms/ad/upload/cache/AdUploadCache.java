/*
 * Singleton wrapper over one private SharedPreferences file that stores nullable strings by key.
 * getInstance builds it lazily, once, from the application context.
 */
package com.renlabex.cms.ad.upload.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值缓存，保存在SharedPreferences "ad_upload_cache"
 */
public class AdUploadCache {

    private static AdUploadCache instance;

    private final SharedPreferences prefs;

    private AdUploadCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ad_upload_cache", Context.MODE_PRIVATE);
    }

    public static synchronized AdUploadCache getInstance(Context context) {
        if (instance == null) {
            instance = new AdUploadCache(context);
        }
        return instance;
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already returns the new value.
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
