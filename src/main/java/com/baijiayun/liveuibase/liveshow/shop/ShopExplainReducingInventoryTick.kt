/*
 * Drives the explain card's sold-count label while a product's stock is reduced by a share over
 * time. Each tick recomputes the count, stores it in the shared reference and, only when the
 * rounded count has changed, rewrites and pulses the label. The shared reference serves both as
 * the output and as the memory of the last shown count.
 */
package com.baijiayun.liveuibase.liveshow.shop

import com.baijiayun.livecore.models.LPLiveProductModel
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.roundToLong

/**
 * 舍入输出：取整 回显剩余数量
 *
 * @property virtualInventory 虚拟库存
 * @property product 当前讲解商品
 * @property fragment 当前讲解 fragment
 */
internal class ShopExplainReducingInventoryTick(
    private val virtualInventory: AtomicReference<Long?>,
    private val product: LPLiveProductModel,
    private val fragment: ShopExplainFragment
) :
    (Long) -> Unit {
    /**
     * The index argument is ignored. Each tick recomputes the whole value from the wall clock, so
     * a missed or late tick does not accumulate error.
     */
    override fun invoke(index: Long) {
        val lastInventory = virtualInventory.get()
        // The arithmetic is floating point, since roundToLong needs a Double or Float. Example:
        // virtualInventory 200, reducePercent 10, duration 40 and 8 seconds elapsed give 200 -
        // 200*10/100/40*8 = 196.
        virtualInventory.set(
            product.virtualInventory.minus(
                product.virtualInventory.times(product.reducePercent)
                    .div(100)
                    .div(product.duration)
                    .times(System.currentTimeMillis() / 1000 - product.beginTime)
            )
                .roundToLong()
        )
        // Only a changed value repaints and pulses the label, so ticks that round to the same
        // count cause no animation.
        if (virtualInventory.get() != lastInventory) {
            // Sets view text, so ticks must be delivered on the main thread.
            fragment.binding.liveShowSoldTimeTv.text = "x${virtualInventory.get()}"
            fragment.binding.liveShowSoldTimeTv.animate()
                .scaleX(1.2f)
                .scaleY(1.2f)
                .setDuration(300)
                .withEndAction {
                    fragment.binding.liveShowSoldTimeTv.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(200)
                }
        }
    }
}
