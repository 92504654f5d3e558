// Stand-in for the live-class core SDK's answer to a speak invitation: user userId accepted
// (invite 1) or declined (invite 0).
package com.baijiayun.livecore.models;

public class LPSpeakInviteConfirmModel {
    public String userId;
    public int invite;

    public LPSpeakInviteConfirmModel(String userId, int invite) {
        this.userId = userId;
        this.invite = invite;
    }
}
