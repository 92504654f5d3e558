/*
 * Exposes a native video player as a uni-app component. JavaScript calls the @UniJSMethod methods
 * on the UI thread, and player callbacks return as fireEvent events that carry a "detail" map.
 * initComponentHostView builds the view and the download manager first. initPlayerConfig must then
 * run before any method that touches videoPlayer, because it creates the player and binds it to
 * that view. Activity callbacks are forwarded into a LifecycleRegistry that the player is built
 * with. A screenshot passes from takeScreenshot through onActivityResult and captureScreen to a
 * broadcast receiver, and the path and callback wait in fields between those steps.
 */
package com.baijiayun.uniplugin.videoplayer;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baijiahulian.common.permission.AppPermissions;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.livebase.utils.ScreenshotService;
import com.baijiayun.livebase.utils.ScreenshotUtil;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.bean.BJYVideoInfo;
import com.baijiayun.videoplayer.listeners.OnBufferingListener;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.render.AspectRatio;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniBJYPlayerView extends UniComponent<BJYPlayerView> implements LifecycleOwner {

    /**
     * Only read when the host view is built: 0 selects fill and any other value selects fit.
     */
    private int aspectRatio = 1; // 0-fill_parent 1-fit_parent
    private IBJYVideoPlayer videoPlayer;
    private VideoPlayerConfig videoPlayerConfig = new VideoPlayerConfig();
    private DownloadManager downloadManager;
    /**
     * Filled by getVideoInfo and indexed by changeDefinition; it stays empty until getVideoInfo
     * sees a non-empty list, so changeDefinition does nothing before then.
     */
    private List<VideoDefinition> supportedDefinitionList = new ArrayList<>();
    /**
     * Last percentage sent to JavaScript, kept so that a repeated value fires no event.
     */
    private int bufferedPercentage = 0;
    private LifecycleRegistry lifecycleRegistry;
    private Disposable disposableOfVideoInfo;
    private MediaProjectionManager mediaProjectionManager;
    private static final int REQUEST_CODE_SCREEN_CAPTURE = 99;
    /**
     * Screen-capture grant kept from the first accepted request, so later screenshots below
     * Android 14 skip the system dialog.
     */
    private Intent screenshotIntent;
    private String screenshotSavePath;
    private UniJSCallback screenshotCallback;
    /**
     * -1 means no pending start position. A set value is used once, by whichever comes first of
     * play() or the STATE_PREPARED callback, and is then reset to -1.
     */
    private int initialPlayTime = -1;

    public UniBJYPlayerView(UniSDKInstance uniSDKInstance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        super(uniSDKInstance, parent, type, basicComponentData);
        // getLifecycle() creates the LifecycleRegistry on its first call, so this assigns
        // lifecycleRegistry before any activity callback uses it.
        getLifecycle();
    }

    public UniBJYPlayerView(UniSDKInstance uniSDKInstance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(uniSDKInstance, parent, basicComponentData);
        getLifecycle();
    }

    @Override
    protected BJYPlayerView initComponentHostView(final Context context) {
        // The view exists before any player does; initPlayerConfig later binds the player to it
        // through getHostView().
        BJYPlayerView playerView = new BJYPlayerView(context);
        if (aspectRatio == 0) {
            playerView.setAspectRatio(AspectRatio.AspectRatio_FILL_PARENT);
        } else {
            playerView.setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT);
        }
        // Downloads live under filesDir/download, and loadDownloadInfo reads the saved tasks so
        // that setupLocalVideo can find finished ones by video id.
        downloadManager = DownloadManager.getInstance(mUniSDKInstance.getContext());
        downloadManager.setTargetFolder(new File(mUniSDKInstance.getContext().getFilesDir(), "download").getAbsolutePath());
        downloadManager.loadDownloadInfo();
        // Signals JavaScript that the view is ready and initPlayerConfig may now be called.
        fireEvent("onplayerinit");
        return playerView;
    }

    @UniJSMethod(uiThread = true)
    public void initPlayerConfig(JSONObject json) {
        // Autoplay defaults to true when the key is absent.
        boolean autoPlay = true;
        if (json.containsKey("autoplay")) {
            autoPlay = json.getBoolean("autoplay");
        }
        if (json.containsKey("initialPlayTime")) {
            initialPlayTime = json.getIntValue("initialPlayTime");
        }
        // The same JSON object also supplies the player options, read into VideoPlayerConfig
        // fields by parseVideoConfigJson.
        videoPlayerConfig = parseVideoConfigJson(json);
        videoPlayer = new VideoPlayerFactory.Builder()
                .setContext(mUniSDKInstance.getContext())
                .setSupportBackgroundAudio(videoPlayerConfig.supportBackgroundAudio)
                .setSupportLooping(videoPlayerConfig.supportLooping)
                .setSupportBreakPointPlay(videoPlayerConfig.supportBreakPointPlay)
                .setUserInfo(videoPlayerConfig.userName, videoPlayerConfig.userId)
                .setLifecycle(getLifecycle())
                .build();
        // A static SDK flag, so picture-in-picture is turned off process-wide, not just for this
        // player.
        BJYPlayerSDK.supportPiP = false;
        // Player errors reach JavaScript as onerror with detail {code, message}.
        videoPlayer.addOnPlayerErrorListener(error -> {
            Map<String, Object> detailMap = new HashMap<>();
            Map<String, Object> map = new HashMap<>();
            map.put("code", error.getCode());
            map.put("message", error.getMessage());
            detailMap.put("detail", map);
            fireEvent("onerror", detailMap);
        });
        videoPlayer.addOnPlayingTimeChangeListener((currentTimeMs, durationMs) -> {
            Map<String, Object> detailMap = new HashMap<>();
            Map<String, Object> map = new HashMap<>();
            map.put("currentTime", currentTimeMs);
            map.put("duration", durationMs);
            detailMap.put("detail", map);
            fireEvent("onplayingtimechange", detailMap);
        });
        videoPlayer.addOnPlayerStatusChangeListener(playerStatus -> {
            Map<String, Object> detailMap = new HashMap<>();
            Map<String, Object> map = new HashMap<>();
            // The status is sent as the enum constant name, for example "STATE_PREPARED".
            map.put("playerStatus", playerStatus.name());
            detailMap.put("detail", map);
            fireEvent("onplayerstatus", detailMap);
            // 设置初始播放时间
            if (playerStatus == PlayerStatus.STATE_PREPARED && initialPlayTime != -1) {
                // Resetting to -1 right after the seek stops a later preparation, or play(), from
                // seeking to the same point again.
                videoPlayer.seek(initialPlayTime);
                initialPlayTime = -1;
            }
        });
        // Moves a registry that is not yet created to CREATED so lifecycle-aware parts of the
        // player become active.
        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.INITIALIZED) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
        // Applied after the registry reaches CREATED and before the view is bound.
        videoPlayer.setAutoPlay(autoPlay);
        videoPlayer.bindPlayerView(this.getHostView());
        videoPlayer.addOnBufferingListener(new OnBufferingListener() {
            @Override
            public void onBufferingStart() {
                fireEvent("onbufferingstart");
            }

            @Override
            public void onBufferingEnd() {
                fireEvent("onbufferingend");
            }
        });
        videoPlayer.addOnBufferUpdateListener(percentage -> {
            // Updates of 40, 40, 55 fire only two events, for 40 and 55.
            if (bufferedPercentage == percentage) {
                return;
            }
            bufferedPercentage = percentage;
            Map<String, Object> detailMap = new HashMap<>();
            Map<String, Object> map = new HashMap<>();
            map.put("bufferedPercentage", bufferedPercentage);
            detailMap.put("detail", map);
            fireEvent("onbufferupdate", detailMap);
        });
        // Fires getVideoInfoCallback on the main thread when video info loads; JavaScript then
        // calls getVideoInfo to read it. The subscription is disposed in onActivityDestroy.
        disposableOfVideoInfo = videoPlayer.getLoadVideoInfoObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(videoItem -> {
            fireEvent("getVideoInfoCallback");
        });
    }

    @UniJSMethod(uiThread = true)
    public void setupOnlineVideo(String videoId, String token) {
        // The id arrives as a string, so a non-numeric id throws NumberFormatException from
        // parseLong.
        videoPlayer.setupOnlineVideoWithId(Long.parseLong(videoId), token);
    }

    @UniJSMethod(uiThread = true)
    public void setupLocalVideo(String videoId) {
        DownloadTask task = downloadManager.getTaskByVideoId(Long.parseLong(videoId));
        // Only a task in Finish state is played. A missing or unfinished download reports onerror
        // with code "-1" as a string, unlike the player's own error codes.
        if (task != null && task.getTaskStatus() == TaskStatus.Finish) {
            videoPlayer.setupLocalVideoWithDownloadModel(task.getVideoDownloadInfo());
        } else {
            Map<String, Object> detailMap = new HashMap<>();
            Map<String, Object> map = new HashMap<>();
            map.put("code", "-1");
            map.put("message", "no local video info or not finish");
            detailMap.put("detail", map);
            fireEvent("onerror", detailMap);
        }
    }

    @UniJSMethod(uiThread = true)
    public void getVideoInfo(UniJSCallback callback) {
        // When the player has no video info yet, the callback receives an empty object.
        JSONObject result = new JSONObject();
        BJYVideoInfo videoInfo = videoPlayer.getVideoInfo();
        if (videoInfo != null) {
            result.put("title", videoInfo.getVideoTitle());
            result.put("defaultDefinition", videoInfo.getDefinition().getType());
            JSONArray supportedDefinitionArray = new JSONArray();
            List<VideoDefinition> list = videoInfo.getSupportedDefinitionList();
            // An empty or null list leaves the earlier cache in place instead of clearing it.
            if (list != null && !list.isEmpty()) {
                supportedDefinitionList.clear();
                supportedDefinitionList.addAll(list);
            }
            // A null list is reported as an empty array.
            if (list != null) {
                for (VideoDefinition vd : list) {
                    supportedDefinitionArray.add(vd.getType());
                }
            }
            result.put("supportedDefinitionList", supportedDefinitionArray);
        }
        callback.invoke(result);
    }

    @UniJSMethod(uiThread = true)
    public void getVideoSize(final UniJSCallback callback) {
        JSONObject result = new JSONObject();
        // Sizes come from the host view, not from the player object.
        result.put("width", getHostView().getVideoWidth());
        result.put("height", getHostView().getVideoHeight());
        callback.invoke(result);
    }

    @UniJSMethod(uiThread = true)
    public void takeScreenshot(String screenshotSavePath, UniJSCallback callback) {
        // Kept in fields because the answer arrives later, through onActivityResult or a
        // broadcast; a new call replaces the previous path and callback.
        this.screenshotCallback = callback;
        this.screenshotSavePath = screenshotSavePath;
        JSONObject result = new JSONObject();
        if (!(mUniSDKInstance.getContext() instanceof Activity)) {
            result.put("code", -1);
            callback.invoke(result);
            return;
        }
        Activity activity = (Activity) mUniSDKInstance.getContext();
        if (mediaProjectionManager == null) {
            mediaProjectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        // Below Android 14 a kept grant is reused directly; on Android 14 and later, or without a
        // grant, the system capture dialog is shown every time.
        if (this.screenshotIntent != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            captureScreen(Activity.RESULT_OK, screenshotIntent);
        } else {
            // The user's answer arrives in onActivityResult under REQUEST_CODE_SCREEN_CAPTURE.
            activity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_CODE_SCREEN_CAPTURE);
        }
    }

    @UniJSMethod(uiThread = true)
    public void play() {
        // Consumes a pending start time if play is called before the prepared callback has used
        // it.
        if (initialPlayTime != -1) {
            videoPlayer.play(initialPlayTime);
            initialPlayTime = -1;
        } else {
            videoPlayer.play();
        }

    }

    @UniJSMethod(uiThread = true)
    public void pause() {
        videoPlayer.pause();
    }

    @UniJSMethod(uiThread = true)
    public void seekTo(int milSecond) {
        videoPlayer.seek(milSecond);
    }

    @UniJSMethod(uiThread = true)
    public void setUserInfo(String userName, String userId) {
        videoPlayer.setUserInfo(userName, userId);
    }

    @UniJSMethod(uiThread = true)
    public void setPlayRate(float playRate) {
        videoPlayer.setPlayRate(playRate);
    }

    @UniJSMethod(uiThread = true)
    public void getPlayRate(final UniJSCallback callback) {
        JSONObject result = new JSONObject();
        result.put("playRate", videoPlayer.getPlayRate());
        callback.invoke(result);
    }

    @UniJSMethod(uiThread = true)
    public void changeDefinition(int index) {
        // Empty until getVideoInfo has cached a non-empty list, in which case the call does
        // nothing.
        if (supportedDefinitionList == null || supportedDefinitionList.isEmpty()) {
            return;
        }
        // The index wraps by the list size: with 3 definitions, index 4 picks element 1.
        videoPlayer.changeDefinition(supportedDefinitionList.get(index % supportedDefinitionList.size()));
    }

    @UniJSMethod(uiThread = true)
    public void setPreferredDefinitions(JSONArray preferredDefinitions) {
        final List<VideoDefinition> pdList = new ArrayList<>();
        for (int i = 0; i < preferredDefinitions.size(); i++) {
            // Each integer becomes a VideoDefinition through VideoDefinition.from, keeping the
            // array's order.
            pdList.add(VideoDefinition.from(preferredDefinitions.getInteger(i)));
        }
        videoPlayer.setPreferredDefinitions(pdList);
    }

    @UniJSMethod(uiThread = true)
    public void setLooping(boolean loop) {
        videoPlayer.supportLooping(loop);
    }

    @UniJSMethod(uiThread = true)
    public void getHorseLamp(final UniJSCallback callback) {
        // fastjson converts the player's object to a JSON tree, which the cast expects to be an
        // object.
        callback.invoke((JSONObject) JSON.toJSON(videoPlayer.getHorseLamp()));
    }

    @UniJSMethod(uiThread = true)
    @Override
    public void destroy() {
        // Only releases the player; the lifecycle registry reaches ON_DESTROY separately, in
        // onActivityDestroy.
        videoPlayer.release();
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        // Each activity callback calls super first and then moves the registry, so the player's
        // lifecycle follows the host activity.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Both subscriptions are disposed before ON_DESTROY so that no callback fires into a
        // destroyed component.
        RxUtils.dispose(disposableOfVideoInfo);
        RxUtils.dispose(disposableOfScreenshot);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled grant are ignored here.
        if (requestCode == REQUEST_CODE_SCREEN_CAPTURE && resultCode == Activity.RESULT_OK) {
            // Kept so that later screenshots below Android 14 can reuse this grant.
            screenshotIntent = data;
            captureScreen(resultCode, data);
        }
    }

    private Disposable disposableOfScreenshot;

    /**
     * Answers the stored callback with -1 when there is no Activity and 1 when storage permission
     * is refused; otherwise the service result arrives through the receiver.
     */
    private void captureScreen(int resultCode, Intent data) {
        if (!(mUniSDKInstance.getContext() instanceof Activity)) {
            JSONObject result = new JSONObject();
            result.put("code", -1);
            screenshotCallback.invoke(result);
            return;
        }
        Activity activity = (Activity) mUniSDKInstance.getContext();
        // Drops a still-pending permission request, so only the latest capture goes on.
        RxUtils.dispose(disposableOfScreenshot);
        disposableOfScreenshot =
                AppPermissions.newPermissions(activity)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        // Android 13 and later never grant this permission to an app that targets
                        // them, and such an app does not need it.
                        .map(granted -> granted || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU))
                        .filter(hasPermissions -> {
                            // Refusal is answered inside the filter, and the false value then
                            // stops the chain before the service starts.
                            if (!hasPermissions) {
                                JSONObject result = new JSONObject();
                                result.put("code", 1);
                                screenshotCallback.invoke(result);
                            }
                            return hasPermissions;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(hasPermissions -> {
                            // The projection result and the path are handed to ScreenshotService
                            // through static fields before the service starts.
                            ScreenshotService.Companion.setData(data);
                            ScreenshotService.Companion.setResultCode(resultCode);
                            ScreenshotService.Companion.setSavePath(screenshotSavePath);
                            // The receiver is registered before the service starts so that its
                            // finish or error broadcast is not missed.
                            registerScreenshotReceiver(activity);
                            ScreenshotUtil.startService(activity);
                        });
    }

    /**
     * The service's end answers the stored callback once: code 0 with the saved path, or -1 with
     * the path asked for when the capture failed.
     */
    private void registerScreenshotReceiver(Activity activity) {
        // One receiver handles both outcomes, success and failure.
        IntentFilter intentFilter = new IntentFilter(ScreenshotService.ACTION_SCREENSHOT_FINISH);
        intentFilter.addAction(ScreenshotService.ACTION_SCREENSHOT_ERROR);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            // Per-receiver flag; each capture registers a fresh receiver with its own flag.
            private boolean answered;

            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast already on its way when the first one unregisters this is dropped.
                if (answered) {
                    return;
                }
                answered = true;
                // Unregistered after the first broadcast, so each receiver answers a single
                // capture.
                activity.unregisterReceiver(this);
                boolean saved = ScreenshotService.ACTION_SCREENSHOT_FINISH.equals(intent.getAction());
                JSONObject result = new JSONObject();
                result.put("code", saved ? 0 : -1);
                result.put("path", saved ? intent.getStringExtra("path") : screenshotSavePath);
                screenshotCallback.invoke(result);
            }
        };
        // Android 13 and later require an export flag; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, intentFilter);
        }
    }

    public VideoPlayerConfig parseVideoConfigJson(JSONObject json) {
        // The object is serialized and parsed back so that fastjson maps matching keys onto
        // VideoPlayerConfig fields.
        String configJSONString = json.toJSONString();
        VideoPlayerConfig config = JSON.parseObject(configJSONString, VideoPlayerConfig.class);
        return config;
    }

    @Override
    public Lifecycle getLifecycle() {
        // The registry is built on the first call and the same instance is returned afterwards.
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new LifecycleRegistry(this);
        }
        return lifecycleRegistry;
    }
}
