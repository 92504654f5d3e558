/*
 * Counts a product's virtual inventory down toward zero for a shop list row, one timer tick at a
 * time. Each tick recomputes the count from the wall clock and the product's beginTime, stores it
 * in the shared reference and, only when it differs from the previous tick, rewrites the row's
 * timeTv and pulses it.
 */
package com.baijiayun.liveuibase.liveshow.shop

import com.baijiayun.livecore.models.LPLiveProductModel
import java.util.concurrent.atomic.AtomicReference

internal class ProductAdapterClearingInventoryTick(
  val virtualInventory: AtomicReference<Long?>,
  val product: LPLiveProductModel,
  val viewHolder: ProductAdapter.ViewHolder
) : Function1<Long, Unit> {
  /**
   * Integer arithmetic: with virtualInventory 100, cleaningSeconds 60 and 30 seconds elapsed, this
   * gives 100 - 3000/60 = 50; zero cleaningSeconds throws.
   */
  override fun invoke(t: Long) {
    var lastVInventory = virtualInventory.get()
    // Virtual inventory drops to zero linearly over cleaningSeconds since beginTime
    virtualInventory.set(
      product.virtualInventory - (((System.currentTimeMillis() / 1000) - product.beginTime) * product.virtualInventory / product.cleaningSeconds))
    // Skips the label and animation when the truncated value has not moved between ticks.
    if (virtualInventory.get() != lastVInventory) {
      // Writes to a TextView, so ticks must be delivered on the main thread.
      viewHolder.timeTv.text = "x" + virtualInventory.get()
      viewHolder.timeTv.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300)
        .withEndAction {
          viewHolder.timeTv.animate().scaleX(1f).scaleY(1f).setDuration(200)
        }
    }
  }
}
