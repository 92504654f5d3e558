/*
 * Static helpers for the SDK. They map a rotation enum to degrees, scale and rotate bitmaps, round
 * video sizes to even values and fit them to a target aspect, check a view's type, report H.264
 * codecs as JSON, make fixed-length random numbers and read a device identifier. The only shared
 * state is one Random, used by generateRandomDigits. The only helper calls between them are from
 * matchSizeRatio into filterOddValue, which keeps every size it produces even for positive input.
 */
package org.jaltavia.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.baijiayun.Size;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.Random;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.webrtc.sdk.util.Utils;

public class BRTCUtility {

    /**
     * Shared by every generateRandomDigits call, so the seed is set once per class load.
     */
    private static final Random random = new Random();

    /**
     * The result depends on the enum and also on the device's auto-rotate setting and current
     * display rotation, read through Utils on each call. With auto-rotate on, 90 and 270 both give
     * 0. With it off, they pass through unchanged.
     */
    public static int convertBRTCVideoRotationToInt(Context context, boolean isMirror, BRTCDef.BRTCVideoRotation rotation) {
        boolean bAutoRotate = Utils.isAutoRotateOn(context);
        int displayRotation = Utils.getDisplayRotation(context);
        boolean bPortrait = displayRotation == android.view.Surface.ROTATION_0;
        switch (rotation) {
            case BRTCVideoRotation_0:
                return 0;
            case BRTCVideoRotation_90:
                if (bAutoRotate) {
                    return  0;
                } else {
                    return 90;
                }
            case BRTCVideoRotation_180:
                if (bAutoRotate) {
                    // Example: mirrored, auto-rotate on, display at ROTATION_0 gives 270. Not
                    // mirrored in the same state gives 90. Any other display rotation swaps the
                    // two.
                    return isMirror ? (bPortrait ? 270 : 90) : (bPortrait ? 90 : 270);
                } else {
                    // With auto-rotate off, only a display at ROTATION_90 turns 180 into 90
                    // (mirrored) or 270 (not mirrored). Every other display rotation keeps 180.
                    return displayRotation == android.view.Surface.ROTATION_90 ? (isMirror ? 90 : 270) : 180;
                }
            case BRTCVideoRotation_270:
                if (bAutoRotate) {
                    return 0;
                } else {
                    return 270;
                }
        }
        // Reached only if the switch matches no case, giving 0.
        return 0;
    }

    /**
     * The scale is applied first, then the rotation, so each side is halved before the 90-degree
     * turn. Example: a 1280x720 bitmap becomes 640x360 and comes out as 360x640. The filter flag
     * gives smoothed scaling.
     */
    public static Bitmap rotateBitmap(Bitmap origin) {
        Matrix matrix = new Matrix();
        matrix.postScale(0.5f, 0.5f);
        matrix.postRotate(90);
        Bitmap reBitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        return reBitmap;
    }

    public static String getSdkVersion() {
        return "3.10.6-uni";
    }

    /**
     * 这里我们渲染的时候，由于用goeglwindow，去渲染i420格式，需要宽和高是偶数
     * 所以做了奇数偶数的处理，如果是奇数，则宽高增加1，如果是偶数的话，就维持原来的宽高
     * @param num 输入的宽或者高
     * @return 输出的是偶数的宽和高
     */
    public static int filterOddValue(int num){
        // Only a positive odd value is bumped, so 7 becomes 8. Even values and negative odd values
        // come back unchanged, because -3 % 2 is -1, not 1.
        return (num % 2 == 1) ? num + 1 : num;
    }

    /**
     * 宽高根据拍照裁剪方案匹配比例，产生的宽高都是偶数
     * @param videoResolution，用户输入的分辨率
     * @return 返回根据比例匹配的分辨率
     */
    public static Size matchSizeRatio(Size videoResolution, Size targetSize){
        double ratio = 1.0d * videoResolution.width / videoResolution.height;

        if (ratio > 1.0d) {
            int setHeight = Math.min(videoResolution.width, videoResolution.height);
            setHeight = Math.min(targetSize.width, setHeight);
            if (setHeight > targetSize.width) {
                int newHeight = Math.min((int) (setHeight / ratio), Math.min(targetSize.height, videoResolution.height));
                targetSize.setSize(filterOddValue(setHeight), filterOddValue(newHeight));
            } else {
                // Example: video 1280x720 (ratio about 1.78) and target 640x480. setHeight is
                // min(720, 640) = 640, so this branch runs: width 640 and height (int)(640 / 1.78)
                // = 360, giving 640x360.
                final int oddWidth = filterOddValue(targetSize.width);
                final int oddHeight = filterOddValue((int) (targetSize.width / ratio));

                targetSize.setSize(oddWidth, oddHeight);
            }

            return targetSize;
        }

        // Example: video 720x1280 (ratio 0.5625) and target 480x640. The shorter video side is
        // 720, so setHeight = min(640, 720) = 640. setWidth = min(360, min(480, 720)) = 360,
        // giving 360x640. A square video takes this path too.
        final int videoMinSize = Math.min(videoResolution.width, videoResolution.height);

        int setHeight = Math.min(targetSize.height, videoMinSize);
        int setWidth = Math.min((int) (setHeight * ratio), Math.min(targetSize.width, videoResolution.width));

        targetSize.setSize(filterOddValue(setWidth), filterOddValue(setHeight));

        return targetSize;
    }

    /**
     * 检测用户设置的videoview是否合法
     */
    public static boolean checkVideoViewType(BRTCVideoView view) {
        return view instanceof BRTCAdaptCanvas;
    }

    /**
     * Builds JSON of the form {"video_avc":[...]}, with one entry per codec of any direction that
     * lists H.264 among its types. The type check ignores case. Returns an empty string when no
     * such codec exists.
     */
    public static String getAvcMediaCodecInfo() {
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();

        JsonObject jsonObject = new JsonObject();
        JsonArray infoArray = new JsonArray();

        for (MediaCodecInfo codecInfo: codecInfos) {
            if (null == codecInfo) {
                continue;
            }

            String[] supportedTypes = codecInfo.getSupportedTypes();
            for (String supportedType: supportedTypes) {
                if (supportedType.equalsIgnoreCase("video/avc")) {
                    JsonObject codec = new JsonObject();
                    codec.addProperty("name", codecInfo.getName());

                    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(supportedType);
                    if (null != capabilities) {
                        codec.addProperty("maxInstances", capabilities.getMaxSupportedInstances());

                        StringBuilder colorFormats = new StringBuilder();
                        for (int colorFormat: capabilities.colorFormats) {
                            // Every color format is written as hex followed by ", ", so the string
                            // ends with a trailing separator.
                            colorFormats.append("0x").append(Integer.toHexString(colorFormat)).append(", ");
                        }
                        codec.addProperty("colorFormats", colorFormats.toString());
                    }
                    // The software-only and hardware-accelerated flags are added only on API level
                    // 29 and higher.
                    if (Build.VERSION.SDK_INT >= 29) {
                        codec.addProperty("isSoftwareOnly", codecInfo.isSoftwareOnly());
                        codec.addProperty("isHardwareAccelerated", codecInfo.isHardwareAccelerated());
                    }
                    infoArray.add(codec);
                }
            }
        }
        if (infoArray.size() > 0) {
            jsonObject.add("video_avc", infoArray);
            return new Gson().toJson(jsonObject);
        } else {
            return "";
        }
    }

     /**
     * 随机生成位数固定的数字
     *
     * @param count 随机生成数字的位数
     * @return 指定位数的随机数
     */
    public static int generateRandomDigits(int count) {
        // Example: count 3 gives start 100 and end 999, so nextInt(900) + 100 returns a value from
        // 100 to 999. Count 0 gives start 0 and end 0, so the result is always 0.
        int start = (int) Math.pow(10.0, count - 1);
        int end = (int) Math.pow(10.0, count) - 1;
        return random.nextInt(end - start + 1) + start;
    }

    /**
     * 获取设备号，有READ_PHONE_STATE权限时使用imei，无权限或获取失败时使用AndroidId
     *
     * @param context context
     */
    public static String getDeviceId(Context context){
        // Returned only when context is null.
        String deviceId = "Unknown";
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission, the Android ID is returned at once and the
            // telephony service is not queried.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            try {
                // getImei is looked up by reflection, so any exception from the lookup or the call
                // falls back to the Android ID. That includes a null TelephonyManager.
                Method method = tm.getClass().getMethod("getImei");
                deviceId = (String) method.invoke(tm);
            } catch (Exception e) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return deviceId;
    }
}
