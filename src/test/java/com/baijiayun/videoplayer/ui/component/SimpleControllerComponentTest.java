/*
 * Builds a bare AppCompatActivity whose only content is a BJYVideoView with no host controller, so
 * the view uses its simple controller, then plays a 3-second downloaded video. open() swaps
 * RxJava's computation scheduler for a TestScheduler, so the bar's hide timer moves only when a
 * test advances it. Playback time moves separately through idle(). resetRx() undoes the swap after
 * every test. Taps, drags, the end of the video, looping and auto-hide are checked through the
 * controller's views.
 */
package com.baijiayun.videoplayer.ui.component;

import static com.baijiayun.uniplugin.videoplayer.PlayerTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The simple controller, the player view's own where its host brings no controller. */
@RunWith(RobolectricTestRunner.class)
public class SimpleControllerComponentTest {
    /**
     * Virtual clock for the computation scheduler. Time on it passes only through advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();
    private Activity screen;

    /** A player view with no controller of its host's: its own simple one, over a downloaded video of 3 seconds. */
    private Activity open(String config) {
        // Installed before the view is built, so any timer the controller creates runs on the
        // virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BJYVideoView videoView = new BJYVideoView(screen);
        // The id lets touch() and view() find the video view again.
        videoView.setId(R.id.bjyvideoview);
        screen.setContentView(videoView);
        // "{}" leaves looping off, which the end-of-video test relies on.
        VideoPlayerConfig videoConfig = JSON.parseObject(config, VideoPlayerConfig.class);
        IBJYVideoPlayer player = new VideoPlayerFactory.Builder()
                .setSupportLooping(videoConfig.supportLooping)
                .setSupportBackgroundAudio(videoConfig.supportBackgroundAudio)
                .setLifecycle(((AppCompatActivity) screen).getLifecycle())
                .build();
        // Autoplay makes the video start as soon as it is set, so the first tap pauses it.
        player.setAutoPlay(true);
        videoView.initPlayer(player);
        Bundle bundle = BundlePool.obtain();
        bundle.putSerializable("videoConfig", videoConfig);
        // The config reaches the view's components as a custom event, sent before the video is set
        // up.
        videoView.sendCustomEvent(-80049, bundle);
        // videoDuration 3 becomes the seek bar's maximum.
        videoView.setupLocalVideoWithDownloadModel(JSON.parseObject("{\"videoId\":2002,\"videoDuration\":3,\"definition\":3}", DownloadModel.class));
        idle(0);
        return screen;
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    private <T extends View> T view(int id) {
        return screen.findViewById(id);
    }

    private void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Builds an event at y 50 and the given x. Down and up at one x make a tap, while a move
        // in between makes a drag.
        view(R.id.bjyvideoview).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 50, 0));
    }

    @Test
    public void aTapTogglesPlayAndPause() throws Exception {
        open("{}");
        // A tap while playing pauses: the pause icon shows and is selected, and two idle seconds
        // leave the time at 0.
        touch(MotionEvent.ACTION_DOWN, 50);
        touch(MotionEvent.ACTION_UP, 50);
        View pause = view(R.id.pause_iv);
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertTrue(pause.isSelected());
        idle(2);
        assertEquals("00:00:00", ((TextView) view(R.id.value_tv)).getText().toString());
        touch(MotionEvent.ACTION_DOWN, 50);
        touch(MotionEvent.ACTION_UP, 50);
        // A second tap resumes: the icon hides and one idle second moves the time to 1.
        assertEquals(View.GONE, pause.getVisibility());
        idle(1);
        assertEquals("00:00:01", ((TextView) view(R.id.value_tv)).getText().toString());
    }

    @Test
    public void dragAndSeekBarSeekWithinTheVideo() throws Exception {
        open("{}");
        SeekBar seekBar = view(R.id.seek_bar);
        assertEquals(3, seekBar.getMax());
        // Drags far past either edge clamp. Going from x 0 to 100000 lands on the maximum, 3. The
        // reverse drag lands on 0 while the finger is still down.
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, 100000);
        touch(MotionEvent.ACTION_UP, 100000);
        assertEquals(3, seekBar.getProgress());
        assertEquals("00:00:03", ((TextView) view(R.id.value_tv)).getText().toString());

        touch(MotionEvent.ACTION_DOWN, 100000);
        touch(MotionEvent.ACTION_MOVE, -100000);
        assertEquals(0, seekBar.getProgress());
    }

    @Test
    public void theEndRewindsAndWaitsUnlessLooping() throws Exception {
        open("{}");
        // After 3 idle seconds the video has ended. Without looping, the bar rewinds to 0 and the
        // pause icon waits for a tap.
        idle(3);
        assertEquals(0, ((SeekBar) view(R.id.seek_bar)).getProgress());
        assertEquals(View.VISIBLE, view(R.id.pause_iv).getVisibility());

        // open() builds a fresh Activity and player. With looping on, playback goes on past the
        // end, so the pause icon stays hidden.
        open("{\"supportLooping\":true}");
        idle(3);
        assertEquals(View.GONE, view(R.id.pause_iv).getVisibility());
    }

    @Test
    public void theBarHidesAfterFiveQuietSecondsAndATouchBringsItBack() throws Exception {
        open("{\"supportBackgroundAudio\":true}");
        // At 4 virtual seconds the bar is still shown. idle(0) is needed to run the view update
        // the timer posts.
        clock.advanceTimeBy(4, TimeUnit.SECONDS);
        idle(0);
        assertEquals(View.VISIBLE, view(R.id.seek_bar).getVisibility());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle(0);
        // The fifth quiet second hides both the seek bar and the time label.
        assertEquals(View.GONE, view(R.id.seek_bar).getVisibility());
        assertEquals(View.GONE, view(R.id.value_tv).getVisibility());
        // A touch down alone brings the bar back.
        touch(MotionEvent.ACTION_DOWN, 50);
        assertEquals(View.VISIBLE, view(R.id.seek_bar).getVisibility());
    }
}
