/*
 * This fragment places the PPT view held by the router view model inside its layout and hands the
 * base PPT fragment each brush-toolbar view. init binds the layout and attaches the view. initView
 * then sets the background, registers every brush control and builds the brush menu. The binding
 * is valid only from init until onDestroyView. The forced-speak prompt is a single-button note
 * dialog, and two base hooks are left empty.
 */
package com.baijiayun.liveshow.ui.ppt

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.widgets.dialog.NoteDialog
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentPptBinding
import com.baijiayun.liveuibase.ppt.BasePPTFragment

class LiveShowPPTFragment : BasePPTFragment() {

    /**
     * The binding is set in init and cleared in onDestroyView. Reading binding outside that window
     * throws a NullPointerException from the !! operator.
     */
    private var _binding: BjyShowFragmentPptBinding? = null
    private val binding get() = _binding!!
    override fun getLayoutId(): Int = R.layout.bjy_show_fragment_ppt

    override fun init(view: View) {
        super.init(view)
        _binding = BjyShowFragmentPptBinding.bind(view)
        // pptView is the same view object the router view model keeps, not a new one. addView
        // requires that it has no parent at this point.
        pptView = routerViewModel.ppt
        binding.pptContainer.addView(pptView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * This method reads binding, so it depends on init having already bound the view.
     */
    override fun initView() {
        pptView.setPPTBackground(ColorDrawable(ContextCompat.getColor(contextReference, R.color.base_theme_room_bg_color_light)))
        setPptMenuLayout(binding.bjyShowMenuContainer)
        setBrushDragLayout(binding.llPenMenu)
        setEraserCheckImageView(binding.ciPenClear)
        setDoodleBrushCheckImageView(binding.ciPen)
        setMarkBrushCheckImageView(binding.ciMark)
        setGraphBrushCheckImageView(binding.ciGraph)
        setSelectBrushCheckImageView(binding.ciSelect)
        setWordBrushCheckImageView(binding.ciWord)
        setLaserBrushCheckImageView(binding.ciLaser)
        setEraserAllImageView(binding.ciClearAll)
        // initBrushMenu comes last, after every setter above has given the base class its views.
        initBrushMenu()
    }

    override fun initZXYBSDK() {
        //直播秀暂不支持此SDK
    }

    /**
     * The dialog keeps only the main text and the positive button; the assistant text, checkbox
     * and negative button are hidden. context!! throws if the fragment is detached.
     */
    override fun showForceSpeakDlg(tipRes: Int) {
        val noteDialog = NoteDialog()
        noteDialog.mainText = getString(tipRes)
        noteDialog.hideAssistantText = true
        noteDialog.hideCheckBox = true
        noteDialog.hideNegativeButton = true
        noteDialog.positiveBackgroundDrawable = DrawableBuilder().solidColor(ContextCompat.getColor(
                context!!, R.color.base_theme_live_product)).cornerRadius(getDp(8)).build()
        // The dialog body uses a fixed ARGB color literal with 12dp corners, while the positive
        // button uses the product theme color with 8dp corners.
        noteDialog.backgroundDrawable = DrawableBuilder().solidColor(Color.parseColor("#F2292B41")).cornerRadius(getDp(12)).build()
        noteDialog.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // The cast requires the host context to be a FragmentActivity. The dialog is shown on that
        // activity's fragment manager under the tag "forceSpeak".
        noteDialog.show((context as FragmentActivity).supportFragmentManager, "forceSpeak")
    }

    override fun showSpeakInviteDlg(invite: Int) {
        //直播秀不需要此判断
    }
}
