/*
 * Sets up a full-screen player. onCreate inflates the layout and builds the player through
 * PBUIUtils.initPlayer with the intent's options. It then picks the source from the intent extras:
 * the offline flag wins over a videoId, and a videoId wins over the token's album. onDestroy hands
 * teardown to the view, which releases the player.
 */
package com.baijiayun.videoplayer.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.PlayerServer;
import com.baijiayun.videoplayer.bean.BJYAlbumItem;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.databinding.BjyPbActivityVideoPlayBinding;
import com.baijiayun.videoplayer.ui.utils.PBUIUtils;

import java.util.List;

/**
 * Plays one video: online (extras videoId, token) or, with isOffline, the downloaded one
 * (videoDownloadModel), with the options in videoPlayerConfig; with a token alone, the token's album.
 */
public class VideoPlayActivity extends AppCompatActivity {
    private BjyPbActivityVideoPlayBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BjyPbActivityVideoPlayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        VideoPlayerConfig config = (VideoPlayerConfig) getIntent().getSerializableExtra("videoPlayerConfig");
        // A missing config falls back to a fresh VideoPlayerConfig, whose booleans are all false
        // and names null, so initPlayer never gets null.
        PBUIUtils.initPlayer(this, binding.bjyvideoview, config == null ? new VideoPlayerConfig() : config);
        String token = getIntent().getStringExtra("token");
        if (getIntent().getBooleanExtra("isOffline", false)) {
            binding.bjyvideoview.setupLocalVideoWithDownloadModel((DownloadModel) getIntent().getSerializableExtra("videoDownloadModel"));
        } else if (getIntent().hasExtra("videoId")) {
            // The 0 default never applies, since hasExtra was checked first; the token is null
            // when its extra is absent.
            binding.bjyvideoview.setupOnlineVideoWithId(getIntent().getLongExtra("videoId", 0), token);
        } else {
            // the token's album: its first video plays, the album button lists the others
            List<BJYAlbumItem> album = PlayerServer.getAlbum(token);
            // An empty album leaves the player with no source set up.
            if (!album.isEmpty()) {
                // The listener's position indexes the same list the titles came from, so title i
                // plays album item i.
                binding.bjyvideoview.setAlbum(PBUIUtils.titles(album), position -> binding.bjyvideoview.setupOnlineVideoWithId(album.get(position).getId(), token));
                binding.bjyvideoview.setupOnlineVideoWithId(album.get(0).getId(), token);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.bjyvideoview.onDestroy();
    }
}
