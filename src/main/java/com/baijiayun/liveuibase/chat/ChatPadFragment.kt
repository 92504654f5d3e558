/*
 * Shows the room's chat history and new messages as rows of text, and sends what the user types.
 * init first fills the list from chatVM's stored messages, then subscribes for new ones. Both
 * paths go through addMessage, which applies the student filter and scrolls to the bottom.
 */
package com.baijiayun.liveuibase.chat

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPMessageModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.utils.isUserAdmin
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The chat tab: the room's messages and a box to send one. Without showStudentMessages, other
 * students' messages are left out (the teacher's, the assistants' and one's own stay).
 */
class ChatPadFragment : BasePadFragment() {

    /**
     * Defaults to true when the fragment has no arguments or the key is absent.
     */
    private val showStudentMessages by lazy { arguments?.getBoolean(SHOW_STUDENT_MESSAGES, true) ?: true }

    override fun getLayoutId(): Int = R.layout.bjy_base_layout_message_list

    override fun init(view: View) {
        super.init(view)
        // Reads the room from routerViewModel, so the room must be entered before this fragment's
        // view is set up.
        val chatVM = routerViewModel.liveRoom.chatVM
        view.findViewById<TextView>(R.id.message_send).setText(R.string.base_chat_send)
        val input = view.findViewById<EditText>(R.id.message_input)
        input.setHint(R.string.live_input_chat)
        chatVM.messageList.forEach { addMessage(view, it) }
        // Switched to the main thread because addMessage adds views.
        compositeDisposable.add(chatVM.observableOfReceiveMessage
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { addMessage(view, it) })
        view.findViewById<View>(R.id.message_send).setOnClickListener {
            val content = input.text.toString().trim()
            // Input that is empty or only whitespace after trimming is not sent, and the box keeps
            // its text.
            if (content.isNotEmpty()) {
                chatVM.sendMessage(content)
                input.setText("")
            }
        }
    }

    private fun addMessage(view: View, message: LPMessageModel) {
        // With showStudentMessages false, a message is kept only when isUserAdmin accepts its
        // sender or the sender's userId is the current user's.
        if (!showStudentMessages && !isUserAdmin(message.from) &&
            message.from.userId != routerViewModel.liveRoom.currentUser.userId
        ) {
            return
        }
        view.findViewById<LinearLayout>(R.id.message_container).addView(TextView(view.context).apply {
            text = "${message.from.name}: ${message.content}"
            setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color))
        })
        // Posted so the scroll runs after the new row is laid out and counts in the scroll height.
        view.findViewById<ScrollView>(R.id.message_scroll).post {
            view.findViewById<ScrollView>(R.id.message_scroll)?.fullScroll(View.FOCUS_DOWN)
        }
    }

    companion object {
        private const val SHOW_STUDENT_MESSAGES = "show_student_messages"

        @JvmStatic
        fun newInstance(showStudentMessages: Boolean): ChatPadFragment = ChatPadFragment().apply {
            // Kept in the arguments Bundle so that the flag survives the fragment being recreated.
            arguments = Bundle().apply { putBoolean(SHOW_STUDENT_MESSAGES, showStudentMessages) }
        }
    }
}
