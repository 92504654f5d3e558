/*
 * Uni-app module whose JS-callable methods open a live room in one of four UI templates: triple,
 * EE, sell (LiveShowSDKWithUI) and professional (InteractiveClassUI). Each template can be entered
 * by join code or by signature. Every entry method first copies the screenshot, screen-recording
 * and watermark options from the JSON params into static LiveSDK fields. It then builds an
 * enter-room model, but only when the uni instance's context is an Activity. setShareListener
 * bridges the SDK's room-info callback back to a JS callback.
 */
package com.baijiayun.uniplugin.liveui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baijiayun.groupclassui.InteractiveClassUI;
import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.liveshow.ui.LiveShowSDKWithUI;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.listeners.share.LPShareListener;
import com.baijiayun.liveuibase.listeners.share.LPShareModel;
import com.baijiayun.liveuiee.LiveEESDKWithUI;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveUiModule extends UniModule {
    /**
     * Keys looked up in the jsonParams object and in its nested watermark object.
     */
    private static final String SCREENSHOT = "screenShot";
    private static final String SCREEN_RECORDING = "screenRecording";
    private static final String WATERMARK = "watermark";
    private static final String POSITION = "position";
    private static final String URL = "url";

    @UniJSMethod(uiThread = true)
    public void startLiveTripleTemplateWithCode(String roomId,String joinCode,JSONObject jsonParams) {
        // This runs before the Activity check, so the global LiveSDK options change even when no
        // room is entered. A null jsonParams throws here.
        parseJsonParams(jsonParams);
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            LPJoinCodeEnterRoomModel codeEnterRoomModel = new LPJoinCodeEnterRoomModel(roomId,joinCode);
            LiveSDKWithUI.enterRoom(mUniSDKInstance.getContext(), codeEnterRoomModel);
        }
    }

    /**
     * Each option is reset to null when its key is absent, so settings from an earlier call do not
     * carry over to the next room.
     */
    private void parseJsonParams(JSONObject jsonParams) {
        if (jsonParams.containsKey(SCREENSHOT)) {
            // getBoolean returns a Boolean, which is null when the key is present with a null
            // value.
            LiveSDK.enableScreenshot = jsonParams.getBoolean(SCREENSHOT);
        } else {
            LiveSDK.enableScreenshot = null;
        }

        if (jsonParams.containsKey(SCREEN_RECORDING)) {
            LiveSDK.enableScreenRecording = jsonParams.getBoolean(SCREEN_RECORDING);
        } else {
            LiveSDK.enableScreenRecording = null;
        }

        if (jsonParams.containsKey(WATERMARK)) {
            JSONObject watermarkObj = jsonParams.getJSONObject(WATERMARK);
            String url = "";
            int pos = 0;
            if (watermarkObj.containsKey(URL)) {
                url = watermarkObj.getString(URL);
            }
            if (watermarkObj.containsKey(POSITION)) {
                pos = watermarkObj.getIntValue(POSITION);
            }
            // Only positions 1 to 4 with a non-empty url produce a watermark. For example, pos 5,
            // pos 0, or an empty url all clear it to null.
            if (TextUtils.isEmpty(url) || pos <= 0 || pos >= 5) {
                LiveSDK.waterMark = null;
            } else {
                LPEnterRoomNative.LPWaterMark waterMark = new LPEnterRoomNative.LPWaterMark();
                waterMark.pos = pos;
                waterMark.url = url;
                LiveSDK.waterMark = waterMark;
            }
        } else {
            LiveSDK.waterMark = null;
        }
    }

    /**
     * The signature variants need roomId to be a decimal string, because Long.parseLong throws
     * NumberFormatException otherwise. The user is read from the same jsonParams object.
     */
    @UniJSMethod(uiThread = true)
    public void startLiveTripleTemplateWithSign(String roomId,String sign,JSONObject jsonParams) {
        parseJsonParams(jsonParams);
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            LPSignEnterRoomModel signEnterRoomModel = new LPSignEnterRoomModel(Long.parseLong(roomId),parseUserModel(jsonParams),sign);
            LiveSDKWithUI.enterRoom(mUniSDKInstance.getContext(), signEnterRoomModel);
        }
    }

    /**
     * Same flow as the triple template, but the room opens through LiveEESDKWithUI.
     */
    @UniJSMethod(uiThread = true)
    public void startLiveEETemplateWithCode(String roomId,String joinCode,JSONObject jsonParams) {
        parseJsonParams(jsonParams);
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            LPJoinCodeEnterRoomModel codeEnterRoomModel = new LPJoinCodeEnterRoomModel(roomId,joinCode);
            LiveEESDKWithUI.enterRoom(mUniSDKInstance.getContext(), codeEnterRoomModel);
        }
    }

    @UniJSMethod(uiThread = true)
    public void startLiveEETemplateWithSign(String roomId,String sign,JSONObject jsonParams) {
        parseJsonParams(jsonParams);
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            LPSignEnterRoomModel signEnterRoomModel = new LPSignEnterRoomModel(Long.parseLong(roomId),parseUserModel(jsonParams),sign);
            LiveEESDKWithUI.enterRoom(mUniSDKInstance.getContext(), signEnterRoomModel);
        }
    }

    /**
     * Same flow, opening the room through LiveShowSDKWithUI.
     */
    @UniJSMethod(uiThread = true)
    public void startLiveSellTemplateWithCode(String roomId,String joinCode,JSONObject jsonParams) {
        parseJsonParams(jsonParams);
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            LPJoinCodeEnterRoomModel codeEnterRoomModel = new LPJoinCodeEnterRoomModel(roomId,joinCode);
            LiveShowSDKWithUI.enterRoom(mUniSDKInstance.getContext(), codeEnterRoomModel);
        }
    }

    @UniJSMethod(uiThread = true)
    public void startLiveSellTemplateWithSign(String roomId,String sign,JSONObject jsonParams) {
        parseJsonParams(jsonParams);
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            LPSignEnterRoomModel signEnterRoomModel = new LPSignEnterRoomModel(Long.parseLong(roomId),parseUserModel(jsonParams),sign);
            LiveShowSDKWithUI.enterRoom(mUniSDKInstance.getContext(), signEnterRoomModel);
        }
    }

    /**
     * Same flow, opening the room through InteractiveClassUI.
     */
    @UniJSMethod(uiThread = true)
    public void startProfessionalLiveTemplateWithCode(String roomId,String joinCode,JSONObject jsonParams) {
        parseJsonParams(jsonParams);
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            LPJoinCodeEnterRoomModel codeEnterRoomModel = new LPJoinCodeEnterRoomModel(roomId,joinCode);
            InteractiveClassUI.enterRoom(mUniSDKInstance.getContext(), codeEnterRoomModel);
        }
    }

    @UniJSMethod(uiThread = true)
    public void startProfessionalLiveTemplateWithSign(String roomId,String sign,JSONObject jsonParams) {
        parseJsonParams(jsonParams);
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            LPSignEnterRoomModel signEnterRoomModel = new LPSignEnterRoomModel(Long.parseLong(roomId),parseUserModel(jsonParams),sign);
            InteractiveClassUI.enterRoom(mUniSDKInstance.getContext(), signEnterRoomModel);
        }
    }

    /**
     * Serializes the whole params object and maps it onto LPUserModel, so user fields sit at the
     * top level of jsonParams, alongside screenShot, screenRecording and watermark.
     */
    public LPUserModel parseUserModel(JSONObject jsonObject) {
        return JSON.parseObject(jsonObject.toJSONString(), LPUserModel.class);
    }

    /**
     * Registers the listener on the CallbackManager singleton only when the context is an
     * Activity. It offers an empty platform list and does nothing on share clicks; room info is
     * the only event forwarded to JS.
     */
    @UniJSMethod(uiThread = true)
    public void setShareListener(final UniJSCallback callback) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            CallbackManager.getInstance().setShareListener(new LPShareListener() {
                @Override
                public ArrayList<? extends LPShareModel> getSharePlatforms() {
                    return new ArrayList<>();
                }

                @Override
                public void onShareClicked(Context context, LPConstants.LPShareType type) {

                }

                @Override
                public void roomInfoCallback(long roomId, int group) {
                    // invokeAndKeepAlive keeps the JS callback usable, so each later
                    // roomInfoCallback can fire it again. The payload is a two-entry map built
                    // with an instance initializer.
                    callback.invokeAndKeepAlive(new HashMap<String, Object>(2) {{
                        put("roomId", roomId);
                        put("group", group);
                    }});
                }
            });
        }
    }
}
