package com.baijiayun.liveshow.ui

import com.baijiayun.liveuibase.base.LiveRoomBaseActivity

/**
 * The sell (live show) template's room.
 */
class LiveShowActivity : LiveRoomBaseActivity()
