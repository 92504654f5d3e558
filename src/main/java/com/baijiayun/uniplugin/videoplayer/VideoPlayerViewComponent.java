/*
 * Hosts a video player view as a page component: the host view is built first, then setting the
 * videoConfig property builds the player, sets process-wide screenshot, screen-recording and
 * definition-filter options, and loads an online video when a token is given or a finished
 * download otherwise. Player and view listeners forward errors, status, play time and orientation
 * to the page, each wrapped in a detail map. The JS methods then load, play, pause, seek or
 * reorient that same player, so they need videoConfig to have been set first. Activity callbacks
 * are replayed into a lifecycle registry that the player observes. Screenshots lift the secure
 * window flag, ask for capture consent and storage permission, and start a capture service, and
 * each exit path puts the flag back.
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
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baijiahulian.common.permission.AppPermissions;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.toast.ToastCompat;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.livebase.utils.ScreenshotService;
import com.baijiayun.livebase.utils.ScreenshotUtil;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.render.AspectRatio;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.component.ControllerComponent;
import com.baijiayun.videoplayer.ui.component.HorseLampComponent;
import com.baijiayun.videoplayer.ui.listener.CallbackManager;
import com.baijiayun.videoplayer.ui.utils.PBUIUtils;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoPlayerViewComponent extends UniComponent<BJYVideoView>
        implements LifecycleOwner {
    /**
     * Request code passed to startActivityForResult for the capture-consent screen and matched
     * again in onActivityResult.
     */
    private static final int REQUEST_CODE_SCREEN_CAPTURE = 99;
    /**
     * Set in initComponentHostView, so setupLocalVideo and setLocalVideo work only after the host
     * view has been created.
     */
    private DownloadManager downloadManager;
    private IBJYVideoPlayer videoPlayer;
    /**
     * Created lazily by getLifecycle; both constructors call it, so initVideoConfig and the
     * activity callbacks never see it null.
     */
    private LifecycleRegistry lifecycleRegistry;
    /**
     * 0 makes the host view fill its parent and any other value fits it inside; it starts at 1 and
     * is read only when the host view is created.
     */
    private int aspectRatio = 1;
    /**
     * Replaced in initVideoConfig by the parsed videoConfig; its flags set the player builder
     * options and the object is also sent to the view in a bundle.
     */
    private VideoPlayerConfig videoPlayerConfig = new VideoPlayerConfig();
    private MediaProjectionManager mediaProjectionManager;
    /**
     * Consent result kept from the last approved capture request; before Android 14 takeScreenshot
     * reuses it and skips the consent screen.
     */
    private Intent screenshotIntent;
    /**
     * Subscription of the latest permission request; captureScreen disposes the previous one
     * before starting another.
     */
    private Disposable disposableOfScreenshot;

    /**
     * Registered by takeScreenshot only while the player disables screen recording; either
     * screenshot broadcast puts FLAG_SECURE back on the window.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bjy.ACTION_SCREENSHOT_FINISH".equals(intent.getAction())
                    || "com.bjy.ACTION_SCREENSHOT_ERROR".equals(intent.getAction())) {
                // The player setting is checked again, so the flag is restored only when recording
                // is still disabled and the context is an activity that has a window.
                if (PBUIUtils.disableScreenRecording(videoPlayer)
                        && mUniSDKInstance.getContext() instanceof Activity) {
                    Activity activity = (Activity) mUniSDKInstance.getContext();
                    // 截图结束后恢复禁止录屏
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        }
    };

    public VideoPlayerViewComponent(UniSDKInstance instance, AbsVContainer parent, int ref, AbsComponentData bean) {
        super(instance, parent, ref, bean);
        // Building the registry here means it exists before any activity callback or the
        // videoConfig property arrives.
        getLifecycle();
    }

    public VideoPlayerViewComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData bean) {
        super(instance, parent, bean);
        getLifecycle();
    }

    @Override
    protected BJYVideoView initComponentHostView(Context context) {
        BJYVideoView bjyVideoView = new BJYVideoView(context);
        if (aspectRatio == 0) {
            bjyVideoView.setAspectRatio(AspectRatio.AspectRatio_FILL_PARENT);
        } else {
            bjyVideoView.setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT);
        }
        // Downloads are kept in a "download" folder under the app's internal files directory; the
        // folder is set before loadDownloadInfo, and the loaded tasks are what setupLocalVideo
        // later searches by video id.
        downloadManager = DownloadManager.getInstance(mUniSDKInstance.getContext());
        File file = new File(mUniSDKInstance.getContext().getFilesDir(), "download");
        downloadManager.setTargetFolder(file.getAbsolutePath());

        downloadManager.loadDownloadInfo();
        return bjyVideoView;
    }

    /**
     * Runs whenever the page sets videoConfig; each assignment builds a new player and applies the
     * process-wide options again.
     */
    @UniComponentProp(name = "videoConfig")
    public void initVideoConfig(JSONObject videoConfig) {
        String videoId = videoConfig.getString("videoId");
        String token = videoConfig.getString("token");
        // Autoplay defaults to true when the key is absent; a key that is present with a null
        // value fails when unboxed into the boolean.
        boolean autoPlay = true;
        if (videoConfig.containsKey("autoplay")) {
            autoPlay = videoConfig.getBoolean("autoplay");
        }

        // The same JSON also fills VideoPlayerConfig, whose flags choose the builder options
        // below.
        videoPlayerConfig = parseVideoConfigJson(videoConfig);
        // The builder gets the registry that getLifecycle() built first, so the activity callbacks
        // reach this player.
        videoPlayer = new VideoPlayerFactory.Builder()
                .setContext(mUniSDKInstance.getContext())
                .setSupportBackgroundAudio(videoPlayerConfig.supportBackgroundAudio)
                .setSupportLooping(videoPlayerConfig.supportLooping)
                .setSupportBreakPointPlay(videoPlayerConfig.supportBreakPointPlay)
                .setUserInfo(videoPlayerConfig.userName, videoPlayerConfig.userId)
                .setLifecycle(getLifecycle())
                .build();
        // The BJYPlayerSDK values set here are static, so they hold for every player in the
        // process and the component configured last decides them.
        BJYPlayerSDK.supportPiP=false;

        // A missing key stores null, which stays distinct from an explicit false.
        if (videoConfig.containsKey("screenShot")) {
            BJYPlayerSDK.enableScreenshot = videoConfig.getBoolean("screenShot");
        } else {
            BJYPlayerSDK.enableScreenshot = null;
        }
        if (videoConfig.containsKey("screenRecording")) {
            BJYPlayerSDK.enableScreenRecording = videoConfig.getBoolean("screenRecording");
        } else {
            BJYPlayerSDK.enableScreenRecording = null;
        }

        // Each number becomes a definition through VideoDefinition.from, in array order; with no
        // key the list is replaced by a new empty list.
        BJYPlayerSDK.filterDefinitionList.clear();
        if (videoConfig.containsKey("filterDefinitionList")) {
            JSONArray filterDefinitionListJsonArray = videoConfig.getJSONArray("filterDefinitionList");
            for (int i = 0; i < filterDefinitionListJsonArray.size(); i++) {
                BJYPlayerSDK.filterDefinitionList.add(VideoDefinition.from(filterDefinitionListJsonArray.getIntValue(i)));
            }
        } else {
            BJYPlayerSDK.filterDefinitionList = new ArrayList<>();
        }

        // 配置状态监听
        videoPlayer.addOnPlayerErrorListener(playerError -> {
            // Player events reach the page as a params map holding a detail map; for example a
            // time tick becomes {detail: {currentTime, duration}} under onplayingtimechange.
            Map<String, Object> params = new HashMap<>();

            Map<String, Object> detail = new HashMap<>();
            detail.put("code", playerError.getCode());
            detail.put("message", playerError.getMessage());

            params.put("detail", detail);

            fireEvent("onerror", params);
        });

        videoPlayer.addOnPlayingTimeChangeListener((currentTime, duration) -> {
            Map<String, Object> params = new HashMap<>();

            Map<String, Object> detail = new HashMap<>();
            detail.put("currentTime", currentTime);
            detail.put("duration", duration);

            params.put("detail", detail);

            fireEvent("onplayingtimechange", params);
        });

        videoPlayer.addOnPlayerStatusChangeListener(playerStatus -> {

            // Once the player is prepared, the window gets FLAG_SECURE when the player disallows
            // recording, before the status reaches the page.
            if (playerStatus == PlayerStatus.STATE_PREPARED) {
                if (mUniSDKInstance.getContext() instanceof Activity) {
                    Activity activity = (Activity) mUniSDKInstance.getContext();
                    if (PBUIUtils.disableScreenRecording(videoPlayer)) {
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                }

            }

            Map<String, Object> params = new HashMap<>();

            Map<String, Object> detail = new HashMap<>();
            // The status is sent by its enum name, for example "STATE_PREPARED".
            detail.put("playerStatus", playerStatus.name());

            params.put("detail", detail);

            fireEvent("onplayerstatus", params);
        });

        // 生命周期设置
        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.INITIALIZED) {
            // Moves the registry out of INITIALIZED when onActivityCreate has not already done so,
            // so the player's lifecycle is at least created before the view gets the player.
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
        // Autoplay is set before the view gets the player and before any video is loaded.
        videoPlayer.setAutoPlay(autoPlay);
        getHostView().initPlayer(videoPlayer);

        getHostView().sendCustomEvent(-80037, BundlePool.obtain(false));

        // The simple controller is swapped for the controller and horse lamp components before the
        // config bundle goes out with -80049, so both are attached when it is sent.
        getHostView().removeComponent("simple_controller_component");
        getHostView().addComponent("controller_component", new ControllerComponent(getContext()));
        getHostView().addComponent("horse_lamp_component", new HorseLampComponent(getContext()));
        Bundle bundle = BundlePool.obtain();
        bundle.putSerializable("videoConfig", videoPlayerConfig);
        getHostView().sendCustomEvent(-80049, bundle);

        // Event -80006 carries the orientation in bool_data; it is reported to the page as
        // ontogglescreen and then sent back to the view as a custom event. Event -80053 starts a
        // screenshot.
        getHostView().setComponentEventListener((eventCode, bundle1) -> {
            if (eventCode == -80006) {
                Map<String, Object> params = new HashMap<>();

                Map<String, Object> detail = new HashMap<>();
                boolean isLandscape = bundle1.getBoolean("bool_data");
                detail.put("isLandscape", isLandscape);

                params.put("detail", detail);
                fireEvent("ontogglescreen", params);

                ((BJYVideoView) getHostView()).sendCustomEvent(-80006, BundlePool.obtain(isLandscape));

            } else if (eventCode == -80053) {
                takeScreenshot();
            }
        });

        // A missing or false isLandscape both start in portrait; either way an initial
        // ontogglescreen is fired with the starting orientation.
        if (videoConfig.containsKey("isLandscape") && videoConfig.getBoolean("isLandscape")) {
            getHostView().sendCustomEvent(-80006, BundlePool.obtain(true));

            Map<String, Object> params = new HashMap<>();
            Map<String, Object> detail = new HashMap<>();
            detail.put("isLandscape", true);
            params.put("detail", detail);
            fireEvent("ontogglescreen", params);

        } else {
            getHostView().sendCustomEvent(-80006, BundlePool.obtain(false));

            Map<String, Object> params = new HashMap<>();
            Map<String, Object> detail = new HashMap<>();
            detail.put("isLandscape", false);
            params.put("detail", detail);
            fireEvent("ontogglescreen", params);
        }

        // An empty or null token selects playback of a finished download; in both branches videoId
        // must parse as a long, or Long.parseLong throws NumberFormatException.
        if (TextUtils.isEmpty(token)) {
            setupLocalVideo(videoId);
        } else {
            getHostView().setupOnlineVideoWithId(Long.parseLong(videoId), token);
        }

        // getBooleanValue reads a missing key as false; when the value is true the album button is
        // shown and each click fires onexternalalbumclick with empty params.
        if (videoConfig.getBooleanValue("showExternalAlbum")) {
            getHostView().updateAlbumBtnWhenPrepared(true, true);
            CallbackManager.getInstance().setExternalAlbumListener(() -> {
                Map<String, Object> params = new HashMap<>();
                fireEvent("onexternalalbumclick", params);
            });
        }

    }

    @UniJSMethod(uiThread = true)
    public void setupOnlineVideo(String videoId, String token) {
        // Keeps the current definition filter; videoId must parse as a long.
        getHostView().setupOnlineVideoWithId(Long.parseLong(videoId), token);
    }

    /**
     * Unlike setupOnlineVideo, this first rebuilds the process-wide definition filter from
     * playerOption the same way initVideoConfig does; a null playerOption throws.
     */
    @UniJSMethod(uiThread = true)
    public void setOnlineVideo(String videoId, String token, JSONObject playerOption) {

        BJYPlayerSDK.filterDefinitionList.clear();
        if (playerOption.containsKey("filterDefinitionList")) {
            JSONArray filterDefinitionListJsonArray = playerOption.getJSONArray("filterDefinitionList");
            for (int i = 0; i < filterDefinitionListJsonArray.size(); i++) {
                BJYPlayerSDK.filterDefinitionList.add(VideoDefinition.from(filterDefinitionListJsonArray.getIntValue(i)));
            }
        } else {
            BJYPlayerSDK.filterDefinitionList = new ArrayList<>();
        }

        getHostView().setupOnlineVideoWithId(Long.parseLong(videoId), token);
    }

    @UniJSMethod(uiThread = true)
    public void setupLocalVideo(String videoId) {

        DownloadTask taskByVideoId = downloadManager.getTaskByVideoId(Long.parseLong(videoId));
        if (taskByVideoId != null
                && taskByVideoId.getTaskStatus() == TaskStatus.Finish) {
            getHostView().setupLocalVideoWithDownloadModel(taskByVideoId.getVideoDownloadInfo());
        } else {
            Map<String, Object> params = new HashMap<>();

            Map<String, Object> detail = new HashMap<>();
            detail.put("code", "-1");
            detail.put("message", "no local video info or not finish");
            params.put("detail", detail);
            fireEvent("onerror", params);
        }
    }

    @UniJSMethod(uiThread = true)
    public void setLocalVideo(String videoId, JSONObject playerOption) {
        BJYPlayerSDK.filterDefinitionList.clear();
        if (playerOption.containsKey("filterDefinitionList")) {
            JSONArray filterDefinitionListJsonArray = playerOption.getJSONArray("filterDefinitionList");
            for (int i = 0; i < filterDefinitionListJsonArray.size(); i++) {
                BJYPlayerSDK.filterDefinitionList.add(VideoDefinition.from(filterDefinitionListJsonArray.getIntValue(i)));
            }
        } else {
            BJYPlayerSDK.filterDefinitionList = new ArrayList<>();
        }

        DownloadTask taskByVideoId = downloadManager.getTaskByVideoId(Long.parseLong(videoId));
        if (taskByVideoId != null
                && taskByVideoId.getTaskStatus() == TaskStatus.Finish) {
            getHostView().setupLocalVideoWithDownloadModel(taskByVideoId.getVideoDownloadInfo());
        } else {
            Map<String, Object> params = new HashMap<>();

            Map<String, Object> detail = new HashMap<>();
            detail.put("code", "-1");
            detail.put("message", "no local video info or not finish");
            params.put("detail", detail);
            fireEvent("onerror", params);
        }
    }

    @UniJSMethod(uiThread = true)
    public void changeOrientation(boolean isLandscape) {
        // The event goes only to the view; no ontogglescreen is fired from here.
        getHostView().sendCustomEvent(-80006, BundlePool.obtain(isLandscape));
    }

    /**
     * The FLAG_SECURE window flag is lifted for the capture. Every exit path must restore it: the
     * receiver, the permission-denied branch in captureScreen, or a cancelled consent in
     * onActivityResult.
     */
    public void takeScreenshot() {
        // A context that is not an activity has no window or result callback, so the call does
        // nothing.
        if (!(mUniSDKInstance.getContext() instanceof Activity)) return;
        Activity activity = (Activity) mUniSDKInstance.getContext();

        if (PBUIUtils.disableScreenRecording(videoPlayer)) {
            // 截图期间临时允许截屏,截图结束后由 receiver 恢复
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.bjy.ACTION_SCREENSHOT_FINISH");
            intentFilter.addAction("com.bjy.ACTION_SCREENSHOT_ERROR");
            // From Android 13 a receiver registered at runtime must say whether it is exported;
            // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(receiver, intentFilter);
            }
        }
        if (mediaProjectionManager == null)
            mediaProjectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Before Android 14 the stored consent is reused without asking again; from Android 14, or
        // when no consent is stored yet, the consent screen is shown and its result arrives in
        // onActivityResult.
        if (screenshotIntent != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            captureScreen(Activity.RESULT_OK, screenshotIntent);
        } else {
            activity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_CODE_SCREEN_CAPTURE);
        }
    }

    private void captureScreen(int resultCode, Intent screenshotData) {
        if (!(mUniSDKInstance.getContext() instanceof Activity)) return;
        Activity activity = (Activity) mUniSDKInstance.getContext();
        // Steps in order: ask for storage permission, count it as granted on Android 13 and later
        // for an app that targets 13 or later, drop a refusal after a toast and a FLAG_SECURE
        // restore, then start the capture service on the main thread.
        RxUtils.dispose(disposableOfScreenshot);
        disposableOfScreenshot = AppPermissions.newPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // Android 13 and later never grant this permission to an app that targets them,
                // and such an app does not need it.
                .map(granted -> granted || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU))
                .filter(granted -> {
                    if (!granted) {
                        ToastCompat.showToast(mUniSDKInstance.getContext(), mUniSDKInstance.getContext().getString(R.string.live_no_write_permission));
                        if (PBUIUtils.disableScreenRecording(videoPlayer)) {
                            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        }
                    }
                    return granted;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    // The consent result and code are handed to ScreenshotService before the
                    // service is started.
                    ScreenshotService.Companion.setData(screenshotData);
                    ScreenshotService.Companion.setResultCode(resultCode);
                    ScreenshotUtil.startService(activity);
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Approved consent is kept for reuse and capture starts; any other result for this request
        // code, such as a cancel, puts FLAG_SECURE back when recording is disabled, since no
        // capture service was started.
        if (requestCode == REQUEST_CODE_SCREEN_CAPTURE && resultCode == Activity.RESULT_OK) {
            screenshotIntent = data;
            captureScreen(resultCode, data);
        } else if (requestCode == REQUEST_CODE_SCREEN_CAPTURE
                && PBUIUtils.disableScreenRecording(videoPlayer)
                && mUniSDKInstance.getContext() instanceof Activity) {
            ((Activity) mUniSDKInstance.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * These JS methods call videoPlayer directly and throw NullPointerException when videoConfig
     * has not been set yet.
     */
    @UniJSMethod(uiThread = true)
    public void play() {
        videoPlayer.play();
    }

    @UniJSMethod(uiThread = true)
    public void pause() {
        videoPlayer.pause();
    }

    @UniJSMethod(uiThread = true)
    public void seekTo(int ms) {
        // The argument is passed to seek unchanged.
        videoPlayer.seek(ms);
    }

    @UniJSMethod(uiThread = true)
    public void setPlayRate(float playRate) {
        videoPlayer.setPlayRate(playRate);
    }

    /**
     * This releases the player and then runs the component's own destroy. It does not unregister
     * the screenshot receiver.
     */
    @UniJSMethod(uiThread = true)
    @Override
    public void destroy() {
        // videoPlayer is null when videoConfig was never set.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        super.destroy();
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        // Each activity callback is replayed into the registry the player observes, so the player
        // follows create, resume, pause, stop and destroy.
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
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }


    public VideoPlayerConfig parseVideoConfigJson(JSONObject videoConfig) {

        // Round-trips through a JSON string so fastjson binds keys to VideoPlayerConfig fields by
        // name; missing keys leave that field at its default.
        String json = videoConfig.toJSONString();

        return JSON.parseObject(json, VideoPlayerConfig.class);

    }

    /**
     * The registry is built on the first call and the same instance is returned afterwards.
     */
    @Override
    public Lifecycle getLifecycle() {
        if (lifecycleRegistry == null) {
            // The component itself is the owner of its registry.
            lifecycleRegistry = new LifecycleRegistry(this);
        }
        return lifecycleRegistry;
    }
}
