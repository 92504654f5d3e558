package com.baijiayun.liveuibase.viewmodel;

import androidx.lifecycle.ViewModel;

import com.baijiayun.livecore.context.LiveRoom;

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
}
