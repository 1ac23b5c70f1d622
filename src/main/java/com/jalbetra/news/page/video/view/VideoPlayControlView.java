/*
 * Overlay control bar for a video, with a play/pause button, back and full-screen buttons, and a
 * seek bar with elapsed/total time text. Taps and seek releases go to the
 * VideoPlayControlListener. The player pushes state in through setVideoPlayerData, setPlayProgress
 * and setVideoPlayState. The seek bar stays disabled until setVideoPlayerData supplies the
 * duration.
 */
package com.jalbetra.news.page.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalbetra.news.R;
import com.jalbetra.news.page.video.render.VideoPlayControlListener;

import java.util.Locale;

/**
 * 播放控制条：播放/暂停、进度条与时间、全屏、返回；操作交给VideoPlayControlListener
 */
public class VideoPlayControlView extends FrameLayout {
    private View controlBar;
    private TextView startBtn;
    private SeekBar seekBar;
    private TextView timeText;
    private View fullScreenBtn;
    private View backBtn;
    private VideoPlayControlListener listener;
    /**
     * Total length in milliseconds, used as the seek-bar maximum and in the time text; it is 0
     * until setVideoPlayerData runs.
     */
    private long duration;

    public VideoPlayControlView(Context context) {
        super(context);
        initView();
    }

    public VideoPlayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_play_control, this);
        controlBar = findViewById(R.id.id_video_play_control_bar);
        startBtn = findViewById(R.id.id_video_play_control_start);
        seekBar = findViewById(R.id.id_video_play_control_seek);
        timeText = findViewById(R.id.id_video_play_control_time);
        fullScreenBtn = findViewById(R.id.id_video_play_control_full);
        backBtn = findViewById(R.id.id_video_play_control_back);
        startBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are dropped, here and on the back button.
                if (listener != null) {
                    listener.onStartOrPause();
                }
            }
        });
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends, to the seek bar's progress. That progress is in
                // milliseconds because the bar's maximum is the duration.
                if (listener != null) {
                    listener.onSeekTo(seekBar.getProgress());
                }
            }
        });
        setTouch(false);
    }

    public void setVideoPlayControlListener(VideoPlayControlListener listener) {
        this.listener = listener;
    }

    /**
     * 显示或隐藏控制条
     */
    public void toggleControls() {
        // Each call switches between VISIBLE and GONE.
        controlBar.setVisibility(controlBar.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    /**
     * 准备好后的视频时长（毫秒），此后可拖动进度
     */
    public void setVideoPlayerData(long duration) {
        this.duration = duration;
        seekBar.setMax((int) duration);
        setTouch(true);
        setPlayProgress(0);
    }

    public void setPlayProgress(long position) {
        seekBar.setProgress((int) position);
        // For example, position 65000 with duration 125000 shows "01:05/02:05".
        timeText.setText(formatTime(position) + "/" + formatTime(duration));
    }

    /**
     * Moves the bar without updating the time text, unlike setPlayProgress.
     */
    public void setVideoPlaySeekBar(int progress) {
        seekBar.setProgress(progress);
    }

    /**
     * true为播放中，按钮显示"暂停"
     */
    public void setVideoPlayState(boolean playing) {
        startBtn.setText(playing ? R.string.video_pause : R.string.video_play);
    }

    public void setTouch(boolean touch) {
        seekBar.setEnabled(touch);
    }

    public void setFullScreenVisibility(int visibility) {
        fullScreenBtn.setVisibility(visibility);
    }

    public void setBackVisibity(int visibility) {
        backBtn.setVisibility(visibility);
    }

    public void setSeekVisibity(int visibility) {
        seekBar.setVisibility(visibility);
    }

    private static String formatTime(long ms) {
        // Keeps whole seconds only, and minutes are not capped at 59: 3,725,000 ms gives "62:05".
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
