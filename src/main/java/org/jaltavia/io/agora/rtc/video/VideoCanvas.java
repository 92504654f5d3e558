/*
 * Pairs a view with the uid whose video it shows; attachedName stays null unless it is set
 * afterwards.
 */
package org.jaltavia.io.agora.rtc.video;

import android.view.View;

/** Where a user's video shows. */
public class VideoCanvas {
    public View view;
    public int uid;
    public String attachedName;

    public VideoCanvas(View view, int uid) {
        this.view = view;
        this.uid = uid;
    }
}
