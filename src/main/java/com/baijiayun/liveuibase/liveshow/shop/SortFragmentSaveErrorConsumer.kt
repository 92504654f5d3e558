/*
 * Shows a failed sort save's message as a short toast.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.widget.Toast
import com.baijiayun.bjyutils.toast.ToastCompat
import io.reactivex.functions.Consumer

/**
 * The order was refused: the reason is shown and the sort page stays open.
 */
internal class SortFragmentSaveErrorConsumer(private val fragment: SortFragment) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // No toast is shown once the fragment has no context, and a null message shows an empty
        // toast.
        fragment.context?.let { ToastCompat.showToast(it, error.message ?: "", Toast.LENGTH_SHORT) }
    }
}
