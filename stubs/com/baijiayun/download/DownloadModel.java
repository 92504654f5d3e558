// Stand-in for the player SDK's download manager: what a download task saved of a video (or of a
// playback room's signal: its marks and PPT pages), enough to play it offline.
package com.baijiayun.download;

import com.baijiayun.playback.bean.models.LPKeyFrameModel;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadModel implements Serializable {
    public long videoId;
    public long roomId;
    public long sessionId;
    public String videoName;
    /** In seconds. */
    public int videoDuration;
    public int definition;
    public ArrayList<LPKeyFrameModel> keyFrames = new ArrayList<>();
    public ArrayList<RoomOutlineBean> roomOutline = new ArrayList<>();
}
