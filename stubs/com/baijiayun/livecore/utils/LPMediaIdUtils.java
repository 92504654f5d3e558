// Stand-in for the live-class core SDK: media ids of the local room, "<userId>" for a main camera and
// "<userId>_<source type>" for any other source.
package com.baijiayun.livecore.utils;

import com.baijiayun.livebase.context.LPConstants;

public class LPMediaIdUtils {
    public static String getMediaId(String userId, LPConstants.MediaSourceType type) {
        return type == LPConstants.MediaSourceType.MainCamera ? userId : userId + "_" + type.name();
    }

    public static LPConstants.MediaSourceType getMediaSourceType(String mediaId) {
        int i = mediaId == null ? -1 : mediaId.lastIndexOf('_');
        if (i >= 0) {
            for (LPConstants.MediaSourceType type : LPConstants.MediaSourceType.values()) {
                if (type.name().equals(mediaId.substring(i + 1))) return type;
            }
        }
        return LPConstants.MediaSourceType.MainCamera;
    }
}
