// Stand-in for the live-class core SDK (a local room for one user, no server): its global options,
// and entering a room, which answers at once with a room built from the enter model.
package com.baijiayun.livecore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.tencent.smtt.sdk.QbSdk;

public class LiveSDK {
    public static boolean disableTbsSDK;
    public static String WX_PAY_APP_ID;
    public static String customEnvironmentPrefix;
    /** The application context, set by init. */
    public static Context context;
    /** Null leaves the room's own setting; false forbids screenshots in the room. */
    public static Boolean enableScreenshot;
    /** Null leaves the room's own setting; false forbids screen recording in the room. */
    public static Boolean enableScreenRecording;
    /** The watermark the rooms show, or null for none. */
    public static LPEnterRoomNative.LPWaterMark waterMark;

    /** The steps a launch reports before the room is entered. */
    public static final int LAUNCH_STEPS = 3;
    /** The template the server gives the rooms entered from now on (LiveRoomServer.setTemplate). */
    public static LPConstants.TemplateType template = LPConstants.TemplateType.LIVE_WALL;
    /** The room type the server gives the rooms entered from now on (LiveRoomServer.setRoomType). */
    public static LPConstants.LPRoomType roomType = LPConstants.LPRoomType.Single;

    public static void init(Context context) {
        LiveSDK.context = context.getApplicationContext();
        // The rooms' X5 web views fall back to the system WebView when the app turns the X5 SDK off.
        if (disableTbsSDK) {
            QbSdk.forceSysWebView();
        } else {
            QbSdk.unForceSysWebView();
        }
    }

    /** Enters with a participant code: the code names the user, a student. */
    public static LiveRoom enterRoom(Context context, LPJoinCodeEnterRoomModel model, LPLaunchListener listener) {
        long roomId = parseRoomId(model.roomId);
        if (roomId <= 0 || TextUtils.isEmpty(model.joinCode)) {
            return fail(listener, "room id and join code are required");
        }
        LPUserModel user = new LPUserModel();
        user.setNumber(model.joinCode);
        user.setName(model.joinCode);
        return launch(new LiveRoom(roomId, user), listener);
    }

    /** Enters with a sign: the user is the one the caller gives. */
    public static LiveRoom enterRoom(Context context, LPSignEnterRoomModel model, LPLaunchListener listener) {
        if (model.roomId <= 0 || model.user == null || TextUtils.isEmpty(model.sign)) {
            return fail(listener, "room id, user and sign are required");
        }
        return launch(new LiveRoom(model.roomId, model.user), listener);
    }

    private static long parseRoomId(String roomId) {
        try {
            return Long.parseLong(roomId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static LiveRoom launch(LiveRoom room, LPLaunchListener listener) {
        lastRoom = room;
        room.templateType = template;
        room.getRoomInfo().roomType = roomType;
        LPUserModel user = room.getCurrentUser();
        if (TextUtils.isEmpty(user.getUserId())) {
            user.setUserId(TextUtils.isEmpty(user.getNumber()) ? String.valueOf(room.getRoomId()) : user.getNumber());
        }
        if (user.getType() == null) {
            user.setType(LPConstants.LPUserType.Student);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        for (int step = 1; step <= LAUNCH_STEPS; step++) {
            final int current = step;
            handler.post(() -> listener.onLaunchSteps(current, LAUNCH_STEPS));
        }
        handler.post(() -> {
            if (!room.isQuit()) {
                listener.onLaunchSuccess(room);
            }
        });
        return room;
    }

    private static LiveRoom fail(LPLaunchListener listener, String message) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onLaunchError(new LPError(LPError.CODE_ERROR_ENTER_ROOM_PARAMS, message)));
        return null;
    }

    /** The room entered last: what the server side sends in the example goes to it (LiveRoomServer). */
    public static LiveRoom lastRoom;
}
