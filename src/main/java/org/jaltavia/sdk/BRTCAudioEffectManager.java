/*
 * Music playback keyed by an integer id. A BRTCAudioMusicParam starts a track, and the same id
 * then targets the observer, stop, pause, resume, volume, pitch, speed, position and seek calls.
 * Ear-monitor control sits beside these calls and takes no id.
 */
package org.jaltavia.sdk;

/**
 * Music and ear-monitor control.
 */
public interface BRTCAudioEffectManager {

    /** A music file to play; the id names it in the other calls. */
    class BRTCAudioMusicParam {
        /**
         * Chosen by the caller and passed back to every per-track call and to every observer
         * callback.
         */
        public int id;
        public String path;
        /**
         * Not set by the constructor, like the fields below it, so each keeps 0 or false until it
         * is assigned.
         */
        public int loopCount;
        public boolean publish;
        public boolean isShortFile;
        public long startTimeMS;
        public long endTimeMS;

        public BRTCAudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    interface BRTCMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    void setMusicObserver(int musicId, BRTCMusicPlayObserver observer);

    boolean startPlayMusic(BRTCAudioMusicParam param);

    void stopPlayMusic(int id);

    void pausePlayMusic(int id);

    void resumePlayMusic(int id);

    void setAllMusicVolume(int volume);

    void setMusicPublishVolume(int id, int volume);

    void setMusicPlayoutVolume(int id, int volume);

    void setMusicPitch(int id, float pitch);

    void setMusicSpeedRate(int id, float speedRate);

    Long getMusicCurrentPosInMS(int id);

    /**
     * Takes a path rather than an id, so it needs no started track.
     */
    Long getMusicDurationInMS(String path);

    void seekMusicToPosInMS(int id, int pts);

    void enableVoiceEarMonitor(boolean enabled);

    void setVoiceEarMonitorVolume(int volume);
}
