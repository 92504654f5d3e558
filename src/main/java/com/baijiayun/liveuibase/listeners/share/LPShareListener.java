/*
 * Declares the share hooks: getSharePlatforms may return LPShareModel or any subclass, and a tap
 * passes back the tapped entry's share type with a Context to start sharing from.
 */
package com.baijiayun.liveuibase.listeners.share;

import android.content.Context;

import com.baijiayun.livebase.context.LPConstants;

import java.util.ArrayList;

/**
 * The host app's share hooks: the platforms the share sheet lists, a tap on one, and the room a
 * user has entered (room id and group).
 */
public interface LPShareListener {
    ArrayList<? extends LPShareModel> getSharePlatforms();

    void onShareClicked(Context context, LPConstants.LPShareType type);

    void roomInfoCallback(long roomId, int group);
}
