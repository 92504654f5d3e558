/*
 * Holds an error code and a message that cannot change after construction;
 * CODE_ERROR_ENTER_ROOM_PARAMS is the one code named here.
 */
package com.baijiayun.livebase.context;

/**
 * An error of the live-class core, reported to the room (for example when entering fails).
 */
public class LPError {
    /** The enter model lacks what entering needs (room id, code or sign). */
    public static final int CODE_ERROR_ENTER_ROOM_PARAMS = -1;

    private final int code;
    private final String message;

    public LPError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
