/*
 * Gives typed access to the two vote TextViews of the bjy_base_layout_pk layout under a
 * LinearLayout root. Both inflate overloads build the layout and pass its root to bind. bind fails
 * with the name of the first missing id.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.baijiayun.liveuibase.R;

/**
 * Holds typed references to the views of the bjy_base_layout_pk layout, the two PK vote buttons.
 */
public final class BjyBaseLayoutPkBinding implements ViewBinding {
 @NonNull
 private final LinearLayout rootView;

 @NonNull
 public final TextView leftVoteTv;

 @NonNull
 public final TextView rightVoteTv;

 private BjyBaseLayoutPkBinding(@NonNull LinearLayout rootView,
     @NonNull TextView leftVoteTv,
     @NonNull TextView rightVoteTv) {
   this.rootView = rootView;
   this.leftVoteTv = leftVoteTv;
   this.rightVoteTv = rightVoteTv;
 }

 @Override
 @NonNull
 public LinearLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static BjyBaseLayoutPkBinding inflate(@NonNull LayoutInflater inflater) {
   // Without a parent, the root gets no layout params from one and is not attached.
   return inflate(inflater, null, false);
 }

 @NonNull
 public static BjyBaseLayoutPkBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // Inflated unattached so that the parent only supplies layout params; the root is added below
   // when attachToParent is true.
   View root = inflater.inflate(R.layout.bjy_base_layout_pk, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static BjyBaseLayoutPkBinding bind(@NonNull View rootView) {
   int id;
   // id always holds the id being looked up, so breaking out of the block leaves the missing one
   // in it. For example, with left_vote_tv found and right_vote_tv absent, the message names
   // right_vote_tv.
   missingId: {
     id = R.id.left_vote_tv;
     TextView leftVoteTv = ViewBindings.findChildViewById(rootView, id);
     if (leftVoteTv == null) {
       break missingId;
     }

     id = R.id.right_vote_tv;
     TextView rightVoteTv = ViewBindings.findChildViewById(rootView, id);
     if (rightVoteTv == null) {
       break missingId;
     }

     return new BjyBaseLayoutPkBinding((LinearLayout) rootView, leftVoteTv, rightVoteTv);
   }
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
