/*
 * Plays streams through one MediaPlayer per uid, each watched by its own frozen-frame checker, and
 * forwards player events to a single observer. playAV creates a player and records its parameters,
 * while playAVClose, playAVCloseAll and dispose tear players down. stopOrRestartAvStream disposes
 * players but keeps their parameters, then replays the streams it marked as automatically closed.
 * The player error callback drives retries through that same stop-then-restart pair on the main
 * looper, counting failures per uid in restartTimes until onPrepared clears them. Buffer, display
 * mode, report and decode settings are read only when playAV builds a player, so they must be set
 * before it.
 */
package org.jaltavia.sdk.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baijiayun.ContextUtils;
import com.baijiayun.utils.LogUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.blive.BliveActionReport;

/**
 * Receives freeze notices from each StreamQualityRtmp that playAV creates, because it registers
 * itself as their event listener.
 */
public class BLiveRtmpEngine implements StreamQualityRtmp.StreamQualityRtmpEvent {
    private static final String TAG = "BliveRtmpEngine";

    /**
     * One live player per uid; the entry is removed whenever its player is disposed.
     */
    private final ConcurrentHashMap<String, MediaPlayer> mediaPlayerList = new ConcurrentHashMap<>();
    /**
     * Parameters of each stream played. They outlive an automatic stop so that
     * stopOrRestartAvStream can replay the stream, and are dropped by playAVClose, by
     * playAVCloseAll and when playAV replaces a player.
     */
    private HashMap<String, MediaPlayer.AVParameters> mAVParams = new HashMap<>();
    /**
     * Frozen-frame checker per uid, stopped and removed whenever its player is disposed.
     */
    private ConcurrentHashMap<String, StreamQualityRtmp> mRemoteCalculator = new ConcurrentHashMap<>();
    private static BLiveRtmpEngine mInstance = null;
    private BLiveRtmpEventObserver mRtmpEventObserver = null;

    private float mBufferTcp;
    private int mDisplayMode = 0;
    /**
     * Retries scheduled for a uid since it last reached onPrepared; onError reads it to pick both
     * the delay and whether to retry.
     */
    private final ConcurrentHashMap<String, Integer> restartTimes = new ConcurrentHashMap<>();

    private String appId = "";
    private String roomId = "";
    private String userId = "";
    private String userNumber = "";
    private String reportUrl = "";
    private String publicIp = "";
    private String queryIpUrl = "";
    private int decodeThreadCount;

    /**
     * Creates the shared engine on the first call and returns that same instance afterwards.
     */
    public static BLiveRtmpEngine getInstance() {
        if (mInstance == null) {
            synchronized (BLiveRtmpEngine.class) {
                mInstance = new BLiveRtmpEngine();
            }
        }
        return mInstance;
    }

    /**
     * Values are copied into each player that playAV creates later; players already running keep
     * what they had.
     */
    public void setReportParams(String appId, String roomId, String userId, String userNumber, String reportUrl, String queryIpUrl, String publicIp) {
        this.appId = appId;
        this.roomId = roomId;
        this.userId = userId;
        this.userNumber = userNumber;
        this.reportUrl = reportUrl;
        this.queryIpUrl = queryIpUrl;
        this.publicIp = publicIp;
    }

    /**
     * playAV always reports this count, but passes it to the player only when it is above zero.
     */
    public void setDecodeThreadCount(int count) {
        this.decodeThreadCount = count;
    }

    public void setRtmpEngineObserver(BLiveRtmpEventObserver rtmpEngineObserver) {
        mRtmpEventObserver = rtmpEngineObserver;
    }

    /**
     * Passed unchanged to every new player in playAV, together with timeout.
     */
    private List<BRTCDef.StreamResolution> streamResolutionList = new ArrayList<>();
    private int timeout = 1;
    public void setStreamAddedInfo(List<BRTCDef.StreamResolution> streamResolutionList, int timeout) {
        this.streamResolutionList = streamResolutionList;
        this.timeout = timeout;
    }

    /**
     * Starts playback of url for uid into canvas, replacing any existing player for that uid
     * unless it is still being created. The call is reported before its arguments are checked, so
     * rejected calls appear in the report too.
     */
    public void playAV(String uid, String url, boolean enableAudio, boolean enableVideo, BLiveView canvas, int sessionType) {
        LogUtil.i(TAG, "playAV, uid=" + uid + ", url=" + url + ", a=" + enableAudio + ", v=" + enableVideo + ", sessionType=" + sessionType + ", canvas=" + canvas);
        long now = System.currentTimeMillis();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mixStreamId", uid);
        jsonObject.addProperty("url", url);
        jsonObject.addProperty("videoOn", enableVideo);
        jsonObject.addProperty("audioOn", enableAudio);
        jsonObject.addProperty("decodeThreadCount", decodeThreadCount);
        BRTCCoreService.addBliveActionReport(new BliveActionReport.Builder()
                .type(BliveActionReport.BliveActionType.BLIVE_ACTION_TYPE_API)
                .name(BliveActionReport.BliveActionNameType.BLIVE_ACTION_NAME_START_PLAY)
                .sendTimestamp(now)
                .recvTimestamp(now)
                .jsonOption(jsonObject.toString())
                .build());

        // An empty url, or both audio and video off, fails with -6000 and creates nothing.
        if (TextUtils.isEmpty(url) || !(enableAudio || enableVideo)) {
            if (mRtmpEventObserver != null) {
                mRtmpEventObserver.onOccurError(-6000, uid);
            }
            return;
        }
        if (mediaPlayerList.containsKey(uid)) {
            MediaPlayer player = mediaPlayerList.get(uid);
            MediaPlayer.PLAYER_STATE state = player.getState();
            LogUtil.w(TAG, "Exist player, current state=" + state);
            // A player still being created keeps its url and flags; only its render view moves to
            // the new canvas.
            if (state == MediaPlayer.PLAYER_STATE.CREATING) {
                LogUtil.w(TAG, "Previous player[uid=" + uid + "] is creating, discard this playAV action");
                player.setRenderView(canvas);
                return;
            } else {
                // Otherwise the old player is torn down, freeze checker first, so none of its map
                // entries outlive it.
                StreamQualityRtmp rateCalculator = mRemoteCalculator.get(uid);
                if (rateCalculator != null) {
                    rateCalculator.stopCheckFreeze();
                    mRemoteCalculator.remove(uid);
                }
                player.dispose();
                mediaPlayerList.remove(uid);
                mAVParams.remove(uid);
            }
        }
        LogUtil.i(TAG, "Create a new bjy media player");
        MediaPlayer.AVParameters avParam = new MediaPlayer.AVParameters(uid, url, canvas, sessionType, enableAudio, enableVideo, false, mBufferTcp);
        final MediaPlayer player = new MediaPlayer(avParam);
        player.enableMediaCodec(false);
        player.setRenderView(canvas);
        player.setMixedStreamDisplayMode(mDisplayMode);
        player.setReportParams(appId, roomId, userId, userNumber, reportUrl, queryIpUrl, publicIp);
        if (decodeThreadCount > 0){
            player.setDecodeThreadCount(decodeThreadCount);
        }
        player.setStreamAddedInfo(streamResolutionList, timeout);
        // On init failure nothing is stored for uid. Any earlier player was already disposed
        // above, so the uid is left with no player and no parameters.
        if (!player.init(ContextUtils.getApplicationContext())) {
            LogUtil.e(TAG, "Failed to init bjy media player");
            return;
        }
        player.setObserver(new MediaPlayerObserver() {
            @Override
            public void onPrepared() {
                LogUtil.i(TAG, "~ bjy media player prepared ~ video size: " + player.getVideoWidth() + "x" + player.getVideoHeight());
                if (mRtmpEventObserver != null) {
                    mRtmpEventObserver.onRemoteVideoAvailable(uid, sessionType);
                    mRtmpEventObserver.onFirstFrameAvailable(uid, sessionType);
                }
                // The stream plays again, so its retry count starts over.
                restartTimes.remove(uid);
            }

            @Override
            public void onError(int what, int extra) {
                long now = System.currentTimeMillis();
                // The count is read when the error arrives and captured, so the delay, the report
                // and the decision below all use that same value.
                Integer failures = restartTimes.get(uid);
                int restarted = failures == null ? 0 : failures;
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("extra", extra);
                jsonObject.addProperty("restartTimes", restarted);
                BRTCCoreService.addBliveActionReport(new BliveActionReport.Builder()
                        .type(BliveActionReport.BliveActionType.BLIVE_ACTION_TYPE_SDK)
                        .name(BliveActionReport.BliveActionNameType.BLIVE_ACTION_NAME_START_PLAY)
                        .result(BliveActionReport.BliveActionResult.BLIVE_ACTION_RESULT_FAIL)
                        .sendTimestamp(now)
                        .recvTimestamp(now)
                        .comment("pull stream error")
                        .errCode(what)
                        .jsonOption(jsonObject.toString())
                        .build());

                // Retry with a growing delay; report an error after five failed attempts
                new Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                    LogUtil.e(TAG, "pull stream error what=" + what + ", extra=" + extra + ", auto close and pull again restartTimes=" + restarted);
                    // Each uid has its own count, kept across the players that replace it.
                    restartTimes.put(uid, restarted + 1);
                    // Counts 0 to 4 lead to a retry, five in all. The next error, seen with count
                    // 5, goes to the observer as -6001 and schedules no retry.
                    if (restarted < 5) {
                        LogUtil.w(TAG, "pull stream error, retry");
                        // Stopping first marks the stream auto-closed, which lets the restart call
                        // replay it from its stored parameters. If the stream was closed before
                        // the delay ran, its parameters are gone and both calls do nothing.
                        stopOrRestartAvStream(true, uid);
                        stopOrRestartAvStream(false, uid);
                    } else {
                        if (mRtmpEventObserver != null) {
                            mRtmpEventObserver.onOccurError(-6001, uid);
                        }
                    }
                }, restarted * 1000L + 1000);
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                LogUtil.i(TAG, "rtmp stream video size changed to: " + width + "x" + height);
                if (mRtmpEventObserver != null) {
                    // Rotation is always passed as 0, and the stream is identified by
                    // player.getId() rather than uid.
                    mRtmpEventObserver.onFrameResolutionChanged(width, height, 0, sessionType, player.getId());
                }
            }

            @Override
            public void onCompletion() {
                if (mRtmpEventObserver != null) {
                    mRtmpEventObserver.onCompletion(player.getId(), sessionType);
                }
            }

            @Override
            public void onSeekComplete() {
                if (mRtmpEventObserver != null) {
                    mRtmpEventObserver.onSeekComplete(player.getId(), sessionType);
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
                if (mRtmpEventObserver != null) {
                    mRtmpEventObserver.onBufferingUpdate(player.getId(), sessionType, percent);
                }
            }
        });
        // Maps are filled only after init succeeds and the observer is attached.
        mediaPlayerList.put(uid, player);
        mAVParams.put(uid, avParam);

        // Watch the stream for frozen frames
        StreamQualityRtmp rateCalculator = new StreamQualityRtmp(uid, player);
        // Freeze notices come back to onRemoteFrameFreeze on this engine.
        rateCalculator.addStreamQualityRtmpEvent(this);
        rateCalculator.startCheckFreeze();
        mRemoteCalculator.put(uid, rateCalculator);
    }

    /**
     * Closes uid for good: unlike the automatic stop, it also drops the parameters, so no later
     * restart replays the stream.
     */
    public void playAVClose(String uid, int sessionType) {
        if (TextUtils.isEmpty(uid)) {
            LogUtil.e(TAG, "playAVClose, uid is empty");
            return;
        }

        long now = System.currentTimeMillis();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mixStreamId", uid);
        // The url is reported only while parameters for uid are still stored.
        if (mAVParams.get(uid) != null) {
            jsonObject.addProperty("url", mAVParams.get(uid).url);
        }
        BRTCCoreService.addBliveActionReport(new BliveActionReport.Builder()
                .type(BliveActionReport.BliveActionType.BLIVE_ACTION_TYPE_API)
                .name(BliveActionReport.BliveActionNameType.BLIVE_ACTION_NAME_STOP_PLAY)
                .sendTimestamp(now)
                .recvTimestamp(now)
                .jsonOption(jsonObject.toString())
                .build());

        LogUtil.i(TAG, "playAVClose, uid=" + uid + ", sessionType=" + sessionType + ", player size=" + mediaPlayerList.size());
        // With no players left this returns early, after dropping any parameters still stored for
        // the uid.
        if (mediaPlayerList.isEmpty()) {
            mAVParams.remove(uid);
            return;
        }
        // The checker stops before its player is disposed, the same order used in playAV and
        // stopOrRestartAvStream.
        StreamQualityRtmp calculator = mRemoteCalculator.get(uid);
        if (calculator != null) {
            calculator.stopCheckFreeze();
            mRemoteCalculator.remove(uid);
        }
        MediaPlayer player = mediaPlayerList.get(uid);
        if (player != null) {
            player.dispose();
            mediaPlayerList.remove(uid);
            LogUtil.d(TAG, "remove mediaPlayerList key=" + uid);
        }
        mediaPlayerList.remove(uid);
        mAVParams.remove(uid);
    }

    public void playAVCloseAll() {
        LogUtil.i(TAG, "playAVCloseAll");
        if (!mediaPlayerList.isEmpty()) {
            // Iterating over values() works on every API level.
            for (StreamQualityRtmp v : mRemoteCalculator.values()) {
                if (v != null) {
                    v.stopCheckFreeze();
                }
            }
            mRemoteCalculator.clear();

            // Players are disposed only after every freeze checker has been stopped and cleared.
            for (MediaPlayer v : mediaPlayerList.values()) {
                if (v != null) {
                    v.dispose();
                }
            }
            mediaPlayerList.clear();
        }
        // Cleared even with no players left, so streams stopped automatically are not replayed.
        mAVParams.clear();
    }

    // An empty uid applies to every stream
    public void stopOrRestartAvStream(boolean stop, String uid) {
        LogUtil.i(TAG, "stopOrRestartAvStream, stop:" + stop + ", uid:" + uid + ", av params size:" + mAVParams.size());
        // Each matched key is reported as STOP_PLAY or RESUME_PLAY, whether or not anything is
        // then stopped or replayed.
        for (String key : mAVParams.keySet()) {
            // A null uid also matches every key, and matching ignores case.
            if (uid == null || uid.isEmpty() || key.compareToIgnoreCase(uid) == 0) {
                long now = System.currentTimeMillis();
                JsonObject jsonObject = new JsonObject();
                MediaPlayer.AVParameters avParameters = mAVParams.get(key);
                if (avParameters != null) {
                    jsonObject.addProperty("mixStreamId", avParameters.uid);
                    jsonObject.addProperty("url", avParameters.url);
                }
                BliveActionReport.BliveActionNameType actionNameType;
                if (stop) {
                    actionNameType = BliveActionReport.BliveActionNameType.BLIVE_ACTION_NAME_STOP_PLAY;
                } else {
                    actionNameType = BliveActionReport.BliveActionNameType.BLIVE_ACTION_NAME_RESUME_PLAY;
                }
                BRTCCoreService.addBliveActionReport(new BliveActionReport.Builder()
                        .type(BliveActionReport.BliveActionType.BLIVE_ACTION_TYPE_API)
                        .name(actionNameType)
                        .sendTimestamp(now)
                        .recvTimestamp(now)
                        .jsonOption(jsonObject.toString())
                        .build());

                // Stop disposes only a live player and keeps its parameters, marked isAutoClose,
                // for the restart branch. A stream that has no player is left unmarked and will
                // not be replayed.
                if (stop) {
                    MediaPlayer player = mediaPlayerList.get(key);
                    if (player != null) {
                        StreamQualityRtmp rateCalculator = mRemoteCalculator.get(key);
                        if (rateCalculator != null) {
                            rateCalculator.stopCheckFreeze();
                            mRemoteCalculator.remove(key);
                        }

                        LogUtil.w(TAG, "Dispose bjy media player[uid=" + key + "] automatically");
                        player.dispose();
                        mediaPlayerList.remove(key);
                        mAVParams.get(key).isAutoClose = true;
                    }
                } else {
                    // Only streams this method stopped are replayed. The flag is cleared first, so
                    // each stop yields at most one replay.
                    if (mAVParams.get(key).isAutoClose) {
                        LogUtil.w(TAG, "Replay bjy media player[uid=" + key + "] automatically");
                        mAVParams.get(key).isAutoClose = false;
                        BLiveView canvas = mAVParams.get(key).view;
                        if (canvas != null) {
                            LogUtil.i(TAG, "remove old surface view from parent");
                            // If the old view is still attached, it is swapped for a new
                            // SurfaceRenderView in the same parent; a detached view is reused as
                            // it is.
                            ViewGroup parent = (ViewGroup) canvas.getView().getParent();
                            if (parent != null) {
                                parent.removeView(canvas.getView());
                                LogUtil.i(TAG, "create a new surface view");
                                mAVParams.get(key).view = new SurfaceRenderView(ContextUtils.getApplicationContext());
                                parent.addView(mAVParams.get(key).view.getView());
                            }

                            if (mAVParams.get(key) != null) {
                                // playAV finds no player for key, since the stop branch removed
                                // it, and stores fresh parameters under the same key.
                                playAV(mAVParams.get(key).uid,
                                        mAVParams.get(key).url,
                                        mAVParams.get(key).enableAudio,
                                        mAVParams.get(key).enableVideo,
                                        mAVParams.get(key).view,
                                        mAVParams.get(key).sessType);
                            }
                        } else {
                            // The flag was already cleared, so this stream stays stopped until
                            // playAV is called again.
                            LogUtil.e(TAG, "Surface view disappeared, cannot play automatically");
                        }
                    }
                }
            }
        }
    }

    /**
     * Read only when playAV builds a player's parameters, so it affects only players created after
     * this call.
     */
    public void setBufferTcp(float buffer) {
        mBufferTcp = buffer;
    }

    /**
     * Applied to each player created after this call.
     */
    public void setDisplayMode(int mode) {
        mDisplayMode = mode;
    }

    public void setSpeed(String uid, float speedRate) {
        // Rates of zero or below are ignored, as is a uid without a player.
        if (mediaPlayerList.isEmpty() || speedRate <= 0.0f) {
            return;
        }
        MediaPlayer player = mediaPlayerList.get(uid);
        if (player != null) {
            player.setSpeed(speedRate);
        }
    }

    public void seekTo(String uid, int msec) {
        if (mediaPlayerList.isEmpty()) {
            return;
        }
        MediaPlayer player = mediaPlayerList.get(uid);
        if (player != null) {
            player.seekTo(msec);
        }
    }

    /**
     * Returns 0 when uid has no player; getDuration does the same.
     */
    public long getCurrentPosition(String uid) {
        if (mediaPlayerList.isEmpty()) {
            return 0;
        }
        MediaPlayer player = mediaPlayerList.get(uid);
        if (player != null) {
            return player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public long getDuration(String uid) {
        if (mediaPlayerList.isEmpty()) {
            return 0;
        }
        MediaPlayer player = mediaPlayerList.get(uid);
        if (player != null) {
            return player.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * Returns UINT when uid has no player.
     */
    public MediaPlayer.PLAYER_STATE getState(String uid) {
        if (mediaPlayerList.isEmpty()) {
            return MediaPlayer.PLAYER_STATE.UINT;
        }
        MediaPlayer player = mediaPlayerList.get(uid);
        if (player != null) {
            return player.getState();
        } else {
            return MediaPlayer.PLAYER_STATE.UINT;
        }
    }

    public void resume(String uid) {
        if (mediaPlayerList.isEmpty()) {
            return;
        }
        MediaPlayer player = mediaPlayerList.get(uid);
        if (player != null) {
            player.resume();
        }
    }

    public void pause(String uid) {
        if (mediaPlayerList.isEmpty()) {
            return;
        }
        MediaPlayer player = mediaPlayerList.get(uid);
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Forwarded to the observer as onRtmpLag; with no observer set, the freeze is neither
     * forwarded nor logged.
     */
    @Override
    public void onRemoteFrameFreeze(String uid) {
        if (mRtmpEventObserver != null) {
            mRtmpEventObserver.onRtmpLag(uid);
            LogUtil.i(TAG, "rtmp  onRemoteFrameFreeze is frozen uid:" + uid);
        }
    }

    /**
     * Closes every stream before dropping the observer. Retries already posted by onError then
     * find no parameters, and any -6001 they would raise has no observer to reach.
     */
    public void dispose() {
        playAVCloseAll();
        mRtmpEventObserver = null;
        LogUtil.i(TAG, "dispose BJYRtmpEngine");
    }
}
