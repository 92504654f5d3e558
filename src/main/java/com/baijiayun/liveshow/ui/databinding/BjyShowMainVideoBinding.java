/*
 * Wraps the bjy_show_main_video layout, whose root is itself a VideoGridLayer, so getRoot and
 * videoLayer return the same object. inflate builds the view and hands it to bind, and bind only
 * casts the root because there are no child views to look up.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveuibase.widgets.VideoGridLayer;

public final class BjyShowMainVideoBinding implements ViewBinding {
  @NonNull
  private final VideoGridLayer rootView;

  @NonNull
  public final VideoGridLayer videoLayer;

  private BjyShowMainVideoBinding(@NonNull VideoGridLayer rootView,
      @NonNull VideoGridLayer videoLayer) {
    this.rootView = rootView;
    this.videoLayer = videoLayer;
  }

  @Override
  @NonNull
  public VideoGridLayer getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowMainVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowMainVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root; the parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.bjy_show_main_video, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyShowMainVideoBinding bind(@NonNull View rootView) {
    // bind does not go through findChildViewById, so a null root is rejected here explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the video layer; a root of any other type throws ClassCastException.
    VideoGridLayer videoLayer = (VideoGridLayer) rootView;

    return new BjyShowMainVideoBinding((VideoGridLayer) rootView, videoLayer);
  }
}
