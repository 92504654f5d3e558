/*
 * Binds one branch-hall card, the bjy_ee_item_branch_hall layout, whose FrameLayout root holds
 * bgIv, mainBranchTv and titleTv. Calling inflate with a parent and attachToParent false gives the
 * card the parent's layout params without adding it, leaving the caller to add it. bind checks all
 * three ids in order and throws naming the first one that is absent.
 */
package com.baijiayun.liveuiee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.baijiayun.liveuiee.R;

/**
 * Holds typed references to the views of the bjy_ee_item_branch_hall layout, one branch-room card.
 */
public final class BjyEeItemBranchHallBinding implements ViewBinding {
 @NonNull
 private final FrameLayout rootView;

 @NonNull
 public final ImageView bgIv;

 @NonNull
 public final TextView mainBranchTv;

 @NonNull
 public final TextView titleTv;

 private BjyEeItemBranchHallBinding(@NonNull FrameLayout rootView,
     @NonNull ImageView bgIv,
     @NonNull TextView mainBranchTv,
     @NonNull TextView titleTv) {
   this.rootView = rootView;
   this.bgIv = bgIv;
   this.mainBranchTv = mainBranchTv;
   this.titleTv = titleTv;
 }

 @Override
 @NonNull
 public FrameLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static BjyEeItemBranchHallBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static BjyEeItemBranchHallBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // The inflater never attaches here; when attachToParent is true, the addView below does it.
   View root = inflater.inflate(R.layout.bjy_ee_item_branch_hall, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static BjyEeItemBranchHallBinding bind(@NonNull View rootView) {
   int id;
   // id is set before each lookup, so after a break it names the first absent view.
   missingId: {
     id = R.id.bg_iv;
     ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
     if (bgIv == null) {
       break missingId;
     }

     id = R.id.main_branch_tv;
     TextView mainBranchTv = ViewBindings.findChildViewById(rootView, id);
     if (mainBranchTv == null) {
       break missingId;
     }

     id = R.id.title_tv;
     TextView titleTv = ViewBindings.findChildViewById(rootView, id);
     if (titleTv == null) {
       break missingId;
     }

     // Requires the root to be a FrameLayout; any other root type throws ClassCastException.
     return new BjyEeItemBranchHallBinding((FrameLayout) rootView, bgIv, mainBranchTv, titleTv);
   }
   // The message carries the resource name of the missing id rather than its number.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
