// Stand-in for the live-class core SDK: a room for the one local user, in memory.
package com.baijiayun.livecore.context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.launch.LPPartnerConfig;
import com.baijiayun.livecore.models.imodels.IAnnouncementModel;
import com.baijiayun.livecore.models.launch.LPRoomInfo;
import com.baijiayun.livecore.models.roomresponse.LPResRoomNoticeModel;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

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

    // ---- the sell room (speak queue, online users, class, announcements) ----
    private SpeakQueueVM speakQueueVM;
    private OnlineUserVM onlineUserVM;
    private LiveShowVM liveShowVM;
    private boolean classStarted;
    /** Whether students may raise their hands (apply to speak) in this room. */
    public boolean studentRaise = true;
    /** Whether the room relays another room's class (admins can't change speakers then). */
    public boolean broadcasting;
    public String customizeTeacherLabel = "";
    public String customizeAssistantLabel = "";
    private final PublishSubject<IAnnouncementModel> announcementChange = PublishSubject.create();
    public SpeakQueueVM getSpeakQueueVM() { return speakQueueVM == null ? speakQueueVM = new SpeakQueueVM(currentUser, isTeacherOrAssistant()) : speakQueueVM; }
    public OnlineUserVM getOnlineUserVM() { return onlineUserVM == null ? onlineUserVM = new OnlineUserVM(currentUser, getSpeakQueueVM()) : onlineUserVM; }
    public LiveShowVM getLiveShowVM() { return liveShowVM == null ? liveShowVM = new LiveShowVM(isTeacherOrAssistant()) : liveShowVM; }
    public boolean isClassStarted() { return classStarted; }
    /** An admin starts the class. */
    public void requestClassStart() { classStarted = classStarted || isTeacherOrAssistant(); }
    public boolean hasStudentRaise() { return studentRaise; }
    public boolean isBroadcasting() { return broadcasting; }
    public String getCustomizeTeacherLabel() { return customizeTeacherLabel; }
    public String getCustomizeAssistantLabel() { return customizeAssistantLabel; }
    public Observable<IAnnouncementModel> getObservableOfAnnouncementChange() { return announcementChange; }
    /** The server sends the room's announcement. */
    public void onServerAnnouncement(LPResRoomNoticeModel announcement) { announcementChange.onNext(announcement); }
}
