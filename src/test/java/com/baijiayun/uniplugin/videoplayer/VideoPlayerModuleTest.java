/*
 * Checks the videoplayer module's launchers. Each start method is called through the host, and the
 * Intent it queues is checked for its target Activity and extras; often the Intent is also opened
 * in Robolectric to see the screen play what was asked. Local launches depend on download tasks
 * saved beforehand with PlayerTests.saveTask. The config parser is checked directly for the
 * BJYPlayerSDK statics it sets and resets. A missing config, a missing task and a module without
 * an Activity are the empty cases.
 */
package com.baijiayun.uniplugin.videoplayer;

import static com.baijiayun.uniplugin.videoplayer.PlayerTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.uniplugin.host.UniHost;
import com.baijiayun.videoplayer.PlayerServer;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.baijiayun.videoplayer.ui.activity.VideoPlayActivity;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import io.dcloud.feature.uniapp.UniSDKInstance;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerModuleTest {
    private final UniHost host = PlayerTests.host();

    private Object call(String method, Object... args) throws Exception {
        return host.callModule("videoplayer", "VideoPlayerModule", method, args);
    }

    @Test
    public void startVideoOpensThePlayerScreenThatPlaysTheVideo() throws Exception {
        // An online launch sets isOffline to false, passes the id as a long extra, and serializes
        // the parsed config into "videoPlayerConfig".
        call("startVideo", "1001", "token-a", JSON.parseObject("{\"userName\":\"Ann\",\"supportLooping\":true}"));
        Intent intent = host.nextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("isOffline", true));
        assertEquals(1001L, intent.getLongExtra("videoId", 0));
        VideoPlayerConfig config = (VideoPlayerConfig) intent.getSerializableExtra("videoPlayerConfig");
        assertEquals("Ann", config.userName);
        assertTrue(config.supportLooping);

        // Opening the screen and running 3 seconds shows the 600-second video with a total of
        // 00:10:00 and a position of 00:00:03.
        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        idle(3);
        assertEquals("00:10:00", ((TextView) screen.findViewById(R.id.cover_player_controller_text_view_total_time)).getText().toString());
        assertEquals("00:00:03", ((TextView) screen.findViewById(R.id.cover_player_controller_text_view_curr_time)).getText().toString());

        // a script that gives no config gets the defaults
        call("startVideo", "1002", "token-a", null);
        // A null config still produces a config extra, whose supportLooping equals that of a
        // default VideoPlayerConfig.
        assertEquals(new VideoPlayerConfig().supportLooping,
                ((VideoPlayerConfig) host.nextStartedActivity().getSerializableExtra("videoPlayerConfig")).supportLooping);
    }

    @Test
    public void startLocalVideoOpensOnlyASavedTask() throws Exception {
        // With no saved task for 2002 the call starts nothing. After a finished task is saved, the
        // launch is offline and carries the task's DownloadModel, whose 95 seconds show as
        // 00:01:35.
        call("startLocalVideo", "2002", JSON.parseObject("{}"));
        assertNull(host.nextStartedActivity());

        PlayerTests.saveTask(RuntimeEnvironment.getApplication(), PlayerTests.videoTask(2002, "Finish", 95));
        call("startLocalVideo", "2002", JSON.parseObject("{}"));
        Intent intent = host.nextStartedActivity();
        assertTrue(intent.getBooleanExtra("isOffline", false));
        assertEquals(2002L, ((DownloadModel) intent.getSerializableExtra("videoDownloadModel")).videoId);
        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        idle(1);
        assertEquals("00:01:35", ((TextView) screen.findViewById(R.id.cover_player_controller_text_view_total_time)).getText().toString());
    }

    @Test
    public void playbackExtrasFollowTheConfig() throws Exception {
        // An empty session_id becomes "0", and clipedVersion 2 becomes the pb_room_version extra.
        call("startPlayback", "5005", "token-b", JSON.parseObject("{\"session_id\":\"\",\"clipedVersion\":2}"));
        Intent intent = host.nextStartedActivity();
        assertEquals(PBRoomActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5005", intent.getStringExtra("pb_room_id"));
        assertEquals("0", intent.getStringExtra("pb_room_session_id"));
        assertEquals(2, intent.getIntExtra("pb_room_version", -1));
        // the screen plays the room's playback, not a video of the room's id
        PBRoomActivity screen = Robolectric.buildActivity(PBRoomActivity.class, intent).setup().get();
        idle(0);
        // The title names the room's playback and its version rather than a video with id 5005.
        assertEquals("playback 5005 version 2", ((TextView) screen.findViewById(R.id.cover_player_controller_text_view_video_title)).getText().toString());

        // A null config leaves out both the config extra and the session id.
        call("startPlayback", "5005", "token-b", null);
        intent = host.nextStartedActivity();
        assertFalse(intent.hasExtra("videoPlayerConfig"));
        assertFalse(intent.hasExtra("pb_room_session_id"));

        // Mixed playback takes no config argument. The flag and the mixed id are set and a config
        // extra is still attached, and enableScreenshot keeps the value set just before.
        BJYPlayerSDK.enableScreenshot = true;
        call("startMixedPlayback", "6006", "token-c");
        intent = host.nextStartedActivity();
        assertTrue(intent.getBooleanExtra("pb_room_is_mixed", false));
        assertEquals("6006", intent.getStringExtra("pb_room_mixed_id"));
        assertTrue(intent.getSerializableExtra("videoPlayerConfig") instanceof VideoPlayerConfig);
        assertEquals(true, BJYPlayerSDK.enableScreenshot);
    }

    @Test
    public void localPlaybackFindsTheTaskByRoomAndSession() throws Exception {
        // No task exists yet for room 7007, session 1, so nothing starts. The task saved next is
        // found by its roomId and sessionId even though its videoId, 7100, differs.
        call("startLocalPlayback", "7007", "1", JSON.parseObject("{}"));
        assertNull(host.nextStartedActivity());
        PlayerTests.saveTask(RuntimeEnvironment.getApplication(), "{\"taskStatus\":\"Finish\",\"videoDownloadInfo\":"
                + "{\"videoId\":7100,\"roomId\":7007,\"sessionId\":1,\"videoDuration\":120},\"signalDownloadInfo\":{}}");
        // For local playback, an empty session_id adds no session extra, unlike online playback,
        // and no version extra is sent either.
        call("startLocalPlayback", "7007", "1", JSON.parseObject("{\"session_id\":\"\"}"));
        Intent intent = host.nextStartedActivity();
        assertEquals(7100L, ((DownloadModel) intent.getSerializableExtra("videoDownloadModel")).videoId);
        assertTrue(intent.getSerializableExtra("signalDownloadModel") instanceof DownloadModel);
        assertFalse(intent.hasExtra("pb_room_session_id"));
        assertFalse(intent.hasExtra("pb_room_version"));
    }

    @Test
    public void albumsPlayTheFirstEntryAndTheChosenOne() throws Exception {
        // PlayerServer is given an album of two entries for token-d. The screen plays the first
        // entry, and choosing item 1 in the album dialog switches to 1102.
        PlayerServer.setAlbum("token-d", Arrays.asList("1101:Lesson 1", "1102:Lesson 2"));
        call("startVideoWithAlbum", "token-d", JSON.parseObject("{}"));
        VideoPlayActivity videos = Robolectric.buildActivity(VideoPlayActivity.class, host.nextStartedActivity()).setup().get();
        idle(0);
        TextView title = videos.findViewById(R.id.cover_player_controller_text_view_video_title);
        assertEquals("video 1101", title.getText().toString());
        videos.findViewById(R.id.cover_player_controller_album).performClick();
        android.app.AlertDialog list = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, list.getListView().getAdapter().getCount());
        shadowOf(list).clickOnItem(1);
        idle(0);
        assertEquals("video 1102", title.getText().toString());

        // An album token with no entries shows the empty view; a one-entry album hides it and
        // plays 5101.
        call("startPlaybackWithAlbum", "token-e", null);
        PBRoomActivity empty = Robolectric.buildActivity(PBRoomActivity.class, host.nextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.album_empty_view).getVisibility());
        PlayerServer.setAlbum("token-f", Collections.singletonList("5101:Class 1"));
        call("startPlaybackWithAlbum", "token-f", null);
        PBRoomActivity playbacks = Robolectric.buildActivity(PBRoomActivity.class, host.nextStartedActivity()).setup().get();
        idle(0);
        assertEquals(View.GONE, playbacks.findViewById(R.id.album_empty_view).getVisibility());
        assertEquals("playback 5101", ((TextView) playbacks.findViewById(R.id.cover_player_controller_text_view_video_title)).getText().toString());
    }

    @Test
    public void parseVideoConfigJsonResetsTheSdkSwitches() {
        VideoPlayerModule module = new VideoPlayerModule();
        // Parsing writes the SDK switches as a side effect: filterDefinitionList [4,5] becomes
        // _720P and _1080P. Per-video fields such as supportBreakPointPlay and userId go into the
        // returned config.
        VideoPlayerConfig config = module.parseVideoConfigJson(JSON.parseObject(
                "{\"screenShot\":false,\"screenRecording\":true,\"enableCustomReport\":true,\"customReportStr\":\"r\","
                        + "\"filterDefinitionList\":[4,5],\"supportBreakPointPlay\":true,\"userId\":\"9\"}"));
        assertEquals(false, BJYPlayerSDK.enableScreenshot);
        assertEquals(true, BJYPlayerSDK.enableScreenRecording);
        assertTrue(BJYPlayerSDK.enableCustomPlaybackReport);
        assertEquals("r", BJYPlayerSDK.customPlaybackStr);
        assertEquals(Arrays.asList(VideoDefinition._720P, VideoDefinition._1080P), BJYPlayerSDK.filterDefinitionList);
        assertTrue(config.supportBreakPointPlay);
        assertEquals("9", config.userId);

        // An empty object resets every switch: the screen flags become null, the custom report is
        // turned off with an empty string, and the definition filter becomes an empty list.
        module.parseVideoConfigJson(JSON.parseObject("{}"));
        assertNull(BJYPlayerSDK.enableScreenshot);
        assertNull(BJYPlayerSDK.enableScreenRecording);
        assertFalse(BJYPlayerSDK.enableCustomPlaybackReport);
        assertEquals("", BJYPlayerSDK.customPlaybackStr);
        assertEquals(Collections.emptyList(), BJYPlayerSDK.filterDefinitionList);
    }

    @Test
    public void nothingOpensWithoutAnActivity() {
        VideoPlayerModule module = new VideoPlayerModule();
        // The instance is built on the application rather than an Activity, so startVideo and
        // startMixedPlayback both return without starting anything.
        module.mUniSDKInstance = new UniSDKInstance(RuntimeEnvironment.getApplication());
        module.startVideo("1", "t", JSON.parseObject("{}"));
        module.startMixedPlayback("1", "t");
        assertNull(host.nextStartedActivity());
    }
}
