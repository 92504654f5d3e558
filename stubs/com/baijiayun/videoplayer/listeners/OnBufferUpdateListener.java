// Stand-in for the video player SDK: a player listener.
package com.baijiayun.videoplayer.listeners;

public interface OnBufferUpdateListener {
    void onBufferedPercentageChange(int bufferedPercentage);
}
