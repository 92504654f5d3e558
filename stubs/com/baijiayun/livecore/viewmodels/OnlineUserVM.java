// Stand-in for the live-class core SDK's online users (liveRoom.getOnlineUserVM()): the local user and
// the users with media in the room; the room's users as the server lists them, loaded a page at a
// time. Users joining and leaving come through the public onServer* methods.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class OnlineUserVM {
    private final IUserModel currentUser;
    private final SpeakQueueVM speakQueueVM;
    private LPConstants.MediaState videoState = LPConstants.MediaState.Normal;
    private LPConstants.MediaState audioState = LPConstants.MediaState.Normal;

    public OnlineUserVM(IUserModel currentUser, SpeakQueueVM speakQueueVM) {
        this.currentUser = currentUser;
        this.speakQueueVM = speakQueueVM;
        serverUsers.add(currentUser);
        speakQueueVM.userById = this::getUserById;
    }

    public IUserModel getUserByNumber(String number) {
        if (number == null) return null;
        if (number.equals(currentUser.getNumber())) return currentUser;
        for (IUserModel user : serverUsers) {
            if (number.equals(user.getNumber())) return user;
        }
        for (IMediaModel media : speakQueueVM.getActiveUserList()) {
            if (number.equals(media.getUser().getNumber())) return media.getUser();
        }
        return null;
    }

    /** Whether only the users of the local user's group may publish: the local room has no groups. */
    public boolean enableMyGroupUsersPublish() {
        return false;
    }

    /** Reports the local user's device states to the room. */
    public void updateMediaState(LPConstants.MediaState video, LPConstants.MediaState audio) {
        videoState = video;
        audioState = audio;
    }

    public void updateMediaState() {
        updateMediaState(videoState, audioState);
    }

    // ---- the room's user list, a page at a time ----
    public static final int PAGE_SIZE = 20;
    /** The room's users on the server, the local user first. */
    private final List<IUserModel> serverUsers = new ArrayList<>();
    /** The local user is loaded on entering. */
    private int loadedCount = 1;
    private final BehaviorSubject<List<IUserModel>> onlineUsers = BehaviorSubject.create();

    /** A user joins the room. */
    public void onServerUserIn(LPUserModel user) {
        serverUsers.add(user);
        // The first page, once loaded to its end, shows a user who joins at once; others wait for
        // the next page.
        if (loadedCount < PAGE_SIZE && loadedCount == serverUsers.size() - 1) {
            loadedCount++;
            emit();
        }
    }

    /** A user leaves the room. */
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

    /** Loads the next page of users. */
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

    public IUserModel getUserById(String userId) {
        for (IUserModel user : serverUsers) {
            if (user.getUserId().equals(userId)) return user;
        }
        return null;
    }

    /** Whether the user publishes media (speaks). */
    public boolean isActiveUser(IUserModel user) {
        for (IMediaModel media : speakQueueVM.getActiveUserList()) {
            if (media.getUser().getUserId().equals(user.getUserId())) return true;
        }
        return false;
    }

    public Observable<List<IUserModel>> getObservableOfOnlineUser() {
        return onlineUsers;
    }

    private void emit() {
        onlineUsers.onNext(new ArrayList<>(serverUsers.subList(0, loadedCount)));
    }
}
