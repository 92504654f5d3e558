// Stand-in for the live-class core SDK's toolbox (liveRoom.getToolBoxVM()): the room's awards, kept in
// memory per user number.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPInteractionAwardModel;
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
}
