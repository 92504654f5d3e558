/*
 * Returns to the shop list through the fragment's callback when a save result arrives.
 */
package com.baijiayun.liveuibase.liveshow.shop

import io.reactivex.functions.Consumer

/**
 * The order was saved: back to the shop list.
 */
internal class SortFragmentSavedConsumer(private val fragment: SortFragment) : Consumer<Boolean> {
    /**
     * The Boolean is not read, so even false goes back.
     */
    override fun accept(saved: Boolean) {
        fragment.callback.onBackToShop(fragment)
    }
}
