/*
 * Key values are final compile-time constants, usable in annotations and switch cases. The Param
 * fields are mutable, and Listener is a no-argument onResult callback.
 */
package com.renlabex.cms.common;

/**
 * 常量：广告位与推送参数
 */
public class Constant {

    public interface Listener {
        void onResult();
    }

    /**
     * 广告位id
     */
    public static class Key {
        public static final String SEARCH_BOTTOM_SLOT_ID = "search_bottom";
        public static final String SHORT_VIDEO_PLAY_PAGE_SLOT_ID = "short_video_play_page";
        public static final String STEP_TOP_SLOT_ID = "step_top";
        public static final String STEP_BOTTOM_SLOT_ID = "step_bottom";
    }

    public static class Param {
        /**
         * 小米推送别名，登录时设置
         */
        public static String pushAlias = "";
        /**
         * 设置页退出按钮用图片
         */
        public static boolean useLogoutIcon;
    }
}
