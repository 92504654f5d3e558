// Stand-in for the live-class core SDK's online users (liveRoom.getOnlineUserVM()): the local user and
// the users with media in the room.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

public class OnlineUserVM {
    private final IUserModel currentUser;
    private final SpeakQueueVM speakQueueVM;
    private LPConstants.MediaState videoState = LPConstants.MediaState.Normal;
    private LPConstants.MediaState audioState = LPConstants.MediaState.Normal;

    public OnlineUserVM(IUserModel currentUser, SpeakQueueVM speakQueueVM) {
        this.currentUser = currentUser;
        this.speakQueueVM = speakQueueVM;
    }

    public IUserModel getUserByNumber(String number) {
        if (number == null) return null;
        if (number.equals(currentUser.getNumber())) return currentUser;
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
}
