// Stand-in for the playback SDK: a mark the teacher set in a recorded class.
package com.baijiayun.playback.bean.models;

import java.io.Serializable;

public class LPKeyFrameModel implements Serializable {
    /** Milliseconds from the start of the recording. */
    public long timeOffset;
    public String content;
}
