package com.baijiayun.groupclassui.global;

/**
 * The keys of what the professional room's router holds: queues, values and subjects.
 */
public enum EventKey {
    /** Queue of the open PPT windows; its subject tells that they changed. */
    PPTWindows,
    FullScreenPPTWindow,
    MaxScreenPPTWindow,
    FullScreenWidth,
    /** Subject of the id (in a Tuple) of a PPT window to close. */
    ClosePPTWindow,
    /** Subject of a media id that one window shows, so other views of it close. */
    CloseDuplicateStream
}
