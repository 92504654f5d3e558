package com.baijiayun.liveuibase.viewmodel;

import androidx.lifecycle.ViewModel;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.ppt.PadPPTView;

/**
 * The room's shared state, scoped to the room Activity: the room itself, and what the room's
 * panels tell each other (one member a line; each area adds its own).
 */
public class RouterViewModel extends ViewModel {
    /** Set once the room is entered. */
    public LiveRoom liveRoom;

    public boolean isLiveRoomInitialized() {
        return liveRoom != null;
    }

    /** The room's courseware view, made by the room Activity. */
    public PadPPTView ppt;
    /** Whether the teacher let this student draw. */
    public boolean isGetDrawingAuth;
    /** Whether an item (the PPT or a video) fills the screen. */
    public boolean isFullScreen;
}
