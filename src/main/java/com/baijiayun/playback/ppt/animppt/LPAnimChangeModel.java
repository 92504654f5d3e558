/*
 * A plain serializable holder: its public mutable fields are never checked, so any docId or offset
 * passes through unchanged.
 */
package com.baijiayun.playback.ppt.animppt;

import java.io.Serializable;

/** A page change of the playback's PPT: the document shown and the offset of the page in it. */
public class LPAnimChangeModel implements Serializable {
    public String docId;
    public int offsetTimeStampMs;
}
