/*
 * Validates caller-supplied SDK parameters. Most methods return 0 on success or a fixed negative
 * code naming the first failed check. checkJSON instead returns a boolean. Each method stands
 * alone, keeps no state, and checks in a fixed order, so the code returned depends on which rule
 * fails first.
 */
package org.jaltavia.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import org.jaltavia.sdk.BRTCDef;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class mainly checks the parameters which are passed from user.
 */
public class ParamsChecker {

    /**
     * Allows 1 to 64 characters drawn from ASCII letters, digits, hyphen and underscore. Room IDs
     * use the same rule.
     */
    private static final String userIdMatchRule = "^[a-z0-9A-Z-_]{1,64}$";
    private static final String roomIdMatchRule = "^[a-z0-9A-Z-_]{1,64}$";
    /**
     * Matches an optional minus sign followed only by digits. Here it is used to reject signs that
     * are plain integers.
     */
    private static final String SIGN_MATCH_RULE = "^-?\\d+$";

    public static int checkNetworkQosParam(BRTCDef.BRTCNetworkQosParam qosParam){
        if(qosParam == null){
            // A null parameter object gives -4001. A present object with no preference gives
            // -4002.
            return -4001;
        }

        if(qosParam.getPreference() == null){
            return -4002;
        }


        return 0;
    }

    /**
     * This function checks params to enter room
     */
    public static int checkEnterRoomParam(BRTCDef.BRTCParams params){
        // Checks run in this order: null params, the object's own isValid, user ID format, sign
        // format, then room ID format. The first failure returns its code.
        if(params == null){
            return -3316;
        }

        int ret = params.isValid();
        if(ret != 0){
            return ret;
        }

        if(!params.userId.matches(userIdMatchRule)){
            return -3319;
        }

        // Rejects the sign with -3320 when it is purely numeric, such as "12345" or "-7".
        if(params.sign.matches(SIGN_MATCH_RULE)){
            return -3320;
        }

        if(!params.roomId.matches(roomIdMatchRule)){
            return -3318;
        }


        // With every check passed, the result of isValid from the object itself is returned a
        // second time.
        return params.isValid();
    }

    public static int checkUserId(String userId){
        if(userId == null){
            return -3319;
        }

        if(!userId.matches(userIdMatchRule)){
            return -3319;
        }

        return 0;
    }

    public static int checkRenderParams(BRTCDef.BRTCRenderParams params){
        if(params == null){
            return -5001;
        }

        // Any one of rotation, mirror type or fill mode being null gives the same -5002.
        if(params.rotation == null || params.mirrorType == null || params.fillMode == null){
            return -5002;
        }

        return 0;
    }

    public static boolean checkJSON(String msg) {
        if (TextUtils.isEmpty(msg))
            return false;

        // Check if it is a JSONObject.
        try {
            // Only a JSON object counts. A JSON array or a bare value fails to parse here and
            // gives false, as do null and empty strings.
            new JSONObject(msg);
            return true;
        } catch (JSONException e) {
        }

        return false;
    }

    public static int checkContext(Context context) {
        if (context == null) {
            return -1;
        }
        return 0;
    }
}
