/*
 * Enter request for the join-code path, with final fields, serializable through LPDataModel and
 * passed to LiveSDKWithUI.enterRoom.
 */
package com.baijiayun.livebase.models;

/**
 * Entering a room with its id and a participant code (the code names the user).
 */
public class LPJoinCodeEnterRoomModel extends LPDataModel {
    public final String roomId;
    public final String joinCode;

    public LPJoinCodeEnterRoomModel(String roomId, String joinCode) {
        this.roomId = roomId;
        this.joinCode = joinCode;
    }
}
