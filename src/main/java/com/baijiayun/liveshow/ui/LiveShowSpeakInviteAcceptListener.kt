/*
 * Handles the confirm button of a speak-invitation NoteDialog: it answers through the room's speak
 * queue, then writes the shared RouterViewModel, whose LiveData fields other screens observe.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livebase.widgets.dialog.NoteDialog
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * Confirming the speak dialog accepts the invitation with invite code 1 and status 2, and turns on
 * both camera and microphone.
 */
class LiveShowSpeakInviteAcceptListener internal constructor(private val routerViewModel: RouterViewModel, private val liveShowActivity: LiveShowActivity) : NoteDialog.OnClickListener {
    /**
     * The dialog is left open here, while the refuse listener dismisses it.
     */
    override fun onClick(dialog: NoteDialog, checked: Boolean?) {
        routerViewModel.liveRoom.speakQueueVM.sendSpeakInvite(1)
        liveShowActivity.routerViewModel.speakStatus.value = 2
        liveShowActivity.routerViewModel.setVideoOn(true)
        liveShowActivity.routerViewModel.setAudioOn(true)
        // These trigger the observers that refresh the local preview and the device status.
        liveShowActivity.routerViewModel.notifyLocalVideoChanged.value = true
        liveShowActivity.routerViewModel.settingCameraAndMicStatus.value = Unit
    }
}
