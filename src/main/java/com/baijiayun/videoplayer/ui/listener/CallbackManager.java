/*
 * A process-wide singleton, created when the class loads, that holds the host's album listener.
 * BJYVideoView reads the listener at each album tap, so a listener set or cleared later takes
 * effect on the next tap.
 */
package com.baijiayun.videoplayer.ui.listener;

/** Callbacks the host app sets for the player screens. */
public class CallbackManager {
    private static final CallbackManager instance = new CallbackManager();
    private OnExternalAlbumListener externalAlbumListener;

    public static CallbackManager getInstance() {
        return instance;
    }

    /** Called when the album button is tapped and the album is the host's own. */
    public interface OnExternalAlbumListener {
        void onAlbumClick();
    }

    public void setExternalAlbumListener(OnExternalAlbumListener externalAlbumListener) {
        this.externalAlbumListener = externalAlbumListener;
    }

    public OnExternalAlbumListener getExternalAlbumListener() {
        return externalAlbumListener;
    }
}
