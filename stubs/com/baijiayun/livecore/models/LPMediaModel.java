// Stand-in for the live-class core SDK: the media model the local room builds when a user publishes.
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.utils.LPMediaIdUtils;

import java.util.ArrayList;
import java.util.List;

public class LPMediaModel implements IMediaModel {
    private final IUserModel user;
    private final LPConstants.MediaSourceType sourceType;
    public final boolean videoOn;
    public final boolean audioOn;

    public LPMediaModel(IUserModel user, LPConstants.MediaSourceType sourceType, boolean videoOn, boolean audioOn) {
        this.user = user;
        this.sourceType = sourceType;
        this.videoOn = videoOn;
        this.audioOn = audioOn;
    }

    @Override
    public IUserModel getUser() {
        return user;
    }

    @Override
    public String getMediaId() {
        return LPMediaIdUtils.getMediaId(user.getUserId(), sourceType);
    }

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }

    @Override
    public LPConstants.MediaSourceType getMediaSourceType() {
        return sourceType;
    }

    @Override
    public boolean isMixedStream() {
        return false;
    }

    @Override
    public boolean isWarmingUpVideo() {
        return false;
    }

    @Override
    public List<IMediaModel> getExtraStreams() {
        return new ArrayList<>();
    }
}
