/*
 * Reports system volume changes for the music and voice-call streams to one VolumeChangeListener
 * through a broadcast receiver registered for the volume-changed action. The receiver holds the
 * observer weakly, reads the listener at each broadcast and drops a repeat event whose new volume
 * equals the last one it reported for that stream. unregisterReceiver acts only after
 * registerReceiver; it unregisters, clears the remembered volumes and drops the listener. The
 * volume getters query AudioManager directly.
 */
package org.jaltavia.webrtc.sdk.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VolumeChangeObserver {
    /**
     * Literal keys of the system volume broadcast; the receiver reads the stream type, current
     * value and previous value extras under these names.
     */
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    public static final String EXTRA_VOLUME_STREAM_VALUE = "android.media.EXTRA_VOLUME_STREAM_VALUE";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    private static final String EXTRA_VOLUME_STREAM_TYPE_ALIAS = "android.media.EXTRA_VOLUME_STREAM_TYPE_ALIAS";
    public static final String EXTRA_PREV_VOLUME_STREAM_VALUE = "android.media.EXTRA_PREV_VOLUME_STREAM_VALUE";

    private final Context context;
    private final AudioManager audioManager;
    private VolumeChangeListener volumeChangeListener;
    private boolean registered;


    private VolumeBroadcastReceiver volumeBroadcastReceiver;

    public VolumeChangeObserver(Context context) {
        this.context = context;
        // Looked up through the application context; the getters handle a null result with
        // fallback values.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 获取当前媒体声音大小
     */
    public int getCurrentVolumeByType(int streamType) {
        if (audioManager != null) {
            return audioManager.getStreamVolume(streamType);
        }
        // Returns -1 when no AudioManager is available, which is below any real volume.
        return -1;
    }

    /**
     * 获取媒体最大声音
     */
    public int getMaxVolumeByType(int streamType) {
        if (audioManager != null) {
            return audioManager.getStreamMaxVolume(streamType);
        }
        // Returns a fallback of 15 when no AudioManager is available.
        return 15;
    }


    public VolumeChangeListener getVolumeChangeListener() {
        return volumeChangeListener;
    }

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        this.volumeChangeListener = listener;
    }

    public void registerReceiver() {
        // Each call builds a new receiver with no remembered volumes, so the first broadcast for
        // each stream after registering is reported.
        volumeBroadcastReceiver = new VolumeBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VOLUME_CHANGED_ACTION);
        context.registerReceiver(volumeBroadcastReceiver, intentFilter);
        registered = true;
    }


    public void unregisterReceiver() {
        // Does nothing unless registered; if unregistering throws, the exception is printed and
        // all state, the listener included, is kept.
        if (registered) {
            try {
                context.unregisterReceiver(volumeBroadcastReceiver);
                volumeBroadcastReceiver.clear();
                volumeBroadcastReceiver = null;
                volumeChangeListener = null;
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class VolumeBroadcastReceiver extends BroadcastReceiver {
        /**
         * Weak so that a registered receiver does not keep the observer reachable; once the
         * observer is collected, broadcasts are ignored.
         */
        private final WeakReference<VolumeChangeObserver> volumeChangeObserver;

        private Map<Integer, Integer> streamVolume = new HashMap<>();

        public VolumeBroadcastReceiver(VolumeChangeObserver observer) {
            volumeChangeObserver = new WeakReference<VolumeChangeObserver>(observer);
        }

        public void clear() {
            streamVolume.clear();
        }

        private boolean shouldNotify(int streamType, int volume) {
            // For example, music at 5 and then 5 again reports only the first event, while 5 and
            // then 6 reports both. Unboxing compares values, and a missing key always reports and
            // stores the volume.
            if (streamVolume.containsKey(streamType) && streamVolume.get(streamType) == volume) {
                return false;
            }
            streamVolume.put(streamType, volume);
            return true;

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
                return;
            }
            int streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
            // Other streams, and a missing type read as -1, are ignored before any state changes.
            if (streamType != AudioManager.STREAM_MUSIC && streamType != AudioManager.STREAM_VOICE_CALL) {
                return;
            }
            VolumeChangeObserver observer = volumeChangeObserver.get();
            if (null != observer) {
                VolumeChangeListener volumeChangeListener = observer.getVolumeChangeListener();
                if (volumeChangeListener != null) {
                    int volume = intent.getIntExtra(EXTRA_VOLUME_STREAM_VALUE, -1);
                    int prevVolume = intent.getIntExtra(EXTRA_PREV_VOLUME_STREAM_VALUE, -1);
                    // Checked only when a listener exists, so broadcasts without one are not
                    // remembered, and the next change is reported even if it equals the last value
                    // seen.
                    if (!shouldNotify(streamType, volume)) {
                        return;
                    }
                    volumeChangeListener.onVolumeChanged(streamType, volume, prevVolume);
                }
            }
        }
    }

    /**
     * Receives the stream type and the current and previous values from the broadcast; either
     * value is -1 if its extra is missing.
     */
    public interface VolumeChangeListener {
        /**
         * 媒体大小发生变化
         *
         * @param streamType see EXTRA_VOLUME_STREAM_TYPE
         * @param volume     current volume
         * @param prevVolume previous volume
         */
        void onVolumeChanged(int streamType, int volume, int prevVolume);
    }
}
