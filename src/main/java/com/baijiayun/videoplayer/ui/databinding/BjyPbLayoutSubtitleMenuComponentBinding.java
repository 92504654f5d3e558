package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.videoplayer.ui.R;

/**
 * The type Bjy Pb layout subtitle menu component binding.
 */
public final class BjyPbLayoutSubtitleMenuComponentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  /**
   * The Subtitle check iv 1.
   */
  public final AppCompatImageView subtitleCheckIv1;

  @NonNull
  /**
   * The Subtitle check iv 2.
   */
  public final AppCompatImageView subtitleCheckIv2;

  @NonNull
  /**
   * The Subtitle check iv 3.
   */
  public final AppCompatImageView subtitleCheckIv3;

  @NonNull
  /**
   * The Subtitle check iv 4.
   */
  public final AppCompatImageView subtitleCheckIv4;

  @NonNull
  /**
   * The Subtitle check iv 5.
   */
  public final AppCompatImageView subtitleCheckIv5;

  @NonNull
  /**
   * The Subtitle check iv 6.
   */
  public final AppCompatImageView subtitleCheckIv6;

  @NonNull
  /**
   * The Subtitle list view.
   */
  public final RecyclerView subtitleListView;

  @NonNull
  /**
   * The Subtitle switch.
   */
  public final Switch subtitleSwitch;

  private BjyPbLayoutSubtitleMenuComponentBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView subtitleCheckIv1, @NonNull AppCompatImageView subtitleCheckIv2,
      @NonNull AppCompatImageView subtitleCheckIv3, @NonNull AppCompatImageView subtitleCheckIv4,
      @NonNull AppCompatImageView subtitleCheckIv5, @NonNull AppCompatImageView subtitleCheckIv6,
      @NonNull RecyclerView subtitleListView, @NonNull Switch subtitleSwitch) {
    this.rootView = rootView;
    this.subtitleCheckIv1 = subtitleCheckIv1;
    this.subtitleCheckIv2 = subtitleCheckIv2;
    this.subtitleCheckIv3 = subtitleCheckIv3;
    this.subtitleCheckIv4 = subtitleCheckIv4;
    this.subtitleCheckIv5 = subtitleCheckIv5;
    this.subtitleCheckIv6 = subtitleCheckIv6;
    this.subtitleListView = subtitleListView;
    this.subtitleSwitch = subtitleSwitch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate bjy pb layout subtitle menu component binding.
   *
   * @param inflater the inflater
   * @return the bjy pb layout subtitle menu component binding
   */
  @NonNull
  public static BjyPbLayoutSubtitleMenuComponentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate bjy pb layout subtitle menu component binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the bjy pb layout subtitle menu component binding
   */
  @NonNull
  public static BjyPbLayoutSubtitleMenuComponentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the manual addView below keeps the returned binding rooted at
    // this layout's FrameLayout.
    View root = inflater.inflate(R.layout.bjy_pb_layout_subtitle_menu_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind bjy pb layout subtitle menu component binding.
   *
   * @param rootView the root view
   * @return the bjy pb layout subtitle menu component binding
   */
  @NonNull
  public static BjyPbLayoutSubtitleMenuComponentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing one
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first missing view and
    // the error message reports it.
    missingId: {
      // Lookups run in a fixed order and stop at the first missing view; later views are not
      // checked.
      id = R.id.subtitle_check_iv_1;
      // findChildViewById searches only descendants of rootView, so a view with this id elsewhere
      // in the window is not found.
      AppCompatImageView subtitleCheckIv1 = ViewBindings.findChildViewById(rootView, id);
      if (subtitleCheckIv1 == null) {
        break missingId;
      }

      id = R.id.subtitle_check_iv_2;
      AppCompatImageView subtitleCheckIv2 = ViewBindings.findChildViewById(rootView, id);
      if (subtitleCheckIv2 == null) {
        break missingId;
      }

      id = R.id.subtitle_check_iv_3;
      AppCompatImageView subtitleCheckIv3 = ViewBindings.findChildViewById(rootView, id);
      if (subtitleCheckIv3 == null) {
        break missingId;
      }

      id = R.id.subtitle_check_iv_4;
      AppCompatImageView subtitleCheckIv4 = ViewBindings.findChildViewById(rootView, id);
      if (subtitleCheckIv4 == null) {
        break missingId;
      }

      id = R.id.subtitle_check_iv_5;
      AppCompatImageView subtitleCheckIv5 = ViewBindings.findChildViewById(rootView, id);
      if (subtitleCheckIv5 == null) {
        break missingId;
      }

      id = R.id.subtitle_check_iv_6;
      AppCompatImageView subtitleCheckIv6 = ViewBindings.findChildViewById(rootView, id);
      if (subtitleCheckIv6 == null) {
        break missingId;
      }

      id = R.id.subtitle_list_view;
      RecyclerView subtitleListView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleListView == null) {
        break missingId;
      }

      id = R.id.subtitle_switch;
      Switch subtitleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (subtitleSwitch == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException after all
      // children were found.
      return new BjyPbLayoutSubtitleMenuComponentBinding((FrameLayout) rootView, subtitleCheckIv1,
          subtitleCheckIv2, subtitleCheckIv3, subtitleCheckIv4, subtitleCheckIv5, subtitleCheckIv6,
          subtitleListView, subtitleSwitch);
    }
    // getResourceName throws if id is not a known resource, which cannot happen here since id
    // always comes from R.id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
