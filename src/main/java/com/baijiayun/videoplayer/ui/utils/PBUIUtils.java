/*
 * Helpers shared by the player screens. initPlayer builds and wires a player in a fixed order,
 * titles maps album items to their labels, and disableScreenRecording reads the SDK's recording
 * flag.
 */
package com.baijiayun.videoplayer.ui.utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.bean.BJYAlbumItem;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.component.ControllerComponent;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;

import java.util.ArrayList;
import java.util.List;

public class PBUIUtils {

    /** Whether the screen must be kept from recording while this player shows: only when the SDK option forbids it. */
    public static boolean disableScreenRecording(IBJYVideoPlayer player) {
        // Boolean.FALSE.equals treats a null flag as allowed, so only an explicit false forbids
        // recording, and a null player never does.
        return player != null && Boolean.FALSE.equals(BJYPlayerSDK.enableScreenRecording);
    }

    /** Builds a player for a player screen with the caller's options, living as long as the screen, and gives it to the view under the full controller. */
    public static IBJYVideoPlayer initPlayer(AppCompatActivity activity, BJYVideoView videoView, VideoPlayerConfig config) {
        IBJYVideoPlayer player = new VideoPlayerFactory.Builder()
                .setContext(activity)
                .setSupportBackgroundAudio(config.supportBackgroundAudio)
                .setSupportLooping(config.supportLooping)
                .setSupportBreakPointPlay(config.supportBreakPointPlay)
                .setUserInfo(config.userName, config.userId)
                .setLifecycle(activity.getLifecycle())
                .build();
        // Set before any source, so the video the caller sets up afterwards starts without a tap.
        player.setAutoPlay(true);
        // The simple controller goes before the full one arrives, so only one controller draws and
        // takes events.
        videoView.removeComponent("simple_controller_component");
        videoView.addComponent("controller_component", new ControllerComponent(activity));
        // Runs after addComponent, so the new controller is among the components bound to the
        // player here.
        videoView.initPlayer(player);
        Bundle bundle = BundlePool.obtain();
        bundle.putSerializable("videoConfig", config);
        // -80049 hands the config to every component once they all have the player.
        videoView.sendCustomEvent(-80049, bundle);
        return player;
    }

    /** The titles an album lists. */
    public static List<String> titles(List<BJYAlbumItem> album) {
        // Keeps the album's order, so a title's index is its item's index.
        List<String> titles = new ArrayList<>();
        for (BJYAlbumItem item : album) titles.add(item.getTitle());
        return titles;
    }
}
