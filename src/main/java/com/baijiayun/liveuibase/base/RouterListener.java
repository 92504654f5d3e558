/*
 * Handed to a BaseWindow as its routerListener; the window's onDestroy drops it.
 */
package com.baijiayun.liveuibase.base;

import com.baijiayun.livecore.context.LiveRoom;

/**
 * What a room window asks of the room that shows it.
 */
public interface RouterListener {
    LiveRoom getLiveRoom();

    void onDismissRollCall(boolean dismiss);
}
