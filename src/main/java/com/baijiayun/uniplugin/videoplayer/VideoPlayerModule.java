/*
 * Exposes uni-app JavaScript methods that open video players for on-demand video, albums,
 * downloaded video, online and offline playback rooms, and mixed playback. Each entry point acts
 * only when the module has an SDK instance whose context is an Activity. Most pass their arguments
 * to a player Activity as string-keyed intent extras; the two album entry points hand off to
 * PBRoomUI instead. A non-null JSON config goes through parseVideoConfigJson, which also rewrites
 * static BJYPlayerSDK settings that later players see. The offline paths point DownloadManager at
 * filesDir/download and reload its records before looking up a task.
 */
package com.baijiayun.uniplugin.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.videoplayer.ui.PBRoomUI;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.baijiayun.videoplayer.ui.activity.VideoPlayActivity;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;
import java.util.ArrayList;

/**
 * Relies on the inherited mUniSDKInstance for the host context; every method below reads it
 * afresh.
 */
public class VideoPlayerModule extends UniModule {

    private static final String TAG = "VideoPlayerModule";

    @UniJSMethod(uiThread = true)
    public void startVideo(String videoId, String token, JSONObject config) {
        // A missing instance or a non-Activity context makes the call do nothing, and the caller
        // gets no error or callback.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mUniSDKInstance.getContext(), VideoPlayActivity.class);
            intent.putExtra("isOffline", false);
            // videoId must be a decimal string: "12345" becomes 12345L, while "abc" or null throws
            // NumberFormatException back to the caller.
            intent.putExtra("videoId", Long.parseLong(videoId));
            intent.putExtra("token", token);
            // A null config sends a default VideoPlayerConfig and skips parseVideoConfigJson, so
            // the static SDK settings from an earlier call stay in effect.
            intent.putExtra("videoPlayerConfig", config == null ? new VideoPlayerConfig() : parseVideoConfigJson(config));
            mUniSDKInstance.getContext().startActivity(intent);
        }
    }

    @UniJSMethod(uiThread = true)
    public void startVideoWithAlbum(String token, JSONObject config) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            VideoPlayerConfig videoPlayerConfig = config == null ? new VideoPlayerConfig() : parseVideoConfigJson(config);
            // No videoId is involved here; PBRoomUI.startPlayVideo gets only the context, token
            // and config.
            PBRoomUI.startPlayVideo(mUniSDKInstance.getContext(), token, videoPlayerConfig);
        }
    }

    @UniJSMethod(uiThread = true)
    public void startLocalVideo(String videoId, JSONObject config) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            // 加载本地任务到 Manager
            DownloadManager downloadManager = DownloadManager.getInstance(mUniSDKInstance.getContext());
            // The folder must be set before loadDownloadInfo so records are read from
            // filesDir/download, the same folder startLocalPlayback uses.
            downloadManager.setTargetFolder(new File(mUniSDKInstance.getContext().getFilesDir(), "download").getAbsolutePath());
            downloadManager.loadDownloadInfo();

            // An id with no downloaded task yields null, and the method logs it and returns
            // without opening a player.
            DownloadTask downloadTask = downloadManager.getTaskByVideoId(Long.parseLong(videoId));
            if (downloadTask == null) {
                Log.e(TAG, "startLocalVideo downloadTask is null");
                return;
            }

            Intent intent = new Intent(mUniSDKInstance.getContext(), VideoPlayActivity.class);
            intent.putExtra("isOffline", true);
            // The task's stored download info replaces the videoId and token extras used by
            // startVideo; isOffline true marks the difference.
            intent.putExtra("videoDownloadModel", downloadTask.getVideoDownloadInfo());
            intent.putExtra("videoPlayerConfig", config == null ? new VideoPlayerConfig() : parseVideoConfigJson(config));
            mUniSDKInstance.getContext().startActivity(intent);
        }
    }

    @UniJSMethod(uiThread = true)
    public void startPlayback(String roomId, String token, JSONObject config) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mUniSDKInstance.getContext(), PBRoomActivity.class);
            intent.putExtra("pb_room_id", roomId);
            intent.putExtra("pb_room_token", token);
            // With a null config, no videoPlayerConfig, session or version extras are sent, unlike
            // startVideo, which always sends a config.
            if (config != null) {
                intent.putExtra("videoPlayerConfig", parseVideoConfigJson(config));
                String sessionId = config.getString("session_id");
                // A missing or empty session_id is sent as "0": {} gives "0", while
                // {"session_id":"7"} gives "7".
                intent.putExtra("pb_room_session_id", (sessionId == null || TextUtils.isEmpty(sessionId)) ? "0" : sessionId);
                // The version extra is added only when clipedVersion is present, since getInteger
                // returns null for an absent key.
                if (config.getInteger("clipedVersion") != null)
                    intent.putExtra("pb_room_version", config.getInteger("clipedVersion"));
            }
            mUniSDKInstance.getContext().startActivity(intent);
        }
    }


    @UniJSMethod(uiThread = true)
    public void startLocalPlayback(String roomId, String token, JSONObject config) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            // 加载本地任务到 Manager
            DownloadManager downloadManager = DownloadManager.getInstance(mUniSDKInstance.getContext());
            downloadManager.setTargetFolder(new File(mUniSDKInstance.getContext().getFilesDir(), "download").getAbsolutePath());
            downloadManager.loadDownloadInfo();

            // Both roomId and token must be numeric strings here: "100" and "200" look up the task
            // stored for room 100 with 200.
            DownloadTask downloadTask = downloadManager.getTaskByRoom(Long.parseLong(roomId), Long.parseLong(token));
            if (downloadTask == null) {
                Log.e(TAG, "startLocalPlayback downloadTask is null");
                return;
            }

            Intent intent = new Intent(mUniSDKInstance.getContext(), PBRoomActivity.class);
            intent.putExtra("isOffline", true);
            intent.putExtra("videoDownloadModel", downloadTask.getVideoDownloadInfo());
            // Offline room playback needs both the video and the signal download info from the
            // same task.
            intent.putExtra("signalDownloadModel", downloadTask.getSignalDownloadInfo());
            if (config != null) {
                intent.putExtra("videoPlayerConfig", parseVideoConfigJson(config));
                // Unlike startPlayback, an empty or missing session_id is left out entirely rather
                // than sent as "0".
                if (!TextUtils.isEmpty(config.getString("session_id"))) {
                    intent.putExtra("pb_room_session_id", config.getString("session_id"));
                }
                if (config.getInteger("clipedVersion") != null)
                    intent.putExtra("pb_room_version", config.getInteger("clipedVersion"));
            }
            mUniSDKInstance.getContext().startActivity(intent);
        }
    }

    @UniJSMethod(uiThread = true)
    public void startMixedPlayback(String roomId, String token) {
        // The null config makes the call use a default VideoPlayerConfig and leave the static SDK
        // settings untouched.
        startMixedPlayback2(roomId, token, null);
    }

    @UniJSMethod(uiThread = true)
    public void startMixedPlayback2(String roomId, String token, JSONObject config) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mUniSDKInstance.getContext(), PBRoomActivity.class);
            intent.putExtra("pb_room_mixed_id", roomId);
            intent.putExtra("pb_room_mixed_token", token);
            // The mixed-specific keys plus this flag are what set this launch apart from
            // startPlayback's pb_room_id extras.
            intent.putExtra("pb_room_is_mixed", true);
            VideoPlayerConfig configNew = new VideoPlayerConfig();
            if (config != null) {
                configNew = parseVideoConfigJson(config);
            }
            intent.putExtra("videoPlayerConfig", configNew);
            mUniSDKInstance.getContext().startActivity(intent);
        }
    }


    @UniJSMethod(uiThread = true)
    public void startPlaybackWithAlbum(String token, JSONObject config) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            VideoPlayerConfig videoPlayerConfig = new VideoPlayerConfig();
            if (config != null) {
                videoPlayerConfig = parseVideoConfigJson(config);
            }
            // The fourth argument to enterPBRoom is always null from this module.
            PBRoomUI.enterPBRoom(mUniSDKInstance.getContext(), token, videoPlayerConfig, null);
        }
    }


    /**
     * Writes the config into static BJYPlayerSDK fields before it builds the returned object, so
     * every call resets screenshot, recording, report and definition-filter settings for all later
     * players. A key left out of the config never keeps a value from the previous call. Callers
     * must not pass null; every entry point in this module checks config before calling.
     */
    public VideoPlayerConfig parseVideoConfigJson(JSONObject config) {
        // containsKey, not the value, picks the branch, so a key present with a null value still
        // assigns null.
        if (config.containsKey("screenShot")) {
            BJYPlayerSDK.enableScreenshot = config.getBoolean("screenShot");
        } else {
            // Absence is stored as null rather than false, so a missing key and an explicit false
            // stay distinguishable.
            BJYPlayerSDK.enableScreenshot = null;
        }
        if (config.containsKey("screenRecording")) {
            BJYPlayerSDK.enableScreenRecording = config.getBoolean("screenRecording");
        } else {
            BJYPlayerSDK.enableScreenRecording = null;
        }
        if (config.containsKey("enableCustomReport")){
            BJYPlayerSDK.enableCustomPlaybackReport = config.getBoolean("enableCustomReport");
        }else {
            // Unlike the two settings above, a missing enableCustomReport means false, not null.
            BJYPlayerSDK.enableCustomPlaybackReport = false;
        }
        if (config.containsKey("customReportStr")){
            BJYPlayerSDK.customPlaybackStr = config.getString("customReportStr");
        }else {
            BJYPlayerSDK.customPlaybackStr = "";
        }
        // Clearing first stops definitions from earlier calls piling up in the shared list.
        BJYPlayerSDK.filterDefinitionList.clear();
        if (config.containsKey("filterDefinitionList")){
            JSONArray jsonArray = config.getJSONArray("filterDefinitionList");
            for (int i = 0;i < jsonArray.size();i++){
                // Entries are added in array order: [1, 2] adds VideoDefinition.from(1) and then
                // VideoDefinition.from(2).
                BJYPlayerSDK.filterDefinitionList.add(VideoDefinition.from(jsonArray.getIntValue(i)));
            }
        }else {
            // With the key absent, the shared field is left as a fresh empty list.
            BJYPlayerSDK.filterDefinitionList = new ArrayList<>();
        }
        // The config is serialized back to a string and parsed to map its keys onto
        // VideoPlayerConfig fields, giving a new object each call.
        return JSON.parseObject(config.toJSONString(), VideoPlayerConfig.class);
    }
}
