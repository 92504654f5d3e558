// Stand-in for the live-class core SDK's speak queue (liveRoom.getSpeakQueueVM()): who applies to
// speak, invitations to speak and their answers, and who speaks. The local user's requests change it
// and are emitted to the observers; what other users or the server do comes through the public
// onServer* methods.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPSpeakInviteConfirmModel;
import com.baijiayun.livecore.models.LPSpeakInviteModel;

import java.util.LinkedHashSet;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class SpeakQueueVM {
    private final IUserModel currentUser;
    private final boolean admin;
    private final Set<String> applying = new LinkedHashSet<>();
    private final Set<String> speaking = new LinkedHashSet<>();
    private final PublishSubject<LPSpeakInviteModel> speakInvite = PublishSubject.create();
    private final PublishSubject<LPSpeakInviteConfirmModel> speakInviteConfirm = PublishSubject.create();
    private final PublishSubject<Integer> speakApplyCount = PublishSubject.create();
    private final PublishSubject<Set<String>> activeUsers = PublishSubject.create();

    /** Admins (teacher, assistant) may invite, force and end others' speaking. */
    public SpeakQueueVM(IUserModel currentUser, boolean admin) {
        this.currentUser = currentUser;
        this.admin = admin;
    }

    // ---- the server side ----

    /** The host invites user "to" to speak (1) or withdraws it (0). */
    public void onServerSpeakInvite(String to, int invite) {
        speakInvite.onNext(new LPSpeakInviteModel(to, invite));
    }

    /** User userId answers an invitation: 1 accepts (and speaks), 0 declines. */
    public void onServerSpeakInviteConfirm(String userId, int invite) {
        speakInviteConfirm.onNext(new LPSpeakInviteConfirmModel(userId, invite));
        if (invite == 1) {
            setSpeaking(userId, true);
        }
    }

    /** A student applies to speak (true) or gives it up (false). */
    public void onServerSpeakApply(String userId, boolean apply) {
        if (apply ? applying.add(userId) : applying.remove(userId)) {
            speakApplyCount.onNext(applying.size());
        }
    }

    // ---- the local user ----

    /** The local user answers an invitation: 1 accepts, 0 declines. */
    public void sendSpeakInvite(int invite) {
        onServerSpeakInviteConfirm(currentUser.getUserId(), invite);
    }

    /** An admin invites a user (true) or withdraws it (false); false if the local user may not. */
    public boolean sendSpeakInviteReq(String userId, boolean invite) {
        if (!admin) {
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

    /** An admin turns a user's media on (speaks) or off. */
    public void controlRemoteUser(String userId, boolean videoOn, boolean audioOn) {
        if (admin) {
            setSpeaking(userId, videoOn || audioOn);
        }
    }

    /** An admin ends a user's speaking. */
    public void closeOtherSpeak(String userId) {
        controlRemoteUser(userId, false, false);
    }

    public boolean isSpeaking(String userId) {
        return speaking.contains(userId);
    }

    private void setSpeaking(String userId, boolean on) {
        if (on ? speaking.add(userId) : speaking.remove(userId)) {
            applying.remove(userId);
            activeUsers.onNext(new LinkedHashSet<>(speaking));
        }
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

    /** The ids of the users who speak, on each change. */
    public Observable<Set<String>> getObservableOfActiveUsers() {
        return activeUsers;
    }
}
