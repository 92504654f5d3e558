/*
 * A plain AppCompatTextView with only the attribute constructor, so it is meant to be inflated
 * from a layout rather than built from a context alone.
 */
package com.baijiayun.videoplayer.ui.subtitle;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The line of subtitles shown over the video. */
public class SubtitleView extends AppCompatTextView {
    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
