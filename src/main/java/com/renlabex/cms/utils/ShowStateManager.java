/*
 * Posts the shown state of a short video over RxBus, and groups the event-type strings with two
 * error loggers. updateShowState sends only the video id, so listeners have to match list entries
 * by that id.
 */
package com.renlabex.cms.utils;

import com.jalbetra.news.page.shortvideo.model.ShortVideoEntity;
import com.renlabex.cms.net.UserSettingsStore;

import okhttp3.Headers;

/**
 * 事件统计：事件类型名与每日计数（上限见CommonConfig.EVENT_*_LIMIT）
 */
public class ShowStateManager {

    /**
     * 短视频已看过：列表里同一video_id的条目都标为已展示（"refresh_short_video_info"）
     */
    public static void updateShowState(ShortVideoEntity entity) {
        RxBus.getInstance().post("refresh_short_video_info", entity.getVideo_id());
    }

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
            // The availability check comes first. Once UserSettingsStore reports api_err as
            // unavailable, neither the count nor the log line is made; while it is available, the
            // event is counted even when LogUtils has logging switched off.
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
