package com.renlabex.cms.utils;

import com.renlabex.cms.net.UserSettingsStore;

import okhttp3.Headers;

/**
 * 事件统计：事件类型名与每日计数（上限见CommonConfig.EVENT_*_LIMIT）
 */
public class ShowStateManager {

    public static class EventTypeNames {

        public static String apiErr() {
            return "api_err";
        }

        public static String adClick() {
            return "ad_click";
        }

        public static String adTrackingException() {
            return "ad_tracking_exception";
        }

        public static String infoRead() {
            return "info_read";
        }

        public static String exception() {
            return "exception";
        }

        public static void logHttpError(int code, String url, Headers headers) {
            if (UserSettingsStore.isEventApiErrAvailable()) {
                UserSettingsStore.recordEvent(apiErr());
                LogUtils.e(apiErr(), code + " " + url + "\n" + headers);
            }
        }

        public static void logError(String stackTrace) {
            if (UserSettingsStore.isEventExceptionAvailable()) {
                UserSettingsStore.recordEvent(exception());
                LogUtils.e(exception(), stackTrace);
            }
        }
    }
}
