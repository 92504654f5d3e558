// Stand-in for the video player SDK: builds a player (see BJYVideoPlayerImpl).
package com.baijiayun.videoplayer;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

public class VideoPlayerFactory {
    public static class Builder {
        private boolean supportBackgroundAudio;
        private boolean supportLooping;
        private boolean supportBreakPointPlay;
        private String userName;
        private String userId;
        private Lifecycle lifecycle;

        public Builder setContext(Context context) {
            return this;
        }

        public Builder setSupportBackgroundAudio(boolean supportBackgroundAudio) {
            this.supportBackgroundAudio = supportBackgroundAudio;
            return this;
        }

        public Builder setSupportLooping(boolean supportLooping) {
            this.supportLooping = supportLooping;
            return this;
        }

        public Builder setSupportBreakPointPlay(boolean supportBreakPointPlay) {
            this.supportBreakPointPlay = supportBreakPointPlay;
            return this;
        }

        public Builder setUserInfo(String userName, String userId) {
            this.userName = userName;
            this.userId = userId;
            return this;
        }

        public Builder setLifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public IBJYVideoPlayer build() {
            BJYVideoPlayerImpl player = new BJYVideoPlayerImpl(supportBackgroundAudio, supportLooping, supportBreakPointPlay);
            player.setUserInfo(userName, userId);
            if (lifecycle != null) lifecycle.addObserver(player);
            return player;
        }
    }
}
