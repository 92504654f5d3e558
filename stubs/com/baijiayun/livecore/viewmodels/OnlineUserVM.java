// Stand-in for the live-class core SDK's online users (liveRoom.getOnlineUserVM()): the room's users
// as the server lists them, loaded a page at a time. Users joining and leaving come through the
// public onServer* methods.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class OnlineUserVM {
    public static final int PAGE_SIZE = 20;

    private final SpeakQueueVM speakQueueVM;
    /** The room's users on the server, the local user first. */
    private final List<IUserModel> serverUsers = new ArrayList<>();
    private int loadedCount;
    private final BehaviorSubject<List<IUserModel>> onlineUsers = BehaviorSubject.create();

    public OnlineUserVM(IUserModel currentUser, SpeakQueueVM speakQueueVM) {
        this.speakQueueVM = speakQueueVM;
        serverUsers.add(currentUser);
    }

    // ---- the server side ----

    public void onServerUserIn(LPUserModel user) {
        serverUsers.add(user);
        // A list loaded to its end shows a user who joins at once.
        if (loadedCount > 0 && loadedCount == serverUsers.size() - 1) {
            loadedCount++;
            emit();
        }
    }

    public void onServerUserOut(String userId) {
        for (int i = 0; i < serverUsers.size(); i++) {
            if (serverUsers.get(i).getUserId().equals(userId)) {
                serverUsers.remove(i);
                if (i < loadedCount) {
                    loadedCount--;
                    emit();
                }
                return;
            }
        }
    }

    // ---- the local user ----

    /** Loads the next page of users, if any are left. */
    public void loadMoreUser() {
        loadedCount = Math.min(serverUsers.size(), loadedCount + PAGE_SIZE);
        emit();
    }

    /** The users loaded so far. */
    public int getUserCount() {
        return loadedCount;
    }

    public IUserModel getUser(int position) {
        return position >= 0 && position < loadedCount ? serverUsers.get(position) : null;
    }

    /** Whether the user speaks. */
    public boolean isActiveUser(IUserModel user) {
        return speakQueueVM.isSpeaking(user.getUserId());
    }

    public Observable<List<IUserModel>> getObservableOfOnlineUser() {
        return onlineUsers;
    }

    private void emit() {
        onlineUsers.onNext(new ArrayList<>(serverUsers.subList(0, loadedCount)));
    }
}
