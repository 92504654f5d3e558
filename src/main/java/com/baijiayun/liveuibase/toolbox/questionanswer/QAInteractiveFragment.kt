/*
 * Shows a QAInteractiveWindow as this fragment's content: onCreateView builds the window lazily
 * and returns its view, then onViewCreated hands it the router view model and disables touch.
 */
package com.baijiayun.liveuibase.toolbox.questionanswer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.baijiayun.liveuibase.base.BasePadFragment

class QAInteractiveFragment : BasePadFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): QAInteractiveFragment {
            return QAInteractiveFragment()
        }
    }

    override fun getLayoutId(): Int {
        // onCreateView is overridden without calling super, so the root comes from the window, not
        // this id.
        return 0;
    }

    /**
     * Built on first access; the host activity must be an AppCompatActivity, or the cast throws.
     */
    private val window: QAInteractiveWindow by lazy {
        QAInteractiveWindow(
            contextReference,
            childFragmentManager,
            activity as AppCompatActivity as LifecycleOwner,
            false
        )
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return window.view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window already exists here, because onCreateView ran first.
        window.setViewMode(routerViewModel)
        window.setAllowTouch(false)
    }
}
