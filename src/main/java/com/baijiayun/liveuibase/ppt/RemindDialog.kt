package com.baijiayun.liveuibase.ppt

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R

class RemindDialog(private val remindClickListener: RemindClickListener) : BaseDialogFragment() {


    override fun getLayoutId(): Int = R.layout.bjy_base_ppt_clear_all_dialog

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()

        (`$`.id(R.id.dialog_confirm_tv).view() as TextView).let {
            it.background = ThemeDataUtil.getDrawableProductButtonBg(requireContext())
            it.setOnClickListener {
                remindClickListener.eraseAll()
                dismissAllowingStateLoss()
            }
        }

        `$`.id(R.id.dialog_not_remind_cb).view().let {
            (it as CheckBox).setOnCheckedChangeListener { _, isChecked ->
                remindClickListener.check(isChecked)
            }
        }

        `$`.id(R.id.dialog_not_remind_tv).clicked {
            val cb = `$`.id(R.id.dialog_not_remind_cb).view() as CheckBox
            cb.isChecked = !cb.isChecked
        }
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams?) {
        super.setWindowParams(windowParams)
        windowParams?.apply {
            width = if (DisplayUtils.isPortrait(requireContext())) getDp(280) else getDp(420)
            height = getDp(200)
            gravity = Gravity.CENTER
        }
    }

    interface RemindClickListener {
        fun eraseAll()
        fun check(isChecked: Boolean)
    }

}
