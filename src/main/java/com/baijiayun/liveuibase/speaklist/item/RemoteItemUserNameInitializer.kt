/*
 * Supplies RemoteItem's corner name label through a lazy delegate, which calls this once per tile.
 */
package com.baijiayun.liveuibase.speaklist.item

import android.view.ViewGroup
import android.widget.TextView

internal class RemoteItemUserNameInitializer(private val rootView: ViewGroup)
  : () -> TextView {

  /**
   * Every call creates a new TextView from the root's context, with no parent.
   */
  override fun invoke(): TextView {
    return TextView(rootView.context)
  }
}
