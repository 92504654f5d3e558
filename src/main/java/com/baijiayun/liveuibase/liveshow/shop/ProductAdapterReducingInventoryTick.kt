/*
 * Lowers a product's virtual inventory by a fixed share over a fixed time for a shop list row.
 * Each tick works out the count from the wall clock, rounds it, and keeps it in the shared
 * reference for the next comparison.
 */
package com.baijiayun.liveuibase.liveshow.shop

import com.baijiayun.livecore.models.LPLiveProductModel
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.roundToLong

/**
 * Periodic callback that recomputes a product's displayed virtual inventory; the shared reference
 * keeps the last value so the label only updates and pulses when the number actually changes.
 */
internal class ProductAdapterReducingInventoryTick(
  val virtualInventory: AtomicReference<Long?>,
  val product: LPLiveProductModel,
  val viewHolder: ProductAdapter.ViewHolder
) : Function1<Long, Unit> {
  override fun invoke(timer: Long) {
    // Example: virtualInventory 100, reducePercent 30, duration 100 and 23 seconds elapsed give
    // 100 - 0.3*23 = 93.1, which rounds to 93. The arithmetic is floating point because
    // roundToLong needs a Double or Float, and the formula has no floor after duration seconds.
    var lastVInventory = virtualInventory.get()
    // Virtual inventory shrinks by reducePercent over duration seconds since beginTime
    virtualInventory.set(
      (product.virtualInventory - product.virtualInventory * product.reducePercent / 100 /
          product.duration * ((System.currentTimeMillis() / 1000) - product.beginTime)).roundToLong())
    // Equality here is on boxed Long values, so a null initial value always triggers the first
    // update.
    if (virtualInventory.get() != lastVInventory) {
      viewHolder.timeTv.text = "x" + virtualInventory.get()
      // Grows the label for 300 ms, then shrinks it back over 200 ms as a pulse.
      viewHolder.timeTv.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300)
        .withEndAction {
          viewHolder.timeTv.animate().scaleX(1f).scaleY(1f).setDuration(200)
        }
    }

  }
}
