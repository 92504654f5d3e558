package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;

/**
 * The type Bjy Pb no announcement binding.
 */
public final class BjyPbNoAnnouncementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BjyPbNoAnnouncementBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate bjy pb no announcement binding.
   *
   * @param inflater the inflater
   * @return the bjy pb no announcement binding
   */
  @NonNull
  public static BjyPbNoAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate bjy pb no announcement binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the bjy pb no announcement binding
   */
  @NonNull
  public static BjyPbNoAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.bjy_pb_no_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind bjy pb no announcement binding.
   *
   * @param rootView the root view
   * @return the bjy pb no announcement binding
   */
  @NonNull
  public static BjyPbNoAnnouncementBinding bind(@NonNull View rootView) {
    // Only the root is bound, so this null check is the only validation done.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout has no bound children; a non-LinearLayout root fails this cast.
    return new BjyPbNoAnnouncementBinding((LinearLayout) rootView);
  }
}
