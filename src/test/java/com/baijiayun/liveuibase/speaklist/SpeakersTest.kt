/*
 * Tests the speaker list and main video of the EE room. Each test enters through Rooms.enter, then
 * drives the room's view models (router actions, speakQueueVM, recorder, toolBoxVM) and checks the
 * tiles in the speakers container. enter() fills the lateinit fields, so every test must call it
 * first. The container it picks follows the partner config's discuss flag, so settings must be
 * made in configure, not after entry. speakItems() reads the fragment's item list by reflection,
 * which also reaches items that have no tile.
 */
package com.baijiayun.liveuibase.speaklist

import android.view.View
import android.view.ViewGroup
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.panel.BaseMainVideoFragment
import com.baijiayun.liveuibase.ppt.CoursewareTest
import com.baijiayun.liveuibase.speaklist.Rooms.idle
import com.baijiayun.liveuibase.speaklist.Rooms.publish
import com.baijiayun.liveuibase.speaklist.Rooms.texts
import com.baijiayun.liveuibase.speaklist.Rooms.user
import com.baijiayun.liveuibase.speaklist.item.RemoteItem
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuiee.LiveEERoomActivity
import com.baijiayun.liveuiee.spealist.LiveEESpeakFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The speaker list and the main video of an EE room entered from the plug-in call. */
@RunWith(RobolectricTestRunner::class)
class SpeakersTest {
    /**
     * All fields are set by enter(); reading one before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: LiveEERoomActivity
    private lateinit var router: RouterViewModel
    private lateinit var room: LiveRoom
    private lateinit var speakers: ViewGroup
    private lateinit var mainVideo: BaseMainVideoFragment

    /**
     * The default user is student s1 "Sue", the number later awarded and the name looked for on
     * the local tile.
     */
    private fun enter(user: String = """{"number":"s1","name":"Sue","type":"Student"}""", configure: (LiveRoom) -> Unit = {}) {
        activity = Rooms.enter<LiveEERoomActivity>("LiveEETemplate", user, configure).get()
        router = activity.routerViewModel
        room = router.liveRoom
        val fragment = Rooms.fragment(activity, LiveEESpeakFragment::class.java) { LiveEESpeakFragment.newInstance() }
        mainVideo = Rooms.fragment(activity, BaseMainVideoFragment::class.java) { BaseMainVideoFragment.newInstance() }
        // Discuss mode lays tiles out in a grid view instead of the plain container, so the lookup
        // follows the same flag the room used.
        val discuss = room.partnerConfig.enableSpeakUseDiscussTemplate
        speakers = fragment.requireView().findViewById(if (discuss) R.id.video_grid_layer else R.id.fragment_speakers_container)
    }

    /**
     * Tiles are direct children of speakers. A missing index gives null, and the cast then fails
     * the test.
     */
    private fun tile(index: Int = 0): ViewGroup = speakers.getChildAt(index) as ViewGroup

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
     */
    private fun shown(view: View, id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun localCameraAndMicPublishThroughTheRecorderAndTheTileFollows() {
        enter()
        // The camera alone makes the local user publish. It adds one tile whose avatar container
        // holds the recorder's preview view itself.
        router.actionAttachLocalVideo.value = true
        idle()
        assertEquals(1, speakers.childCount)
        assertTrue(room.recorder.isPublishing && room.recorder.isVideoAttached)
        assertTrue(texts(tile()).contains("Sue"))
        assertFalse(shown(tile(), R.id.item_status_placeholder_ll))
        assertSame(room.recorder.preview, (tile().findViewById<ViewGroup>(R.id.item_local_speaker_avatar_container)).getChildAt(0))

        // Mic on and camera off in one pass: the tile stays with the camera-closed label, because
        // audio is still published.
        router.actionAttachLocalAudio.value = true
        router.actionAttachLocalVideo.value = false
        idle()
        assertTrue(room.recorder.isAudioAttached)
        assertFalse(room.recorder.isVideoAttached)
        assertEquals("the tile stays while the mic is on", 1, speakers.childCount)
        assertTrue(texts(tile()).contains(activity.getString(R.string.pad_camera_closed)))

        // Audio and video go off together, and nothing is published. The EE list still keeps the
        // local seat.
        router.actionAttachLocalAVideo.value = false
        idle()
        assertFalse(room.recorder.isPublishing || room.recorder.isAudioAttached)
        assertEquals("an EE speaker keeps the seat", 1, speakers.childCount)
    }

    @Test
    fun theLocalTileShowsAwardsAndTheScreenShare() {
        enter()
        router.actionAttachLocalVideo.value = true
        idle()
        // Two awards to the local number s1 make the tile's badge read 2.
        room.toolBoxVM.sendAward("s1", "Sue")
        room.toolBoxVM.sendAward("s1", "Sue")
        idle()
        assertTrue(shown(tile(), R.id.item_award_container))
        assertEquals("2", tile().findViewById<android.widget.TextView>(R.id.item_award_count).text.toString())

        // Screen capture shows the iv view and its parent on the tile; stopping it sets the parent
        // to GONE.
        room.recorder.startScreenCapture()
        idle()
        assertTrue(shown(tile(), R.id.iv) && tile().findViewById<View>(R.id.iv).parent.let { (it as View).visibility == View.VISIBLE })
        room.recorder.stopScreenCapture()
        idle()
        assertEquals(View.GONE, (tile().findViewById<View>(R.id.iv).parent as View).visibility)
    }

    @Test
    fun aRemoteUsersMediaBringsATileThatPlaysAndLeavesWhenTheMediaEnds() {
        enter()
        val bob = user("b1", "Bob")
        // A remote publish with video adds a tile and starts playback for b1. Both flags false
        // remove the tile and stop audio and video.
        publish(room, bob, video = true, audio = true)
        assertEquals(1, speakers.childCount)
        assertTrue(texts(tile()).contains("Bob"))
        assertTrue(room.player.isVideoPlaying("b1"))

        publish(room, bob, video = false, audio = false)
        assertEquals(0, speakers.childCount)
        assertFalse(room.player.isAudioPlaying("b1") || room.player.isVideoPlaying("b1"))
    }

    @Test
    fun theLocalUserClosesARemoteVideo() {
        enter()
        publish(room, user("b1", "Bob"), video = true, audio = true)
        // Cai publishes video only. Closing Cai's video leaves nothing to play, so that tile goes,
        // while Bob keeps his tile for the audio.
        publish(room, user("c1", "Cai"), video = true, audio = false)
        assertEquals(2, speakers.childCount)
        remote("b1").closeVideo(true)
        idle()
        assertEquals("Bob still speaks", 2, speakers.childCount)
        assertFalse(room.player.isVideoPlaying("b1"))
        assertTrue(room.player.isAudioPlaying("b1"))

        remote("c1").closeVideo(true)
        idle()
        assertEquals(1, speakers.childCount)
        assertFalse(room.player.isVideoPlaying("c1"))
    }

    /**
     * first throws NoSuchElementException when no item has that identity.
     */
    private fun remote(id: String) = speakItems().first { it.identity == id } as RemoteItem

    private fun speakItems(): List<SpeakItem> {
        val fragment = activity.supportFragmentManager.fragments.first { it is LiveEESpeakFragment } as LiveEESpeakFragment
        // getPositionHelper is not public, so it is fetched from BaseSpeakFragment by reflection.
        // Its speakItems can hold more items than there are tiles, as the seven-user test shows.
        val getter = com.baijiayun.liveuibase.panel.BaseSpeakFragment::class.java.getDeclaredMethod("getPositionHelper")
        getter.isAccessible = true
        return (getter.invoke(fragment) as ItemPositionHelper).speakItems
    }

    @Test
    fun thePresentersTileBecomesTheMainVideoAndThePlaceholderReturnsWhenThePresenterLeaves() {
        enter()
        val tom = user("t1", "Tom", LPConstants.LPUserType.Teacher)
        val videoContainer = mainVideo.requireView().findViewById<ViewGroup>(R.id.videoContainer)
        publish(room, tom, video = true, audio = true)
        assertEquals(1, speakers.childCount)
        // Making t1 the presenter moves Tom's tile from the list into the main video container, so
        // the list falls to 0 and the container rises to 1.
        room.speakQueueVM.onPresenterChange("t1")
        idle()
        assertEquals(0, speakers.childCount)
        assertEquals(1, videoContainer.childCount)
        val item = router.mainVideoItem as RemoteItem
        assertSame(item.view, videoContainer.getChildAt(0))
        assertEquals(SwitchableStatus.MainVideo, item.switchableStatus)
        // The main video label is the name followed by the teacher hint string.
        assertTrue(texts(item.view).contains("Tom" + activity.getString(R.string.live_teacher_hint)))

        // Ending Tom's media and clearing the presenter with an empty id empties the container. A
        // placeholder item is left, whose text says the teacher left.
        publish(room, tom, video = false, audio = false)
        room.speakQueueVM.onPresenterChange("")
        idle()
        assertEquals(0, videoContainer.childCount)
        assertTrue(router.mainVideoItem!!.isPlaceholderItem)
        assertTrue(texts(mainVideo.requireView()).contains(activity.getString(R.string.base_live_leave_room_teacher)))
    }

    @Test
    fun theEeListHoldsSixTilesInArrivalOrderAndCollapses() {
        enter()
        // Seven users publish but only six tiles show. The item list still holds all seven in
        // arrival order, u1 to u7.
        for (i in 1..7) publish(room, user("u$i", "User $i"), video = true, audio = false)
        assertEquals(6, speakers.childCount)
        assertEquals((1..7).map { "u$it" }, speakItems().map { it.identity })
        // The first text on each tile that starts with "User" is its name, so tiles 0 to 5 must
        // read User 1 to User 6.
        assertEquals((1..6).map { "User $it" }, (0 until 6).map { texts(tile(it)).first { t -> t.startsWith("User") } })

        // Close detaches the container from its parent and shows the open button; open puts it
        // back, visible.
        activity.findViewById<View>(R.id.speaks_switch_iv_close).performClick()
        assertNull(speakers.parent)
        assertTrue(activity.findViewById<View>(R.id.speaks_switch_iv_open).visibility == View.VISIBLE)
        activity.findViewById<View>(R.id.speaks_switch_iv_open).performClick()
        assertTrue(speakers.parent != null && speakers.visibility == View.VISIBLE)
    }

    @Test
    fun templateTwoOpensTheClosedListOfOneTileAgainWhileTheStudentSpeaks() {
        enter {
            // isVideoMain 0 with the PPT-major flag gives template two. There, speakApplyStatus 2
            // puts the student on stage as the single tile.
            it.partnerConfig.isVideoMain = 0
            it.partnerConfig.isH5TemplateInPPTMajor = true
        }
        router.speakApplyStatus.value = 2
        idle()
        assertEquals(1, speakers.childCount)
        activity.findViewById<View>(R.id.speaks_switch_iv_close).performClick()
        activity.findViewById<View>(R.id.speaks_switch_iv_open).performClick()
        assertTrue(speakers.parent != null && speakers.visibility == View.VISIBLE)
    }

    @Test
    fun discussModeShowsFourTilesInTheGrid() {
        enter {
            // Discuss template with video main shows at most four tiles, so five publishers give
            // four.
            it.partnerConfig.enableSpeakUseDiscussTemplate = true
            it.partnerConfig.isVideoMain = 1
        }
        for (i in 1..5) publish(room, user("u$i", "User $i"), video = true, audio = true)
        assertEquals(4, speakers.childCount)
    }

    /** Taps the tile, then its menu's option of that text. */
    private fun chooseOption(item: RemoteItem, option: Int) {
        // The tap opens a dialog, and the option is found by its string text in the latest
        // dialog's window.
        item.view.performClick()
        idle()
        CoursewareTest.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView, activity.getString(option))
    }

    @Test
    fun aRemoteTileAndTheCoursewareTradePlacesThroughMaxScreen() {
        // A teacher in the double-camera template. Max screen swaps Bob's tile with the courseware
        // view, and choosing it again swaps them back.
        enter("""{"number":"t1","name":"Tia","type":"Teacher"}""") { it.templateType = LPConstants.TemplateType.DOUBLE_CAMERA }
        publish(room, user("b1", "Bob"), video = true, audio = true)
        val bob = remote("b1")
        // Saved before the swap so the second choice can be checked against the courseware's first
        // place.
        val pptPlace = router.ppt.parent as ViewGroup
        chooseOption(bob, R.string.live_max_screen)
        assertSame(pptPlace, bob.view.parent)
        assertSame(speakers, router.ppt.parent)

        chooseOption(bob, R.string.live_max_screen)
        assertSame(pptPlace, router.ppt.parent)
        assertSame(speakers, bob.view.parent)
    }
}
