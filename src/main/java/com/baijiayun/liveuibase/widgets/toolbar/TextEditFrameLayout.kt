/*
 * edit must come first, to record the starting text. confirm runs from the Done action or a direct
 * call, compares the field against that text, and sends any change result before the end result,
 * so the listener always receives "end" last.
 */
package com.baijiayun.liveuibase.widgets.toolbar

import android.content.Context
import android.graphics.Color
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout

/**
 * The whiteboard's text editor. Confirming reports {"beforeText", "afterText"} when the text
 * changed, then {"end": "true"}.
 */
class TextEditFrameLayout(context: Context, private val onResult: (Map<String, Any?>) -> Unit) : FrameLayout(context) {
    private var beforeText = ""
    val editText = EditText(context).apply {
        isSingleLine = true
        imeOptions = EditorInfo.IME_ACTION_DONE
        minEms = 6
        setTextColor(Color.BLACK)
        setBackgroundColor(0x3300A0FF)
    }

    init {
        addView(editText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        editText.setOnEditorActionListener { _, _, _ ->
            confirm()
            // Returning true consumes the editor action, so the keyboard's default handling does
            // not also run.
            true
        }
    }

    fun edit(text: String) {
        beforeText = text
        editText.setText(text)
        editText.requestFocus()
    }

    fun confirm() {
        val afterText = editText.text.toString()
        // An emptied field or unchanged text reports only the end. For example, editing "abc" and
        // confirming "abc" sends just {"end": "true"}.
        if (afterText.isNotEmpty() && afterText != beforeText) {
            onResult(mapOf("beforeText" to beforeText, "afterText" to afterText))
        }
        onResult(mapOf("end" to "true"))
    }
}
