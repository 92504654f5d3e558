/*
 * Shows the products on sale in a list the host can reorder by dragging, and sends the new order
 * to the server when the save icon is tapped. init binds the view, builds a ProductAdapter, lets
 * MoveCallback pass vertical drags to it, and fills the list from liveShowVM.productsOnSale.
 * observeActions keeps the rows, sold counts and inventory in step with liveShowVM streams on the
 * main thread. MoveAdapterObserver listens for adapter moves and sets which buttons are enabled on
 * the moved rows. That observer is registered in init and removed in onDestroy.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyShowFragmentShopSortBinding
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SortFragment(val callback: ProductAdapter.ProductCallback) : BasePadFragment() {

    var binding: BjyShowFragmentShopSortBinding? = null
    /**
     * Holds the running save request. It is disposed before each new save, so only the latest
     * order is being sent.
     */
    private var disposeOfSort: Disposable? = null

    /**
     * Kept as one instance so the same object registered in init can be removed in onDestroy.
     */
    private val moveAdapterObserver = MoveAdapterObserver()
    var adapter: ProductAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.bjy_show_fragment_shop_sort
    }

    override fun init(view: View) {
        super.init(view)
        binding = BjyShowFragmentShopSortBinding.bind(view)
        binding?.let {
            it.ivSortBack.setOnClickListener { callback.onBackToShop(this) }
            it.ivSortSave.setOnClickListener {
                adapter?.let {
                    // Cancels a save that is still running, so several taps don't leave more than
                    // one request in flight.
                    RxUtils.dispose(disposeOfSort)
                    // Sends the adapter's productList, which holds the dragged order. Success and
                    // failure go to the two consumer classes, which are given this fragment.
                    disposeOfSort = routerViewModel.liveRoom.liveShowVM.requestSortOnSellProducts(it.productList)
                        .subscribe(
                            SortFragmentSavedConsumer(this@SortFragment),
                            SortFragmentSaveErrorConsumer(this@SortFragment)
                        )
                }
            }
            // The adapter is watched for moves so the buttons on the rows at each end can be reset
            // after a drag.
            adapter = ProductAdapter(
                    contextReference,
                    routerViewModel.liveRoom,
                    true,
                    callback, routerViewModel.isSupportLiveShow
            ).apply {
                registerAdapterDataObserver(moveAdapterObserver)
            }
            it.recyclerSortResult.layoutManager = LinearLayoutWrapManager(contextReference)
            it.recyclerSortResult.adapter = adapter
            // Routes drag gestures on the list through MoveCallback, which moves items in the
            // adapter.
            ItemTouchHelper(MoveCallback()).attachToRecyclerView(it.recyclerSortResult)
            // Fills the list once from the current on-sale products. Later changes arrive through
            // observeActions.
            routerViewModel.liveRoom.liveShowVM.productsOnSale.let(::updateSortResult)
            // Only live-show mode gets a background in the theme's window color with 8dp rounded
            // corners.
            if (routerViewModel.isSupportLiveShow) {
                it.container.background = DrawableBuilder()
                    .solidColor(
                        ThemeDataUtil.getColorFromThemeConfigByAttrId(
                            view.context,
                            R.attr.base_theme_window_bg_color
                        )
                    )
                    .cornerRadius(8.dp)
                    .build()
            }
        }
    }

    override fun observeActions() {
        super.observeActions()
        compositeDisposable.add(
                routerViewModel.liveRoom.liveShowVM.observableOfSellProducts
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // The binding check skips the update when the fragment has no bound
                            // view.
                            binding?.apply {
                                // The emitted value is ignored. productsOnSale is read again,
                                // which also resets the empty-state views.
                                updateSortResult(routerViewModel.liveRoom.liveShowVM.productsOnSale)
                            }
                        }
        )
        compositeDisposable.add(
                routerViewModel.liveRoom.liveShowVM.observableOfSellProductCountChange
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            adapter?.updateSoldCountChange(it)
                        }
        )
        compositeDisposable.add(
                routerViewModel.liveRoom.liveShowVM.observableOfSellProductInventoryChange
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            adapter?.updateSoldInventoryChange(it)
                        }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the observer so the adapter stops calling back into this fragment after it is
        // destroyed.
        adapter?.unregisterAdapterDataObserver(moveAdapterObserver)
    }

    inner class MoveAdapterObserver : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            // When both positions are equal nothing moved, so no row needs its buttons reset.
            if (fromPosition != toPosition) {
                binding?.apply {
                    val fromVH = recyclerSortResult.findViewHolderForAdapterPosition(fromPosition) as ProductAdapter.ViewHolder
                    val toVH = recyclerSortResult.findViewHolderForAdapterPosition(toPosition) as ProductAdapter.ViewHolder
                    // maxPosition is the last index, so with five items it is 4. Only the two rows
                    // that traded places are updated.
                    adapter?.run {
                        updateVHEnableStatus(fromVH, fromPosition, this.itemCount - 1)
                        updateVHEnableStatus(toVH, toPosition, this.itemCount - 1)
                    }
                }
            }
        }

        /**
         * Position 0 disables the top button, because the row is already first. The last position
         * disables the down button. Any other position enables both. With one item, 0 is also
         * maxPosition, so the first branch wins and down stays enabled.
         */
        private fun updateVHEnableStatus(viewHolder: ProductAdapter.ViewHolder, position: Int, maxPosition: Int) {
            if (position == 0) {
                with(viewHolder.tvChangeShelfStateOrTop) {
                    isEnabled = false
                    setTextColor(ContextCompat.getColor(contextReference, R.color.base_assistant_text_color))
                }
                with(viewHolder.tvDetailOrDown) {
                    isEnabled = true
                    setTextColor(ContextCompat.getColor(contextReference, R.color.base_white))
                }
            } else if (position == maxPosition) {
                with(viewHolder.tvChangeShelfStateOrTop) {
                    isEnabled = true
                    setTextColor(ContextCompat.getColor(contextReference, R.color.base_white))
                }
                with(viewHolder.tvDetailOrDown) {
                    isEnabled = false
                    setTextColor(ContextCompat.getColor(contextReference, R.color.base_assistant_text_color))
                }
            } else {
                with(viewHolder.tvChangeShelfStateOrTop) {
                    isEnabled = true
                    setTextColor(ContextCompat.getColor(contextReference, R.color.base_white))
                }
                with(viewHolder.tvDetailOrDown) {
                    isEnabled = true
                    setTextColor(ContextCompat.getColor(contextReference, R.color.base_white))
                }
            }
        }
    }

    inner class MoveCallback : ItemTouchHelper.Callback() {

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Only up and down drags are allowed. A swipe flag of 0 turns swiping off, which is
            // why onSwiped is empty.
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlags = 0
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
        ): Boolean {
            // Passes the dragged row's position and the target row's position to the adapter.
            // Returning true tells ItemTouchHelper the move is accepted.
            adapter?.itemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }
    }

    /**
     * An empty list shows the empty icon and text, and a non-empty list hides them. The adapter
     * receives the list in both cases.
     */
    private fun updateSortResult(sortRes: List<LPLiveProductModel>) {
        binding?.apply {
            if (sortRes.isEmpty()) {
                ivSortEmptyIcon.visibility = View.VISIBLE
                tvSortEmptyDesc.visibility = View.VISIBLE
            } else {
                ivSortEmptyIcon.visibility = View.GONE
                tvSortEmptyDesc.visibility = View.GONE
            }
            adapter?.setData(sortRes)
        }
    }
}
