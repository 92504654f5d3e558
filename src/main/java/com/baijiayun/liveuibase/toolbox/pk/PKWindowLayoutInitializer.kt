/*
 * Builds a fresh PK view each time the initializer is invoked. It inflates the layout, binds it,
 * points both vote buttons' focus routes and back key at the window's view, and returns the root.
 * The window is read only for its view, to get that view's id and to give it focus. If the view
 * has no id, the focus ids become View.NO_ID and the default focus search applies.
 */
package com.baijiayun.liveuibase.toolbox.pk

import android.content.Context
import android.view.KeyEvent
import android.view.View
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutPkBinding

/**
 * Builds the PK layout and wires its two vote buttons so focus and the back key always lead back
 * to the window's view.
 */
internal class PKWindowLayoutInitializer(private val context: Context, private val window: PKWindow) : () -> View {
    /**
     * Being a () -> View, the instance can be handed over wherever a view factory is wanted, and
     * each call inflates a new layout.
     */
    override fun invoke(): View {
        val contentView = View.inflate(context, R.layout.bjy_base_layout_pk, null)
        val binding = BjyBaseLayoutPkBinding.bind(contentView)
        binding.run {
            // The left button routes up, down and left to the window's view; right is left to the
            // default search.
            leftVoteTv.nextFocusUpId = window.view.id
            leftVoteTv.nextFocusDownId = window.view.id
            leftVoteTv.nextFocusLeftId = window.view.id

            // Mirrors the left button, with right instead of left as the outward direction.
            rightVoteTv.nextFocusUpId = window.view.id
            rightVoteTv.nextFocusDownId = window.view.id
            rightVoteTv.nextFocusRightId = window.view.id

            // The back key hands focus back to the window's view
            leftVoteTv.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only key-down is handled, so the matching key-up still reaches other
                    // listeners.
                    return@setOnKeyListener window.view.requestFocus(View.FOCUS_BACKWARD)
                } else {
                    // Arrow keys and other actions fall through, so the nextFocus ids set above do
                    // the moving.
                    return@setOnKeyListener false
                }
            }

            rightVoteTv.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    return@setOnKeyListener window.view.requestFocus(View.FOCUS_BACKWARD)
                } else {
                    return@setOnKeyListener false
                }
            }
        }
        return contentView
    }
}
