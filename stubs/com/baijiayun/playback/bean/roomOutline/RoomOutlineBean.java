// Stand-in for the playback SDK: one entry of a recorded class's outline, a PPT page and when it shows.
package com.baijiayun.playback.bean.roomOutline;

import java.io.Serializable;

public class RoomOutlineBean implements Serializable {
    /** 0 for an entry that is no PPT page. */
    public int type;
    public String docId;
    public int page;
    /** Milliseconds from the start of the recording. */
    public int offsetTimeStampMs;

    public int getType() {
        return type;
    }

    public String getDocId() {
        return docId;
    }

    public int getPage() {
        return page;
    }

    public int getOffsetTimeStampMs() {
        return offsetTimeStampMs;
    }
}
