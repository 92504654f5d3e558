/*
 * Binds live-show products into RecyclerView rows whose layout depends on the viewer and the mode.
 * getItemViewType picks one of four row types from isSorting, the room role and the shelf state.
 * onCreateViewHolder sets the fixed buttons and texts of that type, and onBindViewHolder fills in
 * prices, sold counts, the explain marker and the click handlers for that type. Sold-count and
 * inventory pushes that arrive before setData are held in two fields and replayed when the list
 * comes. Each product with a running inventory countdown keeps one timer in disposeMap, which is
 * stopped on rebind, on replacement or when the adapter leaves its RecyclerView.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.glide.Glide
import com.baijiayun.glide.load.MultiTransformation
import com.baijiayun.glide.load.resource.bitmap.CenterCrop
import com.baijiayun.glide.load.resource.bitmap.RoundedCorners
import com.baijiayun.glide.request.RequestOptions
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPLiveProductInventoryModel
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveuibase.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.DecimalFormat
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.roundToLong

/**
 * isSorting and isMultiClass are read-only for the adapter's life, so every row's type is fixed by
 * isSorting at construction; leaving or entering sort mode takes a new adapter instance.
 */
class ProductAdapter(
    val context: Context,
    val liveRoom: LiveRoom,
    private val isSorting: Boolean,
    val callback: ProductCallback,
    private val isMultiClass: Boolean
) : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {

    /**
     * Row view types returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the values only need to be distinct.
     */
    companion object {
        private const val ON_SALE = 0
        private const val ON_SALE_STUDENT = 1
        private const val NO_SHELF = 2
        private const val SORT_DRAG = 3
    }

    /** 商品列表 */
    var productList: List<LPLiveProductModel>? = null
        /**
         * Only setData replaces the list, but bindSortDrag and itemMove reorder the same list
         * object in place, so callers holding this reference see the new order.
         */
        private set

    /** 当商品数据未初始化时，缓存销量更新 */
    private var productModel: LPLiveProductModel? = null
    /**
     * Holds an inventory push that came while productList was null; only the latest one is kept,
     * because each new push overwrites the field until setData replays it.
     */
    private var productInventoryModel: LPLiveProductInventoryModel? = null

    /**
     * Keyed by product id, so a product has at most one live countdown even when several holders
     * bound it over time; an entry is disposed before a new one is stored for the same id.
     */
    private val disposeMap = HashMap<String, Disposable>()

    /**
     * Reports row actions to the host; shelf changes are sent to liveShowVM by the adapter itself
     * before the callback is invoked, so the callback only reacts to them.
     */
    interface ProductCallback {
        fun onProductShelfStateChanged(productModel: LPLiveProductModel, onShelf: Boolean)
        fun onExplainProduct(productModel: LPLiveProductModel)
        fun onOpenBrowserToBuy(productModel: LPLiveProductModel)
        fun onOpenProductDetail(productModel: LPLiveProductModel)
        fun onBackToShop(fragment: Fragment?)
    }

    /**
     * Inner class so bound click handlers can reach productList, liveRoom and notifyDataSetChanged
     * of the owning adapter.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivIcon: ImageView = itemView.findViewById(R.id.live_show_product_icon)
        var tvOrder: TextView = itemView.findViewById(R.id.live_show_product_order)
        var tvProductName: TextView = itemView.findViewById(R.id.live_show_product_name)
        var tvProductSellCount: TextView = itemView.findViewById(R.id.live_show_product_sell_count)
        var tvBuy: TextView = itemView.findViewById(R.id.live_show_product_buy)
        var tvRealPrice: TextView = itemView.findViewById(R.id.live_show_product_real_price)
        /**
         * The list price is drawn struck through, next to the discounted price in tvRealPrice.
         */
        var tvProductPrice: TextView = itemView.findViewById<TextView>(R.id.live_show_product_price).apply {
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        }
        var optContainer: RelativeLayout = itemView.findViewById(R.id.live_show_product_opt_container)
        var tvDetailOrDown: TextView = itemView.findViewById(R.id.live_show_product_check_detail_or_down)
        var tvChangeShelfStateOrTop: TextView = itemView.findViewById(R.id.live_show_product_change_shelf_state_or_top)
        var tvProductExplain: TextView = itemView.findViewById(R.id.live_show_product_explain)
        var tvDragTip: TextView = itemView.findViewById(R.id.tv_drag_tip)
        var tvExplainLabel: TextView = itemView.findViewById(R.id.live_show_explain_label)
        var explainLayer: View = itemView.findViewById(R.id.live_show_explain_layer)
        var container: View = itemView.findViewById(R.id.container)
        var timerContainer: View = itemView.findViewById(R.id.live_show_sold_time_container)
        var soldOutContainer: View = itemView.findViewById(R.id.live_show_sold_out_container)
        var timeTv: TextView = itemView.findViewById(R.id.live_show_sold_time_tv)
        /**
         * Countdown bound to this row; it is disposed at the start of every bind, because a
         * recycled holder would otherwise keep ticking for the product it showed before.
         */
        var timerDisposable: Disposable? = null
    }

    /**
     * Only settings that never change within a view type are applied here, since RecyclerView
     * reuses a holder only for rows of the same type; anything that depends on the product is set
     * in onBindViewHolder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder = ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.bjy_base_show_item_product, viewGroup, false)
        )
        // In multi-class rooms the row background takes the theme's window colour instead of the
        // layout default.
        if (isMultiClass) {
            viewHolder.container.setBackground(
                DrawableBuilder()
                    .solidColor(
                        ThemeDataUtil.getColorFromThemeConfigByAttrId(
                            viewHolder.container.context,
                            R.attr.base_theme_window_bg_color
                        )
                    )
                    .build()
            )
        }
        when (viewType) {
            ON_SALE -> {
                viewHolder.optContainer.visibility = View.VISIBLE
                viewHolder.tvBuy.visibility = View.GONE
                viewHolder.tvProductExplain.visibility = View.VISIBLE
                viewHolder.tvDragTip.visibility = View.GONE

                viewHolder.tvChangeShelfStateOrTop.text =
                    context.getString(R.string.bjy_base_show_shop_turn_to_not_on_sale)
                viewHolder.tvChangeShelfStateOrTop
                    .setTextColor(ContextCompat.getColor(context, R.color.base_white))
                viewHolder.tvChangeShelfStateOrTop
                    .setBackgroundResource(R.drawable.live_sell_go2opt_bg)
                viewHolder.tvDetailOrDown.text =
                    context.getString(R.string.bjy_base_show_shop_turn_to_detail)
            }
            // Students get only the buy button; the whole operator bar is hidden.
            ON_SALE_STUDENT -> {
                viewHolder.optContainer.visibility = View.GONE
                viewHolder.tvBuy.visibility = View.VISIBLE
            }
            NO_SHELF -> {
                viewHolder.optContainer.visibility = View.VISIBLE
                viewHolder.tvBuy.visibility = View.GONE
                viewHolder.tvProductExplain.visibility = View.GONE
                viewHolder.tvDragTip.visibility = View.GONE
                viewHolder.tvChangeShelfStateOrTop.text =
                    context.getString(R.string.bjy_base_show_shop_turn_to_on_sale)
                viewHolder.tvChangeShelfStateOrTop
                    .setTextColor(ContextCompat.getColor(context, R.color.base_white))
                viewHolder.tvChangeShelfStateOrTop.setBackgroundResource(R.drawable.bjy_show_bg_enable_on_sale)
                // Re-enabled here because bindOnSale may disable this same button, though only on
                // ON_SALE holders, which are never reused as NO_SHELF.
                viewHolder.tvChangeShelfStateOrTop.isEnabled = true
                viewHolder.tvDetailOrDown.text =
                    context.getString(R.string.bjy_base_show_shop_turn_to_detail)
            }
            // In sort mode the two operator buttons act as move-to-top and move-to-bottom, and
            // their enabled state is set per position in bindSortDrag.
            SORT_DRAG -> {
                viewHolder.optContainer.visibility = View.VISIBLE
                viewHolder.tvBuy.visibility = View.GONE
                viewHolder.tvProductExplain.visibility = View.GONE
                viewHolder.tvDragTip.visibility = View.VISIBLE
                viewHolder.tvChangeShelfStateOrTop
                    .text = context.getString(R.string.bjy_base_show_shop_sort_top)
                viewHolder.tvChangeShelfStateOrTop
                    .setTextColor(ContextCompat.getColor(context, R.color.base_white))
                viewHolder.tvChangeShelfStateOrTop.setBackgroundResource(R.drawable.live_sell_go2opt_bg)
                viewHolder.tvDetailOrDown.text =
                    context.getString(R.string.bjy_base_show_shop_sort_bottom)
            }
        }

        return viewHolder
    }

    /**
     * Sorting wins over role, so even students would see drag rows if isSorting were set. Teachers
     * and assistants get ON_SALE or NO_SHELF from isOnShelf, where a null list or a null flag
     * counts as off shelf. Everyone else gets ON_SALE_STUDENT whatever the shelf state.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isSorting) {
            SORT_DRAG
        } else if (liveRoom.isTeacherOrAssistant) {
            if (productList?.get(position)?.isOnShelf == true) {
                ON_SALE
            } else {
                NO_SHELF
            }
        } else {
            ON_SALE_STUDENT
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Requires setData to have been called with a non-null list; getItemCount returns 0
        // otherwise, so RecyclerView does not bind in that state.
        val productModel = productList!![position]
        viewHolder.tvProductName.text = productModel.name
        viewHolder.tvOrder.text = initOrder(productModel.serialNumber)
        // Price visibility is switched only for students; for other roles the price views keep
        // whatever visibility the layout or an earlier bind left them with.
        if (liveRoom.currentUser.type == LPConstants.LPUserType.Student) {
            if (liveRoom.liveShowVM.isProductPriceVisible) {
                viewHolder.tvProductPrice.visibility = View.VISIBLE
                viewHolder.tvRealPrice.visibility = View.VISIBLE
            } else {
                viewHolder.tvProductPrice.visibility = View.GONE
                viewHolder.tvRealPrice.visibility = View.GONE
            }
        }
        // A discount price of zero or below is shown as the free label rather than as a number.
        if (productModel.discountPrice <= 0) {
            viewHolder.tvRealPrice.text = context.getString(R.string.bjy_base_show_shop_free)
        } else {
            // DecimalFormat "0.00" always gives two decimals and a leading zero, so 9.5 shows as
            // "9.50" and 0.5 as "0.50" inside the price-prefix string.
            viewHolder.tvRealPrice.text = String.format(
                context.getString(R.string.bjy_base_sell_price_prefix),
                DecimalFormat("0.00").format(productModel.discountPrice)
            )
        }
        viewHolder.tvProductPrice.text = String.format(
            context.getString(R.string.bjy_base_sell_price_prefix),
            DecimalFormat("0.00").format(productModel.price)
        )
        // Marks the product that liveShowVM is currently explaining; when nothing is being
        // explained, that model's id is expected not to match any product id.
        if (productModel.id == liveRoom.liveShowVM.explainProduct.id) {
            viewHolder.tvExplainLabel.visibility = View.VISIBLE
            viewHolder.explainLayer.visibility = View.VISIBLE
        } else {
            viewHolder.tvExplainLabel.visibility = View.GONE
            viewHolder.explainLayer.visibility = View.GONE
        }
        // The shown count is the real count plus the virtual padding, taking either the room-only
        // count or the total by soldCountType; for example roomSaleCount 12 and virtualSaleCount
        // 30 show as 42.
        if (productModel.showSold) {
            var sellCount: Int
            if (productModel.soldCountType == LPConstants.LiveSoldCountType.ROOM_SALE_COUNT) {
                sellCount = productModel.roomSaleCount
                sellCount += productModel.virtualSaleCount
            } else {
                sellCount = productModel.totalSaleCount
                sellCount += productModel.virtualSaleCount
            }
            viewHolder.tvProductSellCount.visibility = View.VISIBLE
            viewHolder.tvProductSellCount.text =
                viewHolder.tvProductSellCount.context.getString(R.string.bjy_base_sold_count, sellCount)
        } else {
            viewHolder.tvProductSellCount.visibility = View.GONE
        }
        // CenterCrop runs before RoundedCorners, so the 4dp corners (converted to pixels) are cut
        // from the already cropped bitmap and stay visible at the row's edges.
        val options = RequestOptions.bitmapTransform(
            MultiTransformation(
                CenterCrop(),
                RoundedCorners(getDp(4).toInt())
            )
        ).placeholder(R.drawable.live_show_ic_empty_sell_list)

        Glide.with(context)
            .asBitmap()
            .load(productModel.imgUrl)
            .apply(options)
            .into(viewHolder.ivIcon)
        // Runs before the type-specific binding; it resets tvBuy to enabled and disables it again
        // for products whose virtual inventory is sold out.
        handleInventory(viewHolder, productModel, position)
        when (viewHolder.itemViewType) {
            ON_SALE -> bindOnSale(viewHolder, productModel)
            // The listener is set on every bind so it captures the product now in this recycled
            // row, not the one bound before.
            ON_SALE_STUDENT -> viewHolder.tvBuy.setOnClickListener {
                callback.onOpenBrowserToBuy(productModel)
            }
            NO_SHELF -> {
                viewHolder.tvChangeShelfStateOrTop.setOnClickListener {
                    liveRoom.liveShowVM.requestChangeSaleState(productModel.id, true)
                    callback.onProductShelfStateChanged(productModel, true)
                }
                viewHolder.tvDetailOrDown.setOnClickListener {
                    callback.onOpenProductDetail(productModel)
                }
            }
            SORT_DRAG -> bindSortDrag(viewHolder)
        }

    }

    /**
     * Sets the stock badge, then may start a per-second countdown of the virtual inventory. Two
     * countdown modes exist, and the percentage mode wins if both are configured; neither runs
     * once isStopTask is set. The countdown part runs whether or not the badge is visible, and an
     * early return when the window has passed leaves the row without a timer.
     */
    private fun handleInventory(holder: ViewHolder, product: LPLiveProductModel, position: Int) {
        // Stops the countdown this recycled holder ran for its previous product before anything is
        // shown for the new one.
        holder.timerDisposable?.dispose()
        holder.timerDisposable = null
        holder.tvBuy.isEnabled = true
        if (product.isVirtualInventoryIsOpen) {
            // A zero virtual inventory shows the sold-out overlay and disables buying; any
            // countdown for the product is stopped here, though later steps may start one again.
            if (product.virtualInventory == 0L) {
                holder.timerContainer.visibility = View.GONE
                holder.soldOutContainer.visibility = View.VISIBLE
                holder.tvBuy.isEnabled = false
                val disposable = disposeMap[product.id]
                disposable?.dispose()
            } else {
                holder.timerContainer.visibility = View.VISIBLE
                holder.soldOutContainer.visibility = View.GONE
                holder.timeTv.text = "x" + product.virtualInventory
            }
        } else {
            val disposable = disposeMap[product.id]
            disposable?.dispose()
            holder.timerContainer.visibility = View.GONE
            holder.soldOutContainer.visibility = View.GONE
        }

        // beginTime, duration and cleaningSeconds are in seconds, compared with the wall clock
        // divided by 1000.
        var currentInventory: Long = 0
        // Percentage mode: over duration seconds the stock falls linearly by reducePercent percent
        // of virtualInventory.
        if (!product.isStopTask && product.duration > 0 && product.reducePercent > 0) {
            val endTime = product.beginTime + product.duration
            val next = endTime - System.currentTimeMillis() / 1000
            // After the window has ended, the final value is shown and no timer starts; for
            // example 1000 units with reducePercent 20 settle at 800.
            if (next < 0) {
                // 结束时最低的库存
                currentInventory = (product.virtualInventory * (100f - product.reducePercent) / 100).toLong()
                holder.timeTv.text = "x$currentInventory"
                return
            }
            // Linear interpolation: with virtualInventory 1000, reducePercent 20, duration 100 and
            // 50 seconds elapsed, 1000 - 1000*20/100/100*50 = 900, rounded to a Long for display.
            val currentCount =
                product.virtualInventory - product.virtualInventory * product.reducePercent / 100 / product.duration * (System.currentTimeMillis() / 1000 - product.beginTime)
            currentInventory = currentCount.roundToLong()
            holder.timeTv.text = "x$currentInventory"
            val disposable = disposeMap[product.id]
            disposable?.dispose()
            // take(next) emits ticks 0..next-1, one per second, so the last tick falls exactly
            // at endTime. Any earlier countdown for this product id is disposed first, so one
            // product never has two timers writing to a row. Each tick recomputes the count from
            // the wall clock, starting from the value shown above.
            val virtualInventory = AtomicReference<Long?>(currentInventory)
            // The tick object shares the AtomicReference with nothing else here, so the current
            // count is carried from tick to tick inside this one subscription.
            val function = ProductAdapterReducingInventoryTick(virtualInventory, product, holder)
            // Interval ticks come on a background scheduler and are moved to the main thread,
            // because the tick writes into the row's views.
            disposeMap[product.id] = Observable.interval(1, TimeUnit.SECONDS)
                .take(next)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { function.invoke(it) }
            holder.timerDisposable = disposeMap[product.id]
        } else if (!product.isStopTask && product.cleaningSeconds > 0) {
            val endTime = product.beginTime + product.cleaningSeconds
            val next = endTime - System.currentTimeMillis() / 1000
            // After the clearing window has ended, the stock is shown as 0 and no timer starts.
            if (next < 0) {
                // 结束时最低的库存
                currentInventory = 0
                holder.timeTv.text = "x$currentInventory"
                return
            }
            // Uses Long arithmetic, multiplying before dividing so truncation happens once; 1000
            // units, cleaningSeconds 300 and 100 seconds elapsed give 1000 - 100*1000/300 = 1000 -
            // 333 = 667.
            currentInventory = product.virtualInventory - (System.currentTimeMillis() / 1000 - product.beginTime) * product.virtualInventory / product.cleaningSeconds
            holder.timeTv.setText("x$currentInventory")
            val disposable = disposeMap[product.id]
            disposable?.dispose()
            val virtualInventory = AtomicReference<Long?>(currentInventory)
            val function = ProductAdapterClearingInventoryTick(virtualInventory, product, holder)
            // As above, take(next) bounds the countdown to the seconds left before the clearing
            // window ends; next equal to 0 completes without any tick.
            disposeMap[product.id] = Observable.interval(1, TimeUnit.SECONDS)
                .take(next)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { function.invoke(it) }
            holder.timerDisposable = disposeMap[product.id]
        } else {
            // No countdown applies, so any running one for this product is stopped and the badge
            // text stays as set above.
            val disposable = disposeMap[product.id]
            disposable?.dispose()
        }
    }

    /**
     * Binds an on-shelf row for operators. The product being explained cannot be taken off the
     * shelf: its shelf button is disabled and greyed. Every other product, or every product when
     * nothing is explained, keeps it enabled and white.
     */
    private fun bindOnSale(holder: ViewHolder, product: LPLiveProductModel) {
        holder.tvChangeShelfStateOrTop.isEnabled = TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id)
            || product.id != liveRoom.liveShowVM.explainProduct.id
        holder.tvChangeShelfStateOrTop.setTextColor(
            ResourcesCompat.getColor(context.resources, if (TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id)
                || product.id != liveRoom.liveShowVM.explainProduct.id
            ) R.color.base_white else R.color.base_assistant_text_color, null)
        )
        // The explain button reads "explain" with the partner's product rename, falling back to
        // "商品", unless this very product is being explained, in which case it reads "cancel
        // explain".
        if (TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id)) {
            holder.tvProductExplain.text = context.getString(
                R.string.bjy_base_show_shop_explain,
                if (!TextUtils.isEmpty(liveRoom.partnerConfig.productCustomRename))
                    liveRoom.partnerConfig.productCustomRename
                else
                    "商品"
            )
        } else if (product.id == liveRoom.liveShowVM.explainProduct.id) {
            holder.tvProductExplain.text = context.getString(
                R.string.bjy_base_show_shop_cancel_explain
            )
        } else {
            holder.tvProductExplain.text = context.getString(
                R.string.bjy_base_show_shop_explain,
                if (!TextUtils.isEmpty(liveRoom.partnerConfig.productCustomRename))
                    liveRoom.partnerConfig.productCustomRename
                else
                    "商品"
            )
        }
        // Sends the off-shelf request to liveShowVM, then tells the host with the same product and
        // false.
        holder.tvChangeShelfStateOrTop.setOnClickListener {
            liveRoom.liveShowVM.requestChangeSaleState(product.id, false)
            callback.onProductShelfStateChanged(product, false)
        }

        holder.tvDetailOrDown.setOnClickListener {
            callback.onOpenProductDetail(product)
        }
        
        // Decided at click time from liveShowVM, not from bind-time state. Explaining is refused
        // with a toast while products are hidden. Clicking the explained product sends an empty
        // id, which stops explaining. Any other product is sent as the new one, replacing the
        // current one.
        holder.tvProductExplain.setOnClickListener {
            if (!liveRoom.liveShowVM.isProductVisible) {
                ToastCompat.showToast(context, context.getString(R.string.bjy_base_show_shop_explain_before), Toast.LENGTH_SHORT)
            } else if (!TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id) && TextUtils.equals(product.id, liveRoom.liveShowVM.explainProduct.id)) {
                liveRoom.liveShowVM.requestExplainProduct("")
            } else {
                liveRoom.liveShowVM.requestExplainProduct(product.id)
            }
        }
    }

    /**
     * bindingAdapterPosition is read inside each click, so the move uses the row's position at the
     * moment of the click, even after earlier moves. The casts require setData to have received an
     * ArrayList. A full refresh follows each move, because every row's position and the state of
     * both buttons can change.
     */
    private fun bindSortDrag(holder: ViewHolder) {
        holder.tvChangeShelfStateOrTop.setOnClickListener {
            topFirst(productList!! as ArrayList<LPLiveProductModel>, holder.bindingAdapterPosition)
            notifyDataSetChanged()
        }
        holder.tvDetailOrDown.setOnClickListener {
            downLast(productList!! as ArrayList<LPLiveProductModel>, holder.bindingAdapterPosition)
            notifyDataSetChanged()
        }
        // Edge rows lose the move that would do nothing: the first row cannot go to top, the last
        // cannot go to bottom, and a single row can do neither; disabled buttons get the assistant
        // text colour.
        if (itemCount == 1) {
            holder.tvChangeShelfStateOrTop.isEnabled = false
            holder.tvChangeShelfStateOrTop
                .setTextColor(ContextCompat.getColor(context, R.color.base_assistant_text_color))
            holder.tvDetailOrDown.isEnabled = false
            holder.tvDetailOrDown.setTextColor(
                ContextCompat.getColor(context, R.color.base_assistant_text_color)
            )
        } else if (holder.bindingAdapterPosition == 0) {
            holder.tvChangeShelfStateOrTop.isEnabled = false
            holder.tvChangeShelfStateOrTop
                .setTextColor(ContextCompat.getColor(context, R.color.base_assistant_text_color))
            holder.tvDetailOrDown.isEnabled = true
            holder.tvDetailOrDown.setTextColor(ContextCompat.getColor(context, R.color.base_white))
        } else if (holder.bindingAdapterPosition == itemCount - 1) {
            holder.tvChangeShelfStateOrTop.isEnabled = true
            holder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
            holder.tvDetailOrDown.isEnabled = false
            holder.tvDetailOrDown.setTextColor(
                ContextCompat.getColor(context, R.color.base_assistant_text_color)
            )
        } else {
            holder.tvChangeShelfStateOrTop.isEnabled = true
            holder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
            holder.tvDetailOrDown.isEnabled = true
            holder.tvDetailOrDown.setTextColor(ContextCompat.getColor(context, R.color.base_white))
        }
    }

    /**
     * Removes and reinserts at index 0, shifting the rows above down by one; [A,B,C] with pos 2
     * becomes [C,A,B].
     */
    private fun topFirst(data: ArrayList<LPLiveProductModel>, pos: Int) {
        val model = data.removeAt(pos)
        data.add(0, model)
    }

    /**
     * Removes and appends at the end; [A,B,C] with pos 0 becomes [B,C,A].
     */
    private fun downLast(data: ArrayList<LPLiveProductModel>, pos: Int) {
        val model = data.removeAt(pos)
        data.add(model)
    }

    /**
     * Serial numbers below zero are shown as "0".
     */
    private fun initOrder(order: Int): String {
        return if (order < 0) "0" else order.toString()
    }

    /**
     * Copies the three sale counts onto the first product with the same id, changing that shared
     * model object in place, and refreshes its row only when notify is true. Before setData the
     * push is cached instead, and a later push replaces an earlier cached one. An id with no match
     * is dropped silently.
     */
    fun updateSoldCountChange(liveProductModel: LPLiveProductModel, notify: Boolean = true) {
        if (productList == null) {
            productModel = liveProductModel
            return
        }
        for ((index, model) in productList!!.withIndex()) {
            if (model.id == liveProductModel.id) {
                model.totalSaleCount = liveProductModel.totalSaleCount
                model.virtualSaleCount = liveProductModel.virtualSaleCount
                model.roomSaleCount = liveProductModel.roomSaleCount
                if (notify) {
                    notifyItemChanged(index)
                }
                break
            }
        }
    }

    /**
     * Copies the timing and virtual-stock fields onto the first product with a matching id, so the
     * next bind of that row restarts its countdown from the new values in handleInventory. The
     * pushed id is turned into a string to compare with the product's id. Before setData only the
     * latest push is cached.
     */
    fun updateSoldInventoryChange(lpLiveProductInventoryModel: LPLiveProductInventoryModel, notify: Boolean = true) {
        if (productList == null) {
            productInventoryModel = lpLiveProductInventoryModel
            return
        }
        for ((index, model) in productList!!.withIndex()) {
            if (model.id == lpLiveProductInventoryModel.id.toString()) {
                model.beginTime = lpLiveProductInventoryModel.beginTime
                model.isStopTask = lpLiveProductInventoryModel.isStopTask
                model.cleaningSeconds = lpLiveProductInventoryModel.cleaningSeconds
                model.duration = lpLiveProductInventoryModel.duration
                model.reducePercent = lpLiveProductInventoryModel.reducePercent
                model.virtualInventory = lpLiveProductInventoryModel.virtualInventory
                model.isVirtualInventoryIsOpen = lpLiveProductInventoryModel.virtualInventoryIsOpen()
                if (notify) {
                    notifyItemChanged(index)
                }
                break
            }
        }
    }


    /**
     * Replays the cached pushes against the new list before the full refresh below. The inventory
     * replay passes notify false because notifyDataSetChanged redraws every row anyway. Each cache
     * is cleared after use, so it is applied once.
     */
    fun setData(productList: List<LPLiveProductModel>?) {
        this.productList = productList
        if (productModel != null) {
            updateSoldCountChange(productModel!!)
            productModel = null
        }
        if (productInventoryModel != null) {
            updateSoldInventoryChange(productInventoryModel!!, false)
            productInventoryModel = null
        }
        notifyDataSetChanged()
    }

    /**
     * Swaps two entries for drag sorting; for neighbouring positions a swap equals the one-step
     * move that notifyItemMoved reports. The list must be mutable, and a null list makes this a
     * no-op.
     */
    fun itemMove(fromPosition: Int, toPosition: Int) {
        productList?.let {
            Collections.swap(it, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    /**
     * Stops every product countdown and empties the map once no RecyclerView shows these rows, so
     * no timer keeps writing into detached views.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        disposeMap.forEach { (key, disposable) ->
            disposable.dispose()
        }
        disposeMap.clear()
    }

    /**
     * A null list counts as empty, which also keeps onBindViewHolder from running before setData.
     */
    override fun getItemCount(): Int {
        return if (productList == null) 0 else productList!!.size
    }

}
