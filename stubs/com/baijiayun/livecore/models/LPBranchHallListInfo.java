// Stand-in for the live-class core SDK: the branch rooms under one label of the branch hall.
package com.baijiayun.livecore.models;

import java.util.ArrayList;
import java.util.List;

public class LPBranchHallListInfo {
    public String labelName;
    public List<LPBranchHallInfo> list = new ArrayList<>();

    public LPBranchHallListInfo(String labelName, List<LPBranchHallInfo> list) {
        this.labelName = labelName;
        this.list = list;
    }
}
