/*
 * View binding for a layout whose root is a LinearLayout with no bound children: bind only checks
 * and casts the root, and getRoot returns it.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binds bjy_pb_layout_album_empty, what the playback screen shows when it has nothing to play. */
public final class BjyPbLayoutAlbumEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BjyPbLayoutAlbumEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbLayoutAlbumEmptyBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so a null root is still rejected here with a
    // NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new BjyPbLayoutAlbumEmptyBinding((LinearLayout) rootView);
  }
}
