// Stand-in for the live-class core SDK: recorder callbacks.
package com.baijiayun.livecore.wrapper.listener;

public interface LPRecorderListener {
    /** The local preview shows its first frame. */
    void onReadyToPlay();
}
