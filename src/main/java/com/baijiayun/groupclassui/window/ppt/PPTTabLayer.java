/*
 * Builds a strip of document tabs along the top of the layer for courseware windows, but only for
 * admins, and only while one window is full-screen or maximized and more than one is open.
 * refreshTabs reads the PPTWindow queue and the full-screen and maximized windows from the router.
 * It then either leaves each window its own title and hides the strip, or hides those titles and
 * rebuilds one tab per window plus two resize buttons. refreshBtn swaps the button icons, and show
 * toggles visibility without rebuilding.
 */
package com.baijiayun.groupclassui.window.ppt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.layer.BaseLayerOfProfessionalClass;
import com.baijiayun.liveuibase.toolbox.browser.Tuple;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PPTTabLayer extends BaseLayerOfProfessionalClass {

    private final Context context;
    /**
     * The three button icons are loaded lazily by initDrawables on the first admin call to
     * refreshBtn.
     */
    protected Drawable fullDrawable;
    protected Drawable fullResetDrawable;
    protected Drawable maxResetDrawable;
    /**
     * Built once on first use, then shared by every later rebuild as the background of the
     * selected tab.
     */
    private Drawable tabSelectedDrawable;
    /**
     * These are reassigned on every rebuild so they point into the newest inflated root;
     * refreshBtn does nothing to them until the first rebuild has set them.
     */
    private ImageView ivMaxFull, ivMaxSync;

    /**
     * The preferred tab width in dp; tabs shrink below it when they don't all fit.
     */
    private static final int TAB_WIDTH = 200;

    public PPTTabLayer(Context context) {
        this(context, null);
    }

    public PPTTabLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPTTabLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public PPTTabLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    protected boolean isDestroyRouter() {
        return false;
    }

    private void initDrawables() {
        fullDrawable = ContextCompat.getDrawable(context, R.drawable.ic_title_full_to_full_layer);
        fullResetDrawable = ContextCompat.getDrawable(context, R.drawable.ic_title_full_reset_to_sync_layer);
        maxResetDrawable = ContextCompat.getDrawable(context, R.drawable.ic_title_max_reset_to_sync_layer);
    }

    /**
     * Rebuilds the strip from scratch on each call. Non-admins return before anything is removed
     * or hidden, so their layer keeps whatever it had.
     */
    public void refreshTabs() {
        if (!BaseUtilsKt.isAdmin(router.getLiveRoom())) {
            return;
        }
        // A fresh root is inflated on every call, so stale tabs and listeners from an earlier
        // rebuild are dropped with the old root removed below.
        View root = View.inflate(context, R.layout.bjy_group_layout_ppt_tab, null);
        ivMaxFull = root.findViewById(R.id.window_titled_max_in_full_layer);
        ivMaxSync = root.findViewById(R.id.window_titled_max_in_sync_layer);
        LinearLayout container = root.findViewById(R.id.window_titled_title_container);
        removeAllViews();
        container.removeAllViews();
        ConcurrentLinkedQueue<PPTWindow> pptWindows = router.getQueueByKey(EventKey.PPTWindows, PPTWindow.class);
        if (pptWindows == null || pptWindows.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }

        // When neither a full-screen nor a maximized window is set, control falls to the last
        // branch, where every window shows its own title.
        PPTWindow fullScreenPPTWindow = router.getValueByKey(EventKey.FullScreenPPTWindow, PPTWindow.class);
        PPTWindow maxScreenPPTWindow = router.getValueByKey(EventKey.MaxScreenPPTWindow, PPTWindow.class);
        if (fullScreenPPTWindow != null || maxScreenPPTWindow != null) {
            List<PPTWindow> windows = new ArrayList<>(pptWindows);
            int num = windows.size();
            // With a single window there is nothing to switch between, so that window keeps its
            // own title and the strip stays hidden.
            if (num == 1) {
                PPTWindow pptWindow = windows.get(0);
                if (pptWindow != null) {
                    pptWindow.showTitle();
                }
                setVisibility(View.GONE);
            } else {
                for (PPTWindow window : windows) {
                    window.hideTitle();
                }
                setVisibility(View.VISIBLE);
                if (tabSelectedDrawable == null) {
                    tabSelectedDrawable = new DrawableBuilder().solidColor(0x66313847)
                            .cornerRadii(UtilsKt.getDp(6), UtilsKt.getDp(6), 0, 0)
                            .build();
                }

                int count = windows.size();
                // The space is the stored full-screen width minus a 100dp margin. For example,
                // with getDp(200) = 400, a space of 1400 and 4 tabs, 1600 > 1400, so each tab
                // becomes 350 wide. A missing width reads as 0, which makes the space negative, so
                // tabs keep their preferred width.
                int fullWidth = router.getValueByKey(EventKey.FullScreenWidth, Integer.class, 0) - UtilsKt.getDp(100);
                int w = UtilsKt.getDp(TAB_WIDTH);
                // shrink tabs so they all fit into the available width
                if (fullWidth > 0 && w * count > fullWidth) {
                    w = fullWidth / count;
                }

                // Full-screen takes priority over maximized when both are set.
                PPTWindow curWindow = fullScreenPPTWindow != null ? fullScreenPPTWindow : maxScreenPPTWindow;
                // True selects the full-screen icon set, where the sync button is hidden.
                refreshBtn(fullScreenPPTWindow != null);
                int i = 0;
                View preDivView = null;
                for (PPTWindow pptWindow : windows) {
                    View tab = View.inflate(context, R.layout.bjy_group_item_ppt_title, null);
                    if (i == count - 1) {
                        tab.findViewById(R.id.view_div).setVisibility(View.INVISIBLE);
                    }
                    // The highlighted tab hides both its own divider and the previous tab's
                    // divider, so no separator touches its rounded background.
                    if (pptWindow == curWindow && (curWindow.isMaxInSync() || curWindow.isMaxInFull())) {
                        tab.findViewById(R.id.view_div).setVisibility(View.INVISIBLE);
                        if (preDivView != null) {
                            preDivView.setVisibility(View.INVISIBLE);
                        }
                        tab.setBackground(tabSelectedDrawable);
                    } else {
                        tab.setBackground(null);
                    }
                    ((TextView) tab.findViewById(R.id.tv_title)).setText(pptWindow.getDocName());
                    tab.findViewById(R.id.iv_close).setOnClickListener(v -> {
                        // Closing the window currently shown first switches to the last other
                        // window in the list, so the view isn't left empty. If it is the only
                        // window, the click is ignored.
                        if (pptWindow.isMaxInSync() || pptWindow.isMaxInFull()) {
                            if (windows.isEmpty() || windows.size() <= 1) {
                                return;
                            }
                            List<PPTWindow> otherWindows = new ArrayList<>(windows);
                            if (otherWindows.remove(pptWindow)) {
                                PPTWindow selected = otherWindows.get(otherWindows.size() - 1);
                                if (selected != pptWindow) {
                                    pptWindow.switchTab(selected);
                                } else {
                                    return;
                                }
                            }
                        }
                        // Closing is requested through the router's ClosePPTWindow subject by
                        // window id rather than done here.
                        router.getSubjectByKey(EventKey.ClosePPTWindow).onNext(new Tuple<>(pptWindow.getId()));
                    });
                    // Clicking a tab asks the window now on display to switch to that tab's
                    // window.
                    tab.setOnClickListener(v -> curWindow.switchTab(pptWindow));
                    container.addView(tab, w, ViewGroup.LayoutParams.MATCH_PARENT);
                    preDivView = tab.findViewById(R.id.view_div);
                    ++i;
                }
                // The strip is a fixed 30dp high and pinned to the top of this FrameLayout.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UtilsKt.getDp(30));
                layoutParams.gravity = Gravity.TOP;
                addView(root, layoutParams);

                ivMaxFull.setOnClickListener(vx -> {
                    // Both buttons turn off receiving orders on the current window before resizing
                    // it.
                    curWindow.setReceiveOrder(false);
                    // Toggles between full-screen and reset, matching the icon refreshBtn chose.
                    if (curWindow.isMaxInFull()) {
                        curWindow.resetInFull();
                    } else {
                        curWindow.maxInFull();
                    }
                });
                ivMaxSync.setOnClickListener(vx -> {
                    curWindow.setReceiveOrder(false);
                    curWindow.resetInSync();
                });
            }
        } else {
            for (PPTWindow window : pptWindows) {
                window.showTitle();
            }
            setVisibility(View.GONE);
        }
    }

    /**
     * The argument is true when a full-screen window exists. Only the two buttons from the last
     * rebuild are changed.
     */
    public void refreshBtn(boolean fullResume) {
        if (BaseUtilsKt.isAdmin(router.getLiveRoom())) {
            if (fullDrawable == null) {
                initDrawables();
            }
            if (fullResume) {
                if (ivMaxSync != null) {
                    ivMaxSync.setVisibility(View.INVISIBLE);
                    ivMaxFull.setImageDrawable(fullResetDrawable);
                }
            } else {
                if (ivMaxSync != null) {
                    ivMaxSync.setVisibility(View.VISIBLE);
                    ivMaxSync.setImageDrawable(maxResetDrawable);
                    ivMaxFull.setImageDrawable(fullDrawable);
                }
            }
        }
    }

    /**
     * Lets callers hide or show the strip with the courseware container without rebuilding the
     * tabs. It is forced to GONE whenever no window is open or none is full-screen or maximized.
     */
    public void show(boolean showPPTContainer) {
        ConcurrentLinkedQueue<PPTWindow> pptWindows = router.getQueueByKey(EventKey.PPTWindows, PPTWindow.class);
        if (pptWindows != null && !pptWindows.isEmpty()) {
            PPTWindow fullScreenPPTWindow = router.getValueByKey(EventKey.FullScreenPPTWindow, PPTWindow.class);
            PPTWindow maxScreenPPTWindow = router.getValueByKey(EventKey.MaxScreenPPTWindow, PPTWindow.class);
            if (fullScreenPPTWindow != null || maxScreenPPTWindow != null) {
                setVisibility(showPPTContainer ? VISIBLE : GONE);
            } else {
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }
}
