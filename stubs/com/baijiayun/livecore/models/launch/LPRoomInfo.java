// Stand-in for the live-class core SDK: what the server says about a room.
package com.baijiayun.livecore.models.launch;

import com.baijiayun.livebase.context.LPConstants;

public class LPRoomInfo {
    public long roomId;
    public String title = "";
    public LPConstants.LPRoomType roomType = LPConstants.LPRoomType.Single;
    public boolean isMockLive;
    public boolean isPushLive;
    /** The group-class mode: 0 none, 1 or 2 new group lives. */
    public int newGroupLive;
    /** Whether the room sells products in its shop. */
    public boolean supportLiveShow;
}
