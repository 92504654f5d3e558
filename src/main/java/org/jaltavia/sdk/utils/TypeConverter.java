/*
 * Converts SDK-level configuration and data objects into the core and blive types used by the
 * lower media layer. Each static method is stateless and independent: one maps an orientation
 * enum, one assembles a mix-transcode request from a mix stream description, and one copies audio
 * frame fields.
 */
package org.jaltavia.sdk.utils;

import java.util.List;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrame;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoEncParam;
import org.jaltavia.webrtc.sdk.blive.BliveMixTranscodeParams;

public class TypeConverter {
    /**
     * PORTRAIT and LANDSCAPE map one to one; any other value, including null (the == checks cannot
     * throw), falls through to AUTO.
     */
    public static BRTCCoreVideoEncParam.BRTCCoreOrientationMode toBRTCCoreOrientationMode(
            BRTCSendVideoConfig.ORIENTATION_MODE mode) {
        if (mode == BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_PORTRAIT) {
            return BRTCCoreVideoEncParam.BRTCCoreOrientationMode.PORTRAIT;
        } else if (mode == BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_LANDSACPE) {
            return BRTCCoreVideoEncParam.BRTCCoreOrientationMode.LANDSCAPE;
        } else {
            return BRTCCoreVideoEncParam.BRTCCoreOrientationMode.AUTO;
        }
    }

    /**
     * Builds the request in layers: room, app and task identity first, then a canvas wrapping its
     * video encoding settings, then one cell per input cell, and finally a layouts object holding
     * all of them. The params, mode, canvas, canvas video, fitMode, cell list and each cell's
     * identifier data and fitMode must be non-null, or a NullPointerException is thrown.
     */
    public static BliveMixTranscodeParams fromMixStreamParams(String roomId, String appId, BRTCDef.MixStreamParams mixStreamParams) {
        BliveMixTranscodeParams.Builder mixTaskParamsBuilder = new BliveMixTranscodeParams.Builder();
        mixTaskParamsBuilder.roomId(roomId).appId(appId)
                .taskId(mixStreamParams.getMixStreamId())
                .customData(mixStreamParams.getCustomData());

        // 构建布局
        int layoutMode = mixStreamParams.getMode().getLayout();
        boolean forceMix = mixStreamParams.isForceMix();


        BRTCDef.MixLayoutCanvasBean brtcCanvas = mixStreamParams.getCanvas();

        BliveMixTranscodeParams.BliveLayoutsCanvasVideo bliveCanvasVideo = new BliveMixTranscodeParams.BliveLayoutsCanvasVideo(
                brtcCanvas.video.useQp ,
                brtcCanvas.video.codec ,
                brtcCanvas.video.bitrate,
                brtcCanvas.video.fps,
                brtcCanvas.video.gop
        );

        BliveMixTranscodeParams.BliveLayoutsCanvas bliveLayoutsCanvas = new BliveMixTranscodeParams.BliveLayoutsCanvas(
                brtcCanvas.width,
                brtcCanvas.height,
                brtcCanvas.color,
                brtcCanvas.isPortrait,
                brtcCanvas.fitMode.getMode(),
                bliveCanvasVideo
        );

        List<BRTCDef.MixStreamCellModel> brtcCells = mixStreamParams.getCells();
        int count = brtcCells.size();
        // The array length and the count later passed to the layouts come from the same size, so
        // they always agree; an empty cell list gives a zero-length array and a count of 0.
        BliveMixTranscodeParams.BliveCell[] bliveCells = new BliveMixTranscodeParams.BliveCell[count];

        for (int index = 0; index < brtcCells.size(); index++) {
            BRTCDef.MixStreamCellModel brtcCell = brtcCells.get(index);
            // The room id comes from the method argument rather than from the cell, so every cell
            // refers to this same room; the third field is always an empty string.
            BliveMixTranscodeParams.BliveStreamIdentifierData bliveIdentifierData = new BliveMixTranscodeParams.BliveStreamIdentifierData(roomId, brtcCell.streamIdentifier.data.userId, "");
            BliveMixTranscodeParams.BliveStreamIdentifier bliveIdentifier = new BliveMixTranscodeParams.BliveStreamIdentifier(brtcCell.streamIdentifier.type, bliveIdentifierData);
            bliveCells[index] = new BliveMixTranscodeParams.BliveCell(
                    brtcCell.cellName, bliveIdentifier, brtcCell.x, brtcCell.y, brtcCell.width, brtcCell.height, brtcCell.zOrder, brtcCell.fitMode.getMode(), brtcCell.color
            );
        }

        BliveMixTranscodeParams.BliveMixStreamLayouts bliveMixStreamLayouts = new BliveMixTranscodeParams.BliveMixStreamLayouts(
                layoutMode,forceMix,bliveLayoutsCanvas, count,bliveCells
        );
        mixTaskParamsBuilder.layouts(bliveMixStreamLayouts);
        return mixTaskParamsBuilder.build();
    }
    /**
     * Null input returns null; otherwise each field is assigned directly, with no check that
     * length matches the data.
     */
    public static BRTCCoreAudioFrame convertToBRTCCoreAudioFrame(BRTCDef.BRTCAudioFrame audioFrame) {
        if (audioFrame == null)
            return null;

        BRTCCoreAudioFrame coreAudioFrame = new BRTCCoreAudioFrame();
        coreAudioFrame.audioData = audioFrame.data;
        coreAudioFrame.length = audioFrame.length;
        coreAudioFrame.sampleRate = audioFrame.sampleRate;
        coreAudioFrame.channel = audioFrame.channel;
        coreAudioFrame.timestamp = audioFrame.timestamp;
        return coreAudioFrame;
    }
}
