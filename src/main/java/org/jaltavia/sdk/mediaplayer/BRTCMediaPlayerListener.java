/*
 * Defines the callbacks a media player reports to the app, one per event kind, and each is keyed
 * by the player id. It also defines the event, state and reason enums. Each enum's fromInt turns a
 * raw integer code into a constant by its ordinal.
 */
package org.jaltavia.sdk.mediaplayer;

public interface BRTCMediaPlayerListener {
    /**
     * MediaPlayer
     * 媒体文件回调
     */
    void onStreamInfo(final int playerId, final BRTCMediaPlayerStreamInfo streamInfo);

    /**
     * Media player status callback.
     */
    void onPlayerStateChanged(final int playerId, final BRTCMediaPlayerState state,
                              final BRTCMediaPlayerReason errorReason, final String message);

    /**
     * MediaPlayer progress callback.
     */
    void onPlayProgress(final int playerId, long current, long total);

    /**
     * MediaPlayer BufferProgress callback.
     */
    void onPlayBufferUpdated(final int playerId, long current);

    void onPlayerEvent(final int playerId, final BRTCMediaPlayerEvent event, long value,
                       String msg);

    void onPlayerMediaStats(final int playerId,
                            final BRTCMediaPlayerStatistics mediaStats);

    enum BRTCMediaPlayerEvent {
        /** The video screen is displayed for the first time. */
        FIRST_DISPLAYED,
        /** Buffering is insufficient. */
        BUFFER_LOW,
        /** Buffering is sufficient. */
        BUFFER_RECOVER,
        /** SEEK operation completed successfully. */
        SEEK_COMPLETE,
        /** SEEK operation failed. */
        SEEK_ERROR;

        /**
         * Uses the declaration order as the code table, so 3 gives SEEK_COMPLETE. Reordering or
         * inserting constants changes the mapping. A negative or too-large value throws
         * IllegalArgumentException.
         */
        public static BRTCMediaPlayerEvent fromInt(int value) {
            if (value < 0 || value >= values().length) {
                throw new IllegalArgumentException("Invalid index: " + value);
            }
            return values()[value];
        }
    }

    enum BRTCMediaPlayerState {
        IDLE, OPENING, OPEN_COMPLETED, PLAYING, PAUSED, PLAY_COMPLETED, STOPPED, FAILED;

        /**
         * Ordinal lookup as in the event enum: 4 gives PAUSED, and 8 or above throws.
         */
        public static BRTCMediaPlayerState fromInt(int value) {
            if (value < 0 || value >= values().length) {
                throw new IllegalArgumentException("Invalid index: " + value);
            }
            return values()[value];
        }
    }

    enum BRTCMediaPlayerReason {
        NONE, INVALID_ARGUMENTS, OBJ_NOT_INITIALIZED, SRC_BUFFER_UNDERFLOW, CODEC_NOT_SUPPORTED, UNKNOWN;

        /**
         * Ordinal lookup as in the event enum: 0 gives NONE, and 6 or above throws.
         */
        public static BRTCMediaPlayerReason fromInt(int value) {
            if (value < 0 || value >= values().length) {
                throw new IllegalArgumentException("Invalid index: " + value);
            }
            return values()[value];
        }
    }
}
