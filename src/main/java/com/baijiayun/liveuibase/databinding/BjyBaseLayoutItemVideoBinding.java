/*
 * Gives typed access to the nine child views of the bjy_base_layout_item_video layout under a
 * ConstraintLayout root. bind looks up each id in one loop and stores the results in an array. The
 * private constructor then casts them by index into the public fields.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;

/**
 * Holds typed references to the views of the bjy_base_layout_item_video layout (a video tile).
 */
public final class BjyBaseLayoutItemVideoBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final LinearLayout itemAwardContainer;

  @NonNull public final TextView itemAwardCount;

  @NonNull public final ImageView itemAwardIcon;

  @NonNull public final FrameLayout itemLocalSpeakerAvatarContainer;

  @NonNull public final TextView itemLocalSpeakerName;

  @NonNull public final LinearLayout itemSpeakSpeakerLoadingContainer;

  @NonNull public final ImageView itemSpeakSpeakerLoadingImg;

  @NonNull public final TextView itemSpeakSpeakerLoadingTip;

  /**
   * Once the stub is inflated it leaves the view hierarchy, so this field then no longer points at
   * a shown view.
   */
  @NonNull public final ViewStub screenShareStub;

  private BjyBaseLayoutItemVideoBinding(@NonNull ConstraintLayout rootView, @NonNull View[] views) {
    this.rootView = rootView;
    // Each index matches the position of its id in bind's ids array; reordering one without the
    // other swaps fields or makes a cast fail.
    this.itemAwardContainer = (LinearLayout) views[0];
    this.itemAwardCount = (TextView) views[1];
    this.itemAwardIcon = (ImageView) views[2];
    this.itemLocalSpeakerAvatarContainer = (FrameLayout) views[3];
    this.itemLocalSpeakerName = (TextView) views[4];
    this.itemSpeakSpeakerLoadingContainer = (LinearLayout) views[5];
    this.itemSpeakSpeakerLoadingImg = (ImageView) views[6];
    this.itemSpeakSpeakerLoadingTip = (TextView) views[7];
    this.screenShareStub = (ViewStub) views[8];
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseLayoutItemVideoBinding bind(@NonNull View rootView) {
    // The position of each id here decides which field receives it in the constructor; for
    // example, index 8 is screen_share_stub, cast to ViewStub.
    int[] ids = {R.id.item_award_container, R.id.item_award_count, R.id.item_award_icon,
        R.id.item_local_speaker_avatar_container, R.id.item_local_speaker_name,
        R.id.item_speak_speaker_loading_container, R.id.item_speak_speaker_loading_img,
        R.id.item_speak_speaker_loading_tip, R.id.screen_share_stub};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // findChildViewById searches the root's descendants, but not the root itself.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        // The loop stops at the first missing id, so the message names only that one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new BjyBaseLayoutItemVideoBinding((ConstraintLayout) rootView, views);
  }
}
