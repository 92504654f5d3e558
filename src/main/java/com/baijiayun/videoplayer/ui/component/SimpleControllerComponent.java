/*
 * A touch-driven playback controller. A tap plays or pauses depending on whether the pause icon is
 * selected, and a horizontal drag or a seek bar drag sends a seek request and updates the bar and
 * the elapsed-time label. A one-second timer hides the bar and both labels once noTouchTime
 * reaches five. Touches and seeks reset noTouchTime, and onDown records the starting progress that
 * onScroll builds on. Player events set the pause icon, the duration, the progress and the
 * secondary progress, and also restart playback from zero at completion.
 */
package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.listener.OnTouchGestureListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SimpleControllerComponent extends BaseComponent implements OnTouchGestureListener {

    private ImageView pauseIv;
    private SeekBar seekBar;
    private TextView valueTv;
    private TextView totalTv;

    /**
     * Read once at construction; onScroll ignores horizontal movement up to this many pixels, so
     * taps and small jitters never seek.
     */
    private final int scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    private static final int AUTO_HIDE_TIME = 5;
    /**
     * Seconds since the last touch or seek. The interval timer increments it and onDown, user bar
     * drags and the completion restart set it to 0.
     */
    private int noTouchTime;
    /**
     * Base progress captured in onDown. Each onScroll event recomputes from this base plus the
     * total drag, so successive scroll events do not accumulate.
     */
    private int downProgress;

    private VideoPlayerConfig videoPlayerConfig;

    private Disposable disposeOfAutoHide;

    public SimpleControllerComponent(Context context) {
        super(context);
        // initView must run first because initListener dereferences seekBar.
        initView();
        initListener();
    }

    @Override
    protected View onCreateComponentView(Context context) {
        return View.inflate(context, R.layout.bjy_pb_layout_simple_controller_component, null);
    }

    @Override
    protected void setKey() {
        key = "simple_controller_component";
    }

    private void initView() {
        pauseIv = findViewById(R.id.pause_iv);
        seekBar = findViewById(R.id.seek_bar);
        valueTv = findViewById(R.id.value_tv);
        totalTv = findViewById(R.id.total_tv);
    }

    private void initListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // changeProgress calls setProgress, which also fires this callback with fromUser
                // false. Without this check, each player progress update would echo back as a seek
                // request.
                if (fromUser) {
                    Bundle result = BundlePool.obtain();
                    result.putInt("int_data", progress);
                    requestSeek(result);
                    changeProgress(progress);
                    noTouchTime = 0;
                    valueTv.setVisibility(View.VISIBLE);
                    totalTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Observable.interval emits on a background scheduler, so observeOn moves ticks to the
        // main thread before they touch views. It keeps ticking until destroy disposes it.
        disposeOfAutoHide = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    noTouchTime++;
                    if (noTouchTime >= AUTO_HIDE_TIME) {
                        valueTv.setVisibility(View.GONE);
                        totalTv.setVisibility(View.GONE);
                        seekBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onSingleTapUp(MotionEvent event) {
        // Selected means paused, because setPlayState(true) on STATE_PAUSED selects the icon, so a
        // tap plays when selected and pauses otherwise.
        if (pauseIv.isSelected()) {
            requestPlay(null);
        } else {
            requestPause(null);
        }
    }

    @Override
    public void onDoubleTap(MotionEvent event) {

    }

    @Override
    public void onLongPress() {

    }

    @Override
    public void onDown(MotionEvent event) {
        noTouchTime = 0;
        // A touch reveals only the bar; the two time labels reappear once a seek actually happens.
        seekBar.setVisibility(View.VISIBLE);
        downProgress = seekBar.getProgress();
    }

    @Override
    public void duringComponentTouch(boolean touch) {

    }

    @Override
    public void onScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        float detX = currentEvent.getX() - downEvent.getX();
        if (Math.abs(detX) > scaledTouchSlop) {
            // Scales the drag to the bar range and adds it to the progress at the down point.
            // For example, width 1000, max 600000 and detX 200 add 200 * 0.1 / 1000 *
            // 600000 = 12000.
            int progress = (int) (downProgress + detX * 0.1f / seekBar.getWidth() * seekBar.getMax());
            // Clamps the result to the bar range. For example, downProgress 595000 plus 12000
            // gives 607000, which becomes max 600000, and a backward drag past the start becomes
            // 0.
            if (progress > seekBar.getMax()) progress = seekBar.getMax();
            if (progress < 0) progress = 0;

            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", progress);
            requestSeek(bundle);

            changeProgress(progress);

            valueTv.setVisibility(View.VISIBLE);
            totalTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEndGesture() {
    }

    @Override
    public void destroy() {
        super.destroy();
        // Stops the timer so its ticks no longer touch views after destruction.
        RxUtils.dispose(disposeOfAutoHide);
    }

    @Override
    public void onCustomEvent(int eventCode, Bundle bundle) {
        super.onCustomEvent(eventCode, bundle);
        switch (eventCode) {
            case -80049:
                // Keeps the config that STATE_PREPARED and the completion branch read.
                videoPlayerConfig = (VideoPlayerConfig) bundle.getSerializable("videoConfig");
                break;
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99031:
                // A null status leaves everything unchanged.
                PlayerStatus playerStatus = (PlayerStatus) bundle.getSerializable("serializable_data");
                if (playerStatus != null) {
                    switch (playerStatus) {
                        case STATE_STARTED:
                            setPlayState(false);
                            break;
                        case STATE_PAUSED:
                            setPlayState(true);
                            break;
                        case STATE_INITIALIZED:
                            int duration = getVideoPlayer().getDuration();
                            // A negative duration is treated as 0 so the bar max and the total
                            // label are never negative.
                            if (duration < 0) duration = 0;
                            totalTv.setText("/" + UtilsKt.getFormatterTime(duration));
                            seekBar.setMax(duration);
                            break;
                        case STATE_PREPARED:
                            if (getVideoPlayer().getVideoInfo() != null) {
                                duration = getVideoPlayer().getDuration();
                                // Both branches set the total label and the bar max. With
                                // break-point play the bar starts at the stored memory point;
                                // otherwise it starts at 0.
                                if (videoPlayerConfig.supportBreakPointPlay) {
                                    //break point play
                                    int time = getVideoPlayer().getVideoMemoryPoint();
                                    totalTv.setText("/" + UtilsKt.getFormatterTime(duration));
                                    seekBar.setMax(duration);
                                    changeProgress(time);
                                } else {
                                    totalTv.setText("/" + UtilsKt.getFormatterTime(duration));
                                    seekBar.setMax(duration);
                                    changeProgress(0);
                                }
                            }
                            break;
                    }
                }
                break;
            case -99019:
                int progress = bundle.getInt("int_data");
                changeProgress(progress);
                // Restarts only when the player reports completion and the progress equals the
                // duration exactly. It then seeks to 0, resets the display and shows the bar, and
                // it shows the paused icon unless looping is enabled.
                if (getVideoPlayer().getPlayerStatus() == PlayerStatus.STATE_PLAYBACK_COMPLETED && progress == getVideoPlayer().getDuration()) {
                    requestSeek(BundlePool.obtain(0));
                    changeProgress(0);
                    noTouchTime = 0;
                    seekBar.setVisibility(View.VISIBLE);
                    if (!videoPlayerConfig.supportLooping) {
                        setPlayState(true);
                    }
                }
                break;
            case -99012:
                // Event -99012 carries its value under int_data, which goes into the bar's
                // secondary progress.
                seekBar.setSecondaryProgress(bundle.getInt("int_data"));
                break;

        }
    }

    /**
     * True shows the icon and marks it selected (the paused look that onSingleTapUp reads); false
     * hides it and clears the selection.
     */
    private void setPlayState(boolean show) {
        if (show) {
            pauseIv.setVisibility(View.VISIBLE);
            pauseIv.setSelected(true);
        } else {
            pauseIv.setVisibility(View.GONE);
            pauseIv.setSelected(false);
        }
    }

    /**
     * Keeps the bar and the elapsed-time label in step for every progress source.
     */
    private void changeProgress(int progress) {

        seekBar.setProgress(progress);
        valueTv.setText(UtilsKt.getFormatterTime(progress));
    }
}
