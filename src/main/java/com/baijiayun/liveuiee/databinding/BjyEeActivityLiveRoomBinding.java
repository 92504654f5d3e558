/*
 * Holds typed references to the live room screen's views from the bjy_ee_activity_live_room
 * layout, so callers can reach each one without their own ID lookups. Instances come only from
 * bind, which both inflate overloads end in. bind resolves every view before the private
 * constructor copies them into final fields. The layout's root must be a ConstraintLayout and must
 * contain a descendant for each looked-up ID, or bind throws. getRoot hands back that root for the
 * caller to place on screen.
 */
package com.baijiayun.liveuiee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.base.BaseLayer;
import com.baijiayun.liveuibase.toolbox.lottery.LotteryCommandBubbleView;
import com.baijiayun.liveuibase.widgets.AwardView;
import com.baijiayun.liveuibase.widgets.DragFrameLayout;
import com.baijiayun.liveuibase.widgets.LiveCountdownView;
import com.baijiayun.liveuiee.R;
import com.baijiayun.liveuiee.widget.ClickFrameLayout;
import com.opensource.svgaplayer.SVGAImageView;

public final class BjyEeActivityLiveRoomBinding implements ViewBinding {
 /**
  * The inflated or supplied layout root, returned by getRoot. It is the same object as
  * activityLiveEeRoomRootContainer.
  */
 @NonNull private final ConstraintLayout rootView;

 @NonNull public final View activityClassEyeCareLayer;

 @NonNull public final DragFrameLayout activityDialogTimerPad;

 @NonNull public final LiveCountdownView activityLiveCountdownView;

 /**
  * Not found by ID: bind assigns the root view itself here, so this field and getRoot refer to one
  * ConstraintLayout.
  */
 @NonNull public final ConstraintLayout activityLiveEeRoomRootContainer;

 @NonNull public final FrameLayout activityLiveRoomLotteryPad;

 @NonNull public final FrameLayout activityLiveRoomPadRoomErrorContainer;

 @NonNull public final FrameLayout activityLiveRoomPadShopContainer;

 @NonNull public final FrameLayout activityLiveRoomPadShopExplainContainer;

 @NonNull public final AwardView awardView;

 @NonNull public final FrameLayout branchHallFragmentContainer;

 @NonNull public final FrameLayout discussionFragmentContainer;

 @NonNull public final FrameLayout fullscreenContainer;

 @NonNull public final FrameLayout interactionFragmentContainer;

 @NonNull public final BaseLayer liveAnswerLayer;

 @NonNull public final BaseLayer liveToolboxLayer;

 @NonNull public final FrameLayout liveToolboxShadowContainer;

 @NonNull public final LotteryCommandBubbleView lotteryCommandBubbleView;

 @NonNull public final ClickFrameLayout mainVideoFragmentContainer;

 @NonNull public final AppCompatImageView moreItemIv;

 @NonNull public final TextView msgWallTv;

 @NonNull public final BaseLayer responderButtonContainer;

 @NonNull public final TextView roomTimeTv;

 @NonNull public final TextView roomTitleTv;

 @NonNull public final SVGAImageView shopMenuIv;

 @NonNull public final FrameLayout speakContainer;

 @NonNull public final ClickFrameLayout speakVideoFragmentContainer;

 @NonNull public final RelativeLayout timerShowyContainer;

 @NonNull public final FrameLayout toolsFragmentContainer;

 /**
  * Private, so every instance passes through bind, which has already checked each argument against
  * null; the constructor only stores them.
  */
 private BjyEeActivityLiveRoomBinding(@NonNull ConstraintLayout rootView,
     @NonNull View activityClassEyeCareLayer, @NonNull DragFrameLayout activityDialogTimerPad,
     @NonNull LiveCountdownView activityLiveCountdownView,
     @NonNull ConstraintLayout activityLiveEeRoomRootContainer,
     @NonNull FrameLayout activityLiveRoomLotteryPad,
     @NonNull FrameLayout activityLiveRoomPadRoomErrorContainer,
     @NonNull FrameLayout activityLiveRoomPadShopContainer,
     @NonNull FrameLayout activityLiveRoomPadShopExplainContainer, @NonNull AwardView awardView,
     @NonNull FrameLayout branchHallFragmentContainer,
     @NonNull FrameLayout discussionFragmentContainer, @NonNull FrameLayout fullscreenContainer,
     @NonNull FrameLayout interactionFragmentContainer, @NonNull BaseLayer liveAnswerLayer,
     @NonNull BaseLayer liveToolboxLayer, @NonNull FrameLayout liveToolboxShadowContainer,
     @NonNull LotteryCommandBubbleView lotteryCommandBubbleView,
     @NonNull ClickFrameLayout mainVideoFragmentContainer, @NonNull AppCompatImageView moreItemIv,
     @NonNull TextView msgWallTv, @NonNull BaseLayer responderButtonContainer,
     @NonNull TextView roomTimeTv, @NonNull TextView roomTitleTv, @NonNull SVGAImageView shopMenuIv,
     @NonNull FrameLayout speakContainer, @NonNull ClickFrameLayout speakVideoFragmentContainer,
     @NonNull RelativeLayout timerShowyContainer,
     @NonNull FrameLayout toolsFragmentContainer) {
   this.rootView = rootView;
   this.activityClassEyeCareLayer = activityClassEyeCareLayer;
   this.activityDialogTimerPad = activityDialogTimerPad;
   this.activityLiveCountdownView = activityLiveCountdownView;
   this.activityLiveEeRoomRootContainer = activityLiveEeRoomRootContainer;
   this.activityLiveRoomLotteryPad = activityLiveRoomLotteryPad;
   this.activityLiveRoomPadRoomErrorContainer = activityLiveRoomPadRoomErrorContainer;
   this.activityLiveRoomPadShopContainer = activityLiveRoomPadShopContainer;
   this.activityLiveRoomPadShopExplainContainer = activityLiveRoomPadShopExplainContainer;
   this.awardView = awardView;
   this.branchHallFragmentContainer = branchHallFragmentContainer;
   this.discussionFragmentContainer = discussionFragmentContainer;
   this.fullscreenContainer = fullscreenContainer;
   this.interactionFragmentContainer = interactionFragmentContainer;
   this.liveAnswerLayer = liveAnswerLayer;
   this.liveToolboxLayer = liveToolboxLayer;
   this.liveToolboxShadowContainer = liveToolboxShadowContainer;
   this.lotteryCommandBubbleView = lotteryCommandBubbleView;
   this.mainVideoFragmentContainer = mainVideoFragmentContainer;
   this.moreItemIv = moreItemIv;
   this.msgWallTv = msgWallTv;
   this.responderButtonContainer = responderButtonContainer;
   this.roomTimeTv = roomTimeTv;
   this.roomTitleTv = roomTitleTv;
   this.shopMenuIv = shopMenuIv;
   this.speakContainer = speakContainer;
   this.speakVideoFragmentContainer = speakVideoFragmentContainer;
   this.timerShowyContainer = timerShowyContainer;
   this.toolsFragmentContainer = toolsFragmentContainer;
 }

 /**
  * Returns the same root that bind received. Every view field is a descendant of it except
  * activityLiveEeRoomRootContainer, which is the root itself.
  */
 @Override
 @NonNull
 public ConstraintLayout getRoot() {
   return rootView;
 }

 /**
  * Inflates with no parent and no attaching, so the root gets no layout params from a container
  * and the caller must attach it.
  */
 @NonNull
 public static BjyEeActivityLiveRoomBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 /**
  * Inflates the layout and binds its views. parent may be null only when attachToParent is false,
  * because attaching calls addView on it.
  */
 @NonNull
 public static BjyEeActivityLiveRoomBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // Passing parent with attachToRoot false lets the inflater build layout params suited to parent
   // while still returning the layout's own root, which bind needs; attaching is done separately
   // below.
   View root = inflater.inflate(R.layout.bjy_ee_activity_live_room, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 /**
  * Looks up each required view by ID under rootView in the order of the fields and builds the
  * binding once all are found. The first ID with no matching view stops the search and is reported
  * in a NullPointerException. rootView must be a ConstraintLayout, since it is cast to one; any
  * other type causes a ClassCastException.
  */
 @NonNull
 public static BjyEeActivityLiveRoomBinding bind(@NonNull View rootView) {
   // Holds the ID being looked up, so after a break it still names the view that was not found.
   int id;
   // Each failed lookup breaks out of this labeled block to the error path below. Execution cannot
   // fall off the block's end, because the block ends in a return.
   missingId: {
     id = R.id.activity_class_eye_care_layer;
     // findChildViewById searches the descendants of rootView and gives null when no view has the
     // ID.
     View activityClassEyeCareLayer = ViewBindings.findChildViewById(rootView, id);
     if (activityClassEyeCareLayer == null) {
       break missingId;
     }

     id = R.id.activity_dialog_timer_pad;
     DragFrameLayout activityDialogTimerPad = ViewBindings.findChildViewById(rootView, id);
     if (activityDialogTimerPad == null) {
       break missingId;
     }

     id = R.id.activity_live_countdown_view;
     // findChildViewById is generic, so the target type comes from this local. A view of another
     // class under this ID would fail here with a ClassCastException, not with the missing-view
     // error.
     LiveCountdownView activityLiveCountdownView = ViewBindings.findChildViewById(rootView, id);
     if (activityLiveCountdownView == null) {
       break missingId;
     }

     // The root container needs no lookup: it is rootView, cast here, so it can never be missing.
     ConstraintLayout activityLiveEeRoomRootContainer = (ConstraintLayout) rootView;

     id = R.id.activity_live_room_lottery_pad;
     FrameLayout activityLiveRoomLotteryPad = ViewBindings.findChildViewById(rootView, id);
     if (activityLiveRoomLotteryPad == null) {
       break missingId;
     }

     id = R.id.activity_live_room_pad_room_error_container;
     FrameLayout activityLiveRoomPadRoomErrorContainer = ViewBindings.findChildViewById(rootView, id);
     if (activityLiveRoomPadRoomErrorContainer == null) {
       break missingId;
     }

     id = R.id.activity_live_room_pad_shop_container;
     FrameLayout activityLiveRoomPadShopContainer = ViewBindings.findChildViewById(rootView, id);
     if (activityLiveRoomPadShopContainer == null) {
       break missingId;
     }

     id = R.id.activity_live_room_pad_shop_explain_container;
     FrameLayout activityLiveRoomPadShopExplainContainer = ViewBindings.findChildViewById(rootView, id);
     if (activityLiveRoomPadShopExplainContainer == null) {
       break missingId;
     }

     // For example, if the layout lacked award_view, id would hold R.id.award_view at this break,
     // and the exception message would end with that entry's resource name.
     id = R.id.award_view;
     AwardView awardView = ViewBindings.findChildViewById(rootView, id);
     if (awardView == null) {
       break missingId;
     }

     id = R.id.branch_hall_fragment_container;
     FrameLayout branchHallFragmentContainer = ViewBindings.findChildViewById(rootView, id);
     if (branchHallFragmentContainer == null) {
       break missingId;
     }

     id = R.id.discussion_fragment_container;
     FrameLayout discussionFragmentContainer = ViewBindings.findChildViewById(rootView, id);
     if (discussionFragmentContainer == null) {
       break missingId;
     }

     id = R.id.fullscreen_container;
     FrameLayout fullscreenContainer = ViewBindings.findChildViewById(rootView, id);
     if (fullscreenContainer == null) {
       break missingId;
     }

     id = R.id.interaction_fragment_container;
     FrameLayout interactionFragmentContainer = ViewBindings.findChildViewById(rootView, id);
     if (interactionFragmentContainer == null) {
       break missingId;
     }

     id = R.id.live_answer_layer;
     BaseLayer liveAnswerLayer = ViewBindings.findChildViewById(rootView, id);
     if (liveAnswerLayer == null) {
       break missingId;
     }

     id = R.id.live_toolbox_layer;
     BaseLayer liveToolboxLayer = ViewBindings.findChildViewById(rootView, id);
     if (liveToolboxLayer == null) {
       break missingId;
     }

     id = R.id.live_toolbox_shadow_container;
     FrameLayout liveToolboxShadowContainer = ViewBindings.findChildViewById(rootView, id);
     if (liveToolboxShadowContainer == null) {
       break missingId;
     }

     id = R.id.lottery_command_bubble_view;
     LotteryCommandBubbleView lotteryCommandBubbleView = ViewBindings.findChildViewById(rootView, id);
     if (lotteryCommandBubbleView == null) {
       break missingId;
     }

     id = R.id.main_video_fragment_container;
     ClickFrameLayout mainVideoFragmentContainer = ViewBindings.findChildViewById(rootView, id);
     if (mainVideoFragmentContainer == null) {
       break missingId;
     }

     id = R.id.more_item_iv;
     AppCompatImageView moreItemIv = ViewBindings.findChildViewById(rootView, id);
     if (moreItemIv == null) {
       break missingId;
     }

     id = R.id.msg_wall_tv;
     TextView msgWallTv = ViewBindings.findChildViewById(rootView, id);
     if (msgWallTv == null) {
       break missingId;
     }

     id = R.id.responder_button_container;
     BaseLayer responderButtonContainer = ViewBindings.findChildViewById(rootView, id);
     if (responderButtonContainer == null) {
       break missingId;
     }

     id = R.id.room_time_tv;
     TextView roomTimeTv = ViewBindings.findChildViewById(rootView, id);
     if (roomTimeTv == null) {
       break missingId;
     }

     id = R.id.room_title_tv;
     TextView roomTitleTv = ViewBindings.findChildViewById(rootView, id);
     if (roomTitleTv == null) {
       break missingId;
     }

     id = R.id.shop_menu_iv;
     SVGAImageView shopMenuIv = ViewBindings.findChildViewById(rootView, id);
     if (shopMenuIv == null) {
       break missingId;
     }

     id = R.id.speak_container;
     FrameLayout speakContainer = ViewBindings.findChildViewById(rootView, id);
     if (speakContainer == null) {
       break missingId;
     }

     id = R.id.speak_video_fragment_container;
     ClickFrameLayout speakVideoFragmentContainer = ViewBindings.findChildViewById(rootView, id);
     if (speakVideoFragmentContainer == null) {
       break missingId;
     }

     id = R.id.timer_showy_container;
     RelativeLayout timerShowyContainer = ViewBindings.findChildViewById(rootView, id);
     if (timerShowyContainer == null) {
       break missingId;
     }

     id = R.id.tools_fragment_container;
     // The last lookup; getting past it means every required descendant exists.
     FrameLayout toolsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
     if (toolsFragmentContainer == null) {
       break missingId;
     }

     // Reached only when all lookups succeeded, so every argument is non-null, matching the
     // @NonNull fields.
     return new BjyEeActivityLiveRoomBinding((ConstraintLayout) rootView,
         activityClassEyeCareLayer, activityDialogTimerPad, activityLiveCountdownView,
         activityLiveEeRoomRootContainer, activityLiveRoomLotteryPad,
         activityLiveRoomPadRoomErrorContainer, activityLiveRoomPadShopContainer,
         activityLiveRoomPadShopExplainContainer, awardView, branchHallFragmentContainer,
         discussionFragmentContainer, fullscreenContainer, interactionFragmentContainer,
         liveAnswerLayer, liveToolboxLayer, liveToolboxShadowContainer,
         lotteryCommandBubbleView, mainVideoFragmentContainer, moreItemIv, msgWallTv,
         responderButtonContainer, roomTimeTv, roomTitleTv, shopMenuIv, speakContainer,
         speakVideoFragmentContainer, timerShowyContainer, toolsFragmentContainer);
   }
   // getResourceName turns the numeric ID into its package:type/entry name for a readable message.
   // It is called only on the failure path.
   String missingId = rootView.getResources().getResourceName(id);
   // Thrown instead of returning a partial binding, so code holding a binding can use any field
   // without null checks.
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
