/*
 * Wraps an ijkplayer instance in a FrameLayout that shows video on a TextureView, with a blurred
 * cover image and a control bar on top. setVideoPath either adds the TextureView and waits for its
 * SurfaceTexture, or loads at once if one is already kept; load builds a fresh player, binds it to
 * a Surface and prepares it asynchronously. Player callbacks then drive the shared
 * mVideoPlayState, which every public control method checks before touching the player. The
 * control bar is kept in step on each state change, and the progress bar is refreshed from
 * rendered frames.
 */
package com.jalbetra.news.page.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalbetra.news.Appli
import com.jalbetra.news.R
import com.jalbetra.news.page.video.render.VideoPlayCompletionListener
import com.jalbetra.news.page.video.render.VideoPlayControlListener
import com.jalbetra.news.page.video.render.VideoPlayListener
import com.jalbetra.news.page.video.view.BullTextureView
import com.jalbetra.news.page.video.view.VideoPlayControlView
import com.jalbetra.news.util.BlurTransformation
import com.renlabex.cms.App
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.LogUtils
import java.io.IOException
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * Registers itself as every player callback in createPlayer and as the TextureView's surface
 * listener, so all state changes go through the one mVideoPlayState field; mControlListener is
 * passed on unchanged to the control bar.
 */
class VideoView(context: Context?, mControlListener: VideoPlayControlListener) : FrameLayout(context), TextureView.SurfaceTextureListener, VideoPlayerListener {

    private var mMediaPlayer: IMediaPlayer? = null
    /** 记录播放位置 */
    private var mCurrentPosition: Long = 0
    /** TextureView，实现视频的图像显示 */
    private var mTextureView: BullTextureView? = null
    /** Surface，播放器的画面输出 */
    private var mSurface: Surface? = null
    /** SurfaceTexture，接受图像流 */
    private var mSurfaceTexture: SurfaceTexture? = null
    /** 上下文 */
    private var mContext: Context? = null
    /** 视频布局 */
    private var mVideoLayout: FrameLayout? = null
    /** 播放控制条 */
    private var mPlayControlLayout: VideoPlayControlView? = null
    /** 视频缩略图 */
    private var mVideoThumb: ImageView? = null
    /** 判断当前播放的时间依据 */
    private var mVideoPlayListener: VideoPlayListener? = null
    /** 判断当前播放完成时依据 */
    private var mVideoPlayCompletionListener: VideoPlayCompletionListener? = null
    /** 视频连接 */
    private var mPath = ""
    /** 播放器当前状态 */
    var mVideoPlayState = VideoPlayState.INIT

    init {
        // Inflation and view lookup happen here, so the control bar and cover exist before any
        // public setter can be called.
        init(context, mControlListener)
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
        // Runs once per new video frame, so progress is pushed to the control bar and listener
        // only while frames arrive in PLAYING; during a pause no frames come and the bar stays
        // still.
        if (mVideoPlayState == VideoPlayState.PLAYING) {
            val currentPosition = getCurrentPosition()
            mPlayControlLayout?.setPlayProgress(currentPosition)
            if (mVideoPlayListener != null) {
                mVideoPlayListener?.onPlayProgress(currentPosition)
            }
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        // The first texture starts loading the pending mPath; when the view is re-attached later,
        // the kept texture is put back so the picture survives without reloading.
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surface
            load()
            LogUtils.d("videoview", "mSurfaceTexture==null")
        } else {
            mTextureView?.setSurfaceTexture(mSurfaceTexture)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {

    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        // False leaves the SurfaceTexture alive for this class to reuse in
        // onSurfaceTextureAvailable; it is only freed in release.
        return false
    }

    /**
     * 是否显示全屏按钮
     */
    fun setFullScreenVisibility(visibility: Int) {
        mPlayControlLayout?.setFullScreenVisibility(visibility)
    }

    /**
     * 初始化
     */
    private fun init(context: Context?, mControlListener: VideoPlayControlListener) {
        this.mContext = context
        // Attaches the layout as children of this view, so the findViewById calls below search
        // that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_video, this)
        mVideoLayout = findViewById(R.id.id_layout_video)
        mPlayControlLayout = findViewById(R.id.id_layout_video_control_layout)
        mVideoThumb = findViewById(R.id.id_layout_video_thumb)
        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        setOnClickListener {
            // A tap anywhere on the video makes the control bar visible before toggling it, so the
            // first tap also works when the bar was set to GONE or INVISIBLE.
            mPlayControlLayout?.visibility = View.VISIBLE
            mPlayControlLayout?.toggleControls()
        }

        this.mPlayControlLayout?.setVideoPlayControlListener(mControlListener)

    }

    /**
     * 设置视频路径并加载
     */
    fun setVideoPath(path: String) {
        // Accepted only from INIT, ERROR or STOP; while a video is prepared, playing, paused or
        // finished, a new path is ignored until stop or release.
        if (mVideoPlayState == VideoPlayState.INIT ||
                mVideoPlayState == VideoPlayState.ERROR ||
                mVideoPlayState == VideoPlayState.STOP) {
            this.mPath = path
            // Without a texture yet, loading is deferred: the TextureView is added and
            // onSurfaceTextureAvailable calls load once the surface exists.
            if (mSurfaceTexture == null)
                initTextureView()
            else {
                load()
            }
        }
    }

    /**
     * 设置视频实时播放的监听器
     */
    fun setVideoPlayListener(listener: VideoPlayListener?) {
        mVideoPlayListener = listener
    }

    /**
     * 设置播放完成后监听器
     */
    fun setVideoPlayCompletionListener(listener: VideoPlayCompletionListener?) {
        mVideoPlayCompletionListener = listener
    }

    /**
     * 创建播放器并异步准备视频
     */
    private fun load() {
        // Order matters: the player must exist and have a data source before the surface is set
        // and preparation starts. A failed data source is only logged, and prepareAsync still
        // runs.
        createPlayer()
        try {
            mMediaPlayer?.setDataSource(mPath)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // One Surface is built per SurfaceTexture and reused across loads; release clears both so
        // the next texture gets a new Surface.
        if (mSurface == null) {
            mSurface = Surface(mSurfaceTexture)
        }

        mMediaPlayer?.setSurface(mSurface)

        mMediaPlayer?.prepareAsync()
    }


    /**
     * 初始化TextureView并添加到视频布局
     */
    private fun initTextureView() {
        if (mTextureView == null) {
            mTextureView = BullTextureView(mContext)
            mTextureView?.surfaceTextureListener = this@VideoView
        }
        // Removing first stops the same view being added while it still has a parent, which is
        // needed after stop or release because the view object is kept.
        mVideoLayout?.removeView(mTextureView)

        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)

        mTextureView?.layoutParams = params
        // Index 0 puts the video beneath the other children of the video layout, so the cover and
        // controls draw on top.
        mVideoLayout?.addView(mTextureView, 0)

    }

    /**
     * 新建MediaPlayer对播放器进行初始化
     */
    private fun createPlayer() {
        // Any earlier player is stopped, detached and released before it is replaced, so only one
        // native player is held at a time.
        if (mMediaPlayer != null) {
            mMediaPlayer?.stop()
            mMediaPlayer?.setDisplay(null)
            mMediaPlayer?.release()
        }

        val player = IjkMediaPlayer()

        // Sets the native log level for all ijk players in the process, not just this one.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG)

        /* 设置硬解码 */
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1)
        mMediaPlayer = player
        mMediaPlayer?.setOnPreparedListener(this@VideoView)
        mMediaPlayer?.setOnInfoListener(this@VideoView)
        mMediaPlayer?.setOnSeekCompleteListener(this@VideoView)
        mMediaPlayer?.setOnBufferingUpdateListener(this@VideoView)
        mMediaPlayer?.setOnErrorListener(this@VideoView)
        mMediaPlayer?.setOnCompletionListener(this@VideoView)
        mMediaPlayer?.setOnVideoSizeChangedListener(this@VideoView)

    }


    override fun onPrepared(player: IMediaPlayer?) {
        // Preparation only records the duration on the control bar; playback itself begins in
        // onVideoSizeChanged.
        mVideoPlayState = VideoPlayState.PREPARED
        mPlayControlLayout?.setVideoPlayerData(getDuration())
        Log.d("glc","onPrepared")
    }


    override fun onCompletion(mp: IMediaPlayer?) {
        // An error keeps its ERROR state even if completion is reported afterwards; the completion
        // listener and control bar are still told the video ended.
        if (mVideoPlayState != VideoPlayState.ERROR) {
            mVideoPlayState = VideoPlayState.COMPLET
            mVideoThumb?.visibility = View.GONE
        }
        Log.d("glc","onCompletion")
        mVideoPlayCompletionListener?.onPlayCompleted(getDuration())
        mPlayControlLayout?.setVideoPlayState(false)
        // Moving progress to the full duration fills the bar at the end, since the last frame
        // update may fall short of it.
        mPlayControlLayout?.setPlayProgress(getDuration())
    }

    override fun onBufferingUpdate(mp: IMediaPlayer?, percent: Int) {
        LogUtils.d("videoview", "onBufferingUpdate percent:" + percent + "mp?.isPlaying: " + mp?.isPlaying() + " path:" + mPath)
    }


    override fun onSeekComplete(mp: IMediaPlayer?) {

        // A seek is only issued from PAUSING in seekTo, so finishing it resumes playback; seeking
        // while paused therefore restarts play.
        if (mVideoPlayState == VideoPlayState.PAUSING) {
            mVideoPlayState = VideoPlayState.PLAYING
            mPlayControlLayout?.setVideoPlayState(true)
            mMediaPlayer?.start()
        }
    }


    override fun onVideoSizeChanged(mp: IMediaPlayer?, width: Int, height: Int, sar_num: Int, sar_den: Int) {
        // This is where playback starts automatically once the player knows the frame size, and it
        // runs again if the size changes mid-stream.
        mVideoPlayState = VideoPlayState.PLAYING
        mPlayControlLayout?.setVideoPlayState(true)
        LogUtils.d("videoview", "onVideoSizeChanged path:$mPath")
        mp?.start()
    }

    override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        // Returning false marks the error as unhandled to the player; onCompletion guards against
        // overwriting ERROR for that case.
        mPlayControlLayout?.setVideoPlayState(false)
        AppUtils.showToast(App.getContext(), "测试数据该条视频无法播放，请换一个试试")
        mVideoPlayState = VideoPlayState.ERROR
        LogUtils.d("videoview", "onError waht:" + what + " path:" + mPath)
        return false
    }

    override fun onInfo(iMediaPlayer: IMediaPlayer?, what: Int, extra: Int): Boolean {
        // On the first rendered frame a wide video gets its pixel height as the view height, e.g.
        // 1280×720 gives 720 px; a tall or square one, e.g. 720×1280, fills the parent. The cover
        // is hidden 100 ms later so a frame is already drawn beneath it.
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {

            mVideoPlayState = VideoPlayState.PLAYING
            mPlayControlLayout?.setVideoPlayState(true)
            //根据视频宽高调整 TextureView 的高度
            val videoWidth = iMediaPlayer?.getVideoWidth() ?: 0
            val videoHeight = iMediaPlayer?.getVideoHeight() ?: 0
            if (videoWidth > videoHeight) {//横屏视频
                val layoutParams = mTextureView?.layoutParams
                layoutParams?.height = iMediaPlayer!!.getVideoHeight()
                mTextureView?.layoutParams = layoutParams
            } else {
                val layoutParams = mTextureView?.layoutParams
                layoutParams?.height = LayoutParams.MATCH_PARENT
                mTextureView?.layoutParams = layoutParams
            }
            mVideoThumb?.postDelayed({ mVideoThumb?.visibility = View.GONE }, 100)
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            //缓存中
            if (mVideoPlayState == VideoPlayState.PAUSING || mVideoPlayState == VideoPlayState.BUFFERING) {
                mVideoPlayState = VideoPlayState.PAUSING
                mPlayControlLayout?.setVideoPlayState(false)
            } else {
                mVideoPlayState = VideoPlayState.PLAYING
                mPlayControlLayout?.setVideoPlayState(true)
            }

        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            //加载完成后播放中 ，否则暂停中
            if (mVideoPlayState == VideoPlayState.PLAYING) {
                mVideoPlayState = VideoPlayState.PLAYING
                mPlayControlLayout?.setVideoPlayState(true)
            }
            if (mVideoPlayState == VideoPlayState.PAUSING) {
                mVideoPlayState = VideoPlayState.PAUSING
                mPlayControlLayout?.setVideoPlayState(false)
            }
        }
        LogUtils.d("videoview", "onInfo what:" + what + " path:" + mPath)
        return false
    }

    fun start() {

        // Resumes only a paused player; prepared, completed or errored players are not started
        // here.
        if (mVideoPlayState == VideoPlayState.PAUSING && mMediaPlayer != null) {
            mMediaPlayer?.start()
            mVideoPlayState = VideoPlayState.PLAYING
            mPlayControlLayout?.setVideoPlayState(true)
        }
    }

    fun release() {
        // Full teardown: the player is released and dropped, the TextureView is removed, and both
        // surface objects are freed and nulled, so the next setVideoPath rebuilds the view path
        // from scratch and loads in onSurfaceTextureAvailable.
        mVideoThumb?.visibility = View.GONE
        mMediaPlayer?.stop()
        mMediaPlayer?.reset()
        mMediaPlayer?.setDisplay(null)
        mMediaPlayer?.release()
        mMediaPlayer = null
        mVideoLayout?.removeView(mTextureView)
        mSurfaceTexture?.release()
        mSurfaceTexture = null
        mSurface?.release()
        mSurface = null
        mVideoPlayState = VideoPlayState.INIT
        mCurrentPosition = 0
        mPlayControlLayout?.setVideoPlayState(false)
        mPlayControlLayout?.setVideoPlaySeekBar(0)
        mPlayControlLayout?.setTouch(false)
        IjkMediaPlayer.native_profileEnd()
        super.onDetachedFromWindow()
    }


    fun pause() {
        // Pauses only while PLAYING, so repeated calls have no effect.
        if (mVideoPlayState == VideoPlayState.PLAYING) {
            mVideoPlayState = VideoPlayState.PAUSING

            mMediaPlayer?.pause()
            mPlayControlLayout?.setVideoPlayState(false)
        }
    }

    fun isPlaying(): Boolean {
        // Identity comparison is exact for enum constants.
        return this@VideoView.mVideoPlayState === VideoPlayState.PLAYING
    }

    fun isPausing(): Boolean {
        return this@VideoView.mVideoPlayState === VideoPlayState.PAUSING
    }

    fun stop() {
        // Keeps the player object and texture; the STOP state lets setVideoPath call load, which
        // releases this player and creates a new one.
        if (mVideoPlayState != VideoPlayState.INIT) {
            mMediaPlayer?.stop()
            reset()
            mVideoPlayState = VideoPlayState.STOP
            mCurrentPosition = 0
            mPlayControlLayout?.setVideoPlayState(false)
            mPlayControlLayout?.setVideoPlaySeekBar(0)
        }
    }

    fun setBackVisibity(visibility: Int) {
        mPlayControlLayout?.setBackVisibity(visibility)
    }

    fun setSeekVisibity(visibility: Int) {
        mPlayControlLayout?.setSeekVisibity(visibility)
    }

    fun reset() {
        mMediaPlayer?.reset()
    }

    fun getDuration(): Long {
        // Returns 0 when no player exists, e.g. after release.
        return mMediaPlayer?.getDuration() ?: 0
    }

    fun getCurrentPosition(): Long {
        return mMediaPlayer?.getCurrentPosition() ?: 0
    }

    fun seekTo(position: Long) {
        // Seeking is accepted only while paused; playback resumes in onSeekComplete.
        if (mVideoPlayState == VideoPlayState.PAUSING) {
            mMediaPlayer?.seekTo(position)
        }
    }

    /** 视频的播放状态 */
    enum class VideoPlayState {
        /** init */
        INIT,
        /** playing */
        PLAYING,
        /** prepared */
        PREPARED,
        /** error */
        ERROR,
        /** pausing */
        PAUSING,
        /** buffering */
        BUFFERING,
        /** stop */
        STOP,
        /** complet */
        COMPLET
    }


    fun startOrPause() {
        // Drives the play button: PLAYING pauses, PAUSING and COMPLET start the same player again
        // without reloading, and ERROR only repeats the error toast; other states do nothing.
        if (mVideoPlayState == VideoPlayState.PLAYING) {
            mVideoPlayState = VideoPlayState.PAUSING
            mMediaPlayer?.pause()
            mPlayControlLayout?.setVideoPlayState(false)
        } else if (mVideoPlayState == VideoPlayState.PAUSING) {
            mVideoPlayState = VideoPlayState.PLAYING
            mMediaPlayer?.start()
            mPlayControlLayout?.setVideoPlayState(true)
        } else if(mVideoPlayState == VideoPlayState.COMPLET){
            //重新开始播放
            mVideoPlayState = VideoPlayState.PLAYING
            mMediaPlayer?.start()
            mPlayControlLayout?.setVideoPlayState(true)
        }
        else if (mVideoPlayState == VideoPlayState.ERROR) {
            AppUtils.showToast(App.getContext(), "测试数据该条视频无法播放，请换一个试试")
        }
    }
    /**
     * 设置缩略图，显示图片
     */
    fun setThumbImage(path: String?, videoId: String) {
        // The cover is loaded only before or between plays; PLAYING hides it, and ERROR, COMPLET
        // and BUFFERING leave it as it is.
        if (mVideoPlayState == VideoPlayState.INIT || mVideoPlayState == VideoPlayState.STOP || mVideoPlayState == VideoPlayState.PREPARED || mVideoPlayState == VideoPlayState.PAUSING ) {
            if (mVideoThumb != null) {
                // A null path loads a plain colour resource instead of an image, so the cover view
                // is always filled; the image is centre-cropped and blurred without a fade.
                val builder = Glide.with(Appli.getInstance()).load(if (path == null) R.color.color_eeeeee else path).apply(RequestOptions().centerCrop().dontAnimate().transform(BlurTransformation(25, 4)))
                builder.into(mVideoThumb!!)
                mVideoThumb?.visibility = View.VISIBLE
            }
        } else if (mVideoPlayState == VideoPlayState.PLAYING) {
            mVideoThumb?.visibility = View.GONE
        }
    }
}
