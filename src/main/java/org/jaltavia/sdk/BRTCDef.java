/*
 * Public value types of the SDK. They include room entry params with their own validation, and
 * enums for roles, audio, video and network states, some of which carry int codes and have lookups
 * that fall back to a default. The rest are plain holders for encoder, render, QoS, audio-frame,
 * volume and mix-stream settings. Most holders are mutable public-field objects with defaults set
 * at declaration. MixStreamParams keeps final fields but copies its cells into a list of its own.
 */
package org.jaltavia.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Types of the public API.
 */
public class BRTCDef {

    /** Room entry parameters. */
    public static class BRTCParams {
        public String appId;
        public String roomId;
        public String userId;
        public String sign;

        public BRTCParams(String appId, String roomId, String userId, String sign) {
            this.appId = appId;
            this.roomId = roomId;
            this.userId = userId;
            this.sign = sign;
        }

        /**
         * 0 when every field is set, else the code of the first missing one: -3317 app id,
         * -3318 room id, -3319 user id, -3320 sign.
         */
        public int isValid() {
            // The checks run in field order, so params missing both the room id and the user id
            // give -3318, never -3319.
            if (appId == null || appId.isEmpty()) {
                return -3317;
            }
            if (roomId == null || roomId.isEmpty()) {
                return -3318;
            }
            if (userId == null || userId.isEmpty()) {
                return -3319;
            }
            if (sign == null || sign.isEmpty()) {
                return -3320;
            }
            return 0;
        }
    }

    public enum BRTCRoleType { BRTCRoleAnchor, BRTCRoleAudience }

    public enum BRTCRoomType { NORMAL }

    public enum BRTCLogLevel { BRTCLogLevelDebug, BRTCLogLevelInfo, BRTCLogLevelWarn, BRTCLogLevelError }

    /** Same order as the core's audio qualities. */
    public enum BRTCAudioQuality { BRTCAudioQualityDefault, BRTCAudioQualitySpeech, BRTCAudioQualityMusic }

    /**
     * Passed to setAudioRoute of BRTCEx's device manager.
     */
    public enum BRTCAudioRoute { BRTCAudioModeSpeakerphone, BRTCAudioModeEarpiece, BRTCAudioModeWiredHeadset, BRTCAudioModeBlueTooth }

    public enum BRTCSystemVolumeType { BRTCSystemVolumeTypeAuto, BRTCSystemVolumeTypeMedia, BRTCSystemVolumeTypeVOIP }

    public enum BRTCGSensorMode { BRTC_GSENSOR_MODE_DISABLE, BRTC_GSENSOR_MODE_UIAUTOLAYOUT }

    public enum BRTCVideoStreamType {
        /**
         * BRTCEx hands getValue() to the adapter, not the ordinal, so any new constant needs its
         * own explicit code.
         */
        BRTCVideoStreamTypeBig(0), BRTCVideoStreamTypeSmall(1), BRTCVideoStreamTypeSub(2);

        private final int value;

        BRTCVideoStreamType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** Unknown values give the big stream. */
        public static BRTCVideoStreamType fromInt(int value) {
            // Linear search over the three constants: fromInt(2) gives the sub stream, while
            // fromInt(5) finds nothing and falls back to the big stream.
            for (BRTCVideoStreamType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return BRTCVideoStreamTypeBig;
        }
    }

    public enum BRTCVideoFillMode { BRTCVideoFillMode_Fill, BRTCVideoFillMode_Fit }

    public enum BRTCVideoMirrorType { BRTCVideoMirrorTypeAuto, BRTCVideoMirrorTypeEnable, BRTCVideoMirrorTypeDisable }

    /** Same order as the core's rotations. */
    public enum BRTCVideoRotation { BRTCVideoRotation_0, BRTCVideoRotation_90, BRTCVideoRotation_180, BRTCVideoRotation_270 }

    /**
     * fromIndex maps by ordinal, so reordering the constants changes what each index means.
     */
    public enum BRTCVideoEncodeMirrorMode {
        NONE, HORIZONTAL, VERTICAL, HORIZONTAL_VERTICAL;

        /** Out-of-range indexes give NONE. */
        public static BRTCVideoEncodeMirrorMode fromIndex(int index) {
            // fromIndex(2) gives VERTICAL, while fromIndex(4) and fromIndex(-1) both give NONE.
            return index >= 0 && index < values().length ? values()[index] : NONE;
        }
    }

    public enum BRTCVideoResolutionMode { BRTCVideoResolutionModeAuto, BRTCVideoResolutionModeLandscape, BRTCVideoResolutionModePortrait }

    public enum BRTCVideoQosPreference { BRTCVideoQosPreferenceSmooth, BRTCVideoQosPreferenceClear }

    /**
     * The ordinals are the quality levels that fromIndex reads, running from 0 for Unknown through
     * 6 for Down.
     */
    public enum BRTCNetworkQuality {
        BRTCQuality_Unknown, BRTCQuality_Excellent, BRTCQuality_Good, BRTCQuality_Poor, BRTCQuality_Bad,
        BRTCQuality_Vbad, BRTCQuality_Down;

        /** Out-of-range levels give Unknown. */
        public static BRTCNetworkQuality fromIndex(int index) {
            // fromIndex(3) gives Poor; fromIndex(7) gives Unknown, the same as level 0.
            return index >= 0 && index < values().length ? values()[index] : BRTCQuality_Unknown;
        }
    }

    /**
     * The defaults are fit, automatic mirroring and no rotation.
     */
    public static class BRTCRenderParams {
        public BRTCVideoFillMode fillMode = BRTCVideoFillMode.BRTCVideoFillMode_Fit;
        public BRTCVideoMirrorType mirrorType = BRTCVideoMirrorType.BRTCVideoMirrorTypeAuto;
        public BRTCVideoRotation rotation = BRTCVideoRotation.BRTCVideoRotation_0;

        /**
         * Copies the three enum references one by one, so the two objects share nothing mutable
         * afterwards; a null other throws NullPointerException.
         */
        public void cloneFrom(BRTCRenderParams other) {
            fillMode = other.fillMode;
            mirrorType = other.mirrorType;
            rotation = other.rotation;
        }
    }

    /**
     * The defaults ask for 640x360 at 15 fps with bandWidth 600 and automatic orientation;
     * Constants.convertToBrtcVideoEncParam overwrites every field but the mode.
     */
    public static class BRTCVideoEncParam {
        public int width = 640;
        public int height = 360;
        public int fps = 15;
        public int bandWidth = 600;
        public BRTCVideoResolutionMode resolutionMode = BRTCVideoResolutionMode.BRTCVideoResolutionModeAuto;
    }

    /**
     * Immutable once built; the stream type stays a raw int rather than a BRTCVideoStreamType.
     */
    public static class BRTCNetworkQosParam {
        private final BRTCVideoQosPreference preference;
        private final int streamType;

        public BRTCNetworkQosParam(BRTCVideoQosPreference preference, int streamType) {
            this.preference = preference;
            this.streamType = streamType;
        }

        public BRTCVideoQosPreference getPreference() {
            return preference;
        }

        public int getStreamType() {
            return streamType;
        }
    }

    public static class BRTCCameraCaptureFormat {
        public final int width;
        public final int height;

        public BRTCCameraCaptureFormat(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * length is a separate field and is not derived from data.
     */
    public static class BRTCAudioFrame {
        public byte[] data;
        public int length;
        public int sampleRate;
        public int channel;
        public long timestamp;
    }

    public static class BRTCVolumeInfo {
        public final String userId;
        public final int volume;

        public BRTCVolumeInfo(String userId, int volume) {
            this.userId = userId;
            this.volume = volume;
        }
    }

    public static class BRTCNetworkQualityInfo {
        public final String userId;
        public final BRTCNetworkQuality quality;

        public BRTCNetworkQualityInfo(String userId, BRTCNetworkQuality quality) {
            this.userId = userId;
            this.quality = quality;
        }
    }

    /** A resolution of an RTMP stream. */
    public static class StreamResolution {
        public int width;
        public int height;
    }

    /** A mix task the room has when it is entered. */
    public static class MixStreamTask {
        public String taskId;
    }

    /** The play addresses of a mixed stream. */
    public static class MixSteamAddressBean {
        public String url;
    }

    /** How the cells of a mix are laid out. */
    public enum MixLayoutMode {
        /**
         * getLayout returns these codes, 1 to 3, not the ordinals 0 to 2; FLOAT gives 1.
         */
        FLOAT(1), GRID(2), CUSTOM(3);

        private final int layout;

        MixLayoutMode(int layout) {
            this.layout = layout;
        }

        public int getLayout() {
            return layout;
        }
    }

    public enum MixFitMode {
        /**
         * FILL is 0 and FIT is 1, equal to their ordinals, but getMode returns the explicit code.
         */
        FILL(0), FIT(1);

        private final int mode;

        MixFitMode(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }
    }

    /**
     * Defaults the fit mode to FIT and builds its own MixCanvasVideo, so video is never null on a
     * fresh canvas; width and height start at 0 and color at null.
     */
    public static class MixLayoutCanvasBean {
        public int width;
        public int height;
        public String color;
        public boolean isPortrait;
        public MixFitMode fitMode = MixFitMode.FIT;
        public MixCanvasVideo video = new MixCanvasVideo();
    }

    public static class MixCanvasVideo {
        public boolean useQp;
        public String codec;
        public int bitrate;
        public int fps;
        public int gop;
    }

    /**
     * A fresh cell has its own identifier and FIT mode; position, size and zOrder start at 0 and
     * color at null.
     */
    public static class MixStreamCellModel {
        public String cellName;
        public MixStreamIdentifier streamIdentifier = new MixStreamIdentifier();
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public MixFitMode fitMode = MixFitMode.FIT;
        public String color;
    }

    /**
     * Builds its own data object, so data.userId can be set right away without a null check.
     */
    public static class MixStreamIdentifier {
        public String type;
        public MixStreamIdentifierData data = new MixStreamIdentifierData();
    }

    public static class MixStreamIdentifierData {
        public String userId;
    }

    /**
     * The fields are final and set once in the constructor; the cells list is this object's own
     * list, filled from the argument.
     */
    public static class MixStreamParams {
        private final String mixStreamId;
        private final String customData;
        private final MixLayoutMode mode;
        private final boolean forceMix;
        private final MixLayoutCanvasBean canvas;
        private final List<MixStreamCellModel> cells = new ArrayList<>();

        public MixStreamParams(String mixStreamId, String customData, MixLayoutMode mode, boolean forceMix,
                               MixLayoutCanvasBean canvas, List<MixStreamCellModel> cells) {
            this.mixStreamId = mixStreamId;
            this.customData = customData;
            this.mode = mode;
            this.forceMix = forceMix;
            // canvas is kept by reference, so edits made to it after construction show through
            // getCanvas.
            this.canvas = canvas;
            // addAll copies the caller's entries, so later changes to that list do not reach these
            // params; a null list throws NullPointerException here. The cell objects themselves
            // are shared, not copied.
            this.cells.addAll(cells);
        }

        public String getMixStreamId() {
            return mixStreamId;
        }

        public String getCustomData() {
            return customData;
        }

        public MixLayoutMode getMode() {
            return mode;
        }

        public boolean isForceMix() {
            return forceMix;
        }

        public MixLayoutCanvasBean getCanvas() {
            return canvas;
        }

        /**
         * Returns the internal list itself, so a caller that adds or removes cells changes these
         * params.
         */
        public List<MixStreamCellModel> getCells() {
            return cells;
        }
    }
}
