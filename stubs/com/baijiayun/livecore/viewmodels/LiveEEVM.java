// Stand-in for the live-class core SDK: the EE template's room state (picture-live config, the
// branch hall). The branch-hall list comes from the server through setBranchHallList, which a test
// or the example calls.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPBranchHallListInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class LiveEEVM {
    private final GraphicConfig graphicConfig = new GraphicConfig();
    private final BehaviorSubject<List<LPBranchHallListInfo>> branchHall = BehaviorSubject.create();

    public GraphicConfig getGraphicConfig() {
        return graphicConfig;
    }

    /** The branch hall of the class, once the server has given it (and again on each change). */
    public Observable<List<LPBranchHallListInfo>> getObservableOfBranchHall() {
        return branchHall;
    }

    // server side

    public void setBranchHallList(List<LPBranchHallListInfo> list) {
        branchHall.onNext(new ArrayList<>(list));
    }

    /** The picture-live (graphic live) setting: status 1 is on. */
    public static class GraphicConfig {
        public int status;
    }
}
