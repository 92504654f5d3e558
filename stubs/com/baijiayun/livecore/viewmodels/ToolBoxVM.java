// Stand-in for the live-class core SDK's toolbox (liveRoom.getToolBoxVM()): the room's awards, kept in
// memory per user number; roll call and bonus points.
package com.baijiayun.livecore.viewmodels;

import android.os.Handler;
import android.os.Looper;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPInteractionAwardModel;
import com.baijiayun.livecore.models.LPRoomRollCallResultModel;
import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livecore.models.launch.LPAwardConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ToolBoxVM {
    private final List<LPAwardConfig> awardConfigs = new ArrayList<>();
    private final HashMap<String, LPInteractionAwardModel.AwardRecord> awardRecord = new HashMap<>();
    private final PublishSubject<LPInteractionAwardModel> award = PublishSubject.create();

    public List<LPAwardConfig> getAwardConfigs() {
        return awardConfigs;
    }

    public Observable<LPInteractionAwardModel> getObservableOfAward() {
        return award;
    }

    /** Awards the user with this number: the count grows and the room hears of it. */
    public void sendAward(String toNumber, String toName) {
        LPInteractionAwardModel.AwardRecord record = awardRecord.get(toNumber);
        if (record == null) awardRecord.put(toNumber, record = new LPInteractionAwardModel.AwardRecord(toName));
        record.count++;
        award.onNext(new LPInteractionAwardModel(false, toNumber, new HashMap<>(awardRecord)));
    }

    private boolean assistantRollCall;

    /** Whether a group's teacher or assistant calls the roll (new group lives). */
    public boolean enableAssistantRollCall() {
        return assistantRollCall;
    }

    /** Server side: the room's roll-call setting. */
    public void setEnableAssistantRollCall(boolean enable) {
        assistantRollCall = enable;
    }

    // Roll call and bonus points. The local admin's roll call runs here; students' answers and the
    // server's bonus points come through answerRollCall and addBonusPoints.
    private final PublishSubject<Integer> rollCallStart = PublishSubject.create();
    private final PublishSubject<LPRoomRollCallResultModel> rollCallResult = PublishSubject.create();
    private final PublishSubject<Integer> bonusPointsAdd = PublishSubject.create();
    private LPRoomRollCallResultModel rollCallGoing;

    /** Starts a roll call that students may answer for the given seconds; then its result comes. */
    public void startRollCall(int seconds) {
        if (rollCallGoing != null) return;
        LPRoomRollCallResultModel result = new LPRoomRollCallResultModel();
        rollCallGoing = result;
        rollCallStart.onNext(seconds);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            rollCallGoing = null;
            rollCallResult.onNext(result);
        }, seconds * 1000L);
    }

    /** The seconds of each roll call the room starts. */
    public Observable<Integer> getObservableOfRollCallStart() {
        return rollCallStart;
    }

    public Observable<LPRoomRollCallResultModel> getObservableOfRollCallResult() {
        return rollCallResult;
    }

    public Observable<Integer> getObservableOfBonusPointsAdd() {
        return bonusPointsAdd;
    }

    /** A student answers the roll call that is going; with none going the answer is lost. */
    public void answerRollCall(IUserModel student) {
        if (rollCallGoing != null) {
            rollCallGoing.ackList.add(new LPRoomRollCallResultModel.User(student.getUserId(), student.getName()));
        }
    }

    /** The server gives the local user bonus points. */
    public void addBonusPoints(int count) {
        bonusPointsAdd.onNext(count);
    }

    private LPWebPageInfoModel webPageInfo;
    private final PublishSubject<LPWebPageInfoModel> webPage = PublishSubject.create();
    public LPWebPageInfoModel getWebPageInfo() { return webPageInfo; }
    public Observable<LPWebPageInfoModel> getObservableOfWebPage() { return webPage; }
    /** An admin closes the room's web page for everyone. */
    public void requestCloseWebPage() { if (webPageInfo != null) { webPageInfo.openStatus = false; webPage.onNext(webPageInfo); } }
    /** Server side: the teacher opened a web page for the room, showing the screen share of the user with number id if isScreenShare. */
    public void onWebPageOpened(String url, String id, boolean isScreenShare) {
        LPWebPageInfoModel info = new LPWebPageInfoModel();
        info.url = url;
        info.id = id;
        info.isScreenShare = isScreenShare;
        info.openStatus = true;
        webPageInfo = info;
        webPage.onNext(info);
    }
}
