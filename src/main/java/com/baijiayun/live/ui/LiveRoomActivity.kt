/*
 * Lays out a room screen once the room is entered. Fragments go into the main-video and speaker
 * containers, and for selling rooms into the shop containers, all in one synchronous transaction.
 * Full-screen requests from the router view model then move the chosen item into a top container.
 * The selling flag is stored on the view model first because the transaction's condition reads it
 * there.
 */
package com.baijiayun.live.ui

import android.view.View
import android.widget.FrameLayout
import com.baijiayun.live.ui.speakerlist.SpeakFragment
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.liveshow.shop.ShopContainerFragment
import com.baijiayun.liveuibase.liveshow.shop.ShopExplainFragment
import com.baijiayun.liveuibase.panel.BaseMainVideoFragment
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent

/**
 * The triple template's room: the main video with the speaker list under it in a side column, and
 * in a selling room the shop and the explaining card; an item in full screen covers the room.
 */
class LiveRoomActivity : LiveRoomBaseActivity() {
    /**
     * Lazy, so the lookup runs only after the content view has been set.
     */
    private val fullScreenContainer by lazy { findViewById<FrameLayout>(R.id.triple_fullscreen_container) }

    override fun createContentView(): View = layoutInflater.inflate(R.layout.bjy_activity_live_room_triple, null)

    override fun onRoomEntered(liveRoom: LiveRoom) {
        routerViewModel.isSupportLiveShow = liveRoom.roomInfo.supportLiveShow
        // commitNow at the end runs the transaction before onRoomEntered returns, so the fragments
        // exist by the time the full-screen observer starts.
        supportFragmentManager.beginTransaction()
            .replace(R.id.triple_main_video_container, BaseMainVideoFragment.newInstance())
            .replace(R.id.triple_speak_list_container, SpeakFragment.newInstance())
            .apply {
                // A selling room shows its shop as the centred panel, and the explaining card.
                if (routerViewModel.isSupportLiveShow) {
                    replace(R.id.triple_shop_explain_container, ShopExplainFragment.newInstance())
                    replace(R.id.triple_shop_container, ShopContainerFragment())
                }
            }
            .commitNow()
        // Leaving full screen puts the item back through its own status, which takes it out of here.
        routerViewModel.switch2FullScreen.observe(this) {
            if (it.first) {
                // The item leaves its current parent first, because Android refuses to add a view
                // that already has one.
                it.second.removeSwitchableFromParent()
                fullScreenContainer.addView(it.second.view)
            }
            fullScreenContainer.visibility = if (it.first) View.VISIBLE else View.GONE
        }
    }
}
