/*
 * Converts this SDK's render, rotation, orientation and resolution settings into the integer
 * constants and parameter objects of the TRTC cloud API, and copies video frames and textures
 * between the TRTC and BRTC frame types in both directions. Every method is static and keeps no
 * state. The enum mappers start from a default constant and overwrite it only when a recognised
 * value matches, so an unmatched or null enum falls back to the default.
 */
package org.jaltavia.sdk.adapter.txcore;

import com.tencent.trtc.TRTCCloudDef;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCTexture;
import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;

public class BRTCTRTCTypeConverter {
    /**
     * param must be non-null. Its three fields are mapped one after another, each on its own. A
     * value with no matching branch, including null, leaves fill, auto mirror or 0 degrees in
     * place; only Fit is tested for the fill mode.
     */
    public static TRTCCloudDef.TRTCRenderParams toTRTCRenderParams(BRTCDef.BRTCRenderParams param) {
        TRTCCloudDef.TRTCRenderParams mapParam = new TRTCCloudDef.TRTCRenderParams();

        // 1.填充模式
        mapParam.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
        if (param.fillMode == BRTCDef.BRTCVideoFillMode.BRTCVideoFillMode_Fit) {
            mapParam.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT;
        }
        // 2.镜像模式
        mapParam.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO;
        if (param.mirrorType == BRTCDef.BRTCVideoMirrorType.BRTCVideoMirrorTypeEnable) {
            mapParam.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE;
        } else if (param.mirrorType == BRTCDef.BRTCVideoMirrorType.BRTCVideoMirrorTypeDisable) {
            mapParam.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE;
        }
        // 3.旋转角度
        mapParam.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
        if (param.rotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90) {
            mapParam.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_90;
        } else if (param.rotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180) {
            mapParam.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_180;
        } else if (param.rotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270) {
            mapParam.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_270;
        }
        return mapParam;
    }

    /**
     * Uses the same mapping as the rotation step of toTRTCRenderParams: 90, 180 and 270 map to
     * their TRTC constants, and anything else, including null, yields TRTC rotation 0.
     */
    public static int toTRTCRotation(BRTCDef.BRTCVideoRotation rotation) {
        int value = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
        if (rotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90) {
            value = TRTCCloudDef.TRTC_VIDEO_ROTATION_90;
        } else if (rotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180) {
            value = TRTCCloudDef.TRTC_VIDEO_ROTATION_180;
        } else if (rotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270) {
            value = TRTCCloudDef.TRTC_VIDEO_ROTATION_270;
        }
        return value;
    }


    /**
     * Picks a TRTC resolution code from the aspect class and the shorter side. The classes are
     * exact squares, ratios under 1.4 (4:3 is about 1.33) and anything wider (16:9 is about 1.78).
     * Orientation is ignored because min and max are taken first, so 360x640 and 640x360 give the
     * same code.
     */
    public static int resolutionToTXResolution(int width, int height) {
        //  使用 TRTCCloudDef.TRTCVideoResolution 来定义合适的分辨率。即使所采集的摄像头原始分辨率不同，SDK 都会把画面裁剪到指定的资源。
        Integer txResolution = 0;
        int min = width >height?height:width;
        int max = width>height?width:height;
        // Only an exact match counts as a square; 100x101 fails this test, has a ratio of 1.01 and
        // lands in the 4:3 branch as code 50.
        if (min == max) {
            //——————————————————————————————————————————————[ 正方形 ]——————————————————————————————————————————————
            if (min <= 120) {
                txResolution = 1;           // 120x120
            } else if (min <= 160) {
                txResolution = 3;           // 160x160
            } else if (min <= 270) {
                txResolution = 5;           // 270x270
            } else {
                txResolution = 7;           // 480x480
            }
        } else if (max * 1.0 / min < 1.4) {
            //——————————————————————————————————————————————[ 4:3 ]——————————————————————————————————————————————
            if (min <= 120) {
                // The 1.0 factor forces floating-point division. 320x240 gives 1.333, passes the
                // test, and its min of 240 selects 56; a min above 480, such as 600, falls through
                // to 64.
                txResolution = 50;          // 160x120
            } else if (min <= 180) {
                txResolution = 52;          // 240x180
            } else if (min <= 210) {
                txResolution = 54;          // 280x210
            } else if (min <= 240) {
                txResolution = 56;          // 320x240
            } else if (min <= 300) {
                txResolution = 58;          // 400x300
            } else if (min <= 360) {
                txResolution = 60;          // 480x360
            } else if (min <= 480) {
                txResolution = 62;          // 640x480
            } else {
                txResolution = 64;          // 960x720
            }
        } else {
            //——————————————————————————————————————————————[ 16:9 ]——————————————————————————————————————————————
            if (min <= 90) {
                // 1280x720 has a ratio of 1.78 and lands here, and its min of 720 returns 112. If
                // exactly one side is 0, the double ratio is positive infinity, so this branch is
                // taken with min 0 and returns 100; two zero sides count as a square and return 1.
                txResolution = 100;         // 160x90
            } else if (min <= 144) {
                txResolution = 102;         // 256x144
            } else if (min <= 180) {
                txResolution = 104;         // 320x180
            } else if (min <= 270) {
                txResolution = 106;         // 480x270
            } else if (min <= 360) {
                txResolution = 108;         // 640x360
            } else if (min <= 540) {
                txResolution = 110;         // 960x540
            } else if (min <= 720) {
                txResolution = 112;         // 1280x720
            } else {
                txResolution = 114;         // 1920x1080
            }
        }
        return txResolution;
    }

    /**
     * Only the portrait value maps to TRTC portrait; any other value, including null, gives
     * landscape.
     */
    public static int toTRTCOrientationMode(BRTCSendVideoConfig.ORIENTATION_MODE mode) {
        int trtcOrientationMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
        if (mode == BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_PORTRAIT) {
            trtcOrientationMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        }
        return trtcOrientationMode;
    }

    /**
     * texture must be non-null. The EGL context fields are assigned by reference, so the new
     * BRTCTexture points at the same context objects.
     */
    public static BRTCTexture convertToBRTCTexture(TRTCCloudDef.TRTCTexture texture) {
        BRTCTexture brtcTexture = new BRTCTexture();
        brtcTexture.eglContext10 = texture.eglContext10;
        brtcTexture.eglContext14 = texture.eglContext14;
        brtcTexture.textureId = texture.textureId;
        return brtcTexture;
    }

    /**
     * Builds a new BRTCVideoFrame field by field. data and buffer are assigned rather than
     * duplicated, so both frames share them. videoFrame.texture must be non-null because it goes
     * straight to convertToBRTCTexture.
     */
    public static BRTCVideoFrame convertTRTCToBRTCVideoFrame(TRTCCloudDef.TRTCVideoFrame videoFrame){
        BRTCVideoFrame brtcVideoFrame = new BRTCVideoFrame();
        brtcVideoFrame.pixelFormat = videoFrame.pixelFormat;
        brtcVideoFrame.bufferType = videoFrame.bufferType;
        brtcVideoFrame.texture = convertToBRTCTexture(videoFrame.texture);
        brtcVideoFrame.data = videoFrame.data;
        brtcVideoFrame.buffer = videoFrame.buffer;
        brtcVideoFrame.width = videoFrame.width;
        brtcVideoFrame.height = videoFrame.height;
        brtcVideoFrame.rotation = videoFrame.rotation;
        brtcVideoFrame.timestamp = videoFrame.timestamp;
       return brtcVideoFrame;
    }

    /**
     * Writes into a frame the caller supplies instead of returning one. dest.texture and
     * src.texture must both be non-null. Of the texture, only textureId is written, into the
     * texture object dest already holds.
     */
    public static void convertToTRTCVideoFrame(BRTCVideoFrame src, TRTCCloudDef.TRTCVideoFrame dest) {
        dest.pixelFormat = src.pixelFormat;
        dest.bufferType = src.bufferType;
        dest.texture.textureId = src.texture.textureId;
        dest.width = src.width;
        dest.height = src.height;
        dest.rotation = src.rotation;
        dest.timestamp = src.timestamp;
        dest.data = src.data;
        dest.buffer = src.buffer;
    }
}
