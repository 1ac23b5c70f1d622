/*
 * One-method callback that an implementer receives when video playback finishes.
 */
package com.jalbetra.news.page.video.render;

/**
 * 播放完成回调，duration为视频时长（毫秒）
 */
public interface VideoPlayCompletionListener {
    void onPlayCompleted(long duration);
}
