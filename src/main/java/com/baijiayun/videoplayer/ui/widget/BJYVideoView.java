/*
 * Stacks a BJYPlayerView under a FrameLayout of components and routes everything between them.
 * Player listeners become player events for each component. Component events go to every
 * component, then to the host's listener, and custom events go to every component. Touches pass
 * through a GestureDetector to the components that implement OnTouchGestureListener. Components
 * sit in a LinkedHashMap by key, so events reach them in the order they were added and each key
 * holds one component. initPlayer must run before any setup call, and onDestroy releases the
 * player.
 */
package com.baijiayun.videoplayer.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.render.AspectRatio;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.component.BaseComponent;
import com.baijiayun.videoplayer.ui.component.SimpleControllerComponent;
import com.baijiayun.videoplayer.ui.listener.CallbackManager;
import com.baijiayun.videoplayer.ui.listener.OnTouchGestureListener;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The player with its UI: the player surface under a stack of components (a simple controller from
 * the start, which a host may replace with the full ControllerComponent). It hands the player's events
 * (-99031 status, -99019 progress, -99012 buffer) and the caller's custom events to the components,
 * their gestures to those that listen for them, and carries out their play, pause and seek requests.
 * Custom event -80006 turns the screen (bool_data: landscape).
 */
public class BJYVideoView extends FrameLayout {

    /**
     * The host's side of component events such as switch screen or screenshot; whether one is set
     * also decides if the controller shows those buttons.
     */
    public interface OnComponentEventListener {
        void onReceiverEvent(int eventCode, Bundle bundle);
    }

    /**
     * The position is the index of the tapped entry in the titles given to setAlbum.
     */
    public interface OnAlbumItemClickListener {
        void onAlbumItemClick(int position);
    }

    private final BJYPlayerView playerView;
    private final FrameLayout componentContainer;
    /**
     * Insertion order is the dispatch order; replacing a key keeps its place in the map, but the
     * new view goes on top of the container.
     */
    private final Map<String, BaseComponent> components = new LinkedHashMap<>();
    private final GestureDetector gestureDetector;
    private IBJYVideoPlayer videoPlayer;
    private OnComponentEventListener componentEventListener;
    /**
     * Read by the controller at each prepare to show or hide the album button.
     */
    private boolean showAlbumWhenPrepared;
    /**
     * When true, album taps go to CallbackManager's listener instead of this view's dialog.
     */
    private boolean externalAlbum;
    /**
     * Starts empty and is replaced, not copied, by setAlbum.
     */
    private List<String> albumTitles = new ArrayList<>();
    private OnAlbumItemClickListener albumItemClickListener;

    public BJYVideoView(Context context) {
        this(context, null);
    }

    public BJYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black shows around the video wherever its aspect ratio leaves bars.
        setBackgroundColor(Color.BLACK);
        playerView = new BJYPlayerView(context);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        componentContainer = new FrameLayout(context);
        // Added after the player view, so the components draw over the video.
        addView(componentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                for (OnTouchGestureListener listener : gestureListeners()) listener.onDown(e);
                // Returning true from onDown is what lets the detector go on to report the tap,
                // scroll or long press that follows.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (OnTouchGestureListener listener : gestureListeners()) listener.onSingleTapUp(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // SimpleOnGestureListener also implements the double-tap listener, so
                // GestureDetector reports double taps here without extra setup.
                for (OnTouchGestureListener listener : gestureListeners()) listener.onDoubleTap(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The event isn't passed on, as the interface's onLongPress takes none.
                for (OnTouchGestureListener listener : gestureListeners()) listener.onLongPress();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The first event can be null when the detector never saw the down, so such
                // scrolls are dropped and reported as unhandled.
                if (e1 == null) return false;
                for (OnTouchGestureListener listener : gestureListeners()) listener.onScroll(e1, e2, distanceX, distanceY);
                return true;
            }
        });
        // Every view starts with the simple controller; PBUIUtils.initPlayer swaps it for the full
        // one.
        addComponent("simple_controller_component", new SimpleControllerComponent(context));
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        playerView.setAspectRatio(aspectRatio);
    }

    public void initPlayer(IBJYVideoPlayer player) {
        videoPlayer = player;
        player.bindPlayerView(playerView);
        // Each status change becomes event -99031 with the status under serializable_data, which
        // the controller and the horse lamp component read.
        player.addOnPlayerStatusChangeListener(status -> {
            Bundle bundle = BundlePool.obtain();
            bundle.putSerializable("serializable_data", status);
            dispatchPlayerEvent(-99031, bundle);
        });
        // The duration is dropped; components read only the current time, from int_data.
        player.addOnPlayingTimeChangeListener((currentTime, duration) -> dispatchPlayerEvent(-99019, BundlePool.obtain(currentTime)));
        // Turns a buffered percentage into a position in the seek bar's unit, reading the duration
        // at each update: e.g. 40 percent of a 300 duration gives 40 * 300 / 100 = 120.
        player.addOnBufferUpdateListener(percentage -> dispatchPlayerEvent(-99012, BundlePool.obtain(percentage * player.getDuration() / 100)));
        // Components added before this point get the player here; later ones get it in
        // addComponent.
        for (BaseComponent component : components.values()) component.bindVideoPlayer(player);
    }

    public void addComponent(String key, BaseComponent component) {
        // A key already in use replaces its component: the old view leaves the container and the
        // old component is destroyed, so adding controller_component twice keeps only the second.
        BaseComponent old = components.put(key, component);
        if (old != null) {
            componentContainer.removeView(old.getView());
            old.destroy();
        }
        componentContainer.addView(component.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Attaching lets the component's request and notify helpers reach this view.
        component.attachVideoView(this);
        if (videoPlayer != null) component.bindVideoPlayer(videoPlayer);
    }

    /** Takes the component away (a host that brings its own controller takes the simple one away). */
    public void removeComponent(String key) {
        // An unknown key does nothing.
        BaseComponent old = components.remove(key);
        if (old != null) {
            componentContainer.removeView(old.getView());
            old.destroy();
        }
    }

    public void setComponentEventListener(OnComponentEventListener listener) {
        componentEventListener = listener;
    }

    /** Whether the host answers component events (screen turns, screenshots). */
    public boolean hasComponentEventListener() {
        return componentEventListener != null;
    }

    /** A component's event: to the other components, then to the listener. */
    public void dispatchComponentEvent(int eventCode, Bundle bundle) {
        // The sending component receives its own event too, which is how the controller tracks the
        // outline panel from its own taps.
        for (BaseComponent component : components.values()) component.onComponentEvent(eventCode, bundle);
        if (componentEventListener != null) componentEventListener.onReceiverEvent(eventCode, bundle);
    }

    public void sendCustomEvent(int eventCode, Bundle bundle) {
        // Only an Activity context can turn the screen; the event still reaches the components
        // either way, so the controller's isLandscape changes even when the screen does not.
        if (eventCode == -80006 && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(bundle.getBoolean("bool_data")
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        for (BaseComponent component : components.values()) component.onCustomEvent(eventCode, bundle);
    }

    /**
     * This and the next two setup methods use videoPlayer without checking it, so initPlayer must
     * have run first.
     */
    public void setupOnlineVideoWithId(long videoId, String token) {
        videoPlayer.setupOnlineVideoWithId(videoId, token);
    }

    public void setupOnlinePlayback(long roomId, long sessionId, int version, String token) {
        videoPlayer.setupOnlinePlayback(roomId, sessionId, version, token);
    }

    public void setupLocalVideoWithDownloadModel(DownloadModel downloadModel) {
        videoPlayer.setupLocalVideoWithDownloadModel(downloadModel);
    }

    /** Shows the controller's album button once the video is prepared; an external album is the host's, told through CallbackManager. */
    public void updateAlbumBtnWhenPrepared(boolean show, boolean external) {
        // Only stores the flags; the controller reads showAlbumWhenPrepared at the next prepare,
        // so a change made afterwards shows from the following video.
        showAlbumWhenPrepared = show;
        externalAlbum = external;
    }

    public boolean isAlbumShownWhenPrepared() {
        return showAlbumWhenPrepared;
    }

    /** An album of the player's own: the album button lists these titles and the listener plays the chosen one. */
    public void setAlbum(List<String> titles, OnAlbumItemClickListener listener) {
        albumTitles = titles;
        albumItemClickListener = listener;
        // Marks the album as the player's own, so taps open this view's dialog.
        updateAlbumBtnWhenPrepared(true, false);
    }

    /** The album button was tapped: an external album is the host's; the player's own lists its entries. */
    public void onAlbumClick() {
        // The listener is fetched at each tap, so the host may set it at any time.
        CallbackManager.OnExternalAlbumListener listener = CallbackManager.getInstance().getExternalAlbumListener();
        if (externalAlbum) {
            // With no host listener set, a tap on an external album does nothing.
            if (listener != null) listener.onAlbumClick();
            return;
        }
        // which is the tapped row's index in albumTitles, e.g. the second title gives 1, which
        // VideoPlayActivity plays as the album's second video.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.bjy_pb_album)
                .setItems(albumTitles.toArray(new CharSequence[0]), (dialog, which) -> albumItemClickListener.onAlbumItemClick(which))
                .show();
    }

    public void play() {
        // Before initPlayer, play, pause and seek do nothing.
        if (videoPlayer != null) videoPlayer.play();
    }

    public void pause() {
        if (videoPlayer != null) videoPlayer.pause();
    }

    public void seek(int position) {
        if (videoPlayer != null) videoPlayer.seek(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so onEndGesture comes after any tap or scroll
        // callback for the same up.
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            for (OnTouchGestureListener listener : gestureListeners()) listener.onEndGesture();
        }
        // Always claims the touch, so this view keeps receiving the rest of the gesture.
        return true;
    }

    /** Releases the player and the components. */
    public void onDestroy() {
        if (videoPlayer != null) videoPlayer.release();
        // Components are destroyed after the player is released, in insertion order.
        for (BaseComponent component : components.values()) component.destroy();
    }

    private void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        // Every component gets every player event, in insertion order, and each filters by code.
        for (BaseComponent component : components.values()) component.onPlayerEvent(eventCode, bundle);
    }

    private List<OnTouchGestureListener> gestureListeners() {
        // Rebuilt for each callback, so a component added or removed mid-gesture counts from the
        // next callback on, in insertion order.
        List<OnTouchGestureListener> listeners = new ArrayList<>();
        for (BaseComponent component : components.values()) {
            if (component instanceof OnTouchGestureListener) listeners.add((OnTouchGestureListener) component);
        }
        return listeners;
    }
}
