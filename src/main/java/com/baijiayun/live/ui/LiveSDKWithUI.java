/*
 * Starts LiveRoomActivity with either kind of enter model, join code or sign. Both overloads hand
 * the model unchanged to LiveRoomBaseActivity.start, with no check of the model here.
 */
package com.baijiayun.live.ui;

import android.content.Context;

import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity;

/**
 * The entry of the triple template: opens its room, which enters the given room.
 */
public class LiveSDKWithUI {
    public static void enterRoom(Context context, LPJoinCodeEnterRoomModel model) {
        LiveRoomBaseActivity.start(context, LiveRoomActivity.class, model);
    }

    public static void enterRoom(Context context, LPSignEnterRoomModel model) {
        LiveRoomBaseActivity.start(context, LiveRoomActivity.class, model);
    }
}
