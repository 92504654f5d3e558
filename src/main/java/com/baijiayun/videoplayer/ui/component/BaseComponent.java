/*
 * Base of each overlay component. The constructor builds the view first and sets the key second.
 * The host calls attachVideoView and then bindVideoPlayer. Until attachVideoView runs, the request
 * and notify helpers do nothing, and until bindVideoPlayer runs, getVideoPlayer returns null. The
 * four on...Event and destroy hooks do nothing here, and subclasses override the ones they need.
 */
package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;

/**
 * A part of the player UI that BJYVideoView hosts under a key: it gets the player, player events
 * (-99xxx), custom events (-80xxx) and component events, and asks the view to play, pause or seek.
 */
public abstract class BaseComponent {
    protected String key;
    private final Context context;
    private final View view;
    private IBJYVideoPlayer videoPlayer;
    private BJYVideoView videoView;

    public BaseComponent(Context context) {
        this.context = context;
        // Runs inside the superclass constructor, so a subclass's own fields are not yet assigned
        // here; ControllerComponent binds its views only after super returns.
        this.view = onCreateComponentView(context);
        setKey();
    }

    protected abstract View onCreateComponentView(Context context);

    protected abstract void setKey();

    public View getView() {
        return view;
    }

    public <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public IBJYVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public void bindVideoPlayer(IBJYVideoPlayer player) {
        this.videoPlayer = player;
    }

    /** Called by BJYVideoView when it adds this component. */
    public void attachVideoView(BJYVideoView videoView) {
        this.videoView = videoView;
    }

    public BJYVideoView getVideoView() {
        return videoView;
    }

    /** Sends a component event to the other components and the view's listener. */
    protected void notifyComponentEvent(int eventCode, Bundle bundle) {
        if (videoView != null) videoView.dispatchComponentEvent(eventCode, bundle);
    }

    public void setComponentVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * The bundle is ignored here and in requestPause, as the view's play and pause take no
     * arguments.
     */
    protected void requestPlay(Bundle bundle) {
        if (videoView != null) videoView.play();
    }

    protected void requestPause(Bundle bundle) {
        if (videoView != null) videoView.pause();
    }

    /** Seeks to the bundle's "int_data". */
    protected void requestSeek(Bundle bundle) {
        // A bundle without int_data seeks to 0, since Bundle.getInt defaults to 0; the bundle
        // itself must not be null.
        if (videoView != null) videoView.seek(bundle.getInt("int_data"));
    }

    public void onCustomEvent(int eventCode, Bundle bundle) {
    }

    public void onComponentEvent(int eventCode, Bundle bundle) {
    }

    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    /**
     * BJYVideoView calls this when it replaces or removes the component and when it is itself
     * destroyed.
     */
    public void destroy() {
    }
}
