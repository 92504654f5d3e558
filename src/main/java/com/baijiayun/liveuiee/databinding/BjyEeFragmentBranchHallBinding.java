/*
 * Binds the branch-hall fragment layout bjy_ee_fragment_branch_hall to five typed view fields.
 * inflate builds the view tree and hands it to bind, which looks up each required child by id and
 * throws if one is absent, so a binding exists only when all five were found. All fields are final
 * and set once, so a binding stays tied to the tree it was built from.
 */
package com.baijiayun.liveuiee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.baijiayun.liveuiee.R;

/**
 * Holds typed references to the views of the bjy_ee_fragment_branch_hall layout: label tabs and room cards.
 */
public final class BjyEeFragmentBranchHallBinding implements ViewBinding {
 @NonNull
 private final LinearLayout rootView;

 @NonNull
 public final TextView expandTv;

 @NonNull
 public final LinearLayout itemContainer;

 @NonNull
 public final RadioGroup radioGroup;

 @NonNull
 public final HorizontalScrollView scrollView;

 @NonNull
 public final HorizontalScrollView tabScrollView;

 private BjyEeFragmentBranchHallBinding(@NonNull LinearLayout rootView,
     @NonNull TextView expandTv,
     @NonNull LinearLayout itemContainer,
     @NonNull RadioGroup radioGroup,
     @NonNull HorizontalScrollView scrollView,
     @NonNull HorizontalScrollView tabScrollView) {
   this.rootView = rootView;
   this.expandTv = expandTv;
   this.itemContainer = itemContainer;
   this.radioGroup = radioGroup;
   this.scrollView = scrollView;
   this.tabScrollView = tabScrollView;
 }

 @Override
 @NonNull
 public LinearLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static BjyEeFragmentBranchHallBinding inflate(@NonNull LayoutInflater inflater) {
   // Inflates with no parent, so the root receives no layout params from a container.
   return inflate(inflater, null, false);
 }

 @NonNull
 public static BjyEeFragmentBranchHallBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // Passes false so the inflater uses parent only for layout params; attaching, when requested,
   // is done by the addView just below.
   View root = inflater.inflate(R.layout.bjy_ee_fragment_branch_hall, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static BjyEeFragmentBranchHallBinding bind(@NonNull View rootView) {
   int id;
   // Each step sets id before its lookup, so a break leaves id holding the first missing view's
   // id. Views are checked in the listed order, and only the first absent one is reported.
   missingId: {
     id = R.id.expand_tv;
     TextView expandTv = ViewBindings.findChildViewById(rootView, id);
     if (expandTv == null) {
       break missingId;
     }

     id = R.id.item_container;
     LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
     if (itemContainer == null) {
       break missingId;
     }

     id = R.id.radio_group;
     RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
     if (radioGroup == null) {
       break missingId;
     }

     id = R.id.scroll_view;
     HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
     if (scrollView == null) {
       break missingId;
     }

     id = R.id.tab_scroll_view;
     HorizontalScrollView tabScrollView = ViewBindings.findChildViewById(rootView, id);
     if (tabScrollView == null) {
       break missingId;
     }

     // The cast requires the tree's root to be a LinearLayout; a root of any other type throws
     // ClassCastException.
     return new BjyEeFragmentBranchHallBinding((LinearLayout) rootView, expandTv, itemContainer, radioGroup, scrollView, tabScrollView);
   }
   // Resolves the numeric id to its resource name, so the exception message names the view rather
   // than a number.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
