/*
 * OutlineListFragment keeps a Serializable list in its arguments and renders one TextView per
 * entry inside a vertical ScrollView; subclasses supply each entry's label and start time. Taps
 * reach the listener set with setOnItemClickListener, and updateSelectedItem redraws the labels
 * and the highlight. MarkFragment applies this to key-frame marks, labelling each with its
 * formatted time and its content.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.baijiayun.bjyutils.kt.getFormatterTime
import com.baijiayun.playback.bean.models.LPKeyFrameModel
import com.baijiayun.videoplayer.util.VideoPlayerUtils
import java.io.Serializable

/**
 * A list of the outline's entries: tapping one calls the listener with its position and the time (in
 * seconds) it starts at; the selected one is highlighted.
 */
abstract class OutlineListFragment<T : Serializable> : Fragment() {
    /**
     * Takes the position and the start time; it is null until set, and taps before then do
     * nothing.
     */
    private var listener: ((Int, Int) -> Unit)? = null
    /**
     * -1 means nothing is selected; it is kept in the fragment so a rebuilt view restores the
     * highlight.
     */
    private var selected = -1
    /**
     * Empty until onCreateView, so updateSelectedItem called before the view exists only records
     * the position.
     */
    private var itemViews: List<TextView> = emptyList()

    /**
     * Read from the arguments on each access, so a missing or non-list argument gives an empty
     * list; the cast is unchecked because the element type is erased.
     */
    @Suppress("UNCHECKED_CAST")
    protected val items: List<T>
        get() = (arguments?.getSerializable(ARG_ITEMS) as? List<T>).orEmpty()

    abstract fun label(item: T): String

    abstract fun timestamp(item: T): Int

    fun setOnItemClickListener(listener: (Int, Int) -> Unit) {
        this.listener = listener
    }

    /** Highlights an entry; the labels are read again, as the caller may have reordered its list. */
    fun updateSelectedItem(position: Int) {
        selected = position
        // Views are matched to items by index, so items must hold at least as many entries as
        // there are rows.
        itemViews.forEachIndexed { index, view ->
            view.text = label(items[index])
            view.isSelected = index == position
            // The selected row gets the highlight colour and every other row is cleared, so the
            // previous selection's highlight goes away.
            view.setBackgroundColor(if (index == position) Color.parseColor("#3D1795FF") else Color.TRANSPARENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        // Each row's click closure keeps its index, so a tap reports that position and the start
        // time of whatever item is at that index now.
        itemViews = items.indices.map { index ->
            TextView(inflater.context).apply {
                setTextColor(Color.WHITE)
                setPadding(24, 24, 24, 24)
                setOnClickListener { listener?.invoke(index, timestamp(items[index])) }
                list.addView(this)
            }
        }
        // Sets every row's label and restores any selection made before the view existed.
        updateSelectedItem(selected)
        return ScrollView(inflater.context).apply { addView(list) }
    }

    companion object {
        const val ARG_ITEMS = "items"

        /** The fragment shows the caller's own list, so a reordering of it shows too. */
        fun <F : Fragment> withItems(fragment: F, items: List<Serializable>): F {
            // An ArrayList goes in as it is, and any other list is copied into a new ArrayList,
            // since putSerializable needs a Serializable value.
            fragment.arguments = Bundle().apply { putSerializable(ARG_ITEMS, items as? ArrayList ?: ArrayList(items)) }
            return fragment
        }
    }
}

/** The marks the teacher set, by time. */
class MarkFragment : OutlineListFragment<LPKeyFrameModel>() {
    /**
     * E.g. a mark at 65 seconds with content Intro reads as the formatted 65, two spaces, then
     * Intro; null content leaves the part after the spaces empty.
     */
    override fun label(item: LPKeyFrameModel) = "${getFormatterTime(timestamp(item))}  ${item.content.orEmpty()}"

    /**
     * VideoPlayerUtils.formatDuration turns the mark's timeOffset into the start time that the
     * label shows and the listener receives.
     */
    override fun timestamp(item: LPKeyFrameModel) = VideoPlayerUtils.formatDuration(item.timeOffset)

    companion object {
        fun newInstance(marks: List<LPKeyFrameModel>) = OutlineListFragment.withItems(MarkFragment(), marks)
    }
}
