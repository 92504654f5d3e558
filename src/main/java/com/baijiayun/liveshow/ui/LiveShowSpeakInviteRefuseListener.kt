/*
 * Handles the decline button of the speak-invitation dialog, answering through the speak queue and
 * clearing the shared speak status.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livebase.widgets.dialog.NoteDialog
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * Declining sends invite code 0, resets the speak status to 0, and closes the dialog.
 */
class LiveShowSpeakInviteRefuseListener internal constructor(private val routerViewModel: RouterViewModel, private val liveShowActivity: LiveShowActivity) : NoteDialog.OnClickListener {
    override fun onClick(dialog: NoteDialog, checked: Boolean?) {
        routerViewModel.liveRoom.speakQueueVM.sendSpeakInvite(0)
        liveShowActivity.routerViewModel.speakStatus.value = 0
        // The accept listener leaves the dialog open; this one closes it.
        dialog.dismiss()
    }
}
