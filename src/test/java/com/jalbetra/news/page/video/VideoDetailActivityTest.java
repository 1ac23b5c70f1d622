package com.jalbetra.news.page.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.widget.TextView;

import com.jalbetra.news.R;
import com.jalbetra.news.page.video.view.manager.VideoPlayManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    @Test
    public void playerReachesCompletionThroughTheControls() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("videoId", "v1").putExtra("url", "http://localhost/video/v1.mp4");
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        VideoView videoView = VideoPlayManager.INSTANCE.getVideoView();
        // the display's part: the texture view's surface becomes available
        videoView.onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        shadowOf(Looper.getMainLooper()).idle();
        TextView start = activity.findViewById(R.id.id_video_play_control_start);
        assertEquals("暂停", start.getText().toString());
        start.performClick();
        assertEquals("播放", start.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        start.performClick();
        assertEquals("暂停", start.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("播放", start.getText().toString());
        assertEquals("00:15/00:15", ((TextView) activity.findViewById(R.id.id_video_play_control_time)).getText().toString());
    }
}
