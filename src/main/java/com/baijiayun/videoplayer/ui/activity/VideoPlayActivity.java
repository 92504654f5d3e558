package com.baijiayun.videoplayer.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.databinding.BjyPbActivityVideoPlayBinding;
import com.baijiayun.videoplayer.ui.utils.PBUIUtils;

/**
 * Plays one video: online (extras videoId, token) or, with isOffline, the downloaded one
 * (videoDownloadModel), with the options in videoPlayerConfig.
 */
public class VideoPlayActivity extends AppCompatActivity {
    private BjyPbActivityVideoPlayBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BjyPbActivityVideoPlayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        VideoPlayerConfig config = (VideoPlayerConfig) getIntent().getSerializableExtra("videoPlayerConfig");
        PBUIUtils.initPlayer(this, binding.bjyvideoview, config == null ? new VideoPlayerConfig() : config);
        if (getIntent().getBooleanExtra("isOffline", false)) {
            binding.bjyvideoview.setupLocalVideoWithDownloadModel((DownloadModel) getIntent().getSerializableExtra("videoDownloadModel"));
        } else {
            binding.bjyvideoview.setupOnlineVideoWithId(getIntent().getLongExtra("videoId", 0), getIntent().getStringExtra("token"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.bjyvideoview.onDestroy();
    }
}
