// Stand-in for the live-class core SDK: the room's player of other users' media. It keeps which
// streams play audio and video and on which surface; nothing is received or decoded.
package com.baijiayun.livecore.wrapper;

import android.view.SurfaceView;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LPPlayer {
    private final Map<String, SurfaceView> videos = new HashMap<>();
    private final Set<String> audios = new HashSet<>();
    /** The users' camera media, by user id (a camera's media id is its user's id). */
    private final ConcurrentHashMap<String, LPMediaModel> chmUserMediaModel = new ConcurrentHashMap<>();

    public void playVideo(String mediaId, SurfaceView view) {
        videos.put(mediaId, view);
        audios.add(mediaId);
    }

    public void playAudio(String mediaId) {
        videos.remove(mediaId);
        audios.add(mediaId);
    }

    public void playAVClose(String mediaId) {
        videos.remove(mediaId);
        audios.remove(mediaId);
    }

    public boolean isVideoPlaying(String mediaId) {
        return videos.containsKey(mediaId);
    }

    public boolean isAudioPlaying(String mediaId) {
        return audios.contains(mediaId);
    }

    public ConcurrentHashMap<String, LPMediaModel> getChmUserMediaModel() {
        return chmUserMediaModel;
    }

    /** Keeps a user's camera media while the user publishes (by user id), for the user lists. */
    public void onMediaPublish(IMediaModel media) {
        if (media.getMediaSourceType() != LPConstants.MediaSourceType.MainCamera) return;
        if (media.isVideoOn() || media.isAudioOn()) chmUserMediaModel.put(media.getUser().getUserId(), (LPMediaModel) media);
        else chmUserMediaModel.remove(media.getUser().getUserId());
    }

    /** The lines (CDNs) the room pulls from, and the one in use. */
    private int cdnCount = 1, cdnIndex;

    public int getCdnCount() {
        return cdnCount;
    }

    public int getCdnIndex() {
        return cdnIndex;
    }

    public void switchCDN(int index) {
        if (index >= 0 && index < cdnCount) cdnIndex = index;
    }

    /** Server side: how many lines the room can be pulled from. */
    public void setCdnCount(int count) {
        cdnCount = count;
    }
}
