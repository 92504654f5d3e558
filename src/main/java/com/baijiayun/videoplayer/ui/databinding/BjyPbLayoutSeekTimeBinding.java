package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;

/**
 * The type Bjy Pb layout seek time binding.
 */
public final class BjyPbLayoutSeekTimeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  /**
   * The Tv.
   */
  public final TextView tv;

  private BjyPbLayoutSeekTimeBinding(@NonNull TextView rootView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Inflate bjy pb layout seek time binding.
   *
   * @param inflater the inflater
   * @return the bjy pb layout seek time binding
   */
  @NonNull
  public static BjyPbLayoutSeekTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate bjy pb layout seek time binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the bjy pb layout seek time binding
   */
  @NonNull
  public static BjyPbLayoutSeekTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout params; attaching is done by hand
    // below so the returned view is always the layout root, not the parent.
    View root = inflater.inflate(R.layout.bjy_pb_layout_seek_time, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind bjy pb layout seek time binding.
   *
   * @param rootView the root view
   * @return the bjy pb layout seek time binding
   */
  @NonNull
  public static BjyPbLayoutSeekTimeBinding bind(@NonNull View rootView) {
    // Explicit check because the cast path below gives no named error for a null view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root is itself the TextView, so tv and rootView are the same object; a
    // non-TextView root fails this cast.
    TextView tv = (TextView) rootView;

    return new BjyPbLayoutSeekTimeBinding((TextView) rootView, tv);
  }
}
