package com.baijiayun.groupclassui

import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.groupclassui.global.RouterListener
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity

/**
 * The professional (interactive class) template's room.
 */
class InteractiveClassActivity : LiveRoomBaseActivity(), RouterListener {
    private val router = object : IRouter {
        override fun getLiveRoom(): LiveRoom = routerViewModel.liveRoom
    }

    override fun getRouter(): IRouter = router
}
