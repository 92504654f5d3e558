// Stand-in for the live-class core SDK: one branch room of an EE class's branch hall.
package com.baijiayun.livecore.models;

public class LPBranchHallInfo {
    public String branchRoomId;
    public String branchTitle;
    public String backgroundImg;
    /** 0 marks the main branch. */
    public int displayOrder;

    public LPBranchHallInfo(String branchRoomId, String branchTitle, String backgroundImg, int displayOrder) {
        this.branchRoomId = branchRoomId;
        this.branchTitle = branchTitle;
        this.backgroundImg = backgroundImg;
        this.displayOrder = displayOrder;
    }
}
