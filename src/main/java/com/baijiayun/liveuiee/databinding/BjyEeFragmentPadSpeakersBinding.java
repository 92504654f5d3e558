/*
 * Holds typed references to the pad speakers layout's views: a flexbox container, a video grid
 * layer and a pair of open and close switch images, all under a ConstraintLayout root. Both
 * inflate overloads end in bind, which checks each view before the private constructor stores it.
 * A missing view raises an exception naming its ID.
 */
package com.baijiayun.liveuiee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.widgets.VideoGridLayer;
import com.baijiayun.liveuiee.R;
import com.google.android.flexbox.FlexboxLayout;

public final class BjyEeFragmentPadSpeakersBinding implements ViewBinding {
 @NonNull private final ConstraintLayout rootView;

 @NonNull public final FlexboxLayout fragmentSpeakersContainer;

 /**
  * Same object as rootView: bind assigns the root here rather than looking it up, so getRoot and
  * this field are interchangeable.
  */
 @NonNull public final ConstraintLayout speakContainer;

 @NonNull public final ImageView speaksSwitchIvClose;

 @NonNull public final ImageView speaksSwitchIvOpen;

 @NonNull public final VideoGridLayer videoGridLayer;

 private BjyEeFragmentPadSpeakersBinding(@NonNull ConstraintLayout rootView,
     @NonNull FlexboxLayout fragmentSpeakersContainer,
     @NonNull ConstraintLayout speakContainer, @NonNull ImageView speaksSwitchIvClose,
     @NonNull ImageView speaksSwitchIvOpen, @NonNull VideoGridLayer videoGridLayer) {
   this.rootView = rootView;
   this.fragmentSpeakersContainer = fragmentSpeakersContainer;
   this.speakContainer = speakContainer;
   this.speaksSwitchIvClose = speaksSwitchIvClose;
   this.speaksSwitchIvOpen = speaksSwitchIvOpen;
   this.videoGridLayer = videoGridLayer;
 }

 @Override
 @NonNull
 public ConstraintLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static BjyEeFragmentPadSpeakersBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static BjyEeFragmentPadSpeakersBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // parent supplies layout params without attaching. When attachToParent is true, parent must be
   // non-null for the addView below.
   View root = inflater.inflate(R.layout.bjy_ee_fragment_pad_speakers, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static BjyEeFragmentPadSpeakersBinding bind(@NonNull View rootView) {
   int id;
   missingId: {
     id = R.id.fragment_speakers_container;
     FlexboxLayout fragmentSpeakersContainer = ViewBindings.findChildViewById(rootView, id);
     if (fragmentSpeakersContainer == null) {
       break missingId;
     }

     // Cast, not looked up, so it cannot be missing, but a root that is not a ConstraintLayout
     // fails here with a ClassCastException.
     ConstraintLayout speakContainer = (ConstraintLayout) rootView;

     id = R.id.speaks_switch_iv_close;
     ImageView speaksSwitchIvClose = ViewBindings.findChildViewById(rootView, id);
     if (speaksSwitchIvClose == null) {
       break missingId;
     }

     id = R.id.speaks_switch_iv_open;
     ImageView speaksSwitchIvOpen = ViewBindings.findChildViewById(rootView, id);
     if (speaksSwitchIvOpen == null) {
       break missingId;
     }

     id = R.id.video_grid_layer;
     VideoGridLayer videoGridLayer = ViewBindings.findChildViewById(rootView, id);
     if (videoGridLayer == null) {
       break missingId;
     }

     // Every lookup succeeded, so all arguments are non-null.
     return new BjyEeFragmentPadSpeakersBinding((ConstraintLayout) rootView,
         fragmentSpeakersContainer, speakContainer, speaksSwitchIvClose, speaksSwitchIvOpen,
         videoGridLayer);
   }
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
