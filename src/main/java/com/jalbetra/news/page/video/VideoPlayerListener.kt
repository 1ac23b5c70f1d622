package com.jalbetra.news.page.video

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * 播放器的全部回调，VideoView实现
 */
interface VideoPlayerListener : IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener
