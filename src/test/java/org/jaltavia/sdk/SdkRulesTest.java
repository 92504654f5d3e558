/*
 * Checks rules of the SDK layer that need no native core: the extra-params parser with its change
 * notifications, enter-room and QoS parameter checks, conversion of mix-stream params into
 * transcode layouts, orientation and audio-frame conversion, size and random-number utilities, and
 * the converter to TRTC resolutions and render params. Each test builds its input inline, calls
 * one static helper or a fresh parser, and asserts the exact result, so expected values double as
 * worked examples of the rules.
 */
package org.jaltavia.sdk;

import com.baijiayun.Size;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jaltavia.sdk.adapter.txcore.BRTCTRTCTypeConverter;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.utils.BRTCUtility;
import org.jaltavia.sdk.utils.ParamsChecker;
import org.jaltavia.sdk.utils.TypeConverter;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrame;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoEncParam;
import org.jaltavia.webrtc.sdk.blive.BliveMixTranscodeParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Rules of the SDK layer: extra params, parameter checks and type conversions. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SdkRulesTest {

    @Test
    public void extraParamsAreParsedAndEveryChangedFieldIsReported() {
        // A fresh parser per test, so no earlier parse affects the lists of changed fields.
        BRTCExtraParamsParser parser = new BRTCExtraParamsParser();
        List<String> changed = new ArrayList<>();
        // Each change event carries a collection of fields; flattening them to "block/field" lets
        // the whole sequence be checked at once.
        parser.setExtraParamsChangedEventListener(fields -> fields.forEach(f -> changed.add(f.blockName + "/" + f.fieldName)));

        assertTrue(parser.parseExtraParams("{\"brtc.video.params\":{\"video_hw_decoder_limit\":{\"width\":1280,\"height\":720},"
                + "\"android_hardware_encode_blacklist\":[\"M1\",\"M2\"]},"
                + "\"brtc.audio.config\":{\"android_audio_agc2_blacklist\":[\"X\",\"X\",\"Y\"],\"sdk_default_microphone_volume\":80},"
                + "\"brtc.global.config\":{\"hw_dec_limit\":[{\"Codec\":\"h264\",\"MaxCount\":2}],\"sdk_domain\":\"http://127.0.0.1/r\"},"
                + "\"brtc.field.trials\":{\"Brtc-A/\":\"Enabled/\",\"Brtc-B/\":\"\"}}"));
        // The nested width and height object becomes a single Size.
        assertEquals(new Size(1280, 720), parser.getVideoHardwareDecoderSizeLimit());
        assertEquals(Arrays.asList("M1", "M2"), parser.getVideoHardwareEncoderBlackList());
        // The duplicate "X" is dropped while the first-seen order stays, so the list is X then Y.
        assertEquals(Arrays.asList("X", "Y"), parser.getAudioAgc2BlackList());
        assertEquals(80, parser.getDefaultMicVolume());
        assertEquals("h264", parser.getHardwareDecoderLimitInfoList().get(0).codecName);
        assertEquals(2, parser.getHardwareDecoderLimitInfoList().get(0).maxInstanceCount);
        assertEquals("http://127.0.0.1/r", parser.getErrorReportUrl());
        // The trial with an empty value is left out of the map, so only Brtc-A/ survives.
        assertEquals(Collections.singletonMap("Brtc-A/", "Enabled/"), parser.getFieldTrialsMap());
        // The order is the parser's, not the JSON's: in brtc.video.params the blacklist is
        // reported before the decoder limit although the JSON lists the limit first, and all field
        // trials come as one entry named after their block.
        assertEquals(Arrays.asList("brtc.video.params/android_hardware_encode_blacklist", "brtc.video.params/video_hw_decoder_limit",
                "brtc.audio.config/android_audio_agc2_blacklist", "brtc.audio.config/sdk_default_microphone_volume",
                "brtc.global.config/hw_dec_limit", "brtc.global.config/sdk_domain", "brtc.field.trials/brtc.field.trials"),
                changed);

        changed.clear();
        // A top-level array is rejected, and so is an object whose only entry is room_type with
        // the text "x"; neither failed parse fires the listener.
        assertFalse(parser.parseExtraParams("[1, 2]"));
        assertFalse(parser.parseExtraParams("{\"brtc.global.config\":{\"room_type\":\"x\"}}"));
        assertTrue(changed.isEmpty());

        // the proxies come as an array of entries
        assertTrue(parser.parseExtraParams("{\"brtc.global.config\":{\"proxies\":[{\"location\":\"bj\"},{\"location\":\"sh\"}]}}"));
        assertEquals("sh", parser.getProxyInfoList().get(1).location);
    }

    @Test
    public void enterRoomParamsAreCheckedFieldByField() {
        // A null params object has its own code, distinct from any per-field code.
        assertEquals(-3316, ParamsChecker.checkEnterRoomParam(null));
        // Underscore in the room, hyphen in the user and digits in the signature all pass, giving
        // 0.
        assertEquals(0, ParamsChecker.checkEnterRoomParam(new BRTCDef.BRTCParams("a", "room_1", "user-1", "s1g")));
        // Each call below breaks exactly one field, so each code shows which check caught it:
        // empty app id, a space in the user id, a signature "-123", a "#" in the room id.
        assertEquals(-3317, ParamsChecker.checkEnterRoomParam(new BRTCDef.BRTCParams("", "room", "user", "sig")));
        assertEquals(-3319, ParamsChecker.checkEnterRoomParam(new BRTCDef.BRTCParams("a", "room", "user 1", "sig")));
        assertEquals(-3320, ParamsChecker.checkEnterRoomParam(new BRTCDef.BRTCParams("a", "room", "user", "-123")));
        assertEquals(-3318, ParamsChecker.checkEnterRoomParam(new BRTCDef.BRTCParams("a", "room#1", "user", "sig")));
        // The QoS check likewise gives one code for a null object and another for a null
        // preference.
        assertEquals(-4001, ParamsChecker.checkNetworkQosParam(null));
        assertEquals(-4002, ParamsChecker.checkNetworkQosParam(new BRTCDef.BRTCNetworkQosParam(null, 0)));
        assertEquals(0, ParamsChecker.checkNetworkQosParam(
                new BRTCDef.BRTCNetworkQosParam(BRTCDef.BRTCVideoQosPreference.BRTCVideoQosPreferenceClear, 0)));
    }

    @Test
    public void mixStreamParamsBecomeTranscodeLayouts() {
        BRTCDef.MixLayoutCanvasBean canvas = new BRTCDef.MixLayoutCanvasBean();
        canvas.width = 1280;
        canvas.height = 720;
        canvas.video.codec = "h264";
        canvas.video.bitrate = 1500;
        BRTCDef.MixStreamCellModel cell = new BRTCDef.MixStreamCellModel();
        cell.cellName = "main";
        cell.streamIdentifier.type = "camera";
        cell.streamIdentifier.data.userId = "user-1";
        cell.width = 640;
        cell.fitMode = BRTCDef.MixFitMode.FILL;
        // Room and app ids are not part of MixStreamParams; the converter takes them as separate
        // arguments and copies them into the result next to the custom data "{}".
        BliveMixTranscodeParams params = TypeConverter.fromMixStreamParams("room-1", "app-1", new BRTCDef.MixStreamParams(
                "mix-1", "{}", BRTCDef.MixLayoutMode.GRID, true, canvas, Collections.singletonList(cell)));

        assertEquals("mix-1", params.getTaskId());
        assertEquals(Arrays.asList("room-1", "app-1", "{}"), Arrays.asList(params.getRoomId(), params.getAppId(), params.getCustomData()));
        BliveMixTranscodeParams.BliveMixStreamLayouts layouts = params.getLayouts();
        // GRID comes out as the integer 2.
        assertEquals(2, layouts.getMode());
        assertTrue(layouts.isForceMix());
        assertEquals(1280, layouts.getCanvas().getWidth());
        assertEquals("h264", layouts.getCanvas().getVideo().getCodec());
        assertEquals(1, layouts.getCellsCount());
        BliveMixTranscodeParams.BliveCell first = layouts.getCells()[0];
        // The cell never set room or stream id: the room id is filled from the "room-1" argument
        // and the stream id becomes an empty string; FILL comes out as fit mode 0.
        assertEquals(Arrays.asList("main", "camera", "user-1", "room-1", "", 640, 0),
                Arrays.asList(first.getCellName(), first.getStreamIdentifier().getType(), first.getStreamIdentifier().getData().getUserId(),
                        first.getStreamIdentifier().getData().getRoomId(), first.getStreamIdentifier().getData().getStreamId(),
                        first.getWidth(), first.getFitMode()));
    }

    @Test
    public void orientationAndAudioFramesConvertForTheCore() {
        assertEquals(BRTCCoreVideoEncParam.BRTCCoreOrientationMode.PORTRAIT,
                TypeConverter.toBRTCCoreOrientationMode(BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_PORTRAIT));
        assertEquals(BRTCCoreVideoEncParam.BRTCCoreOrientationMode.LANDSCAPE,
                TypeConverter.toBRTCCoreOrientationMode(BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_LANDSACPE));
        // A null orientation falls back to AUTO rather than failing.
        assertEquals(BRTCCoreVideoEncParam.BRTCCoreOrientationMode.AUTO, TypeConverter.toBRTCCoreOrientationMode(null));

        BRTCDef.BRTCAudioFrame frame = new BRTCDef.BRTCAudioFrame();
        frame.data = new byte[]{1, 2};
        frame.length = 2;
        frame.sampleRate = 48000;
        BRTCCoreAudioFrame core = TypeConverter.convertToBRTCCoreAudioFrame(frame);
        // The byte array is shared with the core frame, not copied, so later changes to frame.data
        // are seen through core.audioData.
        assertSame(frame.data, core.audioData);
        assertEquals(48000, core.sampleRate);
        // A null frame converts to null.
        assertEquals(null, TypeConverter.convertToBRTCCoreAudioFrame(null));
    }

    @Test
    public void utilityKeepsSizesEvenAndRatiosOfTheSource() {
        // A positive odd value is raised by one, 5 to 6, while -3 comes back unchanged.
        assertEquals(6, BRTCUtility.filterOddValue(5));
        assertEquals(-3, BRTCUtility.filterOddValue(-3));
        // The result keeps the source ratio inside the target box: 1280x720 into 640x480 keeps
        // width 640 and gives height 640*720/1280 = 360.
        assertEquals(new Size(640, 360), BRTCUtility.matchSizeRatio(new Size(1280, 720), new Size(640, 480)));
        // Here height is the limit: 366 stays and width 366*720/1280 = 205.875 comes out as 206.
        assertEquals(new Size(206, 366), BRTCUtility.matchSizeRatio(new Size(720, 1280), new Size(640, 366)));
        // Twenty draws check that four digits means a value from 1000 to 9999, with no leading
        // zero.
        for (int i = 0; i < 20; i++) {
            int value = BRTCUtility.generateRandomDigits(4);
            assertTrue(String.valueOf(value), value >= 1000 && value <= 9999);
        }
        assertEquals("3.10.6-uni", BRTCUtility.getSdkVersion());
    }

    @Test
    public void trtcConverterBucketsResolutionsAndMapsRenderParams() {
        // Square 120 and 480, portrait 480x640 and landscape 640x360 and 1920x1080 each fall into
        // the integer bucket asserted; the numbers are only compared, not interpreted.
        assertEquals(1, BRTCTRTCTypeConverter.resolutionToTXResolution(120, 120));
        assertEquals(7, BRTCTRTCTypeConverter.resolutionToTXResolution(480, 480));
        assertEquals(62, BRTCTRTCTypeConverter.resolutionToTXResolution(480, 640));
        assertEquals(108, BRTCTRTCTypeConverter.resolutionToTXResolution(640, 360));
        assertEquals(114, BRTCTRTCTypeConverter.resolutionToTXResolution(1920, 1080));

        BRTCDef.BRTCRenderParams params = new BRTCDef.BRTCRenderParams();
        params.fillMode = BRTCDef.BRTCVideoFillMode.BRTCVideoFillMode_Fit;
        params.mirrorType = BRTCDef.BRTCVideoMirrorType.BRTCVideoMirrorTypeDisable;
        params.rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270;
        // Fill mode, mirror type and rotation map one to one onto the TRTC constants.
        TRTCCloudDef.TRTCRenderParams trtc = BRTCTRTCTypeConverter.toTRTCRenderParams(params);
        assertEquals(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT, trtc.fillMode);
        assertEquals(TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE, trtc.mirrorType);
        assertEquals(TRTCCloudDef.TRTC_VIDEO_ROTATION_270, trtc.rotation);
        // AUTO has no TRTC counterpart here and becomes landscape.
        assertEquals(TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE,
                BRTCTRTCTypeConverter.toTRTCOrientationMode(BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_AUTO));
    }
}
