/*
 * Wires the PPT panel's brush buttons to pptView. Subclasses hand each button in through the
 * setters inside initView, and initBrushMenu then attaches clicks so that exactly one brush is
 * checked and it matches pptView's shape type. onViewCreated runs initView before adding the
 * writing-pad button, and onDestroyView releases the pad and detaches pptView.
 */
package com.baijiayun.liveuibase.ppt

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livecore.ppt.PPTView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.toolbox.zxyb.WritingBoardWrapper
import com.baijiayun.liveuibase.utils.isEnableDrawing
import com.baijiayun.liveuibase.widgets.common.CheckImageView
import com.baijiayun.liveuibase.widgets.toolbar.DragConstraintLayout

/**
 * The room's courseware panel: the PPT view and its brush menu (select, pen, mark, graph, word,
 * laser, eraser, clear all). Subclasses give the layout, put routerViewModel.ppt into it, and hand
 * the menu's views over in initView, ending with initBrushMenu.
 */
abstract class BasePPTFragment : BasePadFragment() {
    /**
     * Must be assigned in initView; the brush clicks, clear-all and onDestroyView read it and
     * throw if it never was.
     */
    lateinit var pptView: PadPPTView
    private var pptMenuLayout: ViewGroup? = null
    private var brushDragLayout: DragConstraintLayout? = null
    /**
     * Holds one button per shape type in insertion order. Setting a type again replaces its
     * button, and a type never set has no button.
     */
    private val brushes = LinkedHashMap<PPTView.ShapeType, CheckImageView>()
    private var eraserAllImageView: AppCompatImageView? = null
    /**
     * Kept only in this fragment instance, so a new instance asks again before clearing.
     */
    private var notRemindClearAll = false
    private var writingBoardWrapper: WritingBoardWrapper? = null

    abstract fun initView()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Runs after initView, so the menu layout set there decides whether the pad button is
        // added.
        initZXYBSDK()
    }

    fun setPptMenuLayout(layout: ViewGroup) {
        pptMenuLayout = layout
    }

    fun setBrushDragLayout(layout: DragConstraintLayout) {
        brushDragLayout = layout
    }

    fun setSelectBrushCheckImageView(view: CheckImageView) {
        brushes[PPTView.ShapeType.Select] = view
    }

    fun setDoodleBrushCheckImageView(view: CheckImageView) {
        brushes[PPTView.ShapeType.Doodle] = view
    }

    fun setMarkBrushCheckImageView(view: CheckImageView) {
        brushes[PPTView.ShapeType.Mark] = view
    }

    fun setGraphBrushCheckImageView(view: CheckImageView) {
        brushes[PPTView.ShapeType.Graph] = view
    }

    fun setWordBrushCheckImageView(view: CheckImageView) {
        brushes[PPTView.ShapeType.Text] = view
    }

    fun setLaserBrushCheckImageView(view: CheckImageView) {
        brushes[PPTView.ShapeType.Laser] = view
    }

    fun setEraserCheckImageView(view: CheckImageView) {
        brushes[PPTView.ShapeType.Eraser] = view
    }

    fun setEraserAllImageView(view: AppCompatImageView) {
        eraserAllImageView = view
    }

    /** Shows the menu to those who may draw; a brush is picked by its button, again to put it down. */
    fun initBrushMenu() {
        pptMenuLayout?.visibility = if (isEnableDrawing(routerViewModel)) View.VISIBLE else View.GONE
        // A tap on the checked button selects Select, so tapping the pen while it is checked puts
        // it down; a tap on any other button picks that button's type.
        brushes.forEach { (type, view) ->
            view.setOnClickListener { selectBrush(if (view.isChecked) PPTView.ShapeType.Select else type) }
        }
        // Every menu starts on Select, so no drawing tool is active until one is chosen.
        selectBrush(PPTView.ShapeType.Select)
        eraserAllImageView?.setOnClickListener {
            // Once the dialog's box has been ticked, later taps clear at once without asking.
            if (notRemindClearAll) {
                pptView.eraseAllShapes()
            } else {
                showDialogFragment(RemindDialog(object : RemindDialog.RemindClickListener {
                    override fun eraseAll() {
                        pptView.eraseAllShapes()
                    }

                    override fun check(isChecked: Boolean) {
                        notRemindClearAll = isChecked
                    }
                }))
            }
        }
    }

    private fun selectBrush(type: PPTView.ShapeType) {
        // Checks only the button of the chosen type. A type with no button leaves every button
        // unchecked, while pptView still switches to it.
        brushes.forEach { (t, view) -> view.isChecked = t == type }
        pptView.setShapeType(type)
    }

    /** Puts the writing-pad button in the menu for those who may draw. */
    open fun initZXYBSDK() {
        // Without a menu layout or drawing rights there is no pad button, and writingBoardWrapper
        // stays null.
        val menu = pptMenuLayout ?: return
        if (!isEnableDrawing(routerViewModel)) return
        val icon = AppCompatImageView(contextReference).apply { id = R.id.base_ppt_zxyb_icon }
        // Places a 48 by 36 dp icon at the menu's bottom-start corner, 8 dp in from the start and
        // bottom edges.
        menu.addView(icon, ConstraintLayout.LayoutParams(getDp(48), getDp(36)).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            setMargins(getDp(8), 0, 0, getDp(8))
        })
        // The cast throws unless the host activity is an AppCompatActivity.
        writingBoardWrapper = WritingBoardWrapper(requireActivity() as AppCompatActivity, routerViewModel.liveRoom, icon).also {
            it.config = WritingBoardWrapper.Config().apply {
                bleConnectResId = R.drawable.base_zxyb_ic_connected
                bleDisconnectResId = R.drawable.base_zxyb_ic_disconnected
                bleSleepResId = R.drawable.base_zxyb_ic_sleep
                usbConnectResId = R.drawable.base_zxyb_ic_connected
                usbDisconnectResId = R.drawable.base_zxyb_ic_disconnected
                usbSleepResId = R.drawable.base_zxyb_ic_sleep
            }
        }
    }

    /**
     * Does nothing here; subclasses override it.
     */
    open fun showForceSpeakDlg(tipRes: Int) {
    }

    open fun showSpeakInviteDlg(invite: Int) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the pad and clears the field, so a later view starts without it.
        writingBoardWrapper?.onDestroy()
        // Then pptView leaves its parent: it is routerViewModel's instance put into this layout,
        // and Android lets a view join a new parent only after it has left the old one.
        writingBoardWrapper = null
        (pptView.parent as? ViewGroup)?.removeView(pptView)
    }
}
