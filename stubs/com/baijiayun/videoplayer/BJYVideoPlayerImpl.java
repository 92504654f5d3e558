// Stand-in for the video player SDK's player engine. It decodes nothing: it keeps the status, position,
// duration, rate and definitions of the video it was set up with, moves them on play, pause, seek, rate
// and definition changes and calls the listeners; time advances on the main looper (one second of video
// per second divided by the rate). An online video or playback is served as ONLINE_DURATION seconds long,
// its title made from its ids.
package com.baijiayun.videoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.baijiayun.BJYPlayerSDK;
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
import com.baijiayun.videoplayer.player.PlayerError;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

class BJYVideoPlayerImpl implements IBJYVideoPlayer, DefaultLifecycleObserver {
    static final int ONLINE_DURATION = 600;
    /** Break points by video id, kept for the process like the SDK's own store. */
    private static final Map<Long, Integer> memoryPoints = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean supportBackgroundAudio;
    private boolean supportLooping;
    private final boolean supportBreakPointPlay;
    private final List<OnPlayerErrorListener> errorListeners = new ArrayList<>();
    private final List<OnPlayingTimeChangeListener> timeListeners = new ArrayList<>();
    private final List<OnPlayerStatusChangeListener> statusListeners = new ArrayList<>();
    private final List<OnBufferingListener> bufferingListeners = new ArrayList<>();
    private final List<OnBufferUpdateListener> bufferUpdateListeners = new ArrayList<>();
    private final PublishSubject<BJYVideoInfo> videoInfoSubject = PublishSubject.create();
    private List<VideoDefinition> preferredDefinitions = new ArrayList<>();
    private BJYPlayerView playerView;
    private boolean autoPlay;
    private String userName;
    private String userId;
    private BJYVideoInfo videoInfo;
    private PlayerStatus status = PlayerStatus.STATE_IDLE;
    private int position;
    private float rate = 1f;
    /** When the next second of video is due (uptime), so that ticks keep time however late they run. */
    private long nextTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position++;
            if (position >= getDuration()) {
                position = getDuration();
                if (supportLooping) {
                    position = 0;
                } else {
                    setStatus(PlayerStatus.STATE_PLAYBACK_COMPLETED);
                }
            }
            notifyTime();
            if (status == PlayerStatus.STATE_STARTED) {
                nextTick += (long) (1000 / rate);
                handler.postAtTime(this, nextTick);
            }
        }
    };

    BJYVideoPlayerImpl(boolean supportBackgroundAudio, boolean supportLooping, boolean supportBreakPointPlay) {
        this.supportBackgroundAudio = supportBackgroundAudio;
        this.supportLooping = supportLooping;
        this.supportBreakPointPlay = supportBreakPointPlay;
    }

    @Override
    public void addOnPlayerErrorListener(OnPlayerErrorListener listener) {
        errorListeners.add(listener);
    }

    @Override
    public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
        timeListeners.add(listener);
    }

    @Override
    public void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
        statusListeners.add(listener);
    }

    @Override
    public void addOnBufferingListener(OnBufferingListener listener) {
        bufferingListeners.add(listener);
    }

    @Override
    public void addOnBufferUpdateListener(OnBufferUpdateListener listener) {
        bufferUpdateListeners.add(listener);
    }

    @Override
    public void addOnVideoTypeChangeListener(OnVideoTypeChangeListener listener) {
        // Only content video is played here, so the type never changes.
    }

    @Override
    public Observable<BJYVideoInfo> getLoadVideoInfoObservable() {
        return videoInfoSubject;
    }

    @Override
    public void bindPlayerView(BJYPlayerView playerView) {
        this.playerView = playerView;
        updateVideoSize();
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setupOnlineVideoWithId(long videoId, String token) {
        if (TextUtils.isEmpty(token)) {
            error(-1, "token is empty");
            return;
        }
        setup(videoId, "video " + videoId, ONLINE_DURATION, onlineDefinitions());
    }

    @Override
    public void setupOnlinePlayback(long roomId, long sessionId, int version, String token) {
        if (TextUtils.isEmpty(token)) {
            error(-1, "token is empty");
            return;
        }
        String title = "playback " + roomId + (sessionId > 0 ? " session " + sessionId : "") + (version >= 0 ? " version " + version : "");
        setup(roomId, title, ONLINE_DURATION, onlineDefinitions());
    }

    private static List<VideoDefinition> onlineDefinitions() {
        List<VideoDefinition> supported = new ArrayList<>(Arrays.asList(VideoDefinition.values()));
        supported.removeAll(BJYPlayerSDK.filterDefinitionList);
        if (supported.isEmpty()) supported.addAll(Arrays.asList(VideoDefinition.values()));
        return supported;
    }

    @Override
    public void setupLocalVideoWithDownloadModel(DownloadModel model) {
        if (model == null) {
            error(-2, "no download model");
            return;
        }
        VideoDefinition definition = VideoDefinition.from(model.definition);
        List<VideoDefinition> supported = new ArrayList<>();
        supported.add(definition == null ? VideoDefinition.Std : definition);
        setup(model.videoId, model.videoName, model.videoDuration, supported);
    }

    private void setup(long videoId, String title, int duration, List<VideoDefinition> supported) {
        handler.removeCallbacksAndMessages(null);
        VideoDefinition definition = supported.get(0);
        for (VideoDefinition preferred : preferredDefinitions) {
            if (supported.contains(preferred)) {
                definition = preferred;
                break;
            }
        }
        videoInfo = new BJYVideoInfo(videoId, title, duration, definition, supported);
        position = 0;
        setStatus(PlayerStatus.STATE_INITIALIZED);
        handler.post(() -> {
            for (OnBufferingListener listener : bufferingListeners) listener.onBufferingStart();
            if (supportBreakPointPlay) position = getVideoMemoryPoint();
            setStatus(PlayerStatus.STATE_PREPARED);
            updateVideoSize();
            videoInfoSubject.onNext(videoInfo);
            for (OnBufferUpdateListener listener : bufferUpdateListeners) listener.onBufferedPercentageChange(100);
            for (OnBufferingListener listener : bufferingListeners) listener.onBufferingEnd();
            if (autoPlay) play();
        });
    }

    @Override
    public BJYVideoInfo getVideoInfo() {
        return videoInfo;
    }

    @Override
    public VideoType getVideoType() {
        return VideoType.ContentVideo;
    }

    @Override
    public PlayerStatus getPlayerStatus() {
        return status;
    }

    @Override
    public int getDuration() {
        return videoInfo == null ? 0 : videoInfo.getDuration();
    }

    @Override
    public int getVideoMemoryPoint() {
        Integer point = videoInfo == null ? null : memoryPoints.get(videoInfo.getVideoId());
        return point == null ? 0 : point;
    }

    @Override
    public void play() {
        if (status != PlayerStatus.STATE_PREPARED && status != PlayerStatus.STATE_PAUSED
                && status != PlayerStatus.STATE_PLAYBACK_COMPLETED) {
            return;
        }
        if (position >= getDuration()) position = 0;
        setStatus(PlayerStatus.STATE_STARTED);
        schedule();
    }

    @Override
    public void play(int startPosition) {
        seek(startPosition);
        play();
    }

    @Override
    public void pause() {
        if (status != PlayerStatus.STATE_STARTED) return;
        handler.removeCallbacks(tick);
        remember();
        setStatus(PlayerStatus.STATE_PAUSED);
    }

    @Override
    public void seek(int target) {
        if (videoInfo == null) return;
        position = Math.max(0, Math.min(target, getDuration()));
        notifyTime();
    }

    @Override
    public void setPlayRate(float rate) {
        if (rate <= 0) return;
        this.rate = rate;
        if (status == PlayerStatus.STATE_STARTED) schedule();
    }

    @Override
    public float getPlayRate() {
        return rate;
    }

    @Override
    public void changeDefinition(VideoDefinition definition) {
        if (videoInfo == null || !videoInfo.getSupportedDefinitionList().contains(definition)) return;
        videoInfo.setDefinition(definition);
        updateVideoSize();
    }

    @Override
    public void setPreferredDefinitions(List<VideoDefinition> definitions) {
        preferredDefinitions = new ArrayList<>(definitions);
    }

    @Override
    public void supportLooping(boolean looping) {
        this.supportLooping = looping;
    }

    @Override
    public void setUserInfo(String userName, String userId) {
        this.userName = userName;
        this.userId = userId;
    }

    @Override
    public HorseLamp getHorseLamp() {
        if (TextUtils.isEmpty(userName)) return null;
        return new HorseLamp(TextUtils.isEmpty(userId) ? userName : userName + " " + userId, "#FFFFFF");
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        remember();
        videoInfo = null;
        position = 0;
        status = PlayerStatus.STATE_IDLE;
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        if (!supportBackgroundAudio) pause();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        release();
    }

    private void schedule() {
        handler.removeCallbacks(tick);
        nextTick = SystemClock.uptimeMillis() + (long) (1000 / rate);
        handler.postAtTime(tick, nextTick);
    }

    private void remember() {
        if (supportBreakPointPlay && videoInfo != null) memoryPoints.put(videoInfo.getVideoId(), position);
    }

    private void updateVideoSize() {
        if (playerView == null || videoInfo == null) return;
        int height = videoInfo.getDefinition().getHeight();
        playerView.setVideoSize(height * 16 / 9, height);
    }

    private void setStatus(PlayerStatus status) {
        this.status = status;
        for (OnPlayerStatusChangeListener listener : new ArrayList<>(statusListeners)) listener.onStatusChange(status);
    }

    private void notifyTime() {
        for (OnPlayingTimeChangeListener listener : new ArrayList<>(timeListeners)) listener.onPlayingTimeChange(position, getDuration());
    }

    private void error(int code, String message) {
        setStatus(PlayerStatus.STATE_ERROR);
        for (OnPlayerErrorListener listener : errorListeners) listener.onError(new PlayerError(code, message));
    }
}
