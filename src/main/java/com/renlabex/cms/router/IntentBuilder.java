/*
 * Creates a factory through its public no-argument constructor by reflection. Any failure, such as
 * a missing or inaccessible constructor, is rethrown as an IllegalArgumentException that names the
 * class.
 */
package com.renlabex.cms.router;

/**
 * 页面跳转入口：IntentBuilder.create(AdIntentFactory.class).openXxx(...) 得到目标页面的Intent
 */
public class IntentBuilder {

    public static <T> T create(Class<T> factory) {
        try {
            return factory.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("no intent factory " + factory, e);
        }
    }
}
