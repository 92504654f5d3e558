// Stand-in for the live-class core SDK's speak-invitation message: invite 1 invites user "to" to
// speak, 0 withdraws the invitation.
package com.baijiayun.livecore.models;

public class LPSpeakInviteModel {
    public int invite;
    public String to;

    public LPSpeakInviteModel(String to, int invite) {
        this.to = to;
        this.invite = invite;
    }
}
