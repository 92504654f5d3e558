/*
 * Enter request for the sign path. Unlike the join-code model, its room id is a long, and it
 * carries the user as an LPUserModel inside it.
 */
package com.baijiayun.livebase.models;

/**
 * Entering a room with its id, the user, and the sign the partner's server made for them.
 */
public class LPSignEnterRoomModel extends LPDataModel {
    public final long roomId;
    public final LPUserModel user;
    public final String sign;

    public LPSignEnterRoomModel(long roomId, LPUserModel user, String sign) {
        this.roomId = roomId;
        this.user = user;
        this.sign = sign;
    }
}
