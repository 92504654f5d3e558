/*
 * Starts the player screens with intent extras. startPlayVideo opens VideoPlayActivity with
 * isOffline false, the token and the config. enterPBRoom opens PBRoomActivity with pb_room_id,
 * pb_room_token and the config, the same key names that activity reads.
 */
package com.baijiayun.videoplayer.ui;

import android.content.Context;
import android.content.Intent;

import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.baijiayun.videoplayer.ui.activity.VideoPlayActivity;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

/** Entry points of the player UI that open a screen from a token. */
public class PBRoomUI {

    /** Plays the video the token gives access to. */
    public static void startPlayVideo(Context context, String token, VideoPlayerConfig config) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("isOffline", false);
        intent.putExtra("token", token);
        intent.putExtra("videoPlayerConfig", config);
        context.startActivity(intent);
    }

    /** Opens the playback of a room with the token; without a room id the screen has nothing to play and says so. */
    public static void enterPBRoom(Context context, String token, VideoPlayerConfig config, String roomId) {
        Intent intent = new Intent(context, PBRoomActivity.class);
        // A null or empty roomId sends PBRoomActivity down its album path, which plays the token's
        // album instead of a single room.
        intent.putExtra("pb_room_id", roomId);
        intent.putExtra("pb_room_token", token);
        intent.putExtra("videoPlayerConfig", config);
        context.startActivity(intent);
    }
}
