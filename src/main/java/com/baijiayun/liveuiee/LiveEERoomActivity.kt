package com.baijiayun.liveuiee

import com.baijiayun.liveuibase.base.LiveRoomBaseActivity

/**
 * The EE template's room.
 */
class LiveEERoomActivity : LiveRoomBaseActivity()
