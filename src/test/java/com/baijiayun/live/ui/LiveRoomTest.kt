/*
 * Runs the LiveTripleTemplate room under Robolectric. Each test enters through Rooms.enter,
 * sometimes adjusting the room's config in a lambda, then checks fragments, view containers and
 * the router view model. mainVideo, speakers and findItem locate the main video fragment, the
 * speakers container and the Switchable that owns a speaker tile. Changes driven through observed
 * values such as actionAttachLocalVideo are checked only after idle(). The preview test steps its
 * controller through pause, stop, restart and resume to see whether publishing survives the
 * background.
 */
package com.baijiayun.live.ui

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.live.ui.speakerlist.SpeakFragment
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.panel.BaseMainVideoFragment
import com.baijiayun.liveuibase.speaklist.Rooms
import com.baijiayun.liveuibase.speaklist.Rooms.idle
import com.baijiayun.liveuibase.speaklist.Rooms.texts
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.item.LocalItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The triple template's room, entered from the plug-in call. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {
    /**
     * User JSON for Rooms.enter: with it the room is entered as the teacher Tom, whose name the
     * main video tile must show, while null enters with no user.
     */
    private val teacher = """{"number":"t1","name":"Tom","type":"Teacher"}"""

    /**
     * The cast fails the test if the main video container holds another fragment or none.
     */
    private fun mainVideo(activity: LiveRoomActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.triple_main_video_container) as BaseMainVideoFragment

    private fun speakers(activity: LiveRoomActivity): ViewGroup = activity.findViewById(R.id.triple_speakers_container)

    @Test
    fun enteringByCodeOrSignShowsTheMainVideoAndTheSpeakerList() {
        // With no user JSON, the main video item is only a placeholder, and it carries the
        // teacher-left text.
        val student = Rooms.enter<LiveRoomActivity>("LiveTripleTemplate", null).get()
        assertTrue(student.supportFragmentManager.findFragmentById(R.id.triple_speak_list_container) is SpeakFragment)
        assertTrue(student.routerViewModel.mainVideoItem!!.isPlaceholderItem)
        assertTrue(texts(mainVideo(student).requireView()).contains(student.getString(R.string.base_live_leave_room_teacher)))

        val room = Rooms.enter<LiveRoomActivity>("LiveTripleTemplate", teacher).get()
        // Checked by identity: the local item's view must be the first child of the fragment's
        // videoContainer.
        val presenter = room.routerViewModel.mainVideoItem as LocalItem
        assertSame(presenter.view, mainVideo(room).requireView().findViewById<ViewGroup>(R.id.videoContainer).getChildAt(0))
        assertTrue(texts(presenter.view).containsAll(listOf("Tom" + room.getString(R.string.live_teacher_hint), room.getString(R.string.pad_camera_closed))))
        // The teacher's own video fills the main video, so no speaker tile is added.
        assertEquals(0, speakers(room).childCount)
    }

    @Test
    fun theTeachersPreviewBeforeClassKeepsPublishingInTheBackground() {
        // The controller is kept, not just the activity, so the test can drive the lifecycle
        // itself.
        val controller = Rooms.enter<LiveRoomActivity>("LiveTripleTemplate", teacher) { it.partnerConfig.enableVideoPreviewBeforeClass = true }
        val router = controller.get().routerViewModel
        val recorder = router.liveRoom.recorder
        router.actionAttachLocalVideo.value = true
        idle()
        assertTrue(recorder.isVideoAttached)
        controller.pause().stop()
        assertTrue("preview goes on before class", recorder.isVideoAttached && recorder.isPublishing)
        controller.restart().resume()

        router.liveRoom.requestClassStart()
        // Once class has started, stopping detaches the video and ends publishing, and resuming
        // restores both.
        controller.pause().stop()
        assertFalse(recorder.isVideoAttached || recorder.isPublishing)
        controller.restart().resume()
        assertTrue(recorder.isVideoAttached && recorder.isPublishing)
    }

    @Test
    fun aStudentsTileGoesFullScreenAndBackAndLeavesWhenTheCameraGoesOff() {
        val activity = Rooms.enter<LiveRoomActivity>("LiveTripleTemplate", null).get()
        val router = activity.routerViewModel
        // Attaching local video adds one tile to the speakers container, and findItem recovers the
        // Switchable behind it.
        router.actionAttachLocalVideo.value = true
        idle()
        val tile = speakers(activity).getChildAt(0)
        val item = findItem(activity, tile)
        val fullScreen = activity.findViewById<ViewGroup>(R.id.triple_fullscreen_container)

        // Entering full screen is asserted without idling, so the move into the fullscreen
        // container must happen during the call, while the return is checked only after idle.
        item.switchToFullScreen(true)
        assertSame(fullScreen, tile.parent)
        assertEquals(View.VISIBLE, fullScreen.visibility)
        assertTrue(router.isFullScreen)
        item.switchToFullScreen(false)
        idle()
        assertSame(speakers(activity), tile.parent)
        assertEquals(View.GONE, fullScreen.visibility)

        // Turning the camera off removes the tile and stops publishing.
        router.actionAttachLocalVideo.value = false
        idle()
        assertEquals(0, speakers(activity).childCount)
        assertFalse(router.liveRoom.recorder.isPublishing)
    }

    @Test
    fun aSellingRoomShowsTheShopCentredAndTheExplainingCardBesideTheMainVideo() {
        // The ShopFragment is a child of the shop container's fragment, so it is looked up by tag
        // after idle.
        val activity = Rooms.enter<LiveRoomActivity>("LiveTripleTemplate", teacher) { it.roomInfo.supportLiveShow = true }.get()
        val container = activity.supportFragmentManager.findFragmentById(R.id.triple_shop_container)!!
        idle()
        val shop = container.childFragmentManager.findFragmentByTag("ShopFragment")!!
        val panel = shop.requireView().findViewById<View>(R.id.live_show_shop_container).layoutParams as ConstraintLayout.LayoutParams
        // Constraining the 400.dp panel to both parent edges centres it.
        assertEquals(400.dp, panel.width)
        assertTrue(panel.startToStart == ConstraintLayout.LayoutParams.PARENT_ID && panel.endToEnd == ConstraintLayout.LayoutParams.PARENT_ID)

        val shopVM = activity.routerViewModel.liveRoom.liveShowVM
        // The product's id "1" is the one requestExplainProduct names next, so the explaining card
        // has a product to show.
        shopVM.onServerProducts(listOf(LPLiveProductModel("1", "Tea", 100.0, 80.0, true)))
        shopVM.requestExplainProduct("1")
        idle()
        val card = activity.findViewById<View>(R.id.shop_explain_product_container)
        assertEquals(View.VISIBLE, card.visibility)
        // The end margin is 60.dp plus the main video width, which keeps the card beside the main
        // video.
        assertEquals(60.dp + activity.resources.getDimensionPixelSize(R.dimen.bjy_base_main_video_width),
            (card.layoutParams as ConstraintLayout.LayoutParams).marginEnd)
    }

    /**
     * Reads the speak fragment's position helper by reflection and returns the item whose view is
     * the tile; first throws NoSuchElementException if no item owns it.
     */
    private fun findItem(activity: LiveRoomActivity, tile: View): Switchable {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.triple_speak_list_container)!!
        val getter = com.baijiayun.liveuibase.panel.BaseSpeakFragment::class.java.getDeclaredMethod("getPositionHelper")
        // getDeclaredMethod also finds non-public methods, but invoke needs isAccessible set for
        // those or it throws IllegalAccessException.
        getter.isAccessible = true
        return (getter.invoke(fragment) as com.baijiayun.liveuibase.speaklist.ItemPositionHelper).speakItems
            .map { it as Switchable }.first { it.view === tile }
    }
}
