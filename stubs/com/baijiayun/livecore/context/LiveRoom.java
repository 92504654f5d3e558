// Stand-in for the live-class core SDK: a room for the one local user, in memory.
package com.baijiayun.livecore.context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPAdminAuthModel;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.models.launch.LPPartnerConfig;
import com.baijiayun.livecore.models.imodels.IAnnouncementModel;
import com.baijiayun.livecore.models.launch.LPRoomInfo;
import com.baijiayun.livecore.viewmodels.LiveEEVM;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.models.roomresponse.LPResRoomNoticeModel;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import com.baijiayun.livecore.models.LPMediaStatisticsModel;
import com.baijiayun.livecore.viewmodels.ZXYBViewModel;
import com.baijiayun.livecore.viewmodels.DocListViewModel;

import io.reactivex.subjects.BehaviorSubject;

public class LiveRoom {
    private final LPUserModel currentUser;
    private final LPRoomInfo roomInfo = new LPRoomInfo();
    private final LPPartnerConfig partnerConfig = new LPPartnerConfig();
    private boolean quit;
    private boolean allInParentRoom = true;
    private final StudyRoomVM studyRoomVM = new StudyRoomVM();
    private LPAdminAuthModel adminAuth;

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

    /** Whether this is the whole class's room (not a group's room): the local room is. */
    public boolean isParentRoom() {
        return true;
    }

    public StudyRoomVM getStudyRoomVM() {
        return studyRoomVM;
    }

    /** What an assistant may do, or null when the room grants nothing special. */
    public LPAdminAuthModel getAdminAuth() {
        return adminAuth;
    }

    /** Server side: the assistant's rights. */
    public void setAdminAuth(LPAdminAuthModel adminAuth) {
        this.adminAuth = adminAuth;
    }

    /** Whether every user is in the parent (whole-class) room, no group rooms running. */
    public boolean isAllInParentRoom() {
        return allInParentRoom;
    }

    /** The server's news that the class went into group rooms (false) or back together (true). */
    public void setAllInParentRoom(boolean allInParentRoom) {
        this.allInParentRoom = allInParentRoom;
    }

    private final ZXYBViewModel zxybVM = new ZXYBViewModel();
    public ZXYBViewModel getZXYBVM() { return zxybVM; }
    private final DocListViewModel docListVM = new DocListViewModel();
    public DocListViewModel getDocListVM() { return docListVM; }
    private final PublishSubject<LPMediaStatisticsModel> statistics = PublishSubject.create();
    public Observable<LPMediaStatisticsModel> getObservableOfStatistics() { return statistics; }
    /** Server side: the media statistics of the local user's links. */
    public void onStatistics(LPMediaStatisticsModel model) { statistics.onNext(model); }
    private final LPRecorder recorder = new LPRecorder();
    private final LPPlayer player = new LPPlayer();
    private final ToolBoxVM toolBoxVM = new ToolBoxVM();
    private SpeakQueueVM speakQueueVM;
    private OnlineUserVM onlineUserVM;
    private boolean classStarted;
    public String customizeTeacherLabel = "";
    public String customizeAssistantLabel = "";
    public LPConstants.TemplateType templateType = LPConstants.TemplateType.LIVE_WALL;

    public LPRecorder getRecorder() {
        return recorder;
    }

    public LPPlayer getPlayer() {
        return player;
    }

    public ToolBoxVM getToolBoxVM() {
        return toolBoxVM;
    }

    public SpeakQueueVM getSpeakQueueVM() {
        if (speakQueueVM == null) {
            speakQueueVM = new SpeakQueueVM(currentUser);
            // The player keeps each speaking user's camera media, by user id.
            speakQueueVM.getObservableOfMediaPublish().subscribe(player::onMediaPublish);
        }
        return speakQueueVM;
    }

    public OnlineUserVM getOnlineUserVM() {
        if (onlineUserVM == null) onlineUserVM = new OnlineUserVM(currentUser, getSpeakQueueVM());
        return onlineUserVM;
    }

    public IUserModel getPresenterUser() {
        return getSpeakQueueVM().getPresenterUser();
    }

    public String getCustomizeTeacherLabel() {
        return customizeTeacherLabel;
    }

    public String getCustomizeAssistantLabel() {
        return customizeAssistantLabel;
    }

    public LPConstants.TemplateType getTemplateType() {
        return templateType;
    }

    public boolean isClassStarted() {
        return classStarted;
    }

    /** A teacher starts the class. */
    public void requestClassStart() {
        if (isTeacherOrAssistant()) onClassStart(true);
    }

    /** Whether switching the courseware and the video applies to everyone: the room's setting. */
    public boolean isSyncPPTVideo() {
        return partnerConfig.syncPPTVideo;
    }

    /** Asks the room to switch the courseware and the video for everyone: no one else is in the local room. */
    public void requestPPTVideoSwitch(boolean videoInMax) {
    }

    // EE room: its template state, chat and questions; the local user's states
    private final LiveEEVM liveEEVM = new LiveEEVM();
    private ChatVM chatVM;
    /** The room's questions and answers: a message channel of their own. */
    private ChatVM qaVM;
    /** Whether the local user only watches (audition), with no camera or mic. */
    private boolean isAudition;
    private boolean isOrganizationUser;

    public LiveEEVM getLiveEEVM() {
        return liveEEVM;
    }

    public ChatVM getChatVM() {
        if (chatVM == null) chatVM = new ChatVM(currentUser);
        return chatVM;
    }

    public ChatVM getQaVM() {
        if (qaVM == null) qaVM = new ChatVM(currentUser);
        return qaVM;
    }

    public boolean isAudition() {
        return isAudition;
    }

    public boolean isOrganizationUser() {
        return isOrganizationUser;
    }

    /** The server's settings of the local user: audition, organisation account. */
    public void setUserState(boolean isAudition, boolean isOrganizationUser) {
        this.isAudition = isAudition;
        this.isOrganizationUser = isOrganizationUser;
    }

    private final BehaviorSubject<Boolean> classStart = BehaviorSubject.createDefault(false);

    /** Whether the class is on: now, and at each start and end. */
    public Observable<Boolean> getObservableOfClassStart() {
        return classStart;
    }

    /** Server side: the class starts (true) or ends (false). */
    public void onClassStart(boolean started) {
        classStarted = started;
        classStart.onNext(started);
    }

    private com.baijiayun.livecore.viewmodels.LiveShowVM liveShowVM;
    public com.baijiayun.livecore.viewmodels.LiveShowVM getLiveShowVM() { if (liveShowVM == null) liveShowVM = new com.baijiayun.livecore.viewmodels.LiveShowVM(isTeacherOrAssistant()); return liveShowVM; }

    // ---- the sell room (gifts, cards, hand raising, announcements) ----
    /** Whether students may raise their hands (apply to speak) in this room. */
    public boolean studentRaise = true;
    /** Whether the room relays another room's class (admins can't change speakers then). */
    public boolean broadcasting;
    private final PublishSubject<IAnnouncementModel> announcementChange = PublishSubject.create();
    public boolean hasStudentRaise() { return studentRaise; }
    public boolean isBroadcasting() { return broadcasting; }
    public Observable<IAnnouncementModel> getObservableOfAnnouncementChange() { return announcementChange; }
    /** The server sends the room's announcement. */
    public void onServerAnnouncement(LPResRoomNoticeModel announcement) { announcementChange.onNext(announcement); }
}
