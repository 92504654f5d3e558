/*
 * Drives the explain card's sold-count label while a product is being cleared. Every timer tick
 * recomputes the virtual inventory from the wall clock, keeps it in the shared reference and, when
 * it has moved, shows it as "x" plus the count with a short scale pulse.
 */
package com.baijiayun.liveuibase.liveshow.shop

import com.baijiayun.livecore.models.LPLiveProductModel
import java.util.concurrent.atomic.AtomicReference

/**
 * 衰减输出：降到清理值 缓降显示
 *
 * @property virtualInventory 虚拟库存
 * @property product 当前讲解商品
 * @property fragment 当前讲解 fragment
 */
internal class ShopExplainClearingInventoryTick(
    private val virtualInventory: AtomicReference<Long?>,
    private val product: LPLiveProductModel,
    private val fragment: ShopExplainFragment
) :
    (Long) -> Unit {
    /**
     * With integer division, virtualInventory 100, cleaningSeconds 50 and 10 seconds elapsed give
     * 100 - 10*100/50 = 80. The multiply comes before the divide so small counts are not truncated
     * to zero.
     */
    override fun invoke(index: Long) {
        // Read before the write, so the comparison is against the previous tick. Kotlin's != on
        // Long? calls equals, so an equal count in a new box counts as unchanged, and a null start
        // always differs.
        val lastInventory = virtualInventory.get()
        // 剩余库存 = 初始库存 - 已经过的秒数 * 初始库存 / 清空所需秒数
        virtualInventory.set(
            product.virtualInventory.minus(
                (System.currentTimeMillis() / 1000 - product.beginTime).times(product.virtualInventory)
                    .div(product.cleaningSeconds)
            )
        )
        // Comparing with the previous value keeps the scale pulse to real changes. Integer steps
        // usually change only every few ticks.
        if (virtualInventory.get() != lastInventory) {
            // Sets view text, so ticks must be delivered on the main thread.
            fragment.binding.liveShowSoldTimeTv.text = "x${virtualInventory.get()}"
            fragment.binding.liveShowSoldTimeTv.animate()
                .scaleX(1.2f)
                .scaleY(1.2f)
                .setDuration(300)
                .withEndAction {
                    // The shrink starts only when the 300 ms grow ends, so one pulse lasts 500 ms.
                    fragment.binding.liveShowSoldTimeTv.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(200)
                }
        }
    }

}
