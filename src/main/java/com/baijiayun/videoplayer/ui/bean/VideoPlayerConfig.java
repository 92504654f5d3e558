/*
 * Carries the player options from a caller to PBUIUtils.initPlayer. It is Serializable so it can
 * travel in an intent extra, and each field is false or null until set.
 */
package com.baijiayun.videoplayer.ui.bean;

import java.io.Serializable;

/** The player options a caller hands to the player screens and components (mapped from JSON by field name). */
public class VideoPlayerConfig implements Serializable {
    public boolean supportBackgroundAudio;
    public boolean supportLooping;
    public boolean supportBreakPointPlay;
    public String userName;
    public String userId;
}
