package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.videoplayer.ui.R;

/**
 * The type Bjy Pb layout wifi binding.
 */
public final class BjyPbLayoutWifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  /**
   * The Iv wifi.
   */
  public final ImageView ivWifi;

  @NonNull
  /**
   * The Tv wifi tp.
   */
  public final TextView tvWifiTp;

  private BjyPbLayoutWifiBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivWifi,
      @NonNull TextView tvWifiTp) {
    this.rootView = rootView;
    this.ivWifi = ivWifi;
    this.tvWifiTp = tvWifiTp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate bjy pb layout wifi binding.
   *
   * @param inflater the inflater
   * @return the bjy pb layout wifi binding
   */
  @NonNull
  public static BjyPbLayoutWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate bjy pb layout wifi binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the bjy pb layout wifi binding
   */
  @NonNull
  public static BjyPbLayoutWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done manually so the returned binding always wraps this layout's own root.
    View root = inflater.inflate(R.layout.bjy_pb_layout_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind bjy pb layout wifi binding.
   *
   * @param rootView the root view
   * @return the bjy pb layout wifi binding
   */
  @NonNull
  public static BjyPbLayoutWifiBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing one
    int id;
    // id is updated before each lookup so that after a break it names the missing view in the
    // error.
    missingId: {
      id = R.id.iv_wifi;
      ImageView ivWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivWifi == null) {
        break missingId;
      }

      id = R.id.tv_wifi_tp;
      TextView tvWifiTp = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiTp == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different root type throws ClassCastException here.
      return new BjyPbLayoutWifiBinding((ConstraintLayout) rootView, ivWifi, tvWifiTp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
