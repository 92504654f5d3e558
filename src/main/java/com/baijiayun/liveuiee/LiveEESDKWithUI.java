/*
 * Launches LiveEERoomActivity through LiveRoomBaseActivity.start, with either a join-code model or
 * a signed model for entering the room. The two overloads differ only in the model type they pass
 * along.
 */
package com.baijiayun.liveuiee;

import android.content.Context;

import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity;

/**
 * The entry of the EE template: opens its room, which enters the given room.
 */
public class LiveEESDKWithUI {
    public static void enterRoom(Context context, LPJoinCodeEnterRoomModel model) {
        LiveRoomBaseActivity.start(context, LiveEERoomActivity.class, model);
    }

    public static void enterRoom(Context context, LPSignEnterRoomModel model) {
        LiveRoomBaseActivity.start(context, LiveEERoomActivity.class, model);
    }
}
