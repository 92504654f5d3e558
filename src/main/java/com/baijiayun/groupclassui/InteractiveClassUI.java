package com.baijiayun.groupclassui;

import android.content.Context;

import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity;

/**
 * The entry of the professional (interactive class) template: opens its room, which enters the given room.
 */
public class InteractiveClassUI {
    public static void enterRoom(Context context, LPJoinCodeEnterRoomModel model) {
        LiveRoomBaseActivity.start(context, InteractiveClassActivity.class, model);
    }

    public static void enterRoom(Context context, LPSignEnterRoomModel model) {
        LiveRoomBaseActivity.start(context, InteractiveClassActivity.class, model);
    }
}
