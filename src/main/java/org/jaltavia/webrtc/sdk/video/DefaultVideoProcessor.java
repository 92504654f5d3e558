/*
 * Chains processors between a capture source and its sink. Each captured frame goes through the
 * processors in the order they were added, each getting the previous one's output, and the last
 * result goes to the sink. Capturer start and stop events reach every processor too: processors
 * are started on a successful start and stopped after they are told of a stop.
 */
package org.jaltavia.webrtc.sdk.video;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoProcessor;
import com.baijiayun.VideoSink;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The processor set on every capture source: each captured frame goes through the added
 * processors in order, and what comes out goes to the source's sink.
 */
public class DefaultVideoProcessor implements VideoProcessor {
    private final CopyOnWriteArrayList<VloudVideoProcessor> processors = new CopyOnWriteArrayList<>();
    private volatile VideoSink sink;

    public void addProcessor(VloudVideoProcessor processor) {
        processors.addIfAbsent(processor);
    }

    @Override
    public void setSink(VideoSink sink) {
        this.sink = sink;
    }

    @Override
    public void onCapturerStarted(boolean success) {
        for (VloudVideoProcessor processor : processors) {
            if (success) {
                processor.start();
            }
            // A processor is started before it learns the result; on failure it is still told, but
            // it is never started.
            processor.onCapturerStarted(success);
        }
    }

    @Override
    public void onCapturerStopped() {
        for (VloudVideoProcessor processor : processors) {
            processor.onCapturerStopped();
            processor.stop();
        }
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        VideoFrame result = frame;
        for (VloudVideoProcessor processor : processors) {
            // A null from any step drops the frame, so neither the later processors nor the sink
            // see it.
            if (result == null) {
                return;
            }
            result = processor.processorVideoFrame(result);
        }
        VideoSink target = sink;
        if (result != null && target != null) {
            target.onFrame(result);
        }
    }

    @Override
    public void onFrameCaptured(VideoFrame frame, boolean needMirroring) {
        // The mirroring flag is ignored, and the frame takes the same path as any other.
        onFrameCaptured(frame);
    }
}
