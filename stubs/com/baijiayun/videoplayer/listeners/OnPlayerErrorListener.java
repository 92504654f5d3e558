// Stand-in for the video player SDK: a player listener.
package com.baijiayun.videoplayer.listeners;

import com.baijiayun.videoplayer.player.PlayerError;

public interface OnPlayerErrorListener {
    void onError(PlayerError error);
}
