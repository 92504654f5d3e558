// Stand-in for the live-class core SDK: the rights a room gives its assistants.
package com.baijiayun.livecore.models;

public class LPAdminAuthModel {
    /** May start and end the class. */
    public boolean classStartEnd;
    /** May draw on the courseware. */
    public boolean painter;
}
