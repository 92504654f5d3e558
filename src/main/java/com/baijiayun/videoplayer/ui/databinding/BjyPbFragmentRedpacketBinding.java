/*
 * Maps the views of the bjy_pb_fragment_redpacket layout onto final typed fields: two
 * ConstraintLayout containers, an ImageView, and several TextViews for text, countdown and score.
 * bind looks up all ten required children in the order listed and fails on the first absent one
 * with a NullPointerException naming its resource. The inflate overloads only build the tree and
 * delegate to bind. No included sub-layouts are bound here, so each field is a direct view
 * reference.
 */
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

public final class BjyPbFragmentRedpacketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView assistantTv;

  @NonNull
  public final ConstraintLayout containerRedpacket;

  @NonNull
  public final ConstraintLayout containerRedpacketDetail;

  @NonNull
  public final TextView countdownTv;

  @NonNull
  public final TextView mainTv;

  @NonNull
  public final ImageView openIv;

  /**
   * Typed as TextView even though its ID is score_btn. The assignment from the lookup casts to
   * TextView, so the layout element must be a TextView or a subclass.
   */
  @NonNull
  public final TextView scoreBtn;

  @NonNull
  public final TextView scoreMainTipTv;

  @NonNull
  public final TextView scoreTipTv;

  @NonNull
  public final TextView scoreTv;

  private BjyPbFragmentRedpacketBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView assistantTv, @NonNull ConstraintLayout containerRedpacket,
      @NonNull ConstraintLayout containerRedpacketDetail, @NonNull TextView countdownTv,
      @NonNull TextView mainTv, @NonNull ImageView openIv, @NonNull TextView scoreBtn,
      @NonNull TextView scoreMainTipTv, @NonNull TextView scoreTipTv, @NonNull TextView scoreTv) {
    this.rootView = rootView;
    this.assistantTv = assistantTv;
    this.containerRedpacket = containerRedpacket;
    this.containerRedpacketDetail = containerRedpacketDetail;
    this.countdownTv = countdownTv;
    this.mainTv = mainTv;
    this.openIv = openIv;
    this.scoreBtn = scoreBtn;
    this.scoreMainTipTv = scoreMainTipTv;
    this.scoreTipTv = scoreTipTv;
    this.scoreTv = scoreTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbFragmentRedpacketBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbFragmentRedpacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below. A null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.bjy_pb_fragment_redpacket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbFragmentRedpacketBinding bind(@NonNull View rootView) {
    int id;
    // Each branch records its ID before its lookup, so a break leaves id pointing at the absent
    // view. For example, if only score_tv is missing, nine lookups pass and the message names
    // score_tv.
    missingId: {
      id = R.id.assistant_tv;
      TextView assistantTv = ViewBindings.findChildViewById(rootView, id);
      if (assistantTv == null) {
        break missingId;
      }

      id = R.id.container_redpacket;
      ConstraintLayout containerRedpacket = ViewBindings.findChildViewById(rootView, id);
      if (containerRedpacket == null) {
        break missingId;
      }

      id = R.id.container_redpacket_detail;
      ConstraintLayout containerRedpacketDetail = ViewBindings.findChildViewById(rootView, id);
      if (containerRedpacketDetail == null) {
        break missingId;
      }

      id = R.id.countdown_tv;
      TextView countdownTv = ViewBindings.findChildViewById(rootView, id);
      if (countdownTv == null) {
        break missingId;
      }

      id = R.id.main_tv;
      TextView mainTv = ViewBindings.findChildViewById(rootView, id);
      if (mainTv == null) {
        break missingId;
      }

      id = R.id.open_iv;
      ImageView openIv = ViewBindings.findChildViewById(rootView, id);
      if (openIv == null) {
        break missingId;
      }

      id = R.id.score_btn;
      TextView scoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (scoreBtn == null) {
        break missingId;
      }

      id = R.id.score_main_tip_tv;
      TextView scoreMainTipTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreMainTipTv == null) {
        break missingId;
      }

      id = R.id.score_tip_tv;
      TextView scoreTipTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTipTv == null) {
        break missingId;
      }

      id = R.id.score_tv;
      TextView scoreTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTv == null) {
        break missingId;
      }

      // The root cast runs last, so a root that isn't a ConstraintLayout is detected only after
      // all ten children were found.
      return new BjyPbFragmentRedpacketBinding((ConstraintLayout) rootView, assistantTv,
          containerRedpacket, containerRedpacketDetail, countdownTv, mainTv, openIv, scoreBtn,
          scoreMainTipTv, scoreTipTv, scoreTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
