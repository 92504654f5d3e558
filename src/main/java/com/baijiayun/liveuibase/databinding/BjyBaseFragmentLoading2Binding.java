/*
 * Gives typed access to the views of the bjy_base_fragment_loading2 layout: a FrameLayout root
 * with a background image, a logo image and a LoadingProgressView. inflate builds the layout and
 * hands its root to bind, which looks up the three children by id.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.LoadingProgressView;

/**
 * View binding of bjy_base_fragment_loading2 (the room's loading screen).
 */
public final class BjyBaseFragmentLoading2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView windowLoadingBgIv;

  @NonNull
  public final ImageView windowLoadingLogoIv;

  @NonNull
  public final LoadingProgressView windowLoadingProgressbar;

  private BjyBaseFragmentLoading2Binding(@NonNull FrameLayout rootView, @NonNull ImageView windowLoadingBgIv,
      @NonNull ImageView windowLoadingLogoIv, @NonNull LoadingProgressView windowLoadingProgressbar) {
    this.rootView = rootView;
    this.windowLoadingBgIv = windowLoadingBgIv;
    this.windowLoadingLogoIv = windowLoadingLogoIv;
    this.windowLoadingProgressbar = windowLoadingProgressbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseFragmentLoading2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that the parent only supplies layout params; the root
    // is added by hand below when asked.
    View root = inflater.inflate(R.layout.bjy_base_fragment_loading2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseFragmentLoading2Binding bind(@NonNull View rootView) {
    // The cast requires the root to be a FrameLayout. Each child is found with findViewById, which
    // also searches nested descendants.
    return new BjyBaseFragmentLoading2Binding((FrameLayout) rootView,
        rootView.findViewById(R.id.window_loading_bg_iv),
        rootView.findViewById(R.id.window_loading_logo_iv),
        rootView.findViewById(R.id.window_loading_progressbar));
  }
}
