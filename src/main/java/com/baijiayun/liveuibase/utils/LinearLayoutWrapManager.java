/*
 * Subclasses LinearLayoutManager only to wrap its layout pass: an IndexOutOfBoundsException is
 * printed and swallowed, while any other exception still propagates.
 */
package com.baijiayun.liveuibase.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list layout for lists whose data the server replaces while they are shown: a layout
 * pass that meets a list changed under it is dropped instead of crashing; the next pass lays the
 * new data out.
 */
public class LinearLayoutWrapManager extends LinearLayoutManager {
    /**
     * Takes the superclass defaults: vertical orientation, not reversed.
     */
    public LinearLayoutWrapManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
