/*
 * Holds the settings for rendering one video view: the user, weak references to the host view and
 * an optional external SurfaceView, the render type, texture or surface choice, camera facing, a
 * media-file flag, the SDK render params and a mirror override. The nested Builder gathers values
 * in any order and build() copies them into a fresh instance. getMirrorConfig then turns either
 * the override or the render params' mirror type into a pair of horizontal and vertical flip
 * flags.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.view.SurfaceView;

import java.lang.ref.WeakReference;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCInnerDefine;

public class VideoRenderParams {

    public String name = "Unnamed";
    public String userId = "Unset";
    public WeakReference<BRTCVideoView> outParentView;
    public WeakReference<SurfaceView> outSurfaceView;
    public BRTCVideoViewManager.VideoRenderType renderType = BRTCVideoViewManager.VideoRenderType.BIG;
    public boolean enableVideoBkColored;
    public boolean enableTextureView;
    public boolean isFrontFacing = true;
    public boolean isMediaFile;
    /**
     * A fresh default instance, so getMirrorConfig can read mirrorType even when the Builder got
     * no render params.
     */
    public BRTCDef.BRTCRenderParams brtcRenderParams = new BRTCDef.BRTCRenderParams();
    public BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE overrideMirrorMode = BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.NONE;

    /**
     * Returns {horizontal, vertical}. A mirror override other than NONE wins outright; for example
     * FRONT_HORIZONTAL_REAR_NONE on a rear camera gives {false, false}. Without an override,
     * vertical is always false and only the horizontal flag comes from the render params.
     */
    public boolean[] getMirrorConfig() {
        boolean mirrorHorizontal = false;
        boolean mirrorVertical = false;
        if (overrideMirrorMode != BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.NONE) {
            switch (overrideMirrorMode) {
                case HORIZONTAL:
                    mirrorHorizontal = true;
                    break;
                case VERTICAL:
                    mirrorVertical = true;
                    break;
                case HORIZONTAL_VERTICAL:
                    mirrorHorizontal = true;
                    mirrorVertical = true;
                    break;
                case FRONT_HORIZONTAL_REAR_NONE:
                    mirrorHorizontal = isFrontFacing;
                    break;
                case NONE:
                default:
                    break;
            }
        } else {
            mirrorHorizontal = convertBrtcMirrorTypeToBoolean();
        }
        return new boolean[]{mirrorHorizontal, mirrorVertical};
    }

    /**
     * Explicit enable or disable is taken as is. Any other mirror type mirrors only a front camera
     * that is not showing a media file, so a front-camera media file gives false.
     */
    private boolean convertBrtcMirrorTypeToBoolean() {
        switch(brtcRenderParams.mirrorType){
            case BRTCVideoMirrorTypeEnable:
                return true;
            case BRTCVideoMirrorTypeDisable:
                return false;
            default:
                return !isMediaFile && isFrontFacing;
        }
    }

    public static class Builder {
        private String name;
        private String userId;
        private WeakReference<BRTCVideoView> outParentView;
        private WeakReference<SurfaceView> outSurfaceView;
        BRTCVideoViewManager.VideoRenderType renderType;
        private boolean enableVideoBkColored;
        private boolean enableTextureView;
        private boolean isFrontFacing = true;
        private boolean isMediaFile;
        private BRTCDef.BRTCRenderParams brtcRenderParams;
        private BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE mirrorMode = BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.NONE;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * A null view is ignored, so any view set earlier is kept.
         */
        public Builder setOutParentView(BRTCVideoView view) {
            if (view != null) {
                this.outParentView = new WeakReference<>(view);
            }
            return this;
        }

        public Builder setRenderType(BRTCVideoViewManager.VideoRenderType renderType) {
            this.renderType = renderType;
            return this;
        }

        public Builder setEnableVideoBkColored(boolean enableVideoBkColored) {
            this.enableVideoBkColored = enableVideoBkColored;
            return this;
        }

        /**
         * A non-null SurfaceView turns texture rendering off here, and build() enforces this again
         * whatever setEnableTextureView was called with later.
         */
        public Builder setSurfaceView(SurfaceView extSurfaceView) {
            if (extSurfaceView != null) {
                this.outSurfaceView = new WeakReference<>(extSurfaceView);
                this.enableTextureView = false;
            }
            return this;
        }

        public Builder setEnableTextureView(boolean enableTextureView) {
            this.enableTextureView = enableTextureView;
            return this;
        }

        public Builder setBrtcRenderParams(BRTCDef.BRTCRenderParams renderParams) {
            this.brtcRenderParams = renderParams;
            return this;
        }

        public Builder setOverrideLocalVideoMirrorMode(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE mirrorMode) {
            this.mirrorMode = mirrorMode;
            return this;
        }

        public Builder setFrontFacing(boolean isFrontFacing) {
            this.isFrontFacing = isFrontFacing;
            return this;
        }

        public Builder setMediaFile(boolean isMediaFile) {
            this.isMediaFile = isMediaFile;
            return this;
        }

        public VideoRenderParams build() {
            VideoRenderParams params = new VideoRenderParams();
            params.name = name;
            params.userId = userId;

            // Each view is wrapped in a new WeakReference only while its referent is still alive;
            // otherwise the field stays null.
            if (outParentView != null && outParentView.get() != null) {
                params.outParentView = new WeakReference<>(outParentView.get());
            }
            if (outSurfaceView != null && outSurfaceView.get() != null) {
                params.outSurfaceView = new WeakReference<>(outSurfaceView.get());
            }
            params.renderType = renderType;
            params.enableVideoBkColored = enableVideoBkColored;
            // This tests the reference, not its referent, so texture rendering stays off even if
            // the SurfaceView has since been collected.
            if (outSurfaceView != null) {
                params.enableTextureView = false;
            } else {
                params.enableTextureView = enableTextureView;
            }
            // A null value keeps the default render params made at field initialisation.
            if (brtcRenderParams != null) {
                params.brtcRenderParams = brtcRenderParams;
            }

            params.overrideMirrorMode = mirrorMode;
            params.isFrontFacing = isFrontFacing;
            params.isMediaFile = isMediaFile;
            return params;
        }
    }
}
