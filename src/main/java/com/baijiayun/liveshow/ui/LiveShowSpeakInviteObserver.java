/*
 * Tracks which users have an outstanding speak invitation: it adds or removes their ids in the
 * RouterViewModel's invitingUserIds as invite events arrive, and signals timeOutStart when one
 * ends. The LiveShowRoomViewModel passed in holds its subscription through DisposingObserver.
 */
package com.baijiayun.liveshow.ui;

import com.baijiayun.livecore.models.LPSpeakInviteModel;
import com.baijiayun.liveuibase.base.BaseViewModel;

import kotlin.Pair;

public final class LiveShowSpeakInviteObserver extends BaseViewModel.DisposingObserver<LPSpeakInviteModel> {
    /**
     * Both the outer instance that owns the subscription and the source of the router view model.
     */
    final LiveShowRoomViewModel liveShowRoomViewModel;

    LiveShowSpeakInviteObserver(LiveShowRoomViewModel liveShowRoomViewModel) {
        // DisposingObserver is an inner class of BaseViewModel
        liveShowRoomViewModel.super();
        this.liveShowRoomViewModel = liveShowRoomViewModel;
    }

    @Override
    public void onNext(LPSpeakInviteModel t) {
        // Invite 1 records the user as being invited. Any other value removes the user and passes
        // (userId, false) to timeOutStart.
        if (t.invite == 1) { //聊天室接收同意举手通知
            liveShowRoomViewModel.getRouterViewModel().getInvitingUserIds().add(t.to); // 添加到正在邀请列表
            return;
        }
        liveShowRoomViewModel.getRouterViewModel().getInvitingUserIds().remove(t.to);
        liveShowRoomViewModel.getRouterViewModel().getTimeOutStart().setValue(new Pair<>(t.to, false));
    }

}
