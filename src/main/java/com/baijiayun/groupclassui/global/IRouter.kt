package com.baijiayun.groupclassui.global

import com.baijiayun.livecore.context.LiveRoom

/**
 * What the professional room's windows share: the room, and the room's events by key.
 */
interface IRouter {
    fun getLiveRoom(): LiveRoom
}
