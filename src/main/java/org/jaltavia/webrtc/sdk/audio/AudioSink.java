/*
 * Callback that receives one chunk of local audio together with the format values needed to read
 * its bytes.
 */
package org.jaltavia.webrtc.sdk.audio;

import java.nio.ByteBuffer;

/** Receives the local audio samples. */
public interface AudioSink {
    void onData(ByteBuffer data, int bitsPerSample, int sampleRate, int channels, int audioFormat);
}
