// Stand-in for the live-class core SDK's speak queue (liveRoom.getSpeakQueueVM()): who publishes media
// in the room and who presents, who applies to speak, invitations to speak and their answers, in
// memory. Other users' media and applications, their answers and the server's presenter choice and
// invitations arrive through the public on* methods.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPSpeakInviteConfirmModel;
import com.baijiayun.livecore.models.LPSpeakInviteModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class SpeakQueueVM {
    private final IUserModel currentUser;
    private final List<IMediaModel> activeUserList = new ArrayList<>();
    private final PublishSubject<IMediaModel> mediaPublish = PublishSubject.create();
    private final PublishSubject<String> presenterChange = PublishSubject.create();
    private final PublishSubject<IMediaModel> mediaControl = PublishSubject.create();
    private final Set<String> horizontalMirrorModeSet = new HashSet<>();
    private final Set<String> verticalMirrorModeSet = new HashSet<>();
    private String presenter = "";

    /** A teacher entering the room presents. */
    public SpeakQueueVM(IUserModel currentUser) {
        this.currentUser = currentUser;
        if (currentUser.getType() == LPConstants.LPUserType.Teacher) presenter = currentUser.getUserId();
    }

    // ---- the server side ----

    /** Another user publishes media, changes it, or (both off) stops. */
    public void onRemoteMediaPublish(IUserModel user, LPConstants.MediaSourceType type, boolean videoOn, boolean audioOn) {
        IMediaModel media = new LPMediaModel(user, type, videoOn, audioOn);
        for (int i = activeUserList.size() - 1; i >= 0; i--) {
            if (activeUserList.get(i).getMediaId().equals(media.getMediaId())) activeUserList.remove(i);
        }
        if (videoOn || audioOn) activeUserList.add(media);
        mediaPublish.onNext(media);
    }

    /** The server names the presenter ("" for none). */
    public void onPresenterChange(String userId) {
        presenter = userId == null ? "" : userId;
        presenterChange.onNext(presenter);
    }

    /** A teacher turns the local user's camera and mic on or off. */
    public void onMediaControl(boolean videoOn, boolean audioOn) {
        mediaControl.onNext(new LPMediaModel(currentUser, LPConstants.MediaSourceType.MainCamera, videoOn, audioOn));
    }

    // ---- the room's state ----

    /** The media published when this is subscribed. */
    public Observable<List<IMediaModel>> getObservableOfActiveUsers() {
        return Observable.fromCallable(() -> new ArrayList<>(activeUserList));
    }

    public Observable<IMediaModel> getObservableOfMediaPublish() {
        return mediaPublish;
    }

    public Observable<String> getObservableOfPresenterChange() {
        return presenterChange;
    }

    public Observable<IMediaModel> getObservableOfMediaControl() {
        return mediaControl;
    }

    public List<IMediaModel> getActiveUserList() {
        return activeUserList;
    }

    public String getPresenter() {
        return presenter;
    }

    public boolean isPresenterUser(IUserModel user) {
        return user != null && presenter.equals(user.getUserId());
    }

    /** The presenter's user: the local user, or a user with media in the room. */
    public IUserModel getPresenterUser() {
        if (presenter.equals(currentUser.getUserId())) return currentUser;
        for (IMediaModel media : activeUserList) {
            if (presenter.equals(media.getUser().getUserId())) return media.getUser();
        }
        return null;
    }

    /** Only teachers may hand the presenter role on. */
    public void requestSwitchPresenter(String userId) {
        if (currentUser.getType() == LPConstants.LPUserType.Teacher) onPresenterChange(userId);
    }

    public boolean isMixModeOn() {
        return false;
    }

    // ---- a phone as camera and mirroring: the local room has no phone-camera service ----

    public boolean enableAttachPhoneCamera() {
        return false;
    }

    public boolean hasAsCameraUser() {
        return false;
    }

    public boolean isReplacedUser() {
        return false;
    }

    public Observable<String> getObservableOfAsCameraUrl(int type) {
        return Observable.error(new UnsupportedOperationException("no phone-camera service in the local room"));
    }

    public void stopAsCameraUser() {
    }

    public Set<String> getHorizontalMirrorModeSet() {
        return horizontalMirrorModeSet;
    }

    public Set<String> getVerticalMirrorModeSet() {
        return verticalMirrorModeSet;
    }

    public void requestMirrorModeSwitch(String number, String userId, boolean horizontal, boolean vertical) {
        if (horizontal) horizontalMirrorModeSet.add(number); else horizontalMirrorModeSet.remove(number);
        if (vertical) verticalMirrorModeSet.add(number); else verticalMirrorModeSet.remove(number);
    }

    // ---- applications and invitations to speak (the sell room) ----
    private final Set<String> applying = new LinkedHashSet<>();
    private final PublishSubject<LPSpeakInviteModel> speakInvite = PublishSubject.create();
    private final PublishSubject<LPSpeakInviteConfirmModel> speakInviteConfirm = PublishSubject.create();
    private final PublishSubject<Integer> speakApplyCount = PublishSubject.create();
    /** Finds an online user by id (set by the room's online users). */
    Function<String, IUserModel> userById = id -> null;

    private boolean isAdmin() {
        return currentUser.getType() == LPConstants.LPUserType.Teacher || currentUser.getType() == LPConstants.LPUserType.Assistant;
    }

    /** The host invites user "to" to speak (1) or withdraws it (0). */
    public void onServerSpeakInvite(String to, int invite) {
        speakInvite.onNext(new LPSpeakInviteModel(to, invite));
    }

    /** User userId answers an invitation: 1 accepts and speaks with camera and mic, 0 declines. */
    public void onServerSpeakInviteConfirm(String userId, int invite) {
        speakInviteConfirm.onNext(new LPSpeakInviteConfirmModel(userId, invite));
        IUserModel user = userById.apply(userId);
        if (invite == 1 && user != null && !user.getUserId().equals(currentUser.getUserId())) {
            onRemoteMediaPublish(user, LPConstants.MediaSourceType.MainCamera, true, true);
        }
    }

    /** A student applies to speak (true) or gives it up (false). */
    public void onServerSpeakApply(String userId, boolean apply) {
        if (apply ? applying.add(userId) : applying.remove(userId)) {
            speakApplyCount.onNext(applying.size());
        }
    }

    /** The local user answers an invitation: 1 accepts, 0 declines. */
    public void sendSpeakInvite(int invite) {
        onServerSpeakInviteConfirm(currentUser.getUserId(), invite);
    }

    /** An admin invites a user (true) or withdraws it (false); false if the local user may not. */
    public boolean sendSpeakInviteReq(String userId, boolean invite) {
        if (!isAdmin()) {
            return false;
        }
        onServerSpeakInvite(userId, invite ? 1 : 0);
        return true;
    }

    /** The local student applies to speak. */
    public void requestSpeakApply() {
        onServerSpeakApply(currentUser.getUserId(), true);
    }

    public boolean isApplying(String userId) {
        return applying.contains(userId);
    }

    /** An admin turns an online user's camera and mic on or off (both off ends the speaking). */
    public void controlRemoteUser(String userId, boolean videoOn, boolean audioOn) {
        IUserModel user = userById.apply(userId);
        if (isAdmin() && user != null) {
            applying.remove(userId);
            onRemoteMediaPublish(user, LPConstants.MediaSourceType.MainCamera, videoOn, audioOn);
        }
    }

    /** An admin ends a user's speaking. */
    public void closeOtherSpeak(String userId) {
        controlRemoteUser(userId, false, false);
    }

    public boolean isMixStreamClass() {
        return false;
    }

    public Observable<LPSpeakInviteModel> getObservableOfSpeakInvite() {
        return speakInvite;
    }

    public Observable<LPSpeakInviteConfirmModel> getObservableOfSpeakInviteConfirm() {
        return speakInviteConfirm;
    }

    public Observable<Integer> getObservableOfSpeakApplyCount() {
        return speakApplyCount;
    }

    // ---- raising hands, invitations and force-speak (EE tool bar) ----

    /** What the teacher or the server answers the local student about speaking. */
    public enum SpeakResponse {AGREED, DISAGREED, FORCE_SPEAK, FORCE_SPEAK_DENIED_BY_SERVER, CLOSED_BY_TEACHER, CLOSED_BY_SERVER}

    private final List<IUserModel> speakApplyList = new ArrayList<>();
    private final BehaviorSubject<List<IUserModel>> speakApplies = BehaviorSubject.createDefault(new ArrayList<>());
    private final PublishSubject<SpeakResponse> speakResponse = PublishSubject.create();

    /** The students whose hands are up (for the teacher and assistants). */
    public Observable<List<IUserModel>> getObservableOfSpeakApplyList() {
        return speakApplies;
    }

    public Observable<SpeakResponse> getObservableOfSpeakResponse() {
        return speakResponse;
    }

    // The local user's requests go to the teacher; the answers come back through onSpeakResponse.

    public void cancelSpeakApply() {
        onServerSpeakApply(currentUser.getUserId(), false);
    }

    /** The local user leaves the stage. */
    public void stopSpeak() {
    }

    /** The local student on stage asks for the mic. */
    public void requestMicApply() {
    }

    /** The teacher (or an assistant) lets a student with the hand up speak. */
    public void agreeSpeakApply(String userId) {
        removeSpeakApply(userId);
    }

    public void disagreeSpeakApply(String userId) {
        removeSpeakApply(userId);
    }

    /** The teacher takes everyone else off the stage. */
    public void closeAllSpeakers() {
        for (int i = activeUserList.size() - 1; i >= 0; i--) {
            IMediaModel media = activeUserList.get(i);
            if (media.getUser().getUserId().equals(currentUser.getUserId())) continue;
            activeUserList.remove(i);
            mediaPublish.onNext(new LPMediaModel(media.getUser(), media.getMediaSourceType(), false, false));
        }
    }

    /** Whether a warm-up video plays before class: the local room has none. */
    public boolean enableWarmingUpVideo() {
        return false;
    }

    private void removeSpeakApply(String userId) {
        for (int i = speakApplyList.size() - 1; i >= 0; i--) {
            if (speakApplyList.get(i).getUserId().equals(userId)) speakApplyList.remove(i);
        }
        onServerSpeakApply(userId, false);
        speakApplies.onNext(new ArrayList<>(speakApplyList));
    }

    // ---- the server side ----

    /** A student raises the hand (the teacher's and assistants' hands-up list). */
    public void onSpeakApply(IUserModel student) {
        speakApplyList.add(student);
        onServerSpeakApply(student.getUserId(), true);
        speakApplies.onNext(new ArrayList<>(speakApplyList));
    }

    /** The teacher or the server answers the local student. */
    public void onSpeakResponse(SpeakResponse response) {
        speakResponse.onNext(response);
    }
}
