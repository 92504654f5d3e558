/*
 * Holds the room's shared state in one AndroidX ViewModel: the LiveRoom, the courseware view,
 * plain flags, and many MutableLiveData fields that one screen sets and others observe. For
 * example, SpeakViewModel feeds notifyRemotePlayableChanged, notifyPresenterChange and
 * notifyAward, and the Q&A window sets hasNewQa. The class itself posts no values; its methods
 * only read current values (speak apply status, the shown interaction tab, the full-screen item)
 * or forward a request to liveRoom. liveRoom starts null, so anything reaching the room through
 * this class needs it set first.
 */
package com.baijiayun.liveuibase.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.ppt.PadPPTView;
import com.baijiayun.livecore.models.LPInteractionAwardModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.liveuibase.speaklist.Switchable;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.baijiayun.liveuibase.speaklist.item.RemoteItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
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

    /**
     * True once liveRoom has been assigned; getLiveRoom and requestPPTVideoSwitch are only usable
     * after that.
     */
    public boolean isLiveRoomInitialized() {
        return liveRoom != null;
    }

    /** The room's courseware view, made by the room Activity. */
    public PadPPTView ppt;

    /**
     * Returns the same reference as the public ppt field, which is null until assigned.
     */
    public PadPPTView getPpt() {
        return ppt;
    }

    /** Whether the teacher let this student draw. */
    public boolean isGetDrawingAuth;
    /** Whether an item (the PPT or a video) fills the screen. */
    public boolean isFullScreen;
    /**
     * Every MutableLiveData here keeps its last value, and LiveData hands that value to each
     * observer that starts observing later, so a panel created late still receives the latest
     * event.
     */
    public final MutableLiveData<Integer> speakListCount = new MutableLiveData<>();
    public final MutableLiveData<Boolean> actionNavigateToMain = new MutableLiveData<>();
    /**
     * SpeakViewModel sets this once for each media in the active-user list and once for each new
     * publish.
     */
    public final MutableLiveData<IMediaModel> notifyRemotePlayableChanged = new MutableLiveData<>();
    /**
     * The first value is the presenter's user id. The second is that user's MainCamera media from
     * the active list, or null when there is none.
     */
    public final MutableLiveData<Pair<String, IMediaModel>> notifyPresenterChange = new MutableLiveData<>();
    public final MutableLiveData<IUserModel> notifyMixModePresenterChange = new MutableLiveData<>();
    public final MutableLiveData<Boolean> actionAttachLocalVideo = new MutableLiveData<>();
    public final MutableLiveData<Boolean> actionAttachLocalAVideo = new MutableLiveData<>();
    public final MutableLiveData<Boolean> actionAttachLocalAudio = new MutableLiveData<>();
    public final MutableLiveData<Boolean> notifyLocalVideoChanged = new MutableLiveData<>();
    public final MutableLiveData<Pair<Boolean, Boolean>> notifyLocalPlayableChanged = new MutableLiveData<>();
    public final MutableLiveData<Boolean> notifyLocalPlayableAudioChanged = new MutableLiveData<>();
    public final MutableLiveData<Switchable> switch2SpeakList = new MutableLiveData<>();
    public final MutableLiveData<Switchable> switch2MainVideo = new MutableLiveData<>();
    public final MutableLiveData<Switchable> switch2MaxScreen = new MutableLiveData<>();
    /**
     * The first value is true while the second item is full screen; exitFullScreen reads it to
     * find what to restore.
     */
    public final MutableLiveData<Pair<Boolean, Switchable>> switch2FullScreen = new MutableLiveData<>();
    public final MutableLiveData<Switchable> removeMainVideo = new MutableLiveData<>();
    public final MutableLiveData<Unit> resetMainVideoItem = new MutableLiveData<>();
    public final MutableLiveData<Boolean> actionAutoMainVideo2FullScreen = new MutableLiveData<>();
    public final MutableLiveData<RemoteItem> notifyCloseRemoteVideo = new MutableLiveData<>();
    public final MutableLiveData<Pair<String, Switchable>> extCameraData = new MutableLiveData<>();
    public final MutableLiveData<LPInteractionAwardModel> notifyAward = new MutableLiveData<>();
    public final MutableLiveData<Pair<String, LPInteractionAwardModel>> action2Award = new MutableLiveData<>();
    /**
     * A plain HashMap that SpeakViewModel merges each award's recordAward into with putAll, so a
     * later record replaces an earlier one under the same key. The reference is final, but the
     * contents are not.
     */
    public final Map<String, LPInteractionAwardModel.AwardRecord> awardRecord = new HashMap<>();
    public final MutableLiveData<Boolean> isClassStarted = new MutableLiveData<>();
    public final MutableLiveData<Unit> classEnd = new MutableLiveData<>();
    public final MutableLiveData<Unit> kickOut = new MutableLiveData<>();
    public final MutableLiveData<Unit> screenShareEndBackstage = new MutableLiveData<>();
    public final MutableLiveData<Boolean> broadcastStatus = new MutableLiveData<>();
    public final MutableLiveData<Integer> speakApplyStatus = new MutableLiveData<>();
    /**
     * The second value is the shown interaction tab's tag; isQaOpen treats "answer" as the Q&A
     * tab.
     */
    public final MutableLiveData<Pair<Integer, String>> interactiveIndex = new MutableLiveData<>();
    /** The item shown as the main video (the presenter's, or the placeholder). */
    public Switchable mainVideoItem;
    /** Set while the local user starts a screen share, before the recorder reports it. */
    public boolean doOnStartScreenShare;
    /**
     * False until setLiveEE is called.
     */
    private boolean liveEE;

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public boolean isLiveEE() {
        return liveEE;
    }

    public void setLiveEE(boolean liveEE) {
        this.liveEE = liveEE;
    }

    public MutableLiveData<Pair<Boolean, Switchable>> getSwitch2FullScreen() {
        return switch2FullScreen;
    }

    /** 2 while the local user's speak apply is accepted. */
    public int getSpeakApplyStatusValue() {
        // The value is null before any status is posted, and that reads as 0.
        Integer status = speakApplyStatus.getValue();
        return status == null ? 0 : status;
    }

    /** Asks the room to switch the courseware and the video for everyone. */
    public void requestPPTVideoSwitch(boolean videoInMax) {
        // Dereferences liveRoom directly, so it throws if called before the room is set.
        liveRoom.requestPPTVideoSwitch(videoInMax);
    }

    // EE room: tool bar, interaction tabs, toolbox
    public final MutableLiveData<Unit> actionShowQAInteractiveFragment = new MutableLiveData<>();
    /**
     * The Q&A window sets this to true when a question arrives while isQaOpen is false; nothing
     * here clears it.
     */
    public final MutableLiveData<Boolean> hasNewQa = new MutableLiveData<>();
    public final MutableLiveData<Unit> actionCloseScreenShare = new MutableLiveData<>();
    public final MutableLiveData<Boolean> action2MenuDialog = new MutableLiveData<>();
    public final MutableLiveData<Unit> actionScreenShot = new MutableLiveData<>();
    public final MutableLiveData<String> actionShowSendMessageFragment = new MutableLiveData<>();
    /** A roll call started: its seconds. */
    public final MutableLiveData<Pair<Integer, Object>> showRollCall = new MutableLiveData<>();
    /** A roll call ended (false), or its window was closed (true). */
    public final MutableLiveData<Boolean> dismissRollCall = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showFloatChat = new MutableLiveData<>();
    public final MutableLiveData<Boolean> notifyForbidChat = new MutableLiveData<>();
    /**
     * A plain flag, false until setActiveUserAdd(true) is called.
     */
    private boolean activeUserAdd;

    public boolean isLiveEETemplate2() {
        return BaseUtilsKt.isLiveEETemplate2(this);
    }

    /** Whether the Q&A tab is the one shown. */
    public boolean isQaOpen() {
        // Example: interactiveIndex holding (1, "answer") gives true; no value yet, or any other
        // tag, gives false.
        Pair<Integer, String> index = interactiveIndex.getValue();
        return index != null && "answer".equals(index.getSecond());
    }

    /** Screenshots are off when the plug-in call said so. */
    public boolean disableScreenshot() {
        // Boolean.FALSE.equals tolerates null: enableScreenshot being null or true leaves
        // screenshots on, and only an explicit false turns them off.
        return Boolean.FALSE.equals(LiveSDK.enableScreenshot);
    }

    /** Brings the item shown full screen, if any, back. */
    public void exitFullScreen() {
        Pair<Boolean, Switchable> fullScreen = switch2FullScreen.getValue();
        // Acts only when a value exists, its first value is true and an item is present; the
        // method itself leaves switch2FullScreen's value unchanged.
        if (fullScreen != null && fullScreen.getFirst() && fullScreen.getSecond() != null) {
            fullScreen.getSecond().switchToFullScreen(false);
        }
    }

    /** Whether the local student was put on stage (and so asks before turning the mic on). */
    public boolean isActiveUserAdd() {
        return activeUserAdd;
    }

    public void setActiveUserAdd(boolean activeUserAdd) {
        this.activeUserAdd = activeUserAdd;
    }
    public final MutableLiveData<Boolean> actionCloseShopFragment = new MutableLiveData<>();
    /** Whether this room (EE or triple) sells products in the shop panel. */
    private boolean supportLiveShow;
    /**
     * False until setSupportLiveShow is called.
     */
    public boolean isSupportLiveShow() { return supportLiveShow; }
    public void setSupportLiveShow(boolean supportLiveShow) { this.supportLiveShow = supportLiveShow; }
    public MutableLiveData<Boolean> getActionCloseShopFragment() { return actionCloseShopFragment; }
    // ---- the sell room ----
    /** Whether gifts show their effects (full-screen animation, banner). */
    public boolean showSpecialEffects = true;
    /** The local user's speaking: 0 none, 1 applying, 2 speaking. */
    private final MutableLiveData<Integer> speakStatus = new MutableLiveData<>(0);
    /**
     * videoOn and audioOn are plain fields with no notification of their own; other code sees a
     * change only when it reads them, such as after settingCameraAndMicStatus is posted.
     */
    private boolean videoOn;
    private boolean audioOn;
    /** Asks to apply videoOn and audioOn to the camera and microphone. */
    private final MutableLiveData<Unit> settingCameraAndMicStatus = new MutableLiveData<>();
    /** The users an admin has invited to speak and who haven't answered. */
    private final Set<String> invitingUserIds = new HashSet<>();
    /** (userId, true) starts an invitation's timeout, (userId, false) stops it. */
    private final MutableLiveData<Pair<String, Boolean>> timeOutStart = new MutableLiveData<>();
    private final MutableLiveData<String> actionShowToast = new MutableLiveData<>();
    /** Set to open the shown card's link. */
    private final MutableLiveData<Boolean> showCardWebViewPreviewDialog = new MutableLiveData<>();
    /**
     * speakStatus starts at 0 through the LiveData constructor, so getValue is non-null before the
     * first post.
     */
    public MutableLiveData<Integer> getSpeakStatus() { return speakStatus; }
    public boolean getVideoOn() { return videoOn; }
    public void setVideoOn(boolean videoOn) { this.videoOn = videoOn; }
    public boolean getAudioOn() { return audioOn; }
    public void setAudioOn(boolean audioOn) { this.audioOn = audioOn; }
    public MutableLiveData<Unit> getSettingCameraAndMicStatus() { return settingCameraAndMicStatus; }
    /**
     * Returns the live set itself, so callers add and remove ids in the shared set directly.
     */
    public Set<String> getInvitingUserIds() { return invitingUserIds; }
    public MutableLiveData<Pair<String, Boolean>> getTimeOutStart() { return timeOutStart; }
    public MutableLiveData<String> getActionShowToast() { return actionShowToast; }
    public MutableLiveData<Boolean> getShowCardWebViewPreviewDialog() { return showCardWebViewPreviewDialog; }
}
