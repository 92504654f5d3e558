/*
 * A ConstraintLayout that the user can drag by touch, keeping itself inside bounds taken from the
 * display size (less the status bar in portrait) or, when the styled attribute asks for it, from
 * the parent's measured size. All dragging happens in onInterceptTouchEvent. A down records the
 * raw pointer position. Each move shifts the edges by the pointer delta, clamps them to the
 * bounds, lays the view out there and copies the edges into its margins. An up intercepts the
 * gesture only if a drag took place, so plain taps still reach children.
 */
package com.baijiayun.liveuibase.widgets.toolbar

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout

import com.baijiayun.liveuibase.R

import kotlin.math.abs
import kotlin.math.max

class DragConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Raw screen position of the last applied move; it is not updated while moves stay under the
     * threshold, so small steps add up from the down point (a 30px move is ignored, a later move
     * 60px from the down point is applied).
     */
    private var lastX = 0
    private var lastY = 0
    private var dx = 0
    private var dy = 0

    private var screenHeight = 0
    private var screenWidth = 0
    private var statusBarHeight = 0

    /**
     * Pixels the larger of the horizontal and vertical offsets must exceed before the first drag
     * of a gesture is applied.
     */
    private val threshold = 50

    /**
     * Reset on each down and set by the first applied move; after that every move is applied
     * however small, and the up is intercepted.
     */
    private var hasMove = false

    /**
     * Read from the styled attribute; when true, the bounds are replaced by the parent's measured
     * size on every down.
     */
    private var useParentContainer = false

    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.BJYDragLayout)
            useParentContainer = ta.getBoolean(R.styleable.BJYDragLayout_BJYUserParentContainer, false)
            ta.recycle()
        }
        initScreenParam(context)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        initScreenParam(context)
    }

    /**
     * If the status_bar_height resource is not found, statusBarHeight keeps its previous value,
     * initially 0.
     */
    private fun initScreenParam(context: Context) {
        val outMetrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(outMetrics)
        screenWidth = outMetrics.widthPixels

        screenHeight = outMetrics.heightPixels

        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenHeight -= statusBarHeight
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                hasMove = false
                lastX = ev.rawX.toInt()
                lastY = ev.rawY.toInt()
                // Taking the parent size at each down lets the bounds follow parent resizes; these
                // values hold until the next configuration change resets them to the display.
                if (useParentContainer && parent is ViewGroup) {
                    (parent as ViewGroup).let { parent ->
                        screenWidth = parent.measuredWidth
                        screenHeight = parent.measuredHeight
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                dx = ev.rawX.toInt() - lastX
                dy = ev.rawY.toInt() - lastY

                var l = left + dx
                var t = top + dy
                var r = right + dx
                var b = bottom + dy

                // Each clamp keeps the width: with width 200, bounds 1080, left 950 and dx 50, r
                // becomes 1200, so l=880 and r=1080; on a view wider than the bounds the right
                // clamp runs last and wins.
                if (l < 0) {
                    l = 0
                    r = width
                }
                if (r > screenWidth) {
                    l = screenWidth - width
                    r = screenWidth
                }

                if (t < 0) {
                    t = 0
                    b = height
                }

                if (b > screenHeight) {
                    t = screenHeight - height
                    b = screenHeight
                }

                // Returning here leaves lastX/lastY untouched, which is what lets small moves
                // accumulate.
                if (!checkNeedLayout(left, l, top, t)) {
                    return super.onInterceptTouchEvent(ev)
                }


                layout(l, t, r, b)

                // Storing the position in the margins keeps it on the next layout pass; the right
                // and bottom margins are distances to the bounds.
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    (layoutParams as ViewGroup.MarginLayoutParams).let { lp ->
                        lp.leftMargin = l
                        lp.topMargin = t
                        lp.rightMargin = screenWidth - r
                        lp.bottomMargin = screenHeight - b
                    }
                }
                lastX = ev.rawX.toInt()
                lastY = ev.rawY.toInt()
                hasMove = true
            }

            // Returning true after a drag steals the up from the children, so a drag does not also
            // end as a click.
            MotionEvent.ACTION_UP -> {
                return hasMove
            }

        }
        return super.onInterceptTouchEvent(ev)
    }

    private fun checkNeedLayout(oL: Int, nL: Int, oT: Int, nT: Int): Boolean {
        if (max(abs(oL - nL), abs(oT - nT)) > threshold) {
            return true
        }
        return hasMove
    }


}
