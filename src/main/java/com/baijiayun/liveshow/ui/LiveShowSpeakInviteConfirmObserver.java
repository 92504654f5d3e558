/*
 * Clears the pending-invite bookkeeping in the RouterViewModel when the server confirms a speak
 * invitation. As a DisposingObserver, its subscription is collected and cleared by the
 * LiveShowRoomViewModel it is built with.
 */
package com.baijiayun.liveshow.ui;

import com.baijiayun.livecore.models.LPSpeakInviteConfirmModel;
import com.baijiayun.liveuibase.base.BaseViewModel;

import kotlin.Pair;

public final class LiveShowSpeakInviteConfirmObserver
        extends BaseViewModel.DisposingObserver<LPSpeakInviteConfirmModel> {
    /**
     * Both the outer instance that owns this observer's subscription and the way onNext reaches
     * the router view model.
     */
    final LiveShowRoomViewModel liveShowRoomViewModel;

    LiveShowSpeakInviteConfirmObserver(LiveShowRoomViewModel liveShowRoomViewModel) {
        // DisposingObserver is an inner class of BaseViewModel
        liveShowRoomViewModel.super();
        this.liveShowRoomViewModel = liveShowRoomViewModel;
    }

    @Override
    public void onNext(LPSpeakInviteConfirmModel t) {
        // A confirmation, whatever its outcome, ends the pending invitation. (userId, false) is
        // passed to timeOutStart the same way as for a withdrawn invite.
        liveShowRoomViewModel.getRouterViewModel().getInvitingUserIds().remove(t.userId);
        liveShowRoomViewModel.getRouterViewModel().getTimeOutStart().setValue(new Pair<>(t.userId, false));
    }
}
