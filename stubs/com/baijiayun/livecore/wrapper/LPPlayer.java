// Stand-in for the live-class core SDK: the room's player of other users' media. It keeps which
// streams play audio and video and on which surface; nothing is received or decoded.
package com.baijiayun.livecore.wrapper;

import android.view.SurfaceView;

import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LPPlayer {
    private final Map<String, SurfaceView> videos = new HashMap<>();
    private final Set<String> audios = new HashSet<>();
    /** The users carried in a mixed stream, by media id. */
    private final ConcurrentHashMap<String, IMediaModel> chmUserMediaModel = new ConcurrentHashMap<>();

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

    public ConcurrentHashMap<String, IMediaModel> getChmUserMediaModel() {
        return chmUserMediaModel;
    }
}
