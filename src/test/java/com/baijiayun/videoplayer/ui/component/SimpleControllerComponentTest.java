package com.baijiayun.videoplayer.ui.component;

import static com.baijiayun.uniplugin.videoplayer.PlayerTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baijiayun.uniplugin.host.UniHost;
import com.baijiayun.uniplugin.videoplayer.PlayerTests;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.activity.VideoPlayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The simple controller, as the video screen shows it over a 3-second downloaded video. */
@RunWith(RobolectricTestRunner.class)
public class SimpleControllerComponentTest {
    private final TestScheduler clock = new TestScheduler();
    private Activity screen;

    private Activity open(String config) throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        PlayerTests.saveTask(RuntimeEnvironment.getApplication(), PlayerTests.videoTask(2002, "Finish", 3));
        UniHost host = PlayerTests.host();
        host.callModule("videoplayer", "VideoPlayerModule", "startLocalVideo", "2002", JSON.parseObject(config));
        screen = Robolectric.buildActivity(VideoPlayActivity.class, host.nextStartedActivity()).setup().get();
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
        view(R.id.bjyvideoview).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 50, 0));
    }

    @Test
    public void aTapTogglesPlayAndPause() throws Exception {
        open("{}");
        touch(MotionEvent.ACTION_DOWN, 50);
        touch(MotionEvent.ACTION_UP, 50);
        View pause = view(R.id.pause_iv);
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertTrue(pause.isSelected());
        idle(2);
        assertEquals("00:00:00", ((TextView) view(R.id.value_tv)).getText().toString());
        touch(MotionEvent.ACTION_DOWN, 50);
        touch(MotionEvent.ACTION_UP, 50);
        assertEquals(View.GONE, pause.getVisibility());
        idle(1);
        assertEquals("00:00:01", ((TextView) view(R.id.value_tv)).getText().toString());
    }

    @Test
    public void dragAndSeekBarSeekWithinTheVideo() throws Exception {
        open("{}");
        SeekBar seekBar = view(R.id.seek_bar);
        assertEquals(3, seekBar.getMax());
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
        idle(3);
        assertEquals(0, ((SeekBar) view(R.id.seek_bar)).getProgress());
        assertEquals(View.VISIBLE, view(R.id.pause_iv).getVisibility());

        open("{\"supportLooping\":true}");
        idle(3);
        assertEquals(View.GONE, view(R.id.pause_iv).getVisibility());
    }

    @Test
    public void theBarHidesAfterFiveQuietSecondsAndATouchBringsItBack() throws Exception {
        open("{\"supportBackgroundAudio\":true}");
        clock.advanceTimeBy(4, TimeUnit.SECONDS);
        idle(0);
        assertEquals(View.VISIBLE, view(R.id.seek_bar).getVisibility());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle(0);
        assertEquals(View.GONE, view(R.id.seek_bar).getVisibility());
        assertEquals(View.GONE, view(R.id.value_tv).getVisibility());
        touch(MotionEvent.ACTION_DOWN, 50);
        assertEquals(View.VISIBLE, view(R.id.seek_bar).getVisibility());
    }
}
