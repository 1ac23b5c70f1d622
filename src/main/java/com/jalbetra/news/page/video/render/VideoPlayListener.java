/*
 * Single-method callback through which an implementer receives the current playback position.
 */
package com.jalbetra.news.page.video.render;

/**
 * 播放进度回调，position为毫秒
 */
public interface VideoPlayListener {
    void onPlayProgress(long position);
}
