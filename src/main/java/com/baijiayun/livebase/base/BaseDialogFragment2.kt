/*
 * Base for title-less dialogs built on a view binding that the subclass creates in
 * initViewBinding. onStart applies the remembered touch-outside choice and whatever parameters
 * generateWindowParams returns.
 */
package com.baijiayun.livebase.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.baijiayun.livebase.R

/**
 * A room dialog over a view binding: the binding lives from onCreateView to onDestroyView, and
 * generateWindowParams places the window when the dialog starts.
 */
abstract class BaseDialogFragment2<VB : ViewBinding> : DialogFragment() {
    private var _binding: VB? = null
    /**
     * Throws a NullPointerException before onCreateView and after onDestroyView.
     */
    protected val binding: VB
        get() = _binding!!
    /**
     * Remembered so that a choice made before the dialog exists is still applied in onStart.
     */
    private var canceledOnTouchOutside = true

    abstract fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = initViewBinding(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
        // A null result leaves the window's parameters unchanged.
        generateWindowParams()?.let { dialog?.window?.attributes = it }
    }

    /** The window's parameters, from the window's current ones; null before the dialog exists. */
    open fun generateWindowParams(): WindowManager.LayoutParams? = dialog?.window?.attributes

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        canceledOnTouchOutside = cancel
        dialog?.setCanceledOnTouchOutside(cancel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared once the view is gone, so the binding does not keep the old views.
        _binding = null
    }
}
