package org.jaltavia.sdk.mediaplayer;

import org.jaltavia.sdk.BRTCVideoView;

/**
 * Player control API. Most calls return 0 on success and address a player by the id given in its
 * media source.
 */
public interface BRTCMediaPlayerManager {

    /**
     * Set media player state callback.
     */
    void setMediaPlayerListener(BRTCMediaPlayerListener listener);

    /**
     * opens a media file with a local or online url.
     * @param source Media source object.
     * @return Result of call. 0 means success.
     */
    int open(BRTCMediaSource source);

    /**
     * Preview local media files.
     * @param playerId Id of the player used to render the preview. The Id must be unique throughout the lifetime of a given instance of player.
     * @param view preview view.
     * @return Result of call. 0 means success.
     */
    int setMediaPlayerView(int playerId, BRTCVideoView view);

    /**
     * Start to play a opened media file.
     * @param playerId source id of media to be played.
     * @return Result of call. 0 means success.
     */
    int play(int playerId);

    /**
     * Pause a playing media file.
     * @param playerId source id of media to be paused.
     * @return Result of call. 0 means success.
     */
    int pause(int playerId);

    /**
     * Resume a paused media file.
     * @param playerId source id of media to be resumed.
     * @return Result of call. 0 means success.
     */
    int resume(int playerId);

    /**
     * Stop playing a media file.
     * @param playerId source id of media to be stopped.
     * @return Result of call. 0 means success.
     */
    int stop(int playerId);

    /**
     * Seek to a new play position.
     * @param playerId source id of media.
     * @param offsetMs  new playing position.
     * @return Result of call. 0 means success.
     */
    int seek(int playerId, long offsetMs);

    /**
     * Set playback speed.
     * @param playerId source id of media.
     * @param speed Specifies the playback speed.
     * @return Result of call. 0 means success.
     */
    int setPlaybackSpeed(int playerId, float speed);

    /**
     * Set pitch.
     * @param playerId source id of media.
     * @param pitch Specifies the pitch adjustment value.
     * @return Result of call. 0 means success.
     */
    int setPitch(int playerId, float pitch);

    /**
     * Get media file's play position.
     * @param playerId source id of media.
     * @return Time in millisecond.
     */
    long getCurrentPlayPosInMs(int playerId);

    /**
     * Get the duration for a given media file.
     * @param playerId source id of media.
     * @return Time in millisecond.
     */
    long getDurationInMs(int playerId);

    /**
     * Mute or unmute the player.
     * @param playerId source id of media.
     * @param mute Set the media file to be muted.
     * @return Result of call. 0 means success.
     */
    int muteAudio(int playerId, boolean mute);

    /**
     * Set the play volume.
     * @param playerId source id of media.
     * @param volume Play volume.
     * @return Result of call. 0 means success.
     */
    int setPlayoutVolume(int playerId, int volume);

    /**
     * Set the publish volume.
     * @param playerId source id of media.
     * @param volume Publish volume.
     * @return Result of call. 0 means success.
     */
    int setPublishVolume(int playerId, int volume);

    /**
     * Set the media player's play volume and publish volume.
     * @param playerId source id of media.
     * @param volume Specifies the volume.
     * @return Result of call. 0 means success.
     */
    int setAllVolume(int playerId, int volume);
}
