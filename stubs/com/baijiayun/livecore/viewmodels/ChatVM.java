// Stand-in for the live-class core SDK: the room's chat (and, as a channel of its own, its questions). The local user's messages are sent here;
// other users' messages come through receiveMessage, which a test or the example calls.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPMessageModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ChatVM {
    private final IUserModel currentUser;
    private final List<LPMessageModel> messageList = new ArrayList<>();
    private final PublishSubject<LPMessageModel> receivedMessage = PublishSubject.create();

    public ChatVM(IUserModel currentUser) {
        this.currentUser = currentUser;
    }

    /** Every message of the room so far, oldest first. */
    public List<LPMessageModel> getMessageList() {
        return messageList;
    }

    public Observable<LPMessageModel> getObservableOfReceiveMessage() {
        return receivedMessage;
    }

    public void sendMessage(String content) {
        receiveMessage(currentUser, content);
    }

    // server side

    public void receiveMessage(IUserModel from, String content) {
        LPMessageModel message = new LPMessageModel(from, content);
        messageList.add(message);
        receivedMessage.onNext(message);
    }
}
