package com.baijiayun.groupclassui

import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.groupclassui.global.Router
import com.baijiayun.groupclassui.global.RouterListener
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity

/**
 * The professional (interactive class) template's room.
 */
class InteractiveClassActivity : LiveRoomBaseActivity(), RouterListener {
    private val router = Router { routerViewModel.liveRoom }

    override fun getRouter(): IRouter = router
}
