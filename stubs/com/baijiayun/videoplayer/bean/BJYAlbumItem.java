// Stand-in for the video player SDK: one entry of an album (a video, or a playback's room).
package com.baijiayun.videoplayer.bean;

public class BJYAlbumItem {
    private final long id;
    private final String title;

    public BJYAlbumItem(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
