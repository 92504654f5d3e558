/*
 * The base fragment drives setup. init takes the shared PPT view from the router view model,
 * removes it from its current parent and fills ee_ppt_container with it, then listens for items
 * switched to the max screen. initView hands the base class this layout's menu, drag layout and
 * brush buttons, and calls initBrushMenu last, after every view it may use is set.
 */
package com.baijiayun.liveuiee

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baijiayun.liveuibase.ppt.BasePPTFragment
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuibase.widgets.common.CheckImageView
import com.baijiayun.liveuibase.widgets.toolbar.DragConstraintLayout

/**
 * The PPT tab of the EE room: the room's PPT view with the brush menu.
 */
class LiveEEPPTFragment : BasePPTFragment() {

    /**
     * Kept from init for initView, which receives no view.
     */
    private lateinit var rootView: View

    override fun getLayoutId(): Int = R.layout.bjy_ee_fragment_ppt

    override fun init(view: View) {
        super.init(view)
        rootView = view
        // The PPT view belongs to the router view model, not this fragment.
        // removeSwitchableFromParent runs first because a view that still has a parent cannot be
        // added to another.
        pptView = routerViewModel.ppt
        pptView.removeSwitchableFromParent()
        val container = view.findViewById<FrameLayout>(R.id.ee_ppt_container)
        container.addView(pptView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // the tab is the max screen: a video switched there takes the PPT's place, and the PPT comes back the same way
        routerViewModel.switch2MaxScreen.observe(viewLifecycleOwner) { switchable ->
            if (switchable == null) return@observe
            // The container is not cleared, so the newest item is added on top of the views
            // already in the FrameLayout.
            switchable.removeSwitchableFromParent()
            container.addView(switchable.view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
    }

    override fun initView() {
        setPptMenuLayout(rootView.findViewById<ConstraintLayout>(R.id.ee_ppt_menu_container))
        setBrushDragLayout(rootView.findViewById<DragConstraintLayout>(R.id.ee_ppt_brush_menu))
        setSelectBrushCheckImageView(rootView.findViewById<CheckImageView>(R.id.ee_ppt_brush_select))
        setDoodleBrushCheckImageView(rootView.findViewById<CheckImageView>(R.id.ee_ppt_brush_pen))
        setMarkBrushCheckImageView(rootView.findViewById<CheckImageView>(R.id.ee_ppt_brush_mark))
        setGraphBrushCheckImageView(rootView.findViewById<CheckImageView>(R.id.ee_ppt_brush_graph))
        setWordBrushCheckImageView(rootView.findViewById<CheckImageView>(R.id.ee_ppt_brush_word))
        setLaserBrushCheckImageView(rootView.findViewById<CheckImageView>(R.id.ee_ppt_brush_laser))
        setEraserCheckImageView(rootView.findViewById<CheckImageView>(R.id.ee_ppt_brush_eraser))
        setEraserAllImageView(rootView.findViewById<AppCompatImageView>(R.id.ee_ppt_clear_all))
        initBrushMenu()
    }

    companion object {
        /**
         * Hosts create the tab here; no arguments are passed.
         */
        fun newInstance(): LiveEEPPTFragment = LiveEEPPTFragment()
    }
}
