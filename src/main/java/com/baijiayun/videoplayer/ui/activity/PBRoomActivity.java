/*
 * Sets up the playback video view from intent extras in onCreate and releases both video views in
 * onDestroy. The config falls back to a default VideoPlayerConfig, and the outline component is
 * added and then fed the signal's outline and key frames. Only after that is a source chosen: the
 * offline download first, then a room id, then the token's album. The mixed flag only switches
 * which id and token keys are read.
 */
package com.baijiayun.videoplayer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.PlayerServer;
import com.baijiayun.videoplayer.bean.BJYAlbumItem;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.component.roomoutline.RoomOutlineComponent;
import com.baijiayun.videoplayer.ui.databinding.BjyPbActivityPlaybackBinding;
import com.baijiayun.videoplayer.ui.utils.PBUIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the recording of a class: online (pb_room_id / pb_room_token with pb_room_session_id and
 * pb_room_version, or pb_room_mixed_id / pb_room_mixed_token with pb_room_is_mixed) or, with
 * isOffline, the downloaded video and signal (videoDownloadModel, signalDownloadModel). The room
 * outline shows the signal's marks and PPT pages. Without a room it plays the token's album; an
 * empty album shows that there is nothing to play.
 */
public class PBRoomActivity extends AppCompatActivity {
    private BjyPbActivityPlaybackBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BjyPbActivityPlaybackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        VideoPlayerConfig config = (VideoPlayerConfig) intent.getSerializableExtra("videoPlayerConfig");
        // A missing config is replaced by a default VideoPlayerConfig, so initPlayer never
        // receives null.
        PBUIUtils.initPlayer(this, binding.pbBjyVideoview, config == null ? new VideoPlayerConfig() : config);
        binding.pbBjyVideoview.addComponent("room_outline_component", new RoomOutlineComponent(this));
        DownloadModel signal = (DownloadModel) intent.getSerializableExtra("signalDownloadModel");
        Bundle outline = BundlePool.obtain();
        // Without a signal model both entries are empty lists rather than null.
        outline.putSerializable("room_outline_data", signal == null ? new ArrayList<>() : signal.roomOutline);
        outline.putSerializable("mark_data", signal == null ? new ArrayList<>() : signal.keyFrames);
        // Sent after addComponent, so the outline component is already registered when the event
        // goes out.
        binding.pbBjyVideoview.sendCustomEvent(-80029, outline);

        boolean mixed = intent.getBooleanExtra("pb_room_is_mixed", false);
        // With pb_room_is_mixed true, the mixed id and token keys are read; otherwise pb_room_id
        // and pb_room_token are read.
        String roomId = intent.getStringExtra(mixed ? "pb_room_mixed_id" : "pb_room_id");
        String token = intent.getStringExtra(mixed ? "pb_room_mixed_token" : "pb_room_token");
        // isOffline takes precedence: a room id or token that is also present is then not used for
        // playback.
        if (intent.getBooleanExtra("isOffline", false)) {
            binding.pbBjyVideoview.setupLocalVideoWithDownloadModel((DownloadModel) intent.getSerializableExtra("videoDownloadModel"));
        } else if (!TextUtils.isEmpty(roomId)) {
            String sessionId = intent.getStringExtra("pb_room_session_id");
            // roomId, and sessionId when it is not empty, must parse as decimal longs, or
            // Long.parseLong throws NumberFormatException. An empty session id becomes 0, and a
            // missing version becomes -1.
            binding.pbBjyVideoview.setupOnlinePlayback(Long.parseLong(roomId), TextUtils.isEmpty(sessionId) ? 0 : Long.parseLong(sessionId),
                    intent.getIntExtra("pb_room_version", -1), token);
        } else {
            // the token's album: its first playback plays, the album button lists the others
            List<BJYAlbumItem> album = PlayerServer.getAlbum(token);
            // An empty album shows the empty view and starts no playback.
            if (album.isEmpty()) {
                binding.albumEmptyView.getRoot().setVisibility(View.VISIBLE);
            } else {
                // Picking an entry replays with that item's id, session 0 and version -1, using
                // the same token.
                binding.pbBjyVideoview.setAlbum(PBUIUtils.titles(album), position -> binding.pbBjyVideoview.setupOnlinePlayback(album.get(position).getId(), 0, -1, token));
                // The first album item starts playing at once, without waiting for a pick.
                binding.pbBjyVideoview.setupOnlinePlayback(album.get(0).getId(), 0, -1, token);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both video views are released here, including pbBjyCloudVideoView, which onCreate never
        // sets up.
        binding.pbBjyVideoview.onDestroy();
        binding.pbBjyCloudVideoView.onDestroy();
    }
}
