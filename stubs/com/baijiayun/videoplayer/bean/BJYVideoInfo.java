// Stand-in for the video player SDK: what the player knows of the video it was set up with.
package com.baijiayun.videoplayer.bean;

import com.baijiayun.constant.VideoDefinition;

import java.util.List;

public class BJYVideoInfo {
    private final long videoId;
    private final String videoTitle;
    private final int duration;
    private VideoDefinition definition;
    private final List<VideoDefinition> supportedDefinitionList;

    public BJYVideoInfo(long videoId, String videoTitle, int duration, VideoDefinition definition, List<VideoDefinition> supportedDefinitionList) {
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.duration = duration;
        this.definition = definition;
        this.supportedDefinitionList = supportedDefinitionList;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    /** In seconds. */
    public int getDuration() {
        return duration;
    }

    public VideoDefinition getDefinition() {
        return definition;
    }

    public void setDefinition(VideoDefinition definition) {
        this.definition = definition;
    }

    public List<VideoDefinition> getSupportedDefinitionList() {
        return supportedDefinitionList;
    }
}
