// Stand-in for the video server: the albums it keeps for tokens. The server side (setAlbum) is a plain
// call that a test or the example's input makes ({"static": "com.baijiayun.videoplayer.PlayerServer", ...});
// the player screens ask it for a token's album as they would ask the SDK.
package com.baijiayun.videoplayer;

import com.baijiayun.videoplayer.bean.BJYAlbumItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerServer {
    private static final Map<String, List<BJYAlbumItem>> albums = new HashMap<>();

    /** The album of the token: entries given as "id:title", a video id or a playback's room id, in order. */
    public static void setAlbum(String token, List<String> entries) {
        List<BJYAlbumItem> album = new ArrayList<>();
        for (String entry : entries) {
            String[] idAndTitle = entry.split(":", 2);
            album.add(new BJYAlbumItem(Long.parseLong(idAndTitle[0]), idAndTitle.length > 1 ? idAndTitle[1] : idAndTitle[0]));
        }
        albums.put(token, album);
    }

    /** The token's album, empty when the server has none. */
    public static List<BJYAlbumItem> getAlbum(String token) {
        List<BJYAlbumItem> album = albums.get(token);
        return album == null ? new ArrayList<>() : album;
    }
}
