/*
 * Receives recorded microphone samples from the audio device module and handles each 16-bit PCM
 * batch on its own handler thread. There it copies the data to the registered AudioSink instances
 * and, while a dump is running, appends it to a raw .pcm file. The constructor starts the thread,
 * and addSink, removeSink and sample delivery post to it, so they need a pipe that has not been
 * disposed. startDumpRawAudioData only sets a flag; the next sample batch opens the file, and
 * stopDumpRawAudioData closes it and resets the byte count. The lock guards the dump flag, the
 * stream and the count.
 */
package org.jaltavia.webrtc.sdk.audio;

import android.media.AudioFormat;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.baijiayun.ContextUtils;
import com.baijiayun.audio.JavaAudioDeviceModule;
import com.baijiayun.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 将本地音频数据分发到不同的地方
 * 可以将本地采集到的音频数据保存到手机
 */
public class LocalAudioDataPipe implements JavaAudioDeviceModule.SamplesReadyCallback {
    private final static String TAG = "LocalAudioDataPipe";
    /**
     * Changed only through tasks posted to the handler, so an add or remove takes effect between
     * two deliveries, never during one.
     */
    private final LinkedList<AudioSink> sinks;
    private final Object lock = new Object();

    private HandlerThread handlerThread;
    private Handler handler;
    private boolean dumpRunning;
    private OutputStream rawAudioFileOutputStream;
    private long fileSizeInBytes;          // Number of bytes written to file.
    /**
     * No new write starts once the count has reached this limit; later batches still go to the
     * sinks but not to the file.
     */
    private static final long MAX_FILE_SIZE_IN_BYTES = 58348800L;


    public LocalAudioDataPipe() {
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        sinks = new LinkedList<>();
    }

    public void dispose(){
        if (handlerThread != null) {
            handlerThread.quitSafely();
            try {
                // Waits at most 2 seconds for already queued tasks to finish; an interrupt is
                // re-set on the thread's flag so callers can still see it.
                handlerThread.join(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            handlerThread = null;
            handler = null;
        }
    }

    public void addSink(AudioSink sink) {
        handler.post(() -> sinks.add(sink)
        );
    }

    public void removeSink(AudioSink sink) {
        handler.post(() -> sinks.remove(sink)
        );
    }

    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public boolean startDumpRawAudioData() {
        // Returns false without changing any state when external storage is not mounted.
        if (!isExternalStorageWritable()) {
            return false;
        }

        synchronized (lock) {
            LogUtil.i(TAG, "start dump raw audio data");
            dumpRunning = true;
            return true;
        }
    }

    public void stopDumpRawAudioData() {
        synchronized (lock) {
            LogUtil.i(TAG, "stop dump raw audio data");
            dumpRunning = false;
            if (rawAudioFileOutputStream != null) {
                try {
                    rawAudioFileOutputStream.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, "Failed to close raw audio file: " + e.getMessage());
                }
                rawAudioFileOutputStream = null;
            }
            // Resetting the count lets the next dump write a fresh file up to the full limit.
            fileSizeInBytes = 0;
        }
    }

    private void openRawAudioOutputFile(int sampleRate, int channelCount) {
        // An existing stream is kept, so one dump writes one file; this is called under the lock
        // from sample delivery.
        if (rawAudioFileOutputStream != null) return;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA);

        File externalFilesDir = ContextUtils.getApplicationContext().getExternalFilesDir(null);
        String parentFolder;
        if(externalFilesDir != null && externalFilesDir.exists()) {
            parentFolder = externalFilesDir.getPath();
        } else{
            parentFolder = Environment.getExternalStorageDirectory().getPath();
        }

        // For example, 48000 Hz mono gives
        // BRTC_recorded_audio_16bits_48000Hz_mono_<yyyyMMdd-HHmmss>.pcm; any channel count other
        // than 1 is labelled stereo.
        final String outputFilePath = parentFolder
                + File.separator
                + "BRTC_recorded_audio_16bits_"
                + String.valueOf(sampleRate)
                + "Hz"
                + ((channelCount == 1) ? "_mono_" : "_stereo_")
                + format.format(new Date(System.currentTimeMillis()))
                + ".pcm";
        File outFile = new File(outputFilePath);
        try {
            // On failure the stream stays null, so the next sample batch tries to open the file
            // again.
            rawAudioFileOutputStream = new FileOutputStream(outFile);
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, "Failed to open raw audio output file: " + e.getMessage());
        }
        LogUtil.i(TAG, "Open raw audio output file: " + outputFilePath);
    }



    @Override
    public void onWebRtcAudioRecordSamplesReady(JavaAudioDeviceModule.AudioSamples audioSamples) {
        // Only 16-bit PCM is handled, which is why 16 is passed to the sinks as the bit depth.
        if (audioSamples.getAudioFormat() != AudioFormat.ENCODING_PCM_16BIT) {
            return;
        }
        synchronized (lock) {
            if (dumpRunning && rawAudioFileOutputStream == null) {
                openRawAudioOutputFile(audioSamples.getSampleRate(), audioSamples.getChannelCount());
                // The count is reset together with each new file, so the limit applies per file.
                fileSizeInBytes = 0;
            }
        }

        // With no sinks and no dump running nothing is posted.
        if (sinks.size() == 0 && !dumpRunning) {
            return;
        }

        handler.post(() -> {
                    // Read once so that the null check and the write use the same stream.
                    OutputStream outputStream = rawAudioFileOutputStream;
                    if (outputStream != null) {
                        try {
                            if (fileSizeInBytes < MAX_FILE_SIZE_IN_BYTES) {
                                outputStream.write(audioSamples.getData());
                                fileSizeInBytes += audioSamples.getData().length;
                            }
                        } catch (IOException e) {
                            Log.w(TAG, "Failed to write audio to file: " + e.getMessage());
                        }
                    }
                    // A direct copy is made for each batch and flipped, so its position is 0 and
                    // its limit is the data length; the same buffer object is passed to every sink
                    // in turn.
                    ByteBuffer buffer = ByteBuffer.allocateDirect(audioSamples.getData().length);
                    buffer.put(audioSamples.getData());
                    buffer.flip();
                    for (AudioSink sink: sinks) {
                        sink.onData(buffer,
                                16,
                                audioSamples.getSampleRate(),
                                audioSamples.getChannelCount(),
                                audioSamples.getAudioFormat());
                    }
                }

        );


    }

}
