// Stand-in for the live core SDK's page-position model of the courseware renderer: where the
// current page lies inside the view, handed to the laser layer.
package com.baijiayun.livecore.ppt;

public class PPTPagePositionInfo {
    public boolean isFull;
    public int pageIndex;
    public int left;
    public int top;
    public int width;
    public int height;
}
