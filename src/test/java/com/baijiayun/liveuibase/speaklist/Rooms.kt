/*
 * Drives the speaker tests the way the plug-in host does. enter() calls the module through a
 * UniHost, builds the room activity from the intent it started, and lets the caller change the
 * LiveRoom between create and start. fragment() reuses or adds a fragment in the room's content.
 * user() and publish() fake other users and their camera media through speakQueueVM, and texts()
 * collects shown text for assertions. Each step that changes the room ends with idle(), so posted
 * main-looper work has run before a test reads views.
 */
package com.baijiayun.liveuibase.speaklist

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSONObject
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.uniplugin.host.UniHost
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Rooms entered from the plug-in call, as the host makes it, for the speaker tests. */
object Rooms {
    /**
     * Runs every task queued on the paused main looper, so posted UI updates land before
     * assertions read the views.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Calls LiveUiModule.start<template>WithSign (or WithCode when user is null), starts the room
     * it opens, lets [configure] set the server's room settings, then lets the room enter.
     */
    fun <A : LiveRoomBaseActivity> enter(template: String, user: String?, configure: (LiveRoom) -> Unit = {}): ActivityController<A> {
        // The host launches from a fully set-up plain activity; its next started intent is read
        // back below.
        val host = UniHost(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        // A null user takes the join-code path with an empty JSON object. Otherwise the user JSON,
        // e.g. {"number":"s1",...}, is parsed and passed with the sign.
        if (user == null) {
            host.callModule("liveui", "LiveUiModule", "start${template}WithCode", "1001", "code-1", JSONObject())
        } else {
            host.callModule("liveui", "LiveUiModule", "start${template}WithSign", "1001", "sign-1", JSONObject.parseObject(user))
        }
        // The intent names the room activity class. The force-unwrap fails the test at once if
        // nothing with a component was started.
        val intent = host.nextStartedActivity()
        @Suppress("UNCHECKED_CAST")
        // The launch waits on the main looper, so the room's settings are made before it ends.
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).create()
        // configure runs after create() and before start(), so what it writes on liveRoom is in
        // place for the later lifecycle steps.
        configure(controller.get().routerViewModel.liveRoom)
        controller.start().postCreate(null).resume().visible()
        idle()
        return controller
    }

    /** The room's fragment of this type, added to the room's content when the room has none. */
    fun <F : Fragment> fragment(activity: AppCompatActivity, type: Class<F>, create: () -> F): F {
        // An existing fragment of the type is returned as is, so repeated calls never add a second
        // copy. create runs only when there is none.
        activity.supportFragmentManager.fragments.firstOrNull { type.isInstance(it) }?.let { return type.cast(it)!! }
        val fragment = create()
        // commitNow attaches the fragment synchronously, so its view exists when the caller calls
        // requireView.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    /**
     * userId and number both take the given id, so lookups by either match. type defaults to
     * Student.
     */
    fun user(id: String, name: String, type: LPConstants.LPUserType = LPConstants.LPUserType.Student) = LPUserModel().apply {
        userId = id
        number = id
        this.name = name
        this.type = type
    }

    /** Another user's camera media arrives (or ends, with both off). */
    fun publish(room: LiveRoom, user: LPUserModel, video: Boolean, audio: Boolean) {
        // Passing video=false and audio=false reports that the media ended.
        room.speakQueueVM.onRemoteMediaPublish(user, LPConstants.MediaSourceType.MainCamera, video, audio)
        idle()
    }

    /**
     * Depth-first walk in child order. It keeps only TextViews whose isShown is true, so a hidden
     * label never appears in the list.
     */
    fun texts(view: View): List<String> = when (view) {
        is android.widget.TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
