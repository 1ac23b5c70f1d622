/*
 * Carries a video id and an ad slot id, both set only in the constructor, posted by
 * VideoDetailActivity under the RxBus key "set_video_id".
 */
package com.jalbetra.news.page.video.bean;

/**
 * 视频详情页进度条的参数（RxBus "set_video_id"）
 */
public class VideoProgressInfo {
    private String videoId;
    private String slotId;

    public VideoProgressInfo(String videoId, String slotId) {
        this.videoId = videoId;
        this.slotId = slotId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getSlotId() {
        return slotId;
    }
}
