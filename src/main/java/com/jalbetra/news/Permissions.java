package com.jalbetra.news;

/**
 * Permissions
 * 集中定义
 */

public final class Permissions {

    public static final class MiPushPermission {
        /**
         * Expands to "com.jalbetra.news.permission.MIPUSH_RECEIVE", following APPLICATION_ID.
         */
        public static final String MIPUSH_RECEIVE = AppBuildConfig.APPLICATION_ID + ".permission.MIPUSH_RECEIVE";
    }

}
