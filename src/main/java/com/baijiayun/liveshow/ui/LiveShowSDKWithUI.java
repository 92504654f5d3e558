/*
 * Opens LiveShowActivity through LiveRoomBaseActivity.start, passing the enter-room model on. The
 * two overloads differ only in the model type, LPJoinCodeEnterRoomModel or LPSignEnterRoomModel.
 */
package com.baijiayun.liveshow.ui;

import android.content.Context;

import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity;

/**
 * The entry of the sell (live show) template: opens its room, which enters the given room.
 */
public class LiveShowSDKWithUI {
    public static void enterRoom(Context context, LPJoinCodeEnterRoomModel model) {
        LiveRoomBaseActivity.start(context, LiveShowActivity.class, model);
    }

    public static void enterRoom(Context context, LPSignEnterRoomModel model) {
        LiveRoomBaseActivity.start(context, LiveShowActivity.class, model);
    }
}
