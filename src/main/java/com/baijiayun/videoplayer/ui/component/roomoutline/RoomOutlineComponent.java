/*
 * Shows a course-outline panel with up to two tabs: marks built from the key-frame list and PPT
 * points built from the room-outline list. Custom event -80029 delivers both lists and builds the
 * pager. Clicks in either tab schedule a delayed seek through one shared SeekEventRunnable.
 * Progress events re-sort the key frames and highlight the latest mark reached, and page-change
 * events highlight the matching PPT point. Component events show or hide the outline container,
 * and the component as a whole is visible only while the video type is ContentVideo.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.baijiayun.constant.VideoType;
import com.baijiayun.playback.bean.models.LPKeyFrameModel;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.component.BaseComponent;
import com.baijiayun.videoplayer.ui.databinding.BjyPbLayoutRoomOutlineComponentBinding;
import com.baijiayun.videoplayer.util.VideoPlayerUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 课程大纲组件，主要有标记点 和 ppt 列表。
 */
public class RoomOutlineComponent extends BaseComponent {

    /**
     * Both lists start empty so the sort and the loops in the event handlers work before -80029
     * supplies data.
     */
    private List<RoomOutlineBean> roomOutlineBeanList = new ArrayList<>();
    private List<LPKeyFrameModel> keyFrameModelList = new ArrayList<>();

    private BjyPbLayoutRoomOutlineComponentBinding binding;
    /**
     * Both fragment fields stay null until initViewPager creates them, and they are not created
     * for an empty list; every update is null-checked.
     */
    private MarkFragment markFragment;
    private PPTPointsFragment pptPointsFragment;

    public RoomOutlineComponent(Context context) {
        super(context);
        binding = BjyPbLayoutRoomOutlineComponentBinding.bind(getView());
    }

    @Override
    protected View onCreateComponentView(Context context) {
        return View.inflate(context, R.layout.bjy_pb_layout_room_outline_component, null);
    }

    @Override
    protected void setKey() {
        key = "room_outline_component";
    }


    private void initViewPager() {
        // The close button hides only the outline container, not the whole component, through -80034 so
        // the controller knows it is closed.
        binding.closeIv.setOnClickListener(v -> notifyComponentEvent(-80034, BundlePool.obtain()));
        final List<Fragment> fragments = new ArrayList<>();
        final List<String> titleArr = new ArrayList<>();
        // The tab strip and divider are hidden unless both lists have entries; with a single tab
        // the pager still shows that one page.
        if (roomOutlineBeanList.isEmpty() || keyFrameModelList.isEmpty()) {
            binding.viewDiv.setVisibility(View.INVISIBLE);
            binding.tabLayout.setVisibility(View.INVISIBLE);
        }
        // The marks tab is added first and the PPT tab second, with the fragment and its title
        // added together so that indexes in fragments and titleArr match for the adapter.
        if (!keyFrameModelList.isEmpty()) {
            markFragment = MarkFragment.Companion.newInstance(keyFrameModelList);
            fragments.add(markFragment);
            titleArr.add(getContext().getString(R.string.bjy_pb_playback_points_mark));
        }
        if (!roomOutlineBeanList.isEmpty()) {
            pptPointsFragment = PPTPointsFragment.Companion.newInstance(roomOutlineBeanList);
            fragments.add(pptPointsFragment);
            titleArr.add(getContext().getString(R.string.bjy_pb_playback_ppt_points));
        }
        // One runnable is shared by both listeners. Removing pending callbacks before postDelayed
        // means clicks within 300 ms of each other collapse into a single seek to the last clicked
        // timestamp.
        SeekEventRunnable seekEventRunnable = new SeekEventRunnable();
        if (markFragment != null) {
            markFragment.setOnItemClickListener((pos, timestamp) -> {
                seekEventRunnable.setSeekProgress(timestamp);
                getView().removeCallbacks(seekEventRunnable);
                getView().postDelayed(seekEventRunnable, 300);
                // The listener type expects a return value, so the lambda returns null.
                return null;
            });
        }
        if (pptPointsFragment != null) {
            pptPointsFragment.setOnItemClickListener((pos, timestamp) -> {
                seekEventRunnable.setSeekProgress(timestamp);
                getView().removeCallbacks(seekEventRunnable);
                getView().postDelayed(seekEventRunnable, 300);
                return null;
            });
        }
        // Unselected tab titles are semi-transparent white and the selected title is opaque white.
        int textColor = Color.parseColor("#99FFFFFF");
        binding.tabLayout.setTabTextColors(textColor, Color.WHITE);
        // The component's context must be a FragmentActivity; any other context makes this cast
        // throw ClassCastException.
        final FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        binding.viewPager.setAdapter(new FragmentPagerAdapter(fm, 0) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleArr.get(position);
            }
        });
        // Builds the tabs from the adapter's page titles, so it must come after setAdapter.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    @Override
    public void onCustomEvent(int eventCode, Bundle bundle) {
        super.onCustomEvent(eventCode, bundle);
        switch (eventCode) {
            case -80031:
                String docId = bundle.getString("doc_id");
                // A missing key reads as 0 from the Bundle, and onPageChange clamps negatives to
                // 0.
                int offsetTimeStampMs = bundle.getInt("offset_timestamp_ms");
                onPageChange(docId, offsetTimeStampMs);
                break;
            case -80029:
                Serializable roomOutline = bundle.getSerializable("room_outline_data");
                Serializable markData = bundle.getSerializable("mark_data");
                // A null entry keeps the list already held instead of clearing it.
                if (roomOutline != null) {
                    roomOutlineBeanList = (List<RoomOutlineBean>) roomOutline;
                }
                if (markData != null) {
                    keyFrameModelList = (List<LPKeyFrameModel>) markData;
                }
                // Runs on every -80029, so each delivery builds a new set of fragments and a new
                // adapter.
                initViewPager();
                // The cached page change is applied only after the pager is built, so
                // pptPointsFragment exists when the selection is set.
                LPAnimChangeModel pageChangeCache = (LPAnimChangeModel) bundle.getSerializable("page_change_cache");
                if (pageChangeCache != null) {
                    onPageChange(pageChangeCache.docId, pageChangeCache.offsetTimeStampMs);
                }
                break;
        }
    }

    @Override
    public void onComponentEvent(int eventCode, Bundle bundle) {
        super.onComponentEvent(eventCode, bundle);
        switch (eventCode) {
            case -80023:
                // The default -1 matches neither toggle, so other values fall through without
                // changing visibility.
                int toggleType = bundle.getInt("req_toggle_menu", -1);
                if (toggleType == -80030) {
                    binding.bjplayerRlRoomOutlineContainer.setVisibility(View.VISIBLE);
                    return;
                }
                if (toggleType == -80027) {
                    binding.bjplayerRlRoomOutlineContainer.setVisibility(View.GONE);
                    return;
                }
                break;
            case -80034:
                // -80034 is the event the close button sends.
                binding.bjplayerRlRoomOutlineContainer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void bindVideoPlayer(IBJYVideoPlayer player) {
        super.bindVideoPlayer(player);
        // The listener tracks later type changes, and the check below applies the current type
        // immediately.
        player.addOnVideoTypeChangeListener(videoType -> {
            if (videoType != VideoType.ContentVideo) {
                setComponentVisibility(View.GONE);
            } else {
                setComponentVisibility(View.VISIBLE);
            }
        });
        if (player.getVideoType() != VideoType.ContentVideo) {
            setComponentVisibility(View.GONE);
        } else {
            setComponentVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        super.onPlayerEvent(eventCode, bundle);
        switch (eventCode) {
            case -99019:
                int curPos = bundle.getInt("int_data");
                /* 按时间偏移升序排序 */
                Collections.sort(keyFrameModelList, (o1, o2) -> VideoPlayerUtils.formatDuration(o1.timeOffset) - VideoPlayerUtils.formatDuration(o2.timeOffset));
                int index = 0;
                // Scans from the end for the last mark whose converted offset is at or before
                // curPos, and falls back to 0 if none is. For example, offsets 10, 60 and 120 with
                // curPos 90: i=2 fails, i=1 passes, so index is 1.
                for (int i = keyFrameModelList.size() - 1; i >= 0; i--) {
                    if (curPos >= VideoPlayerUtils.formatDuration(keyFrameModelList.get(i).timeOffset)) {
                        index = i;
                        break;
                    } else {
                        index = 0;
                    }
                }
                if (markFragment != null) {
                    markFragment.updateSelectedItem(index);
                }
                break;
        }
    }

    private void onPageChange(String docId, int offsetTimeStampMs) {
        // Negative offsets are treated as 0.
        offsetTimeStampMs = Math.max(0, offsetTimeStampMs);
        for (int i = 0; i < roomOutlineBeanList.size(); i++) {
            // Entries of type 0 never take part in matching.
            if (roomOutlineBeanList.get(i).getType() == 0) {
                continue;
            }
            // Only entries of the same document count. For example, with matching entries at 2
            // (offset 1000) and 3 (offset 5000) and an offset of 3000, i=2 is neither smaller nor
            // last and i=3 is smaller, so index 2 is selected.
            if (TextUtils.equals(roomOutlineBeanList.get(i).getDocId(), docId)) {
                if (offsetTimeStampMs < roomOutlineBeanList.get(i).getOffsetTimeStampMs()) {
                    // 选中上一个索引
                    if (pptPointsFragment != null) {
                        // 第一个
                        if (i == 0) {
                            pptPointsFragment.updateSelectedItem(0);
                        } else {
                            pptPointsFragment.updateSelectedItem(i - 1);
                        }
                    }
                    break;
                } else {
                    // An offset at or past the final list entry selects that entry.
                    if (i == roomOutlineBeanList.size() - 1) {
                        // 最后一个
                        if (pptPointsFragment != null) {
                            pptPointsFragment.updateSelectedItem(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * It is an inner class so that run can call the enclosing component's requestSeek.
     */
    class SeekEventRunnable implements Runnable {

        private int seekProgress;

        public SeekEventRunnable() {
        }

        public SeekEventRunnable(int seekProgress) {
            this.seekProgress = seekProgress;
        }

        public void setSeekProgress(int seekProgress) {
            this.seekProgress = seekProgress;
        }

        @Override
        public void run() {
            // A negative progress skips the seek entirely.
            if (seekProgress < 0) {
                return;
            }
            // Sends the target under int_data, the same key the other seek requests in this
            // package use.
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", seekProgress);
            requestSeek(bundle);
        }
    }
}
