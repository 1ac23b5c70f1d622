/*
 * Describes a render view for an ijkplayer IMediaPlayer. Callers size and rotate it, and register
 * RenderCallbacks to learn when its surface is created, changed or destroyed. Each callback
 * receives a RenderHolder, which offers the surface as a SurfaceHolder, a Surface or a
 * SurfaceTexture, any of which may be null, and binds a media player to it. The STATE constants
 * number the playback states from 0 to 5.
 */
package com.jalbetra.news.page.video.render;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface VideoPlayer {
    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PLAYING = 2;
    int STATE_PAUSED = 3;
    int STATE_COMPLETED = 4;
    int STATE_ERROR = 5;

    View getView();

    void setAspectRatio(int ratio);

    void setVideoRotation(int rotation);

    /**
     * Paired with removeRenderCallback, which takes the same callback instance to stop its
     * notifications.
     */
    void addRenderCallback(@NonNull RenderCallback callback);

    boolean isAvailable();

    /**
     * The sample aspect ratio is passed as a fraction, num over den, rather than as one value.
     */
    void setVideoSampleAspectRatio(int num, int den);

    void setVideoSize(int width, int height);

    void removeRenderCallback(@NonNull RenderCallback callback);

    /**
     * Receives the lifecycle events of the render surface.
     */
    interface RenderCallback {
        void onSurfaceCreated(@NonNull RenderHolder holder, int width, int height);

        void onSurfaceChanged(@NonNull RenderHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(@NonNull RenderHolder holder);
    }

    /**
     * Holds the surface of a render and binds it to a media player.
     */
    interface RenderHolder {
        @Nullable
        SurfaceHolder getSurfaceHolder();

        @Nullable
        Surface getSurface();

        @Nullable
        SurfaceTexture getSurfaceTexture();

        void bindPlayer(IMediaPlayer mp);

        /**
         * Leads back to the VideoPlayer that owns this holder, and is marked as never null.
         */
        @NonNull
        VideoPlayer getPlayer();
    }

}
