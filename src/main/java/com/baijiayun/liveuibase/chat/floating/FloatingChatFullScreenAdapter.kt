/*
 * Keeps its own list of chat messages for a RecyclerView of white, shadowed text rows. subscribe
 * seeds the list and listens to chatVM for new messages, adding each one at the end. unSubscribe
 * stops listening but keeps the rows already shown.
 */
package com.baijiayun.liveuibase.chat.floating

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPMessageModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The chat floating over full-screen video: it starts from the given messages and adds each new
 * one while subscribed.
 */
class FloatingChatFullScreenAdapter(private val context: Context, private val liveRoom: LiveRoom) :
    RecyclerView.Adapter<FloatingChatFullScreenAdapter.ViewHolder>() {

    private val messages = ArrayList<LPMessageModel>()
    private var disposable: Disposable? = null

    fun subscribe(initial: List<LPMessageModel>) {
        messages.clear()
        messages.addAll(initial)
        notifyDataSetChanged()
        // Disposing the old subscription first means a second subscribe call does not add each
        // message twice.
        disposable?.dispose()
        disposable = liveRoom.chatVM.observableOfReceiveMessage
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                messages.add(it)
                // The new message is always last: with 5 rows before, the size becomes 6 and index
                // 5 is inserted.
                notifyItemInserted(messages.size - 1)
            }
    }

    fun unSubscribe() {
        disposable?.dispose()
        disposable = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(TextView(context).apply {
            setTextColor(Color.WHITE)
            // The black shadow keeps the white text readable on light backgrounds.
            setShadowLayer(2f, 1f, 1f, Color.BLACK)
        })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val message = messages[position]
        holder.textView.text = "${message.from.name}: ${message.content}"
    }

    override fun getItemCount(): Int = messages.size

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
