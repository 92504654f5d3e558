/*
 * Player status events drive the play icon and, on prepare, fill in the duration, title and button
 * visibility. Progress and buffer events move the seek bar. Custom events track the orientation
 * and whether an outline exists. Component events, including the ones this controller sends, keep
 * roomOutlineShown in step, so the outline button alternates between asking to show and asking to
 * hide.
 */
package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.databinding.BjyPbLayoutControllerComponentBinding;

import java.io.Serializable;
import java.util.List;

/**
 * The full playback controller: play state, seek bar and times, the video's title, and the buttons
 * that ask the others through component events: switch screen (-80006, bool_data: landscape),
 * screenshot (-80053), room outline (-80023, req_toggle_menu -80030 shows and -80027 hides) and
 * album. Switch screen and screenshot show only where the host listens to component events, the
 * room outline only once there is an outline (-80029), the album only where one was set.
 */
public class ControllerComponent extends BaseComponent {

    private final BjyPbLayoutControllerComponentBinding binding;
    /**
     * Last orientation seen in a -80006 custom event; it starts false (portrait), so the first
     * switch tap asks for landscape.
     */
    private boolean isLandscape;
    /**
     * Whether the outline panel is open, as last reported through component events; it decides
     * which request the outline button sends.
     */
    private boolean roomOutlineShown;

    public ControllerComponent(Context context) {
        super(context);
        // Binding waits until after super, since BaseComponent's constructor makes the view this
        // binds to.
        binding = BjyPbLayoutControllerComponentBinding.bind(getView());
        initListener();
    }

    @Override
    protected View onCreateComponentView(Context context) {
        return View.inflate(context, R.layout.bjy_pb_layout_controller_component, null);
    }

    @Override
    protected void setKey() {
        key = "controller_component";
    }

    private void initListener() {
        // A selected play-state icon means paused (see setPlayState), so a tap resumes.
        binding.coverPlayerControllerImageViewPlayState.setOnClickListener(v -> {
            if (v.isSelected()) {
                requestPlay(null);
            } else {
                requestPause(null);
            }
        });
        binding.coverPlayerControllerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; player updates set the progress too.
                if (fromUser) {
                    // The seek bar's max is the player's duration (set on prepare), so the
                    // progress is passed straight on as a position in that unit.
                    requestSeek(BundlePool.obtain(progress));
                    // The time label follows the drag at once rather than waiting for the next
                    // progress event.
                    binding.coverPlayerControllerTextViewCurrTime.setText(UtilsKt.getFormatterTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Asks for the opposite of the last known orientation; isLandscape itself changes only
        // when a -80006 custom event arrives.
        binding.coverPlayerControllerImageViewSwitchScreen.setOnClickListener(v -> notifyComponentEvent(-80006, BundlePool.obtain(!isLandscape)));
        binding.coverPlayerControllerImageViewScreenshot.setOnClickListener(v -> notifyComponentEvent(-80053, BundlePool.obtain()));
        binding.coverPlayerControllerRoomOutline.setOnClickListener(v -> {
            Bundle bundle = BundlePool.obtain();
            // Open panel asks to hide (-80027), closed asks to show (-80030); this component's own
            // onComponentEvent receives the event too, so roomOutlineShown flips right after the
            // tap.
            bundle.putInt("req_toggle_menu", roomOutlineShown ? -80027 : -80030);
            notifyComponentEvent(-80023, bundle);
        });
        // The view decides between the host's album listener and its own album dialog.
        binding.coverPlayerControllerAlbum.setOnClickListener(v -> getVideoView().onAlbumClick());
    }

    @Override
    public void onCustomEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -80006:
                isLandscape = bundle.getBoolean("bool_data");
                break;
            case -80029:
                Serializable roomOutline = bundle.getSerializable("room_outline_data");
                Serializable markData = bundle.getSerializable("mark_data");
                // Either list being non-empty shows the button, e.g. no PPT points but one mark
                // still shows it; each value is cast to List, so each must be a list or absent.
                boolean hasOutline = (roomOutline != null && !((List<?>) roomOutline).isEmpty())
                        || (markData != null && !((List<?>) markData).isEmpty());
                binding.coverPlayerControllerRoomOutline.setVisibility(hasOutline ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public void onComponentEvent(int eventCode, Bundle bundle) {
        if (eventCode == -80023) {
            // The -1 default stands for a missing key, so an -80023 event without a toggle request
            // leaves the flag alone.
            int toggleType = bundle.getInt("req_toggle_menu", -1);
            if (toggleType == -80030 || toggleType == -80027) {
                roomOutlineShown = toggleType == -80030;
            }
        } else if (eventCode == -80034) {
            // -80034 marks the panel closed without any toggle request.
            roomOutlineShown = false;
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99031:
                PlayerStatus playerStatus = (PlayerStatus) bundle.getSerializable("serializable_data");
                // Started shows the not-selected look, which a tap pauses; paused, completed and
                // prepared show the selected look, which a tap plays.
                if (playerStatus == PlayerStatus.STATE_STARTED) {
                    setPlayState(false);
                } else if (playerStatus == PlayerStatus.STATE_PAUSED || playerStatus == PlayerStatus.STATE_PLAYBACK_COMPLETED) {
                    setPlayState(true);
                } else if (playerStatus == PlayerStatus.STATE_PREPARED) {
                    setPlayState(true);
                    // A negative duration is clamped to 0, so the bar's max is never negative;
                    // e.g. -1 becomes 0 for both the label and the max.
                    int duration = Math.max(0, getVideoPlayer().getDuration());
                    binding.coverPlayerControllerTextViewTotalTime.setText(UtilsKt.getFormatterTime(duration));
                    binding.coverPlayerControllerSeekBar.setMax(duration);
                    // Starts the bar and the time label at the player's memory point rather than
                    // at 0.
                    showProgress(getVideoPlayer().getVideoMemoryPoint());
                    // With no video info the title keeps its previous text.
                    if (getVideoPlayer().getVideoInfo() != null) {
                        binding.coverPlayerControllerTextViewVideoTitle.setText(getVideoPlayer().getVideoInfo().getVideoTitle());
                    }
                    // Re-read at each prepare, so a host listener set after one prepare shows
                    // these buttons from the next one on.
                    int hostButtons = getVideoView().hasComponentEventListener() ? View.VISIBLE : View.GONE;
                    binding.coverPlayerControllerImageViewSwitchScreen.setVisibility(hostButtons);
                    binding.coverPlayerControllerImageViewScreenshot.setVisibility(hostButtons);
                    binding.coverPlayerControllerAlbum.setVisibility(getVideoView().isAlbumShownWhenPrepared() ? View.VISIBLE : View.GONE);
                }
                break;
            case -99019:
                showProgress(bundle.getInt("int_data"));
                break;
            case -99012:
                // The buffer event already carries a position in the bar's unit, which
                // BJYVideoView derives from the buffered percentage.
                binding.coverPlayerControllerSeekBar.setSecondaryProgress(bundle.getInt("int_data"));
                break;
        }
    }

    /**
     * Serves both playback ticks and the prepared memory point; setting progress from code reports
     * fromUser as false, so no seek follows.
     */
    private void showProgress(int progress) {
        binding.coverPlayerControllerSeekBar.setProgress(progress);
        binding.coverPlayerControllerTextViewCurrTime.setText(UtilsKt.getFormatterTime(progress));
    }

    /**
     * true marks the icon selected: paused, and a tap plays.
     */
    private void setPlayState(boolean paused) {
        binding.coverPlayerControllerImageViewPlayState.setSelected(paused);
    }
}
