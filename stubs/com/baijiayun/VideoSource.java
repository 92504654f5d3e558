// Stand-in for the WebRTC engine class com.baijiayun.VideoSource (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

/** A video source over a native pointer; frames it is given go through the processor, if any, and stop there. */
public class VideoSource {
    private final long nativeSource;
    private VideoProcessor videoProcessor;
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override public void onCapturerStarted(boolean success) { if (videoProcessor != null) videoProcessor.onCapturerStarted(success); }
        @Override public void onCapturerStopped() { if (videoProcessor != null) videoProcessor.onCapturerStopped(); }
        // Without a processor the frame is dropped here, unlike WebRTC, whose VideoSource hands it
        // on to the native source.
        @Override public void onFrameCaptured(VideoFrame frame) { if (videoProcessor != null) videoProcessor.onFrameCaptured(frame); }
        @Override public void onFrameCaptured(VideoFrame frame, boolean needMirroring) { if (videoProcessor != null) videoProcessor.onFrameCaptured(frame, needMirroring); }
    };
    public VideoSource(long nativeSource) { this.nativeSource = nativeSource; }
    public CapturerObserver getCapturerObserver() { return capturerObserver; }
    public void setVideoProcessor(VideoProcessor processor) { this.videoProcessor = processor; }
    public long getNativeVideoSourcePointer() { return nativeSource; }
    public void dispose() { videoProcessor = null; }
}
