// Stand-in for the live-class core SDK: a user's published media stream, as the room reports it.
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;

import java.util.List;

public interface IMediaModel {
    IUserModel getUser();

    String getMediaId();

    boolean isVideoOn();

    boolean isAudioOn();

    LPConstants.MediaSourceType getMediaSourceType();

    boolean isMixedStream();

    boolean isWarmingUpVideo();

    List<IMediaModel> getExtraStreams();
}
