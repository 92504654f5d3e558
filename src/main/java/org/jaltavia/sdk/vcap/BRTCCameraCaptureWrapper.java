/*
 * Wraps a camera video capturer behind the inherited capturer-wrapper base. init reads the config
 * and picks a capturer: a VloudFakeCameraCapturer without camera permission or when no physical
 * capturer can be built, otherwise one from createCameraCapturer. It then initializes that
 * capturer with the inherited surfaceTextureHelper and proxyCaptureObserver and adds a
 * GPUImageProcessor to the processing chain. createCameraCapturer chooses an enumerator, selects a
 * device by preferred id, then facing, then the first one, and builds a deduplicated, area-sorted
 * size list that startCapture snaps requests to. The two handler objects update selectedCameraName
 * and cameraFacing and forward events to the listener. The setters for preferred id, facing and
 * enumerator type only record values and report whether they changed.
 */
package org.jaltavia.sdk.vcap;

import android.content.Context;
import android.text.TextUtils;

import com.baijiayun.Camera1Enumerator;
import com.baijiayun.Camera2Enumerator;
import com.baijiayun.CameraEnumerationAndroid;
import com.baijiayun.CameraEnumerator;
import com.baijiayun.CameraVideoCapturer;
import com.baijiayun.Logging;
import com.baijiayun.Size;
import com.baijiayun.VloudFakeCameraCapturer;
import com.baijiayun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogModuleTag;
import org.jaltavia.webrtc.sdk.video.GPUImageProcessor;
import org.jaltavia.webrtc.sdk.video.ICaptureFrameListener;

/**
 * Internal class
 */
public class BRTCCameraCaptureWrapper extends BRTCVideoCapturerWrapper {

    private static final String TAG = "CameraCaptureWrapper";
    /**
     * One per wrapper, so a second camera keeps its own formats. createCameraCapturer replaces its
     * contents with the formats of the newly selected camera.
     */
    private final List<CameraEnumerationAndroid.CaptureFormat> cameraFormatList = new ArrayList<>();
    /**
     * Also one per wrapper. It is rebuilt from cameraFormatList by formatCameraSize, so it holds the
     * sizes of the selected camera.
     */
    private final List<Size> cameraSize = new ArrayList<>();
    private CameraFacing cameraFacing;
    private CameraVideoCapturer cameraCapturer;
    private CameraEnumerator cameraEnumerator;
    private boolean cameraToTexture;
    /**
     * Defaults used by restartCapture when startCapture has never run; startCapture overwrites
     * both.
     */
    private Size captureSize = new Size(640, 360);
    private int captureFps = 30;
    private String cameraEnumType = "";
    private String preferredCameraId = "";
    private String selectedCameraName = "";
    protected CameraCapturerEventListener cameraCapturerEventListener;
    /**
     * Receives camera events for every capturer created by createCameraCapturer, because that
     * method passes this handler to createCapturer.
     */
    private CameraVideoCapturer.CameraEventsHandler cameraEventsHandler = new CameraVideoCapturer.CameraEventsHandler() {
        @Override
        public void onCameraError(String s) {
            // With the enumerator gone, getCameraNames returns an empty array and the next
            // createCameraCapturer builds a new enumerator.
            cameraEnumerator = null;   // 主动清除 CameraEnumerator 对象
            if (cameraCapturerEventListener != null) {
                cameraCapturerEventListener.onCameraError(selectedCameraName, s);
            }
        }

        @Override
        public void onCameraDisconnected() {
            cameraEnumerator = null;  // 主动清除 CameraEnumerator 对象
            if (cameraCapturerEventListener != null) {
                cameraCapturerEventListener.onCameraDisconnected(selectedCameraName);
            }
        }

        @Override
        public void onCameraFreezed(String s) {
            if (cameraCapturerEventListener != null) {
                cameraCapturerEventListener.onCameraFreezed(selectedCameraName, s);
            }
        }

        @Override
        public void onCameraOpening(String s) {
            if (cameraCapturerEventListener != null) {
                cameraCapturerEventListener.onCameraOpening(s);
            }
        }

        @Override
        public void onCameraOpened(String s) {
            LogUtil.i(TAG, "Camera opened: " + s);
            // Later events report this name, so they name the camera that actually opened.
            selectedCameraName = s;
            if (cameraCapturerEventListener != null) {
                cameraCapturerEventListener.onCameraOpened(s);
            }
        }

        @Override
        public void onFirstFrameAvailable() {
            if (cameraCapturerEventListener != null) {
                cameraCapturerEventListener.onFirstFrameAvailable(selectedCameraName);
            }
        }

        @Override
        public void onCameraClosed() {
            cameraEnumerator = null;  // 主动清除 CameraEnumerator 对象
            if (cameraCapturerEventListener != null) {
                cameraCapturerEventListener.onCameraClosed(selectedCameraName);
            }
        }
    };
    private GPUImageProcessor gpuImageProcessor;
    /**
     * Passed to every switchCamera call; switch results arrive here, not as return values.
     */
    private final CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler = new CameraVideoCapturer.CameraSwitchHandler() {
        @Override
        public void onCameraSwitchDone(String s, boolean b) {
            LogUtil.i(TAG, "onCameraSwitchDone: " + s + ", isFrontCamera: " + b);
            // Keeps the recorded facing in step with the live camera, which enableTorch relies on.
            cameraFacing = b ? CameraFacing.FRONT : CameraFacing.BACK;
            selectedCameraName = s;
            if (cameraCapturerEventListener != null) {
                cameraCapturerEventListener.onCameraSwitchDone(selectedCameraName, b);
            }
        }

        @Override
        public void onCameraSwitchError(String s) {
            if (cameraCapturerEventListener != null) {
                cameraCapturerEventListener.onCameraSwitchError(selectedCameraName, s);
            }
        }
    };

    public BRTCCameraCaptureWrapper(Context context) {
        super(context, false);
    }

    public void setCameraCapturerEventListener(CameraCapturerEventListener cameraCapturerEventListener) {
        this.cameraCapturerEventListener = cameraCapturerEventListener;
    }

    /**
     * The comparison here is case-sensitive, while createCameraCapturer matches device names
     * ignoring case, so "cam1" after "CAM1" reports a change that selects the same device. The id
     * is only read when a capturer is next created.
     */
    public boolean setPreferredCameraId(String cameraId) {
        // 通过名称识别特定摄像头
        boolean diff = !preferredCameraId.equals(cameraId);
        preferredCameraId = cameraId;

        return diff;
    }

    @Override
    public void createUniqueId() {
        // Derived from this object's hashCode, so each wrapper instance gets its own id string.
        capturerUniqueId = "Camera" + hashCode();
    }

    @Override
    protected void init(BRTCVideoCapturerConfig config) {
        super.init(config);
        // 更新参数
        cameraFacing = config.cameraFacing;
        preferredCameraId = config.preferredCameraId;
        // An empty type leaves the previous enumerator type in place; createCameraCapturer then
        // falls back to its default choice.
        if (!TextUtils.isEmpty(config.cameraEnumType)) {
            setCameraEnumerator(config.cameraEnumType, config.cameraToTexture);
        }

        // Both come from the base class; leaving here means no capturer is initialized and no
        // GPUImageProcessor is installed for this init call.
        if (surfaceTextureHelper == null || videoSource.get() == null) {
            Logging.e(TAG, "init() called before surfaceTextureHelper or videoSource is ready.");
            return;
        }

        // Without permission any existing capturer, real or fake, is replaced by a fake one.
        if (!BRTCUtils.hasCameraPermission(context)) {
            cameraCapturer = new VloudFakeCameraCapturer();
        } else {
            // An existing physical capturer is reused; only a missing or fake one triggers
            // creation, so a fake one is upgraded once permission is granted.
            if (cameraCapturer == null || cameraCapturer instanceof VloudFakeCameraCapturer) {
                if (!createCameraCapturer()) {
                    BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.WARNING, BRTCCoreLogModuleTag.LM_VDM, "Failed to create physical camera capture, use fake camera capture");
                    cameraCapturer = new VloudFakeCameraCapturer();
                }
            }
        }

        if (cameraCapturer != null) {
            cameraCapturer.initialize(surfaceTextureHelper, context, proxyCaptureObserver);
        }

        // A new processor is built on each init, bound to the surface texture helper's handler
        // thread; the beauty manager observer is removed again in destroy.
        gpuImageProcessor = new GPUImageProcessor(surfaceTextureHelper.getHandler());
        BRTCCoreService.getBeautyManager().addObserver(gpuImageProcessor);
        defaultVideoProcessor.addProcessor(gpuImageProcessor);
    }

    @Override
    public void startCapture(int width, int height, int fps) {
        // When no sizes are known the request passes through unchanged; with sizes [640x480,
        // 1280x720] a 1280x720 request stays 1280x720.
        captureSize = getClosestSizeByResolution(width, height);
        // The frame rate is stored and passed through without being checked against the formats'
        // fps ranges.
        captureFps = fps;

        if (cameraCapturer != null) {
            BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_VDM, "Update closest camera capture resolution, request(" + width + "x" + height + "), closest(" + captureSize.width + "x" + captureSize.height + ")");
            cameraCapturer.startCapture(captureSize.width, captureSize.height, fps);
        }
    }

    @Override
    public void stopCapture() {
        if (cameraCapturer != null) {
            // Calls dispose on the capturer, whereas restartCapture uses the capturer's own stop
            // and start pair.
            cameraCapturer.dispose();
        }
    }

    @Override
    public void destroy() {
        LogUtil.i(TAG, "destroy CameraCaptureWrapper");
        stopCapture();
        cameraEnumerator = null;
        cameraCapturer = null;
        BRTCCoreService.getBeautyManager().removeObserver(gpuImageProcessor);
        super.destroy();
    }

    /**
     * Only records the facing; it does not switch the live camera. createCameraCapturer reads it
     * when no preferred id matched, and enableTorch reads it at once.
     */
    public boolean setCameraFacing(CameraFacing cameraFacing) {
        // 设置采集摄像头的朝向
        boolean diff = this.cameraFacing != cameraFacing;
        this.cameraFacing = cameraFacing;

        return diff;
    }

    public CameraFacing getCameraFacing() {
        // 获取当前采集摄像头的朝向
        return cameraFacing;
    }


    /**
     * The type compares case-sensitively. The values are only read when no enumerator exists, so
     * an existing enumerator keeps its API until an event, destroy or resetCameraCapture clears
     * it.
     */
    public boolean setCameraEnumerator(String cameraEnumType, boolean toTexture) {
        boolean diff = !this.cameraEnumType.equals(cameraEnumType) || this.cameraToTexture != toTexture;
        this.cameraEnumType = cameraEnumType;
        this.cameraToTexture = toTexture;

        return diff;
    }

    public boolean isCameraFake() {
        return cameraCapturer instanceof VloudFakeCameraCapturer;
    }


    /**
     * 匹配离传入分辨率最近的一个
     * @param width 采集的分辨率宽度
     * @param height 采集的分辨率高度
     * @return 分辨率的宽高
     */
    private Size getClosestSizeByResolution(int width, int height) {
        if (cameraSize.isEmpty()) {
            return new Size(width, height);
        } else {
            return CameraEnumerationAndroid.getClosestSupportedSize(cameraSize, width, height);
        }
    }

    /**
     * 切换摄像头
     */
    public boolean switchCamera() {
        // The switch completes asynchronously through cameraSwitchHandler; true only means the
        // request was handed to the capturer.
        if (cameraCapturer != null) {
            cameraCapturer.switchCamera(cameraSwitchHandler);
            return true;
        }

        return false;
    }


    /**
     * 通过名称识别特定摄像头切换
     * @param cameraId 摄像头名称ID
     */
    public boolean switchCameraWithId(String cameraId) {
        LogUtil.i(TAG, "Want to switch camera from [" + selectedCameraName + "] to [" + cameraId + "] for " + cameraCapturer);
        // selectedCameraName changes only in onCameraSwitchDone, so asking for the already
        // selected "1" again, in any case, returns false without a switch.
        if (cameraCapturer != null && selectedCameraName.compareToIgnoreCase(cameraId) != 0) {
            cameraCapturer.switchCamera(cameraSwitchHandler, cameraId);
            return true;
        }

        LogUtil.w(TAG, "CameraCapture has not ready, or current select camera(" + selectedCameraName + ") does not need to switch. [" + cameraId + "]");
        return false;
    }

    /**
     * 摄像头变焦
     * @param scaleFactor 变焦系数
     */
    public void setZoom(int scaleFactor) {
        if (cameraCapturer != null) {
            cameraCapturer.setZoom(scaleFactor);
        }
    }

    public boolean isCameraZoomSupported() {
        return cameraCapturer != null && cameraCapturer.isCameraZoomSupported();
    }

    /**
     * Returns 0f when no capturer exists; otherwise the capturer's own value.
     */
    public float getCameraZoomMaxRatio() {
        if (cameraCapturer == null) {
            return 0f;
        }
        return cameraCapturer.getCameraZoomMaxRatio();
    }

    public boolean isCameraTorchSupported() {
        return cameraCapturer != null && cameraCapturer.isCameraTorchSupported();
    }

    /**
     * 闪光灯，前置摄像头不支持
     * @param enable
     */
    public boolean enableTorch(boolean enable) {
        // The check uses the recorded facing, so a camera recorded as FRONT never gets the torch
        // request and false is returned.
        if (cameraFacing != CameraFacing.FRONT && cameraCapturer != null) {
            return cameraCapturer.enableTorch(enable);
        }

        return false;
    }

    public boolean isCameraAutoFocusEnable() {
        return cameraCapturer != null && cameraCapturer.isAutoFocusEnable();
    }

    /**
     * 0 is returned when no capturer exists; other values come straight from the capturer.
     */
    public int enableCameraAutoFocus(boolean enable) {
        if (cameraCapturer == null) {
            return 0;
        }
        return cameraCapturer.enableCameraAutoFocus(enable);
    }

    public int setFocusPosition(int x, int y) {
        if (cameraCapturer == null) {
            return 0;
        }
        return cameraCapturer.setCameraFocusPosition(x, y);
    }

    public void setForceOrientation(int angle) {
        if (cameraCapturer != null) {
            cameraCapturer.setForceOrientation(angle);
        }
    }

    /**
     * Matches "camera1" and "camera2" ignoring case. Only Camera1 honours cameraToTexture. Any
     * other type leaves the enumerator null, so createCameraEnumerator supplies the default.
     */
    private boolean preCreateCameraEnumerator() {
        if (cameraEnumerator == null) {
            if (cameraEnumType.equalsIgnoreCase("camera1")) {
                // 预选择 Camera1
                cameraEnumerator = new Camera1Enumerator(cameraToTexture);
                LogUtil.i(TAG, "PreSelection Use Camera1 API.(toTexture: " + cameraToTexture + ")");
            } else if (cameraEnumType.equalsIgnoreCase("camera2")) {
                // 预选择 Camera2
                cameraEnumerator = new Camera2Enumerator(context);
                LogUtil.i(TAG, "PreSelection Use Camera2 API.");
            } else {
                LogUtil.i(TAG, "PreSelection Use " + cameraEnumType + " API is not support");
            }
        }
        return cameraEnumerator != null;
    }

    /**
     * Never replaces an existing enumerator; the default prefers Camera2 when supported and
     * otherwise uses Camera1 with texture output always on.
     */
    private boolean createCameraEnumerator() {
        if (cameraEnumerator == null) {
            if (Camera2Enumerator.isSupported(context)) {
                // 默认优先选择 Camera2
                cameraEnumerator = new Camera2Enumerator(context);
                LogUtil.i(TAG, "Use Camera2 API.");
            } else {
                // 选择 Camera1
                cameraEnumerator = new Camera1Enumerator(true);
                LogUtil.i(TAG, "Does not support Camera2 API, use Camera1 instead");
            }
        }
        return cameraEnumerator != null;
    }


    private boolean createCameraCapturer() {
        // A physical capturer already exists, so the device and format lists are left as they are;
        // only a missing or fake capturer continues.
        if (cameraCapturer != null && !(cameraCapturer instanceof VloudFakeCameraCapturer)) {
            return true;
        }

        if (!BRTCUtils.hasCameraPermission(context)) {
            BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_VDM, "Failed to create camera capture because insufficient permissions");
            return false;
        }

        if (!TextUtils.isEmpty(cameraEnumType)) {
            // 预创建用户摄像头采集对象
            if (!preCreateCameraEnumerator()) {
                LogUtil.w(TAG, "Prepare selection camera: " + cameraEnumType + "(toTexture: " + cameraToTexture + ") is not support, Use the default creation method");
            }
        }

        if (!createCameraEnumerator()) {
            LogUtil.w(TAG, "Failed to create camera capture because CameraEnumerator is null object");
            return false;
        }

        // A device list with no names makes this return false, and callers then install a
        // VloudFakeCameraCapturer.
        String[] deviceNames = cameraEnumerator.getDeviceNames();
        if (deviceNames.length == 0) {
            LogUtil.e(TAG, "Failed to create camera capture because not found any camera device name");
            return false;
        }

        LogUtil.i(TAG, "Create camera capture with facing " + cameraFacing.toString());

        for (String deviceName : deviceNames) {
            LogUtil.i(TAG, "Found camera device name: " + deviceName);
        }

        // The match ignores case but stores preferredCameraId's own casing; devices ["0", "1"]
        // with preferred "1" select "1".
        if (!preferredCameraId.isEmpty()) {
            for (String deviceName : deviceNames) {
                if (deviceName.compareToIgnoreCase(preferredCameraId) == 0) {
                    selectedCameraName = preferredCameraId;
                    break;
                }
            }
        }


        // A name left from an earlier selection is kept and skips this search; resetCameraCapture
        // clears it first. With back camera "0", front camera "1" and facing FRONT, "1" is chosen.
        if (TextUtils.isEmpty(selectedCameraName)) {
            LogUtil.i(TAG, "Not set camera name, search camera with facing " + cameraFacing.toString());
            // Prefer camera with matched facing
            for (String deviceName : deviceNames) {
                if (cameraFacing == CameraFacing.FRONT) {
                    if (cameraEnumerator.isFrontFacing(deviceName)) {
                        selectedCameraName = deviceName;
                        break;
                    }
                } else if (cameraFacing == CameraFacing.BACK) {
                    if (cameraEnumerator.isBackFacing(deviceName)) {
                        selectedCameraName = deviceName;
                        break;
                    }
                }
            }
        }

        // Reached when the facing is neither FRONT nor BACK or no device matched it.
        if (selectedCameraName.isEmpty()) {
            LogUtil.w(TAG, "Not found camera device name by facing(" + cameraFacing.toString() + "), use the first one");
            selectedCameraName = deviceNames[0];
        }

        LogUtil.i(TAG, "Select camera (" + selectedCameraName + "), facing: " + cameraFacing.toString());
        // Passing cameraEventsHandler routes this device's open, close and error events through
        // the handler.
        cameraCapturer = cameraEnumerator.createCapturer(selectedCameraName, cameraEventsHandler);

        // The formats are copied, then deduplicated, sorted by area and turned into the size list
        // used by startCapture; this order puts the smallest area first.
        List<CameraEnumerationAndroid.CaptureFormat> supportedFormats = cameraEnumerator.getSupportedFormats(selectedCameraName);
        cameraFormatList.clear();
        for (CameraEnumerationAndroid.CaptureFormat format : supportedFormats) {
            cameraFormatList.add(format);
        }

        removeRepeatFormat();
        sortCaptureFormat();

        formatCameraSize();

        return cameraCapturer != null;
    }


    /**
     * Remove Camera 重复分辨率（宽高相同或互换视为重复），保留先出现的值
     */
    private void removeRepeatFormat() {
        // Width-height pairs equal in either orientation count as duplicates and the earlier entry
        // survives; [1280x720, 640x480, 720x1280] becomes [1280x720, 640x480]. After each removal
        // a recursive call rescans from the start.
        for (int i = 0; i < cameraFormatList.size(); i++) {
            for (int j = i + 1; j < cameraFormatList.size(); j++) {
                // 去除宽高都相等的元素
                if (cameraFormatList.get(i).width == cameraFormatList.get(j).width
                        && cameraFormatList.get(i).height == cameraFormatList.get(j).height
                        ||
                        cameraFormatList.get(i).width == cameraFormatList.get(j).height
                        && cameraFormatList.get(i).height == cameraFormatList.get(j).width) {
                    cameraFormatList.remove(j);
                    removeRepeatFormat();
                }
            }
        }
    }

    /**
     * Sort Camera Resolution Format
     */
    private void sortCaptureFormat() {
        // Exchange sort by width times height, ascending; [1280x720, 640x480, 320x240] becomes
        // [320x240, 640x480, 1280x720] after three swaps.
        for (int i = 0; i < cameraFormatList.size(); i++) {
            for (int j = i + 1; j < cameraFormatList.size(); j++) {
                // 按像素面积升序排列
                if (cameraFormatList.get(i).width * cameraFormatList.get(i).height > cameraFormatList.get(j).width * cameraFormatList.get(j).height) {
                    CameraEnumerationAndroid.CaptureFormat temp = cameraFormatList.get(i);
                    cameraFormatList.set(i, cameraFormatList.get(j));
                    cameraFormatList.set(j, temp);
                }
            }
        }
    }

    private List<Size> formatCameraSize() {

        // This rebuilds the list, so the returned list holds only the sizes of the current
        // formats.
        cameraSize.clear();
        if (cameraFormatList != null && !cameraFormatList.isEmpty()) {
            for (int i = 0; i < cameraFormatList.size(); i++) {
                // Only width and height are kept; the frame rate range is logged but not carried
                // into cameraSize.
                Size temp = new Size(cameraFormatList.get(i).width, cameraFormatList.get(i).height);
                LogUtil.i(TAG, "Camera size: [" + temp.width + "x" + temp.height + ", fps range: [" + cameraFormatList.get(i).framerate.min + "~" + cameraFormatList.get(i).framerate.max + "]");
                cameraSize.add(temp);
            }
        }
        return cameraSize;
    }

    /**
     * 获取可用的视频采集设备名称
     */
    public String[] getCameraNames() {
        // The names come from the current enumerator, so they are empty before any capturer is
        // created and after an error, disconnect or close event.
        if (cameraEnumerator != null) {
            return cameraEnumerator.getDeviceNames();
        }

        return new String[0];
    }

    /**
     * 获取采集设备支持的分辨率列表
     */
    public List<CameraEnumerationAndroid.CaptureFormat> getCameraSupportFormats(String cameraName) {
        List<CameraEnumerationAndroid.CaptureFormat> formatList = Collections.emptyList();
        // Queries the enumerator directly, so the result is neither deduplicated nor sorted,
        // unlike cameraFormatList.
        if (cameraEnumerator != null && !cameraName.isEmpty()) {
            formatList = cameraEnumerator.getSupportedFormats(cameraName);
        }

        return formatList;
    }

    /**
     * Restarts with the last stored size and fps; if stopCapture is interrupted, startCapture is
     * not called and the error is only logged.
     */
    public void restartCapture() {
        try {
            if (cameraCapturer != null) {
                cameraCapturer.stopCapture();
                cameraCapturer.startCapture(captureSize.width, captureSize.height, captureFps);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "Restart capture failed: " + e.getMessage());
        }
    }

    public void setCaptureFrameListener(ICaptureFrameListener captureFrameListener) {
        // Before init installs a processor the listener is dropped, and a later init builds a new
        // processor without it.
        if (gpuImageProcessor != null) {
            gpuImageProcessor.setVideoFrameListener(captureFrameListener);
        }
    }

    /**
     * Clearing the enumerator and the selected name makes createCameraCapturer re-read the
     * enumerator type, preferred id and facing. It returns true even when a fake capturer results,
     * and does not start capture.
     */
    public boolean resetCameraCapture() {
        stopCapture();
        cameraEnumerator = null;
        cameraCapturer = null;
        selectedCameraName = "";
        if (!createCameraCapturer()) {
            BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.WARNING, BRTCCoreLogModuleTag.LM_VDM, "Failed to create physical camera capture, use fake camera capture");
            cameraCapturer = new VloudFakeCameraCapturer();
        }
        if (cameraCapturer != null) {
            cameraCapturer.initialize(surfaceTextureHelper, context, proxyCaptureObserver);
        }
        return true;
    }

    public String getCurrentSelectCameraName() {
        return selectedCameraName;
    }

    /**
     * toString returns the type text, which the log lines use; getId exposes the numeric value.
     */
    public enum CameraFacing {

        FRONT(0, "FRONT"), BACK(1, "BACK");

        private String type;
        private int id;

        @Override
        public String toString() {
            return this.type;
        }

        public int getId() {
            return this.id;
        }

        private CameraFacing(int id, String type) {
            this.id = id;
            this.type = type;
        }

    }

    /**
     * Most callbacks carry selectedCameraName as recorded by the wrapper; onCameraOpening and
     * onCameraOpened carry the name passed in by the capturer.
     */
    public interface CameraCapturerEventListener {
        /**
         * 录制异常
         * @param cameraName
         * @param errorDescription
         */
        void onCameraError(String cameraName, String errorDescription);

        /**
         * 录制设备断开连接
         * @param cameraName
         */
        void onCameraDisconnected(String cameraName);

        /**
         * 相机冻结
         * @param cameraName
         * @param description
         */
        void onCameraFreezed(String cameraName, String description);

        /**
         * 打开录制设备中
         * @param cameraName device
         */
        void onCameraOpening(String cameraName);

        /**
         * 录制设备已打开
         * @param cameraName device
         */
        void onCameraOpened(String cameraName);
        void onFirstFrameAvailable(String cameraName);

        /**
         * 录制设备已关闭
         * @param cameraName device
         */
        void onCameraClosed(String cameraName);

        /**
         * 切换摄像头成功
         * @param cameraName
         * @param isFrontCamera 是否前置摄像头
         */
        void onCameraSwitchDone(String cameraName, boolean isFrontCamera);

        /**
         * Carries the camera name from before the failed switch, since selectedCameraName only
         * changes when a switch succeeds.
         */
        void onCameraSwitchError(String cameraName, String errorDescription);
    }
}
