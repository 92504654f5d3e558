/*
 * Holds one share-sheet entry as three public, mutable fields filled by the constructor;
 * shareIconRes is an Android resource id and shareType is the value a tap on this entry reports.
 */
package com.baijiayun.liveuibase.listeners.share;

import com.baijiayun.livebase.context.LPConstants;

/**
 * A platform in the room's share sheet: its icon, its label and the share type reported on a tap.
 */
public class LPShareModel {
    public int shareIconRes;
    public String shareIconText;
    public LPConstants.LPShareType shareType;

    public LPShareModel(int shareIconRes, String shareIconText, LPConstants.LPShareType shareType) {
        this.shareIconRes = shareIconRes;
        this.shareIconText = shareIconText;
        this.shareType = shareType;
    }
}
