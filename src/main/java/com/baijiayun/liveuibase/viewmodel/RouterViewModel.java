package com.baijiayun.liveuibase.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baijiayun.livecore.context.LiveRoom;

import java.util.HashSet;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;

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

    // ---- the sell room ----
    /** Whether gifts show their effects (full-screen animation, banner). */
    public boolean showSpecialEffects = true;
    /** The local user's speaking: 0 none, 1 applying, 2 speaking. */
    private final MutableLiveData<Integer> speakStatus = new MutableLiveData<>(0);
    private boolean videoOn;
    private boolean audioOn;
    /** Set when the local video is turned on or off. */
    private final MutableLiveData<Boolean> notifyLocalVideoChanged = new MutableLiveData<>();
    /** Asks to apply videoOn and audioOn to the camera and microphone. */
    private final MutableLiveData<Unit> settingCameraAndMicStatus = new MutableLiveData<>();
    /** The users an admin has invited to speak and who haven't answered. */
    private final Set<String> invitingUserIds = new HashSet<>();
    /** (userId, true) starts an invitation's timeout, (userId, false) stops it. */
    private final MutableLiveData<Pair<String, Boolean>> timeOutStart = new MutableLiveData<>();
    private final MutableLiveData<String> actionShowToast = new MutableLiveData<>();
    /** Set to open the shown card's link. */
    private final MutableLiveData<Boolean> showCardWebViewPreviewDialog = new MutableLiveData<>();
    public MutableLiveData<Integer> getSpeakStatus() { return speakStatus; }
    public boolean getVideoOn() { return videoOn; }
    public void setVideoOn(boolean videoOn) { this.videoOn = videoOn; }
    public boolean getAudioOn() { return audioOn; }
    public void setAudioOn(boolean audioOn) { this.audioOn = audioOn; }
    public MutableLiveData<Boolean> getNotifyLocalVideoChanged() { return notifyLocalVideoChanged; }
    public MutableLiveData<Unit> getSettingCameraAndMicStatus() { return settingCameraAndMicStatus; }
    public Set<String> getInvitingUserIds() { return invitingUserIds; }
    public MutableLiveData<Pair<String, Boolean>> getTimeOutStart() { return timeOutStart; }
    public MutableLiveData<String> getActionShowToast() { return actionShowToast; }
    public MutableLiveData<Boolean> getShowCardWebViewPreviewDialog() { return showCardWebViewPreviewDialog; }
}
