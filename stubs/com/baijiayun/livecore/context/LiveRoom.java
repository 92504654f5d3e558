// Stand-in for the live-class core SDK: a room for the one local user, in memory.
package com.baijiayun.livecore.context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.launch.LPPartnerConfig;
import com.baijiayun.livecore.models.launch.LPRoomInfo;

public class LiveRoom {
    private final LPUserModel currentUser;
    private final LPRoomInfo roomInfo = new LPRoomInfo();
    private final LPPartnerConfig partnerConfig = new LPPartnerConfig();
    private boolean quit;

    public LiveRoom(long roomId, LPUserModel currentUser) {
        this.currentUser = currentUser;
        roomInfo.roomId = roomId;
    }

    public long getRoomId() {
        return roomInfo.roomId;
    }

    public LPUserModel getCurrentUser() {
        return currentUser;
    }

    public LPRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public LPPartnerConfig getPartnerConfig() {
        return partnerConfig;
    }

    public boolean isTeacher() {
        return currentUser.getType() == LPConstants.LPUserType.Teacher;
    }

    public boolean isTeacherOrAssistant() {
        return isTeacher() || currentUser.getType() == LPConstants.LPUserType.Assistant;
    }

    /** A teacher or assistant of a group (not of the whole class). */
    public boolean isGroupTeacherOrAssistant() {
        return isTeacherOrAssistant() && currentUser.getGroup() != 0;
    }

    public boolean isQuit() {
        return quit;
    }

    public void quitRoom() {
        quit = true;
    }
}
