package com.baijiayun.live.ui

import com.baijiayun.liveuibase.base.LiveRoomBaseActivity

/**
 * The triple template's room.
 */
class LiveRoomActivity : LiveRoomBaseActivity()
