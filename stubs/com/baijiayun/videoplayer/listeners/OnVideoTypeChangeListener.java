// Stand-in for the video player SDK: a player listener.
package com.baijiayun.videoplayer.listeners;

import com.baijiayun.constant.VideoType;

public interface OnVideoTypeChangeListener {
    void onVideoTypeChange(VideoType videoType);
}
