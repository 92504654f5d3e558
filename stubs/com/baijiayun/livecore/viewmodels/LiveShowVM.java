// Stand-in for the live-class core SDK's sell-room view model (liveRoom.getLiveShowVM()): the gifts
// and cards the server sends, through the public onServer* methods.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel;
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class LiveShowVM {
    private final boolean admin;
    private final PublishSubject<LPLiveRewardConfigModel> reward = PublishSubject.create();
    private final PublishSubject<LPLiveCardModel> card = PublishSubject.create();

    public LiveShowVM(boolean admin) {
        this.admin = admin;
    }

    /** A user sends a gift. */
    public void onServerReward(LPLiveRewardConfigModel model) {
        reward.onNext(model);
    }

    /** The host shows a card. */
    public void onServerCard(LPLiveCardModel model) {
        card.onNext(model);
    }

    public Observable<LPLiveRewardConfigModel> getObservableOfReward() {
        return reward;
    }

    public Observable<LPLiveCardModel> getObservableOfCard() {
        return card;
    }
}
