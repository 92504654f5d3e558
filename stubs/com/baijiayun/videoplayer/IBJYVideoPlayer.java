// Stand-in for the video player SDK: the player. Positions and durations are in seconds.
package com.baijiayun.videoplayer;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.constant.VideoType;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.bean.BJYVideoInfo;
import com.baijiayun.videoplayer.bean.HorseLamp;
import com.baijiayun.videoplayer.listeners.OnBufferUpdateListener;
import com.baijiayun.videoplayer.listeners.OnBufferingListener;
import com.baijiayun.videoplayer.listeners.OnPlayerErrorListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.listeners.OnVideoTypeChangeListener;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

import java.util.List;

import io.reactivex.Observable;

public interface IBJYVideoPlayer {
    void addOnPlayerErrorListener(OnPlayerErrorListener listener);

    void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener);

    void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener);

    void addOnBufferingListener(OnBufferingListener listener);

    void addOnBufferUpdateListener(OnBufferUpdateListener listener);

    void addOnVideoTypeChangeListener(OnVideoTypeChangeListener listener);

    Observable<BJYVideoInfo> getLoadVideoInfoObservable();

    void bindPlayerView(BJYPlayerView playerView);

    void setAutoPlay(boolean autoPlay);

    void setupOnlineVideoWithId(long videoId, String token);

    /** A room's playback: the session (0: the room's only one) and the clipped version (-1: the original). */
    void setupOnlinePlayback(long roomId, long sessionId, int version, String token);

    void setupLocalVideoWithDownloadModel(DownloadModel downloadModel);

    BJYVideoInfo getVideoInfo();

    VideoType getVideoType();

    PlayerStatus getPlayerStatus();

    int getDuration();

    /** Where the viewer left this video last time (0 when unknown or break-point play is off). */
    int getVideoMemoryPoint();

    void play();

    void play(int startPosition);

    void pause();

    void seek(int position);

    void setPlayRate(float rate);

    float getPlayRate();

    void changeDefinition(VideoDefinition definition);

    void setPreferredDefinitions(List<VideoDefinition> definitions);

    void supportLooping(boolean looping);

    void setUserInfo(String userName, String userId);

    HorseLamp getHorseLamp();

    void release();
}
