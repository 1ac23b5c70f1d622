/*
 * Implementers receive each control-bar action and decide how playback responds.
 */
package com.jalbetra.news.page.video.render;

/**
 * 播放控制条上的操作：播放/暂停、拖动进度、返回
 */
public interface VideoPlayControlListener {
    void onStartOrPause();

    void onSeekTo(long position);

    void onBack();
}
