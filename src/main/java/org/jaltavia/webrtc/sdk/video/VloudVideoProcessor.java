/*
 * One stage of a capture processing chain, with lifecycle calls around the capturer's start and
 * stop.
 */
package org.jaltavia.webrtc.sdk.video;

import com.baijiayun.VideoFrame;

/** One step of the capture processing chain; it may return another frame, or null to drop it. */
public interface VloudVideoProcessor {
    VideoFrame processorVideoFrame(VideoFrame frame);

    void start();

    void stop();

    void onCapturerStarted(boolean success);

    void onCapturerStopped();
}
