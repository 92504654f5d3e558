/*
 * Robolectric tests that drive the sell-room activity end to end. Each test enters the room
 * through the plug-in host's module call, builds the activity from the intent it started, then
 * feeds server events into the live room's view models and checks views, dialogs and recorder
 * state. enter stores the activity, the router view model and the live room, and the tests read
 * all three from those fields. Dialogs are looked up by fragment tag after the main looper is
 * drained, and timed behaviour is checked by moving the main looper's clock forward.
 */
package com.baijiayun.liveshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel;
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomNoticeModel;
import com.baijiayun.liveshow.ui.card.LiveShowCardPicturePreviewDialog;
import com.baijiayun.liveshow.ui.card.LiveShowCardWebViewPreviewDialog;
import com.baijiayun.liveshow.ui.view.CustomerGiftView;
import com.baijiayun.liveshow.ui.view.PageIndicator;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.listeners.share.LPShareListener;
import com.baijiayun.liveuibase.listeners.share.LPShareModel;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.baijiayun.uniplugin.host.UniHost;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The sell room, entered from the plug-in call as the uni-app host makes it. */
@RunWith(RobolectricTestRunner.class)
public class LiveShowRoomTest {
    /**
     * Rebuilt in setUp for each test around a plain activity; it records the intents that its
     * module calls start.
     */
    private UniHost host;
    /**
     * Set by enter and null until a test calls it, as are the two fields below.
     */
    private LiveShowActivity activity;
    private LiveRoom room;
    private RouterViewModel router;

    @Before
    public void setUp() {
        host = new UniHost(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        // CallbackManager is a process-wide singleton, so the share listener is reset before every
        // test. The share-sheet test sets its own listener after this, before it enters the room.
        CallbackManager.getInstance().setShareListener(null);
    }

    /**
     * A null userJson takes the code entry with empty options; any other value takes the sign
     * entry with the parsed JSON as its last argument.
     */
    private void enter(String userJson) throws Exception {
        if (userJson == null) {
            host.callModule("liveui", "LiveUiModule", "startLiveSellTemplateWithCode", "123", "stu1", new JSONObject());
        } else {
            host.callModule("liveui", "LiveUiModule", "startLiveSellTemplateWithSign", "123", "sign", JSONObject.parseObject(userJson));
        }
        // The module call only records the intent. The activity is built from it here, and the
        // looper is drained so posted startup work runs before the view models are read.
        Intent intent = host.nextStartedActivity();
        activity = Robolectric.buildActivity(LiveShowActivity.class, intent).setup().get();
        idle();
        router = activity.getRouterViewModel();
        room = router.liveRoom;
    }

    private void enterAsTeacher() throws Exception {
        enter("{\"number\":\"t1\",\"userId\":\"t1\",\"name\":\"Host\",\"type\":\"Teacher\"}");
    }

    private static void idle() {
        // Runs the tasks queued on the main looper that are due at the current clock time, without
        // moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long millis) {
        // Moves the main looper's clock forward by millis and runs the tasks that fall due on the
        // way, which is what fires delayed timeouts.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Drains the looper first, because fragment transactions commit asynchronously. It returns
     * null when no fragment has the tag, which the tests use to check that a dialog has closed.
     */
    private <T extends Fragment> T shown(String tag) {
        idle();
        @SuppressWarnings("unchecked")
        T fragment = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment;
    }

    /**
     * A user whose id and number are equal and whose name is name- followed by the id, so s1 gives
     * name-s1, the text the user-list assertions look for.
     */
    private static LPUserModel user(String id, LPConstants.LPUserType type) {
        LPUserModel user = new LPUserModel();
        user.setUserId(id);
        user.setNumber(id);
        user.setName("name-" + id);
        user.setType(type);
        return user;
    }

    /**
     * A reward sent by Ann with a fixed picture. The test below varies giftUrl and isFloat to
     * choose between animation, static picture and banner.
     */
    private static LPLiveRewardConfigModel gift(String giftUrl, boolean isFloat) {
        LPLiveRewardConfigModel gift = new LPLiveRewardConfigModel();
        gift.sendUserName = "Ann";
        gift.imgUrl = "http://127.0.0.1/rose.png";
        gift.giftUrl = giftUrl;
        gift.isFloat = isFloat;
        return gift;
    }

    @Test
    public void aGiftPlaysFullScreenAndAsABanner() throws Exception {
        enter(null);
        SVGAImageView svga = activity.findViewById(R.id.live_show_svga_iv);
        View staticGift = activity.findViewById(R.id.live_show_static_gift_iv);
        ViewGroup banners = activity.findViewById(R.id.live_show_gift_container);
        // Animation frames follow the clock, so the banner stays until the time is advanced.
        ShadowChoreographer.setPaused(true);

        // An animated, floating gift: the full-screen SVGA plays, the static picture stays hidden,
        // and a CustomerGiftView banner is added to the container.
        room.getLiveShowVM().onServerReward(gift("http://127.0.0.1/rose.svga", true));
        idle();
        assertEquals(View.VISIBLE, svga.getVisibility());
        assertTrue(svga.isAnimating());
        assertEquals(View.GONE, staticGift.getVisibility());
        assertTrue(banners.getChildAt(0) instanceof CustomerGiftView);
        ShadowChoreographer.setPaused(false);
        // Once the choreographer is unpaused, 3.5 s on the clock is enough for both the banner and
        // the animation to end.
        advance(3500);
        assertEquals(0, banners.getChildCount());
        assertEquals(View.GONE, svga.getVisibility());

        // Low memory, or a gift with no SVGA animation: the static picture, and no banner unless float.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(lowMemory());
        // With memory reported low, the same SVGA gift is shown as the static picture instead, and
        // because it does not float no banner is added.
        room.getLiveShowVM().onServerReward(gift("http://127.0.0.1/rose.svga", false));
        idle();
        assertEquals(View.VISIBLE, staticGift.getVisibility());
        assertEquals(View.GONE, svga.getVisibility());
        assertEquals(0, banners.getChildCount());
        // The static picture also clears after 3.5 s.
        advance(3500);
        assertEquals(View.GONE, staticGift.getVisibility());

        // With special effects turned off in the router, even a floating SVGA gift shows neither
        // the picture nor a banner.
        router.showSpecialEffects = false;
        room.getLiveShowVM().onServerReward(gift("http://127.0.0.1/rose.svga", true));
        idle();
        assertEquals(View.GONE, staticGift.getVisibility());
        assertEquals(0, banners.getChildCount());
    }

    /**
     * Only lowMemory is set; the shadow ActivityManager hands this object back from getMemoryInfo.
     */
    private static ActivityManager.MemoryInfo lowMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.lowMemory = true;
        return info;
    }

    @Test
    public void theSpeakApplicationBadgeCountsForTheTeacher() throws Exception {
        enterAsTeacher();
        // Student speaking is enabled in the partner config after entry and before any application
        // arrives.
        room.getPartnerConfig().enableSellLiveStudentSpeak = true;
        TextView badge = activity.findViewById(R.id.speak_apply_number_tv);
        // Two applications make the badge visible with the text 2.
        room.getSpeakQueueVM().onServerSpeakApply("s1", true);
        room.getSpeakQueueVM().onServerSpeakApply("s2", true);
        idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        // Another 100 ids bring the count to 102. Anything above 99 is capped in the text as 99+.
        for (int i = 0; i < 100; i++) {
            room.getSpeakQueueVM().onServerSpeakApply("x" + i, true);
        }
        idle();
        assertEquals("99+", badge.getText().toString());
        // Withdrawing all 102 applications, the 100 and then s1 and s2, leaves none, and the badge
        // hides.
        for (int i = 0; i < 100; i++) {
            room.getSpeakQueueVM().onServerSpeakApply("x" + i, false);
        }
        room.getSpeakQueueVM().onServerSpeakApply("s1", false);
        room.getSpeakQueueVM().onServerSpeakApply("s2", false);
        idle();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void anInvitationToSpeakIsAcceptedDeclinedOrWithdrawn() throws Exception {
        enter(null);
        // Invitations carry a user id, and the dialog opens for the current user's own id.
        String me = room.getCurrentUser().getUserId();
        // In this test an invitation status of 1 opens the dialog and 0 withdraws it.
        room.getSpeakQueueVM().onServerSpeakInvite(me, 1);
        DialogFragment dialog = shown("speakInvite");
        assertNotNull(dialog);
        // Accepting sets speak status 2, starts publishing with both video and audio attached, and
        // closes the dialog.
        dialog.requireView().findViewById(com.baijiayun.livebase.R.id.tvPositive).performClick();
        idle();
        assertEquals(Integer.valueOf(2), router.getSpeakStatus().getValue());
        assertTrue(room.getRecorder().isPublishing());
        assertTrue(room.getRecorder().isVideoAttached());
        assertTrue(room.getRecorder().isAudioAttached());
        assertNull(shown("speakInvite"));

        room.getSpeakQueueVM().onServerSpeakInvite(me, 1);
        // Declining sets speak status 0 and closes the dialog as well.
        shown("speakInvite").requireView().findViewById(com.baijiayun.livebase.R.id.tvNegative).performClick();
        assertEquals(Integer.valueOf(0), router.getSpeakStatus().getValue());
        assertNull(shown("speakInvite"));

        // The host's timeout withdraws the invitation: the dialog goes.
        room.getSpeakQueueVM().onServerSpeakInvite(me, 1);
        assertNotNull(shown("speakInvite"));
        room.getSpeakQueueVM().onServerSpeakInvite(me, 0);
        assertNull(shown("speakInvite"));
        // Another user's invitation is not ours.
        room.getSpeakQueueVM().onServerSpeakInvite("someone-else", 1);
        assertNull(shown("speakInvite"));
    }

    /** Opens the online users; the list shows rows within the given height. */
    private RecyclerView openUsers(int height) {
        // Tapping the users button opens the list dialog tagged users. The RecyclerView is
        // measured and laid out by hand, because without a layout pass it binds no rows and row()
        // would find no holder.
        activity.findViewById(R.id.live_show_users_tv).performClick();
        DialogFragment users = shown("users");
        RecyclerView list = users.requireView().findViewById(R.id.recyclerView);
        // Exactly 1080 px wide and height px tall; a smaller height binds fewer rows, which the
        // paging test relies on.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        idle();
        return list;
    }

    /**
     * Reads a view from the bound row at the adapter position. A position that has not been laid
     * out has no holder, so this throws there.
     */
    private static TextView row(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder.itemView.findViewById(id);
    }

    @Test
    public void theTeacherInvitesFromTheUserListAndTheTimeoutWithdrawsIt() throws Exception {
        enterAsTeacher();
        room.requestClassStart();
        room.getOnlineUserVM().onServerUserIn(user("s1", LPConstants.LPUserType.Student));
        room.getOnlineUserVM().onServerUserIn(user("a1", LPConstants.LPUserType.Assistant));
        RecyclerView list = openUsers(1600);
        // Three rows: the teacher, labelled as me, at position 0, then s1 and then a1.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.bjy_show_me), row(list, 0, R.id.user_role_tv).getText().toString());
        assertEquals("name-s1", row(list, 1, R.id.user_name_tv).getText().toString());
        assertEquals(View.GONE, row(list, 1, R.id.user_role_tv).getVisibility());
        assertEquals(activity.getString(R.string.live_assistant), row(list, 2, R.id.user_role_tv).getText().toString());
        // The assistant's row hides its invite button, while the student's row, checked next,
        // shows one.
        assertEquals(View.GONE, row(list, 2, R.id.speak_invite_tv).getVisibility());

        TextView invite = row(list, 1, R.id.speak_invite_tv);
        assertEquals(activity.getString(R.string.live_invite_speak), invite.getText().toString());
        // Inviting adds s1 to the router's inviting ids and turns the button into cancel.
        invite.performClick();
        idle();
        assertTrue(router.getInvitingUserIds().contains("s1"));
        assertEquals(activity.getString(R.string.live_invite_cancel), row(list, 1, R.id.speak_invite_tv).getText().toString());
        // 100 ms past the timeout the invitation lapses: s1 leaves the set and the button offers
        // invite again.
        advance(LiveShowActivity.SPEAK_INVITE_TIMEOUT_SECONDS * 1000 + 100);
        assertFalse(router.getInvitingUserIds().contains("s1"));
        assertEquals(activity.getString(R.string.live_invite_speak), row(list, 1, R.id.speak_invite_tv).getText().toString());

        // Answered in time: the invitation ends and no timeout follows.
        row(list, 1, R.id.speak_invite_tv).performClick();
        idle();
        // s1 confirming with 1 ends the pending invitation. The advance that follows shows that no
        // timer is left to reset the button, which now offers to end the speech.
        room.getSpeakQueueVM().onServerSpeakInviteConfirm("s1", 1);
        idle();
        assertFalse(router.getInvitingUserIds().contains("s1"));
        advance(LiveShowActivity.SPEAK_INVITE_TIMEOUT_SECONDS * 1000 + 100);
        assertEquals(activity.getString(R.string.live_end_speak), row(list, 1, R.id.speak_invite_tv).getText().toString());
        // Ending the speech returns the button to invite.
        row(list, 1, R.id.speak_invite_tv).performClick();
        idle();
        assertEquals(activity.getString(R.string.live_invite_speak), row(list, 1, R.id.speak_invite_tv).getText().toString());

        // Cancelled by the teacher.
        row(list, 1, R.id.speak_invite_tv).performClick();
        idle();
        // The second tap lands on the same button, which now reads cancel, and withdraws the
        // invitation at once.
        row(list, 1, R.id.speak_invite_tv).performClick();
        idle();
        assertFalse(router.getInvitingUserIds().contains("s1"));
    }

    @Test
    public void forcedSpeakingAndPagingOfTheUserList() throws Exception {
        enterAsTeacher();
        room.requestClassStart();
        // With invite type 1 the student's button offers forced speaking instead of an invitation.
        room.getPartnerConfig().inviteSpeakType = 1;
        // 25 students plus the teacher make 26 users.
        for (int i = 0; i < 25; i++) {
            room.getOnlineUserVM().onServerUserIn(user("s" + i, LPConstants.LPUserType.Student));
        }
        // A 560 px list fits fewer rows than the 26, so the adapter holds only a first page.
        RecyclerView list = openUsers(560);
        int firstPage = list.getAdapter().getItemCount();
        assertTrue(firstPage < 26);
        TextView force = row(list, 1, R.id.speak_invite_tv);
        assertEquals(activity.getString(R.string.live_force_speak), force.getText().toString());
        // Forcing puts the student on stage at once: the button offers to end the speech and the
        // speaking state shows.
        force.performClick();
        idle();
        assertEquals(activity.getString(R.string.live_end_speak), row(list, 1, R.id.speak_invite_tv).getText().toString());
        assertEquals(View.VISIBLE, row(list, 1, R.id.speak_state_tv).getVisibility());

        // Scrolling to the last loaded row and laying out again makes the list load the rest, up
        // to all 26.
        list.scrollToPosition(firstPage - 1);
        list.layout(0, 0, 1080, 560);
        idle();
        assertEquals(26, list.getAdapter().getItemCount());
    }

    @Test
    public void theStudentChoosesHowToSpeak() throws Exception {
        enter(null);
        // Speak opens the menu tagged speakMenu. The audio choice turns the camera off and the
        // microphone on, sets speak status 1, queues the current user's application and closes the
        // menu.
        activity.findViewById(R.id.live_show_speak_tv).performClick();
        DialogFragment menu = shown("speakMenu");
        menu.requireView().findViewById(R.id.speak_menu_audio_button).performClick();
        idle();
        assertFalse(router.getVideoOn());
        assertTrue(router.getAudioOn());
        assertEquals(Integer.valueOf(1), router.getSpeakStatus().getValue());
        assertTrue(room.getSpeakQueueVM().isApplying(room.getCurrentUser().getUserId()));
        assertNull(shown("speakMenu"));
    }

    @Test
    public void theShopOpensAsTheSellRoomsSheet() throws Exception {
        enter(null);
        activity.findViewById(R.id.live_show_shop_tv).performClick();
        DialogFragment shop = shown("shop");
        // The shop opens as a sheet anchored at the bottom end corner of the window.
        assertTrue(shop instanceof com.baijiayun.liveuibase.liveshow.shop.ShopFragment);
        assertEquals(android.view.Gravity.BOTTOM | android.view.Gravity.END, shop.getDialog().getWindow().getAttributes().gravity);
    }

    @Test
    public void cardsOpenTheirPictureOrTheirLink() throws Exception {
        enter(null);
        LPLiveCardModel picture = new LPLiveCardModel();
        picture.name = "Coupon";
        picture.desc = "10% off";
        picture.img = "http://127.0.0.1/coupon.png";
        // A card of type 0 shows its picture with an action to save it; type 1 further down is a
        // link, whose action opens its URL.
        picture.type = "0";
        room.getLiveShowVM().onServerCard(picture);
        LiveShowCardPicturePreviewDialog dialog = shown("card");
        assertEquals("Coupon", ((TextView) dialog.requireView().findViewById(R.id.card_name_tv)).getText().toString());
        assertEquals(activity.getString(R.string.bjy_show_card_save_picture),
                ((TextView) dialog.requireView().findViewById(R.id.card_action_tv)).getText().toString());
        dialog.requireView().findViewById(R.id.card_close_iv).performClick();

        LPLiveCardModel link = new LPLiveCardModel();
        link.name = "Shop page";
        link.type = "1";
        link.link = "http://127.0.0.1/page";
        room.getLiveShowVM().onServerCard(link);
        dialog = shown("card");
        TextView action = dialog.requireView().findViewById(R.id.card_action_tv);
        assertEquals(activity.getString(R.string.bjy_show_card_open_url), action.getText().toString());
        action.performClick();
        // The link opens in a second dialog, tagged cardWeb, whose web view has loaded the card's
        // link.
        LiveShowCardWebViewPreviewDialog web = shown("cardWeb");
        assertNotNull(web);
        assertEquals("http://127.0.0.1/page",
                shadowOf((android.webkit.WebView) web.requireView().findViewById(R.id.card_preview_webview)).getLastLoadedUrl());
        // in full mode the button offers half mode
        android.widget.ImageView scale = web.requireView().findViewById(R.id.card_scale_iv);
        scale.performClick();
        assertEquals(R.drawable.bjy_show_ic_scale_to_half, shadowOf(scale.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anAnnouncementWithALinkOpensIt() throws Exception {
        enter(null);
        LPResRoomNoticeModel notice = new LPResRoomNoticeModel();
        notice.content = "Sale at eight";
        notice.link = "http://127.0.0.1/sale";
        // A notice with a link underlines its content once, and tapping the content starts an
        // activity for the link.
        room.onServerAnnouncement(notice);
        DialogFragment dialog = shown("announcement");
        TextView content = dialog.requireView().findViewById(R.id.tv_announcement_content);
        // Exactly one UnderlineSpan across the whole text.
        assertEquals(1, new SpannableString(content.getText()).getSpans(0, content.length(), UnderlineSpan.class).length);
        content.performClick();
        // The browser start is read from the application's shadow, where starts from any of the
        // app's contexts are recorded.
        Intent browse = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1/sale", browse.getDataString());
    }

    @Test
    public void theShareSheetPagesTheListenersPlatforms() throws Exception {
        List<LPConstants.LPShareType> clicked = new ArrayList<>();
        // Offers one platform for each LPShareType value, all with the same icon, and records
        // every type that is tapped.
        CallbackManager.getInstance().setShareListener(new LPShareListener() {
            @Override
            public ArrayList<? extends LPShareModel> getSharePlatforms() {
                ArrayList<LPShareModel> platforms = new ArrayList<>();
                for (LPConstants.LPShareType type : LPConstants.LPShareType.values()) {
                    platforms.add(new LPShareModel(R.drawable.bjy_show_ic_end_type_pc, type.name(), type));
                }
                return platforms;
            }

            @Override
            public void onShareClicked(Context context, LPConstants.LPShareType type) {
                clicked.add(type);
            }

            @Override
            public void roomInfoCallback(long roomId, int group) {
            }
        });
        enter(null);
        activity.findViewById(R.id.live_show_more_tv).performClick();
        // Share in the more menu closes that menu and opens the share dialog.
        shown("more").requireView().findViewById(R.id.live_show_more_share_tv).performClick();
        DialogFragment share = shown("share");
        assertNull(shown("more"));
        RecyclerView list = share.requireView().findViewById(R.id.recyclerView);
        // Laid out by hand as in openUsers, so the pager binds its first page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        // Five platforms, four a page: two pages, the first showing four.
        assertEquals(4, list.getChildCount());
        assertEquals(2, ((PageIndicator) share.requireView().findViewById(R.id.recyclerViewIndicator)).getChildCount());
        // Child 1 is the second platform in the listener's list, asserted here to be MOMENTS.
        list.getChildAt(1).performClick();
        assertEquals(LPConstants.LPShareType.MOMENTS, clicked.get(0));
    }

    @Test
    public void aSwipeClearsTheScreenAndBringsItBack() throws Exception {
        enter(null);
        View overlay = activity.findViewById(R.id.live_show_overlay);
        // A swipe of 800 px from left to right hides the overlay, the same distance back shows it
        // again, and a 100 px move leaves it as it is.
        swipe(100, 900);
        assertEquals(View.GONE, overlay.getVisibility());
        swipe(900, 100);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        swipe(100, 200);
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    private void swipe(float fromX, float toX) {
        // A down and an up 10 ms apart at the same height, with no move events in between.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 500, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 500, 0));
    }

    @Test
    public void theTeacherClosesAStudentsMediaFromTheVideoPanelAndTheCoursewareShows() throws Exception {
        enterAsTeacher();
        LPUserModel student = user("s1", LPConstants.LPUserType.Student);
        room.getOnlineUserVM().onServerUserIn(student);
        // Publishing the student's camera with audio and video adds a tile labelled with their
        // name to the video layer.
        room.getSpeakQueueVM().onRemoteMediaPublish(student, LPConstants.MediaSourceType.MainCamera, true, true);
        idle();
        ViewGroup videos = activity.findViewById(R.id.video_layer);
        assertEquals("name-s1", ((TextView) videos.getChildAt(0)).getText().toString());
        // Tapping the tile opens the student menu as a child dialog of the main video panel.
        // Closing from that menu removes the tile and empties the list of active speakers.
        videos.getChildAt(0).performClick();
        Fragment panel = activity.getSupportFragmentManager().findFragmentById(R.id.live_show_main_video_container);
        idle();
        DialogFragment menu = (DialogFragment) panel.getChildFragmentManager().getFragments().get(0);
        assertEquals("name-s1", ((TextView) menu.requireView().findViewById(R.id.student_video_menu_user_name_tv)).getText().toString());
        menu.requireView().findViewById(R.id.student_video_menu_close_button).performClick();
        idle();
        assertEquals(0, videos.getChildCount());
        assertTrue(room.getSpeakQueueVM().getActiveUserList().isEmpty());

        // The courseware fragment stays in its container, and the router's shared ppt view has
        // been placed in that fragment's ppt container.
        Fragment ppt = activity.getSupportFragmentManager().findFragmentById(R.id.live_show_ppt_container);
        assertTrue(ppt instanceof com.baijiayun.liveshow.ui.ppt.LiveShowPPTFragment);
        assertEquals(R.id.ppt_container, ((View) router.ppt.getParent()).getId());
    }
}
