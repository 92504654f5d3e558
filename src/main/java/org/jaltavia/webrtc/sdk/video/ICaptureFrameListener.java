package org.jaltavia.webrtc.sdk.video;

import com.baijiayun.VideoFrame;

/**
 * Callbacks from the local capture path; onProcessVideoFrame may replace the frame passed on to
 * later stages.
 */
public interface ICaptureFrameListener {

    /**
     * 本地视频当采集完成时触发，此回调包含被辅频处理后的视频帧
     * @param frame 视频帧
     * @return 返回给业务层的视频帧，并非采集的源数据
     */
    VideoFrame onProcessVideoFrame(VideoFrame frame);

    /**
     * 视频捕获器启动后回调
     * @param success 是否启动成功
     */
    void onCapturerStarted(boolean success);

    /**
     * 视频捕获器停止后回调
     */
    void onCapturerStopped();
}
