/*
 * Implementations receive launch progress as step and totalStep, then either the entered LiveRoom
 * or an LPError, and getView returns the View that shows all of this.
 */
package com.baijiayun.liveuibase.loading

import android.view.View
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livecore.context.LiveRoom

/**
 * The screen a room shows while it is being entered: the launch progress, then success or error.
 */
interface ILoadingWindow {
    fun onLaunchSuccess(liveRoom: LiveRoom)

    fun onLaunchError(error: LPError)

    fun onLaunchSteps(step: Int, totalStep: Int)

    /** Checks what entering needs on this device, then calls enterRoom. */
    fun checkDevice(enterRoom: () -> Unit)

    fun getView(): View
}
