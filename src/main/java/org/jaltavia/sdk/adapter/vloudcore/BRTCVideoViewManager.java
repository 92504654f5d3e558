/*
 * Keeps one BRTCVideoRenderer per stream, keyed by a name built from the user id, the render type
 * and an optional extra string, and routes view, mirror and render-parameter changes to the
 * matching renderers. Adding a view under an existing name reuses that renderer. Otherwise a new
 * renderer is built from the current local or remote render params, camera facing, mirror override
 * and background-color flag. Local render params and the mirror override are stored here so later
 * renderers pick them up, and remote params are stored per renderer name. Removing a renderer or
 * disposing the manager calls dispose on the affected renderers before dropping them.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.os.Bundle;
import android.view.SurfaceView;

import com.baijiayun.utils.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCInnerDefine;

public class BRTCVideoViewManager {

    private static final String TAG = "BRTCVideoViewManager";

    /**
     * Keyed by generateRendererName output, for example "u1_Big", or "u1_Sub_x" when extras carry
     * the extra string "x".
     */
    private final ConcurrentHashMap<String, BRTCVideoRenderer> videoRenderers = new ConcurrentHashMap<>();
    private InnerStateProvider innerStateProvider;

    private final BRTCDef.BRTCRenderParams localRenderParams = new BRTCDef.BRTCRenderParams();
    /**
     * Keyed by names built without extras, so a renderer created with extras finds no stored
     * remote params here.
     */
    private final ConcurrentHashMap<String, BRTCDef.BRTCRenderParams> remoteRenderParams = new ConcurrentHashMap<>();

    /**
     * Used for renderers created later; setLocalViewMirror also pushes a change to existing ones.
     */
    private BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE overrideLocalVideoMirrorMode = BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.NONE;
    private boolean enableVideoBkColored;

    public BRTCVideoViewManager(InnerStateProvider innerStateProvider) {
        this.innerStateProvider = innerStateProvider;
    }

    /**
     * toString gives the text used in renderer names, "Big" or "Sub".
     */
    public enum VideoRenderType {
        BIG("Big"),
        SUB("Sub");

        private VideoRenderType(String name) {
            this.name = name;
        }

        private final String name;

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Bundle.getString returns null for a missing key, so extras without STREAM_EXTRA_INFO yield a
     * name ending in "_null".
     */
    private String generateRendererName(String uid, VideoRenderType renderType, Bundle extras) {
        String rendererName = uid + "_" + renderType.toString();
        if (extras != null) {
            rendererName = rendererName + "_" + extras.getString("STREAM_EXTRA_INFO");
        }
        return rendererName;
    }

    /**
     * An existing renderer of that name gets the new SurfaceView swapped in and registered as a
     * sink; for a new renderer the constructor does the registration.
     */
    public void addVideoRendererWithSurfaceView(SurfaceView surfaceView, String uid, boolean isLocal,
                                                VideoRenderType renderType, Bundle extras) {
        String rendererName = generateRendererName(uid, renderType, extras);

        BRTCVideoRenderer videoRenderer = videoRenderers.get(rendererName);
        if (videoRenderer != null) {
            LogUtil.i(TAG, "Found exist BRTCVideoRenderer named " + rendererName);
            videoRenderer.updateSurfaceView(surfaceView);
            videoRenderer.enableSinkForSurfaceView(true);
            return;
        }

        // isLocal picks the shared local params object; otherwise the params stored under this
        // exact name are used, if any.
        videoRenderer = new BRTCVideoRenderer(new VideoRenderParams.Builder()
                .setName(rendererName)
                .setUserId(uid)
                .setSurfaceView(surfaceView)
                .setRenderType(renderType)
                .setBrtcRenderParams(isLocal ? localRenderParams : remoteRenderParams.get(rendererName))
                .setFrontFacing(isCameraFacingFront())
                .setOverrideLocalVideoMirrorMode(overrideLocalVideoMirrorMode)
                .setEnableVideoBkColored(enableVideoBkColored)
                .build());
        LogUtil.i(TAG, "Add a new VloudVideoRenderer named " + rendererName + " with SurfaceView");
        videoRenderers.put(rendererName, videoRenderer);
    }

    /**
     * An existing renderer just gets another canvas; the media-file and texture-view flags take
     * effect only when a renderer is first built.
     */
    public void addVideoRendererWithBrtcVideoView(BRTCVideoView outParentView, String uid, boolean isLocal, boolean isMediaFile,
                                                  VideoRenderType renderType, Bundle extras) {
        String rendererName = generateRendererName(uid, renderType, extras);

        BRTCVideoRenderer videoRenderer = videoRenderers.get(rendererName);
        if (videoRenderer != null) {
            LogUtil.i(TAG, "Found exist BRTCVideoRenderer named " + rendererName + ", add a new one");
            videoRenderer.addVideoView(outParentView);
            return;
        }

        videoRenderer = new BRTCVideoRenderer(new VideoRenderParams.Builder()
                .setName(rendererName)
                .setUserId(uid)
                .setOutParentView(outParentView)
                .setRenderType(renderType)
                .setBrtcRenderParams(isLocal ? localRenderParams : remoteRenderParams.get(rendererName))
                .setFrontFacing(isCameraFacingFront())
                .setMediaFile(isMediaFile)
                .setOverrideLocalVideoMirrorMode(overrideLocalVideoMirrorMode)
                .setEnableVideoBkColored(enableVideoBkColored)
                .setEnableTextureView(outParentView != null && outParentView.isUseTextureView())
                .build());
        LogUtil.i(TAG, "Add a new VloudVideoRenderer named " + rendererName + " with BRTCVideoView");
        videoRenderers.put(rendererName, videoRenderer);
    }

    /**
     * The map entry is removed even when no renderer was found.
     */
    public void removeVideoRenderer(String uid, VideoRenderType renderType, Bundle extras) {
        String rendererName = generateRendererName(uid, renderType, extras);

        BRTCVideoRenderer videoRenderer = videoRenderers.get(rendererName);
        if (videoRenderer != null) {
            LogUtil.i(TAG, "Remove VloudVideoRenderer named " + rendererName);
            videoRenderer.dispose();
        }
        videoRenderers.remove(rendererName);
    }

    public void setEnableVideoBkColored(boolean enable) {
        this.enableVideoBkColored = enable;
    }

    /**
     * Local params, the mirror override and the background flag survive dispose; only renderers
     * and remote params are dropped.
     */
    public void dispose() {
        for (BRTCVideoRenderer videoRenderer : videoRenderers.values()) {
            videoRenderer.dispose();
        }
        videoRenderers.clear();
        remoteRenderParams.clear();
    }

    public BRTCVideoRenderer getVideoRenderer(String uid, VideoRenderType renderType, Bundle extras) {
        String rendererName = generateRendererName(uid, renderType, extras);
        return videoRenderers.get(rendererName);
    }

    public BRTCVideoRenderer getVideoRenderer(String uid, BRTCDef.BRTCVideoStreamType streamType, Bundle extras) {
        String rendererName = generateRendererName(uid, convertBrtcVideoStreamTypeToRenderType(streamType), extras);
        return videoRenderers.get(rendererName);
    }

    /**
     * Big and small streams share the BIG render type, only the sub stream maps to SUB, and any
     * other value falls back to BIG.
     */
    public static VideoRenderType convertBrtcVideoStreamTypeToRenderType(BRTCDef.BRTCVideoStreamType brtcVideoStreamType) {
        switch (brtcVideoStreamType) {
            case BRTCVideoStreamTypeBig:
            case BRTCVideoStreamTypeSmall:
                return VideoRenderType.BIG;
            case BRTCVideoStreamTypeSub:
                return VideoRenderType.SUB;
            default:
                return VideoRenderType.BIG;
        }
    }

    public static VideoRenderType convertBrtcVideoStreamTypeToRenderType(int brtcVideoStreamType) {
        return convertBrtcVideoStreamTypeToRenderType(BRTCDef.BRTCVideoStreamType.fromInt(brtcVideoStreamType));
    }

    /**
     * The mode is global, but only the uid's renderers named without extras are updated, one per
     * render type.
     */
    public void setLocalViewMirror(String uid, BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE mirrorType) {
        if (overrideLocalVideoMirrorMode != mirrorType) {
            overrideLocalVideoMirrorMode = mirrorType;

            for (VideoRenderType type : VideoRenderType.values()) {
                BRTCVideoRenderer videoRenderer = getVideoRenderer(uid, type, null);
                if (videoRenderer != null) {
                    videoRenderer.setOverrideMirrorMode(overrideLocalVideoMirrorMode);
                }
            }
        }
    }

    /**
     * Without a state provider the camera is taken to face front.
     */
    private boolean isCameraFacingFront() {
        return innerStateProvider == null || innerStateProvider.isFrontCamera();
    }

    /**
     * Like setLocalViewMirror, this reaches only the uid's extras-free BIG and SUB renderers.
     */
    public void cameraFacingChanged(String uid, boolean isCameraFront) {
        for (VideoRenderType type : VideoRenderType.values()) {
            BRTCVideoRenderer videoRenderer = getVideoRenderer(uid, type, null);
            if (videoRenderer != null) {
                videoRenderer.cameraFacingChanged(isCameraFront);
            }
        }
    }

    /**
     * The shared local params are updated first so renderers built later use them; existing
     * renderers get the passed params plus the current facing.
     */
    public void setLocalRenderParams(String uid, BRTCDef.BRTCRenderParams params) {
        localRenderParams.cloneFrom(params);
        // Matches on the uid followed by "_", so "u1" does not update the renderers of "u12".
        for (String key : videoRenderers.keySet()) {
            if (key.startsWith(uid + "_")) {
                BRTCVideoRenderer videoRender = videoRenderers.get(key);
                if (videoRender != null) {
                    videoRender.setBrtcRenderParams(isCameraFacingFront(), params);
                }
            }
        }
    }

    /**
     * Params are stored under the extras-free name, and the matching renderer gets them with false
     * as the facing flag.
     */
    public void setRemoteRenderParams(String uid, BRTCDef.BRTCVideoStreamType stream_type, BRTCDef.BRTCRenderParams params) {
        String rendererName = generateRendererName(uid, convertBrtcVideoStreamTypeToRenderType(stream_type), null);
        remoteRenderParams.put(rendererName, params);
        BRTCVideoRenderer videoRenderer = videoRenderers.get(rendererName);
        if (videoRenderer != null) {
            videoRenderer.setBrtcRenderParams(false, params);
        }
    }
}
