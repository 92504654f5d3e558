/*
 * Binds the EE tool bar layout bjy_ee_fragment_tools to twenty typed view fields. inflate builds
 * the tree and hands it to bind, which looks up every field by id in a fixed order. bind throws
 * with the name of the first id it cannot find, so only a complete set of views yields a binding.
 * The binding holds exactly the views it was built from and keeps no other state.
 */
package com.baijiayun.liveuiee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.baijiayun.liveuiee.R;
import com.baijiayun.liveuiee.widget.CountDownRingView;

/**
 * Holds typed references to the views of the bjy_ee_fragment_tools layout, the EE room tool bar.
 */
public final class BjyEeFragmentToolsBinding implements ViewBinding {
 /**
  * The layout's root, a ConstraintLayout; getRoot returns it to whatever attaches the tree.
  */
 @NonNull
 private final ConstraintLayout rootView;

 @NonNull
 public final TextView btStartClass;

 @NonNull
 public final TextView downSeatIv;

 /**
  * A RecyclerView shows nothing until the code using this binding gives it an adapter and a layout
  * manager.
  */
 @NonNull
 public final RecyclerView floatingRecycler;

 @NonNull
 public final TextView floatingTv;

 @NonNull
 public final TextView fullScreenIv;

 @NonNull
 public final ImageView ivHandsUpImg;

 @NonNull
 public final LinearLayout leftContainer;

 @NonNull
 public final TextView menuExpandIv;

 @NonNull
 public final TextView menuQaIv;

 @NonNull
 public final TextView menuToolboxIv;

 /**
  * Typed as a plain View, so only View methods are available on it without a cast; toolboxTip is
  * the same.
  */
 @NonNull
 public final View qaTip;

 @NonNull
 public final LinearLayout rightContainer;

 @NonNull
 public final RelativeLayout rlSpeakWrapper;

 @NonNull
 public final TextView screenShotIv;

 @NonNull
 public final View toolboxTip;

 /**
  * A CheckedTextView, so it carries a checked state beside its text; tvSpeakApply and tvVideo are
  * the same type.
  */
 @NonNull
 public final CheckedTextView tvAudio;

 /**
  * Typed as CountDownRingView, so callers can set its ratio directly; every set redraws the ring.
  */
 @NonNull
 public final CountDownRingView tvCountDown;

 @NonNull
 public final TextView tvHandsUpCount;

 @NonNull
 public final CheckedTextView tvSpeakApply;

 @NonNull
 public final CheckedTextView tvVideo;

 /**
  * Private, so instances come only from bind, which passes a view for every argument.
  */
 private BjyEeFragmentToolsBinding(@NonNull ConstraintLayout rootView,
     @NonNull TextView btStartClass,
     @NonNull TextView downSeatIv,
     @NonNull RecyclerView floatingRecycler,
     @NonNull TextView floatingTv,
     @NonNull TextView fullScreenIv,
     @NonNull ImageView ivHandsUpImg,
     @NonNull LinearLayout leftContainer,
     @NonNull TextView menuExpandIv,
     @NonNull TextView menuQaIv,
     @NonNull TextView menuToolboxIv,
     @NonNull View qaTip,
     @NonNull LinearLayout rightContainer,
     @NonNull RelativeLayout rlSpeakWrapper,
     @NonNull TextView screenShotIv,
     @NonNull View toolboxTip,
     @NonNull CheckedTextView tvAudio,
     @NonNull CountDownRingView tvCountDown,
     @NonNull TextView tvHandsUpCount,
     @NonNull CheckedTextView tvSpeakApply,
     @NonNull CheckedTextView tvVideo) {
   this.rootView = rootView;
   this.btStartClass = btStartClass;
   this.downSeatIv = downSeatIv;
   this.floatingRecycler = floatingRecycler;
   this.floatingTv = floatingTv;
   this.fullScreenIv = fullScreenIv;
   this.ivHandsUpImg = ivHandsUpImg;
   this.leftContainer = leftContainer;
   this.menuExpandIv = menuExpandIv;
   this.menuQaIv = menuQaIv;
   this.menuToolboxIv = menuToolboxIv;
   this.qaTip = qaTip;
   this.rightContainer = rightContainer;
   this.rlSpeakWrapper = rlSpeakWrapper;
   this.screenShotIv = screenShotIv;
   this.toolboxTip = toolboxTip;
   this.tvAudio = tvAudio;
   this.tvCountDown = tvCountDown;
   this.tvHandsUpCount = tvHandsUpCount;
   this.tvSpeakApply = tvSpeakApply;
   this.tvVideo = tvVideo;
 }

 @Override
 @NonNull
 public ConstraintLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static BjyEeFragmentToolsBinding inflate(@NonNull LayoutInflater inflater) {
   // Inflates with no parent, so the root gets no layout params from a container.
   return inflate(inflater, null, false);
 }

 @NonNull
 public static BjyEeFragmentToolsBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // false keeps the inflater from attaching; the parent only supplies layout params, and addView
   // below attaches when asked.
   View root = inflater.inflate(R.layout.bjy_ee_fragment_tools, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static BjyEeFragmentToolsBinding bind(@NonNull View rootView) {
   int id;
   // Every lookup sets id first, so a break leaves id holding the first missing view's id. Later
   // views are then not looked up.
   missingId: {
     id = R.id.bt_start_class;
     TextView btStartClass = ViewBindings.findChildViewById(rootView, id);
     if (btStartClass == null) {
       break missingId;
     }

     id = R.id.down_seat_iv;
     TextView downSeatIv = ViewBindings.findChildViewById(rootView, id);
     if (downSeatIv == null) {
       break missingId;
     }

     id = R.id.floating_recycler;
     RecyclerView floatingRecycler = ViewBindings.findChildViewById(rootView, id);
     if (floatingRecycler == null) {
       break missingId;
     }

     id = R.id.floating_tv;
     TextView floatingTv = ViewBindings.findChildViewById(rootView, id);
     if (floatingTv == null) {
       break missingId;
     }

     id = R.id.full_screen_iv;
     TextView fullScreenIv = ViewBindings.findChildViewById(rootView, id);
     if (fullScreenIv == null) {
       break missingId;
     }

     id = R.id.iv_hands_up_img;
     ImageView ivHandsUpImg = ViewBindings.findChildViewById(rootView, id);
     if (ivHandsUpImg == null) {
       break missingId;
     }

     id = R.id.left_container;
     LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
     if (leftContainer == null) {
       break missingId;
     }

     id = R.id.menu_expand_iv;
     TextView menuExpandIv = ViewBindings.findChildViewById(rootView, id);
     if (menuExpandIv == null) {
       break missingId;
     }

     id = R.id.menu_qa_iv;
     TextView menuQaIv = ViewBindings.findChildViewById(rootView, id);
     if (menuQaIv == null) {
       break missingId;
     }

     id = R.id.menu_toolbox_iv;
     TextView menuToolboxIv = ViewBindings.findChildViewById(rootView, id);
     if (menuToolboxIv == null) {
       break missingId;
     }

     id = R.id.qa_tip;
     View qaTip = ViewBindings.findChildViewById(rootView, id);
     if (qaTip == null) {
       break missingId;
     }

     id = R.id.right_container;
     LinearLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
     if (rightContainer == null) {
       break missingId;
     }

     id = R.id.rl_speak_wrapper;
     RelativeLayout rlSpeakWrapper = ViewBindings.findChildViewById(rootView, id);
     if (rlSpeakWrapper == null) {
       break missingId;
     }

     id = R.id.screen_shot_iv;
     TextView screenShotIv = ViewBindings.findChildViewById(rootView, id);
     if (screenShotIv == null) {
       break missingId;
     }

     id = R.id.toolbox_tip;
     View toolboxTip = ViewBindings.findChildViewById(rootView, id);
     if (toolboxTip == null) {
       break missingId;
     }

     id = R.id.tv_audio;
     CheckedTextView tvAudio = ViewBindings.findChildViewById(rootView, id);
     if (tvAudio == null) {
       break missingId;
     }

     id = R.id.tv_count_down;
     CountDownRingView tvCountDown = ViewBindings.findChildViewById(rootView, id);
     if (tvCountDown == null) {
       break missingId;
     }

     id = R.id.tv_hands_up_count;
     TextView tvHandsUpCount = ViewBindings.findChildViewById(rootView, id);
     if (tvHandsUpCount == null) {
       break missingId;
     }

     id = R.id.tv_speak_apply;
     CheckedTextView tvSpeakApply = ViewBindings.findChildViewById(rootView, id);
     if (tvSpeakApply == null) {
       break missingId;
     }

     id = R.id.tv_video;
     CheckedTextView tvVideo = ViewBindings.findChildViewById(rootView, id);
     if (tvVideo == null) {
       break missingId;
     }

     // The cast requires the root view to be a ConstraintLayout; any other root throws
     // ClassCastException.
     return new BjyEeFragmentToolsBinding((ConstraintLayout) rootView, btStartClass, downSeatIv, floatingRecycler, floatingTv, fullScreenIv, ivHandsUpImg, leftContainer, menuExpandIv, menuQaIv, menuToolboxIv, qaTip, rightContainer, rlSpeakWrapper, screenShotIv, toolboxTip, tvAudio, tvCountDown, tvHandsUpCount, tvSpeakApply, tvVideo);
   }
   // Turns the numeric id into its resource name so the message names the missing view.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
