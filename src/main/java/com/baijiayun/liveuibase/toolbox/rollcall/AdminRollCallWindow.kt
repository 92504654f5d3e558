/*
 * Builds the admin roll call panel inside a window. Its content swaps between three layouts by
 * status: a duration picker with a confirm button, a countdown while the call runs, and a result
 * view listing users who did and did not answer. showRollCallState clears the shared container and
 * inflates the layout for the given status, and setRollCallCountDown later patches text inside
 * whichever layout is showing. checkedIndex keeps the chosen duration across rebuilds, and
 * selectResultIndex tracks the highlighted result tab. init needs the window's view to exist, and
 * the result model should be set before CoolDown or End is shown, otherwise the panel falls back
 * to the picker.
 */
package com.baijiayun.liveuibase.toolbox.rollcall

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livebase.widgets.view.StateTextView
import com.baijiayun.livecore.models.LPRoomRollCallResultModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.base.RouterListener
import com.baijiayun.liveuibase.utils.rollCallStatus

class AdminRollCallWindow(context: Context) : BaseWindow(context) {

    /**
     * Result data for the CoolDown and End layouts; while it is null those statuses redirect to
     * the Start picker.
     */
    private var lpRoomRollCallResultModel: LPRoomRollCallResultModel? = null
    /**
     * Index 0 to 3 of the highlighted duration button, mapped by getRollCallTime to 10, 20, 30 or
     * 60. It is a field so a rebuilt picker shows the last choice again.
     */
    private var checkedIndex: Int = 0
    /**
     * 0 means the not-answered tab is highlighted and 1 the answered tab; it is reset to 0 each
     * time the result layout is built.
     */
    private var selectResultIndex = 0

    /**
     * These lazy colors and drawables are built on first use and then shared by every layout the
     * window inflates.
     */
    private val checkedTextColor by lazy { context.createCheckedTextColor() }

    private val unCheckedTextColor by lazy { context.createUnCheckedTextColor() }

    private val checkedDrawable by lazy { context.createCheckedDrawable() }

    private val unCheckedDrawable by lazy { context.createUnCheckedDrawable() }

    private val unSelectDrawable by lazy { context.createUnSelectDrawable() }

    private val selectDrawable by lazy { context.createSelectDrawable() }

    /**
     * A single empty-state view reused across rebuilds; addEmptyList detaches it from any earlier
     * parent before adding it again.
     */
    private val emptyView by lazy { context.createEmptyView(this) }

    /**
     * Uses view!!, so the first access throws if it comes before the window's view exists.
     */
    private val container by lazy { view!!.findViewById<LinearLayout>(R.id.ll_user_container) }

    /**
     * Countdown value that init passes to showRollCallState along with the shared status.
     */
    var duration = 0

    override fun onCreateView(context: Context): View {
        setNeedShowShadow(true)
        val inflateView = View.inflate(context, R.layout.uibase_dialog_roll_call_admin, null).apply {
            allowTouch = true
            // In portrait, only two corners are rounded (12dp); in landscape, all four use the
            // common radius dimension.
            if (DisplayUtils.isPortrait(context)) {
                background = DrawableBuilder()
                    .rectangle()
                    .solidColor(
                        ThemeDataUtil.getColorFromThemeConfigByAttrId(
                            context,
                            R.attr.base_theme_window_bg_color
                        )
                    )
                   .cornerRadii(getDp(12),getDp(12),0,0)
                    .build()
            } else {
                background = DrawableBuilder()
                    .rectangle()
                    .solidColor(
                        ThemeDataUtil.getColorFromThemeConfigByAttrId(
                            context,
                            R.attr.base_theme_window_bg_color
                        )
                    )
                    .cornerRadius(
                        this@AdminRollCallWindow.context!!.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius)
                    ).build()
            }
        }
        return inflateView
    }

    fun init() {
        // Closing asks the router to dismiss the roll call rather than hiding the window here.
        view?.findViewById<AppCompatImageView>(R.id.iv_close)?.setOnClickListener {
            routerListener?.onDismissRollCall(true)
        }
        // rollCallStatus is a top-level variable outside this window; the window reads it here and
        // writes it when it falls back to or restarts at Start.
        showRollCallState(rollCallStatus, duration)
    }

    fun setRollCallResultModel(rollCallResultModel: LPRoomRollCallResultModel?) {
        lpRoomRollCallResultModel = rollCallResultModel
    }

    fun setRouterListener(routerListener: RouterListener) {
        this.routerListener = routerListener
    }

    /**
     * Each call empties the container so that only one layout is shown. A null status, or any
     * status not listed, goes to the else branch and leaves the container empty.
     */
    fun showRollCallState(status: RollCallStatus?, duration: Int = 0) {
        container.removeAllViews()
        when (status) {
            // None and Start both show the picker.
            RollCallStatus.None, RollCallStatus.Start -> {
                val inflateView =
                    View.inflate(container.context, R.layout.uibase_layout_roll_call_start, null)
                container.addView(inflateView)
                // Highlights the button at checkedIndex and sets the duration label to match it.
                setDefaultStyle(inflateView)
                inflateView.findViewById<TextView>(R.id.tv_10s)
                    .setOnClickListener { clickRollCallTime(inflateView, 0) }
                inflateView.findViewById<TextView>(R.id.tv_20s)
                    .setOnClickListener { clickRollCallTime(inflateView, 1) }
                inflateView.findViewById<TextView>(R.id.tv_30s)
                    .setOnClickListener { clickRollCallTime(inflateView, 2) }
                inflateView.findViewById<TextView>(R.id.tv_60s)
                    .setOnClickListener { clickRollCallTime(inflateView, 3) }
                inflateView.findViewById<StateTextView>(R.id.tv_confirm)
                    .setOnClickListener {
                        // Sends the selected seconds to the tool box view model; this click does
                        // not switch the layout itself.
                        routerListener?.liveRoom?.toolBoxVM?.startRollCall(
                            getRollCallTime()
                        )
                    }
            }
            RollCallStatus.Going -> {
                val inflateView =
                    View.inflate(container.context, R.layout.uibase_layout_roll_call_going, null)
                container.addView(inflateView)
                val text = getString(R.string.base_live_roll_call_count_down_result, duration)
                val spannableString = SpannableString(text)
                // The color span covers the first one or two characters of the formatted text:
                // duration 7 colors one character and 25 colors two.
                val length = if (duration >= 10) 2 else 1
                spannableString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            container.context,
                            R.color.base_warning_color
                        )
                    ),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                inflateView.findViewById<TextView>(R.id.tv_countdown_tip).text = spannableString
            }
            RollCallStatus.CoolDown, RollCallStatus.End -> {
                // With no result data, this stores Start in the shared status and recurses once;
                // the Start branch never recurses, so this ends.
                if (lpRoomRollCallResultModel == null) {
                    rollCallStatus = RollCallStatus.Start
                    showRollCallState(rollCallStatus)
                } else {
                    selectResultIndex = 0
                    val inflateView =
                        View.inflate(container.context, R.layout.uibase_layout_roll_call_result, null)
                    // Missing lists count as zero users.
                    val ackSize = lpRoomRollCallResultModel?.ackList?.size ?: 0
                    val nackSize = lpRoomRollCallResultModel?.nackList?.size ?: 0
                    inflateView.findViewById<TextView>(R.id.tv_roll_call_ack_count).text =
                        getString(R.string.base_live_roll_call_result_answer_count, ackSize)
                    inflateView.findViewById<TextView>(R.id.tv_roll_call_nack_count).text =
                        getString(R.string.base_live_roll_call_result_not_answer_count, nackSize)
                    // The first display always highlights the not-answered tab, matching
                    // selectResultIndex 0.
                    inflateView.findViewById<TextView>(R.id.tv_roll_call_nack_count)
                        .setBackground(selectDrawable)
                    inflateView.findViewById<TextView>(R.id.tv_roll_call_ack_count)
                        .setBackground(unSelectDrawable)
                    inflateView.findViewById<TextView>(R.id.tv_roll_call_nack_count)
                        .setTextColor(checkedTextColor)
                    inflateView.findViewById<TextView>(R.id.tv_roll_call_ack_count)
                        .setTextColor(unCheckedTextColor)
                    // These locals are captured by the tab click lambdas and the posted runnables.
                    // They are assigned further down, so each lambda reads whatever value they
                    // hold when it runs.
                    var nackList: ViewGroup? = null
                    var ackList: ViewGroup? = null
                    var empty: ViewGroup? = null
                    // During CoolDown with time left, restarting is disabled and the button shows
                    // the seconds remaining. End, or a duration of 0, enables it.
                    if (status == RollCallStatus.CoolDown && duration != 0) {
                        inflateView.findViewById<StateTextView>(R.id.tv_roll_call).text =
                            getString(R.string.base_live_roll_call_again_count_down, duration)
                        inflateView.findViewById<StateTextView>(R.id.tv_roll_call).isEnabled =
                            false
                    } else {
                        inflateView.findViewById<StateTextView>(R.id.tv_roll_call).text =
                            getString(R.string.base_live_roll_call_again)
                        inflateView.findViewById<StateTextView>(R.id.tv_roll_call).isEnabled = true
                    }
                    inflateView.findViewById<StateTextView>(R.id.tv_roll_call)
                        .setOnClickListener {
                            rollCallStatus = RollCallStatus.Start
                            showRollCallState(RollCallStatus.Start, 0)
                        }
                    inflateView.findViewById<TextView>(R.id.tv_roll_call_nack_count)
                        .setOnClickListener {
                            // A click on the tab that is already selected does nothing. Otherwise
                            // the highlight swaps, and the empty view shows when this tab has no
                            // list, because addUserList returns null for an empty list.
                            if (selectResultIndex != 0) {
                                selectResultIndex = 0
                                inflateView.findViewById<TextView>(R.id.tv_roll_call_nack_count)
                                    .setBackground(selectDrawable)
                                inflateView.findViewById<TextView>(R.id.tv_roll_call_ack_count)
                                    .setBackground(unSelectDrawable)
                                inflateView.findViewById<TextView>(R.id.tv_roll_call_nack_count)
                                    .setTextColor(checkedTextColor)
                                inflateView.findViewById<TextView>(R.id.tv_roll_call_ack_count)
                                    .setTextColor(unCheckedTextColor)
                                if (nackList != null) {
                                    nackList?.visibility = View.VISIBLE
                                    ackList?.visibility = View.GONE
                                    empty?.visibility = View.GONE
                                } else {
                                    ackList?.visibility = View.GONE
                                    nackList?.visibility = View.GONE
                                    empty?.visibility = View.VISIBLE
                                }
                            }
                        }
                    inflateView.findViewById<TextView>(R.id.tv_roll_call_ack_count)
                        .setOnClickListener {
                            // Mirror of the not-answered tab handler with the roles swapped.
                            if (selectResultIndex != 1) {
                                selectResultIndex = 1
                                inflateView.findViewById<TextView>(R.id.tv_roll_call_ack_count)
                                    .setBackground(selectDrawable)
                                inflateView.findViewById<TextView>(R.id.tv_roll_call_nack_count)
                                    .setBackground(unSelectDrawable)
                                inflateView.findViewById<TextView>(R.id.tv_roll_call_nack_count)
                                    .setTextColor(unCheckedTextColor)
                                inflateView.findViewById<TextView>(R.id.tv_roll_call_ack_count)
                                    .setTextColor(checkedTextColor)
                                if (ackList != null) {
                                    nackList?.visibility = View.GONE
                                    ackList?.visibility = View.VISIBLE
                                    empty?.visibility = View.GONE
                                } else {
                                    nackList?.visibility = View.GONE
                                    ackList?.visibility = View.GONE
                                    empty?.visibility = View.VISIBLE
                                }
                            }
                        }
                    // With no users at all, the layout keeps its default height, only the empty
                    // view is added, and the return skips building the lists. Later tab clicks
                    // then find both lists null and keep the empty view shown.
                    if (nackSize == 0 && ackSize == 0) {
                        container.addView(inflateView)
                        // Posting defers the work until after layout, so addEmptyList can read the
                        // parent's measured height. The null check skips it once the window has
                        // lost its context.
                        inflateView.post {
                            if (context == null) {
                                return@post
                            }
                            inflateView.findViewById<LinearLayout>(R.id.ll_user_container).let {
                                empty = addEmptyList(it)
                            }
                        }
                        return
                    }
                    // Fixed panel height: 300dp in portrait. A landscape pad scales 450 by screen
                    // height over 768, so a 1536px-tall screen gives 900px. A landscape phone uses
                    // screen height minus 100dp.
                    val height = if (DisplayUtils.isPortrait(context)) {
                        getDp(300)
                    } else {
                        if (DisplayUtils.isPad(container.context)) {
                            (450 * 1.0 * DisplayUtils.getScreenHeightPixels(container.context) / 768).toInt()
                        } else {
                            DisplayUtils.getScreenHeightPixels(container.context) - getDp(100)
                        }
                    }
                    // The width of -1 matches the parent; only the height is fixed.
                    val layoutParams = LinearLayout.LayoutParams(-1, height)
                    container.addView(inflateView, layoutParams)
                    // This runnable runs after the synchronous list additions below, so it sees
                    // the real nackList and ackList. It adds the empty view to the same user
                    // container, and all three then coexist, toggled by visibility.
                    inflateView.post {
                        if (context == null) {
                            return@post
                        }
                        inflateView.findViewById<LinearLayout>(R.id.ll_user_container).let {
                            empty = addEmptyList(it)
                            // The initial visibility follows tab 0: show the not-answered list if
                            // it exists, otherwise the empty view, even when the answered list has
                            // users.
                            if (nackList != null) {
                                nackList?.visibility = View.VISIBLE
                                ackList?.visibility = View.GONE
                                empty?.visibility = View.GONE
                            } else {
                                ackList?.visibility = View.GONE
                                nackList?.visibility = View.GONE
                                empty?.visibility = View.VISIBLE
                            }
                        }
                    }
                    // The model is known to be non-null here because the null case returned to
                    // Start above. Both lists are added immediately, and the posted runnable
                    // decides which one stays visible.
                    nackList = addUserList(lpRoomRollCallResultModel!!.nackList)
                    nackList?.run {
                        inflateView.findViewById<LinearLayout>(R.id.ll_user_container)
                            .addView(this, LinearLayout.LayoutParams(-1, -2))
                    }
                    ackList = addUserList(lpRoomRollCallResultModel!!.ackList)
                    ackList?.run {
                        inflateView.findViewById<LinearLayout>(R.id.ll_user_container)
                            .addView(this, LinearLayout.LayoutParams(-1, -2))
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * In portrait, the empty view takes the parent's measured height with a floor of 120dp, so an
     * 80dp parent yields 120dp. In landscape it wraps its content. container.parent must be a
     * ViewGroup, and it must already be measured, which is why callers post this.
     */
    private fun addEmptyList(container: LinearLayout): ViewGroup? {
        val layoutParams: LinearLayout.LayoutParams = if (DisplayUtils.isPortrait(context)) {
            val height = if ((container.parent as ViewGroup).measuredHeight < getDp(120f)) {
                getDp(120f).toInt()
            } else{
                (container.parent as ViewGroup).measuredHeight
            }
             LinearLayout.LayoutParams(
                 -1, height
             )
        } else {
            LinearLayout.LayoutParams(-1, -2)

        }
        layoutParams.gravity = Gravity.CENTER
        // Android refuses to add a child that still has a parent, so the shared view is detached
        // first.
        removeViewFromParent(emptyView)
        container.addView(emptyView, layoutParams)
        return emptyView
    }

    private fun removeViewFromParent(view: View) {
        val parent = view.parent ?: return
        (parent as ViewGroup).removeView(view)
    }

    /**
     * Returns null for a null or empty list, and callers treat null as "show the empty view".
     * Otherwise it builds one centered name row per user, each with 4dp vertical padding.
     */
    private fun addUserList(list: List<LPRoomRollCallResultModel.User>?): ViewGroup? {
        if (list == null || list.size == 0) {
            return null
        }
        return LinearLayout(context!!).apply {
            orientation = LinearLayout.VERTICAL
            for (model in list) {
                val tvName = TextView(context)
                tvName.text = model.name
                tvName.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context,R.attr.base_theme_window_main_text_color))
                tvName.gravity = Gravity.CENTER
                tvName.setPadding(0, getDp(4), 0, getDp(4))
                addView(tvName, LinearLayout.LayoutParams(-1, -2))
            }
        }
    }

    /**
     * Updates views in place without rebuilding. Each lookup is null-safe, so calling it for a
     * layout that is not showing changes nothing. When isRollCallStatusGoing is true it refreshes
     * the countdown tip; otherwise a duration of 0 re-enables restarting, and any other value
     * shows the remaining cooldown on the disabled button.
     */
    fun setRollCallCountDown(duration: Int, isRollCallStatusGoing: Boolean = true) {
        if (isRollCallStatusGoing) {
            val text = getString(R.string.base_live_roll_call_count_down_result, duration)
            val spannableString = SpannableString(text)
            // Same coloring rule as the Going layout: the first one or two characters, depending
            // on whether duration is below 10.
            val length = if (duration >= 10) 2 else 1
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        container.context,
                        R.color.base_warning_color
                    )
                ),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            view?.findViewById<TextView>(R.id.tv_countdown_tip)?.text = spannableString
        } else if (duration == 0) {
            view?.findViewById<StateTextView>(R.id.tv_roll_call)?.isEnabled = true
            view?.findViewById<StateTextView>(R.id.tv_roll_call)?.text =
                getString(R.string.base_live_roll_call_again)
        } else {
            view?.findViewById<StateTextView>(R.id.tv_roll_call)?.isEnabled = false
            view?.findViewById<StateTextView>(R.id.tv_roll_call)?.text =
                getString(R.string.base_live_roll_call_again_count_down, duration)
        }
    }

    /**
     * Clicking the current button is ignored. Otherwise the old button is unchecked first and the
     * new one checked, and checking updates checkedIndex and the duration label.
     */
    private fun clickRollCallTime(view: View, index: Int) {
        if (checkedIndex == index) return
        switchCheckedRollCallTime(checkedIndex, view, false)
        switchCheckedRollCallTime(index, view, true)
    }

    /**
     * Clears all four buttons, then re-checks checkedIndex, which also refreshes the duration
     * label for the newly inflated view.
     */
    private fun setDefaultStyle(view: View) {
        switchCheckedRollCallTime(0, view, false)
        switchCheckedRollCallTime(1, view, false)
        switchCheckedRollCallTime(2, view, false)
        switchCheckedRollCallTime(3, view, false)
        switchCheckedRollCallTime(checkedIndex, view, true)
    }

    private fun getRollCallTime(): Int {
        // Any index outside 0 to 3 falls back to 10 seconds.
        return when (checkedIndex) {
            0 -> 10
            1 -> 20
            2 -> 30
            3 -> 60
            else -> 10
        }
    }

    /**
     * An index outside 0 to 3 restyles no button. With checked true, it is still stored as
     * checkedIndex and the label still updates.
     */
    private fun switchCheckedRollCallTime(
        curIndex: Int,
        view: View,
        checked: Boolean = true
    ) {
        val textColor = if (checked) checkedTextColor else unCheckedTextColor
        val background = if (checked) checkedDrawable else unCheckedDrawable

        when (curIndex) {
            0 -> {
                view.findViewById<TextView>(R.id.tv_10s).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tv_10s).setBackground(background)
            }
            1 -> {
                view.findViewById<TextView>(R.id.tv_20s).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tv_20s).setBackground(background)
            }
            2 -> {
                view.findViewById<TextView>(R.id.tv_30s).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tv_30s).setBackground(background)
            }
            3 -> {
                view.findViewById<TextView>(R.id.tv_60s).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tv_60s).setBackground(background)
            }
        }
        // checkedIndex is assigned before getRollCallTime runs, so the label shows the new choice:
        // checking index 2 writes 30.
        if (checked) {
            checkedIndex = curIndex
            view.findViewById<TextView>(R.id.tv_roll_call_time).text =
                getString(R.string.base_live_roll_call_count_down_setting, getRollCallTime())

        }

    }

    override fun onDestroy() {
        // The router is notified of the dismissal before the base window's cleanup runs.
        routerListener?.onDismissRollCall(true)
        super.onDestroy()
    }


}
