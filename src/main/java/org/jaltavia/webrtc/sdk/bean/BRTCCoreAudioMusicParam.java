/*
 * Immutable music playback settings built through the nested builder. Set what is needed on a
 * Builder, then build() copies every value into final fields. Fields never set keep the Java
 * defaults, so a bare build gives id 0, a null path, zero loops, false flags and zero times.
 */
package org.jaltavia.webrtc.sdk.bean;

/** What the core needs to play a music file. */
public class BRTCCoreAudioMusicParam {
    public final int musicId;
    public final String musicSourcePath;
    public final int loopCount;
    public final boolean publish;
    public final boolean isShortFile;
    public final long startTimeInMs;
    public final long endTimeInMs;

    /**
     * Private, so Builder.build is the only way in; the builder is read once here, and later
     * changes to the builder do not reach this object.
     */
    private BRTCCoreAudioMusicParam(Builder builder) {
        musicId = builder.musicId;
        musicSourcePath = builder.musicSourcePath;
        loopCount = builder.loopCount;
        publish = builder.publish;
        isShortFile = builder.isShortFile;
        startTimeInMs = builder.startTimeInMs;
        endTimeInMs = builder.endTimeInMs;
    }

    public static class Builder {
        private int musicId;
        private String musicSourcePath;
        private int loopCount;
        private boolean publish;
        private boolean isShortFile;
        private long startTimeInMs;
        private long endTimeInMs;

        public Builder musicId(int musicId) {
            this.musicId = musicId;
            return this;
        }

        public Builder musicSourcePath(String musicSourcePath) {
            this.musicSourcePath = musicSourcePath;
            return this;
        }

        public Builder loopCount(int loopCount) {
            this.loopCount = loopCount;
            return this;
        }

        public Builder publish(boolean publish) {
            this.publish = publish;
            return this;
        }

        public Builder isShortFile(boolean isShortFile) {
            this.isShortFile = isShortFile;
            return this;
        }

        public Builder startTimeInMs(long startTimeInMs) {
            this.startTimeInMs = startTimeInMs;
            return this;
        }

        public Builder endTimeInMs(long endTimeInMs) {
            this.endTimeInMs = endTimeInMs;
            return this;
        }

        /**
         * No value is checked, so an end time before the start time, a negative loop count or a
         * null path all pass through as given.
         */
        public BRTCCoreAudioMusicParam build() {
            return new BRTCCoreAudioMusicParam(this);
        }
    }
}
