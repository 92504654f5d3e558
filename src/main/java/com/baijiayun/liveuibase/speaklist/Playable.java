/*
 * Lets callers refresh, stop and query an item's playback. hasVideo and hasAudio tell whether
 * media is on, while the streaming checks tell whether it actually plays.
 */
package com.baijiayun.liveuibase.speaklist;

import com.baijiayun.livebase.models.imodels.IUserModel;

/**
 * A speak-list item that plays a user's audio and video.
 */
public interface Playable {
    void refreshPlayable();

    void refreshPlayable(boolean videoOn, boolean audioOn);

    void notifyAwardChange(int count);

    void stopStreaming();

    boolean isStreaming();

    boolean hasVideo();

    boolean hasAudio();

    boolean isVideoStreaming();

    boolean isAudioStreaming();

    IUserModel getUser();
}
