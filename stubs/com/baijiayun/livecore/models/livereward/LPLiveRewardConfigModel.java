// Stand-in for the live-class core SDK's gift (reward) message of a sell room: the sender, the
// gift's picture and its full-screen animation, and whether it also floats as a banner.
package com.baijiayun.livecore.models.livereward;

public class LPLiveRewardConfigModel {
    public String sendUserName;
    public String imgUrl;
    public String giftUrl;
    public boolean isFloat;
}
