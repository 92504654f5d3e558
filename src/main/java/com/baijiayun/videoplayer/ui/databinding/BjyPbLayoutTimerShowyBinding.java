package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.videoplayer.ui.R;

/**
 * The type Bjy Pb layout timer showy binding.
 */
public final class BjyPbLayoutTimerShowyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  /**
   * The Dialog timer showy bg.
   */
  public final RelativeLayout dialogTimerShowyBg;

  @NonNull
  /**
   * The Dialog timer showy logo.
   */
  public final ImageView dialogTimerShowyLogo;

  @NonNull
  /**
   * The Dialog timer showy time.
   */
  public final TextView dialogTimerShowyTime;

  private BjyPbLayoutTimerShowyBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogTimerShowyBg, @NonNull ImageView dialogTimerShowyLogo,
      @NonNull TextView dialogTimerShowyTime) {
    this.rootView = rootView;
    this.dialogTimerShowyBg = dialogTimerShowyBg;
    this.dialogTimerShowyLogo = dialogTimerShowyLogo;
    this.dialogTimerShowyTime = dialogTimerShowyTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate bjy pb layout timer showy binding.
   *
   * @param inflater the inflater
   * @return the bjy pb layout timer showy binding
   */
  @NonNull
  public static BjyPbLayoutTimerShowyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate bjy pb layout timer showy binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the bjy pb layout timer showy binding
   */
  @NonNull
  public static BjyPbLayoutTimerShowyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done manually after inflation so the returned root is this layout's RelativeLayout
    // even when a parent is given.
    View root = inflater.inflate(R.layout.bjy_pb_layout_timer_showy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind bjy pb layout timer showy binding.
   *
   * @param rootView the root view
   * @return the bjy pb layout timer showy binding
   */
  @NonNull
  public static BjyPbLayoutTimerShowyBinding bind(@NonNull View rootView) {
    // The background view is the root itself, so dialogTimerShowyBg and rootView are the same
    // object; a non-RelativeLayout root fails this cast.
    RelativeLayout dialogTimerShowyBg = (RelativeLayout) rootView;

    // Children are checked one by one, each throwing with the name of the first id that is
    // missing.
    int id = R.id.dialog_timer_showy_logo;
    ImageView dialogTimerShowyLogo = ViewBindings.findChildViewById(rootView, id);
    if (dialogTimerShowyLogo == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.dialog_timer_showy_time;
    TextView dialogTimerShowyTime = ViewBindings.findChildViewById(rootView, id);
    if (dialogTimerShowyTime == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The same root object is stored twice, once as the root and once as the background field.
    return new BjyPbLayoutTimerShowyBinding((RelativeLayout) rootView, dialogTimerShowyBg,
        dialogTimerShowyLogo, dialogTimerShowyTime);
  }
}
