package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (no registry serves ijkplayer, and its native decoder
 * can't run here). It decodes nothing: every source plays as a video of fixed length and size.
 * prepareAsync reports prepared and, as ijkplayer does by default, starts playing at once
 * (video size, rendering-start info, buffered to 100%); while started, the position runs on the
 * player's own clock, and at the end of the length it reports completion. A seek reports
 * seek-complete. Every report comes on the main thread. The native_* statics do nothing.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int IJK_LOG_DEBUG = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** Length of every source, in ms. */
    private static final long DURATION = 15000L;
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    /**
     * Stored but never called, since nothing here can fail; ijkplayer reports playback errors
     * through this listener.
     */
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private boolean prepared;
    private boolean started;
    /** Position when last paused or sought; while started, counted on from startedAt. */
    private long position;
    private long startedAt;

    private final Runnable prepare = new Runnable() {
        @Override
        public void run() {
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(IjkMediaPlayer.this);
            }
            start();
            if (onVideoSizeChangedListener != null) {
                onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, VIDEO_WIDTH, VIDEO_HEIGHT, 1, 1);
            }
            if (onInfoListener != null) {
                onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
            }
        }
    };

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            started = false;
            position = DURATION;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    private final Runnable seekComplete = new Runnable() {
        @Override
        public void run() {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
            }
        }
    };

    /**
     * Does nothing here, unlike ijkplayer, where it sets the native library's log level.
     */
    public static void native_setLogLevel(int level) {
    }

    public static void native_profileEnd() {
    }

    /**
     * Ignored here; ijkplayer passes each option on to its native player.
     */
    public void setOption(int category, String name, long value) {
    }

    /**
     * The path is never opened or checked, so the IOException that ijkplayer's setDataSource
     * declares is never thrown here.
     */
    @Override
    public void setDataSource(String path) {
    }

    /**
     * Nothing is drawn here; ijkplayer renders the decoded video onto this surface.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    /**
     * Ignored like setSurface; ijkplayer renders onto the holder's surface.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void prepareAsync() {
        handler.post(prepare);
    }

    @Override
    public void start() {
        if (!prepared || started) {
            return;
        }
        // A finished video starts again from the beginning.
        if (position >= DURATION) {
            position = 0;
        }
        started = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(complete, DURATION - position);
    }

    @Override
    public void pause() {
        if (started) {
            position = getCurrentPosition();
            started = false;
            handler.removeCallbacks(complete);
        }
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public void reset() {
        handler.removeCallbacks(prepare);
        handler.removeCallbacks(complete);
        handler.removeCallbacks(seekComplete);
        prepared = false;
        started = false;
        position = 0;
    }

    @Override
    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public void seekTo(long msec) {
        if (!prepared) {
            return;
        }
        position = Math.max(0, Math.min(msec, DURATION));
        if (started) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(complete);
            handler.postDelayed(complete, DURATION - position);
        }
        handler.post(seekComplete);
    }

    @Override
    public boolean isPlaying() {
        return started;
    }

    @Override
    public long getDuration() {
        return prepared ? DURATION : 0;
    }

    @Override
    public long getCurrentPosition() {
        if (!started) {
            return position;
        }
        return Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public int getVideoWidth() {
        return prepared ? VIDEO_WIDTH : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? VIDEO_HEIGHT : 0;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
