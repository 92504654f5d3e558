/*
 * Creates, on each invoke, a text-edit overlay whose callback result map drives the PPT view.
 */
package com.baijiayun.liveuibase.ppt

import android.content.Context
import com.baijiayun.liveuibase.widgets.toolbar.TextEditFrameLayout
import kotlin.jvm.functions.Function0

internal class TextEditFrameLayoutInitializer(private val context: Context, private val pptView: PadPPTView) : Function0<TextEditFrameLayout> {
    override fun invoke(): TextEditFrameLayout = TextEditFrameLayout(context) { result ->
        val end = result["end"]
        // Any "end" other than "true", missing included, means a confirmed edit; both texts must
        // then be Strings or the cast throws.
        if (end != "true") {
            val beforeText = result["beforeText"] as String
            val afterText = result["afterText"] as String
            pptView.sendDrawTextConfirmed(beforeText, afterText)
        } else {
            // Ending an edit redraws the current page and clears the overlay group.
            pptView.invalidateCurrentPage()
            pptView.textEditViewGroup.removeAllViews()
        }

    }
}
