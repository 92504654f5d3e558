/*
 * Shows the product currently being explained in a live-sell room as an overlay card. It appears
 * either as a large centered card that counts down 15 seconds before shrinking, or as a small
 * corner card. After the router emits true on actionNavigateToMain, initSuccess subscribes to
 * view-model streams for the explained product, shelf changes, price visibility and inventory
 * changes, each delivered on the main thread. The product field links these streams: explain
 * events set or clear it, shelf updates clear it, and inventory events either apply to it or wait
 * in productInventoryModel until a product arrives. onDestroyView removes the forever observer and
 * disposes the Rx subscriptions.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.glide.Glide
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPLiveProductInventoryModel
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyBaseShopExplainFragmentBinding
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.baijiayun.liveuibase.widgets.RadiusImageView
import com.baijiayun.liveuibase.widgets.webview.ControllerWebView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.roundToLong

class ShopExplainFragment : BasePadFragment() {
    private var _binding: BjyBaseShopExplainFragmentBinding? = null
    /**
     * Non-null view accessor that uses the non-null assertion, so it is only usable after init has
     * bound the inflated view.
     */
    val binding: BjyBaseShopExplainFragmentBinding
        get() = _binding!!

    /**
     * Each Disposable holds one subscription so it can be disposed on its own: the explain stream,
     * shelf updates, price visibility and the big-card countdown.
     */
    private var disposableOfExplain: Disposable? = null
    private var disposableOfProductUpdate: Disposable? = null
    private var disposableOfProductPriceUpdate: Disposable? = null
    private var disposableOfTimer: Disposable? = null
    /**
     * The product currently shown, or null when the card is hidden; explain events use its id to
     * tell a new product from a repeat.
     */
    private var product: LPLiveProductModel? = null
    /**
     * Set true by showExplainProductSmall and false by showExplainProductBig; the full-screen
     * observer reads it to re-lay out only the small card.
     */
    private var isShowSmallWindow = false


    companion object {
        fun newInstance(): ShopExplainFragment {
            return ShopExplainFragment()
        }
    }

    /**
     * The observer is registered with observeForever and removed when the view is destroyed;
     * initSuccess runs again every time true is emitted.
     */
    private val navigateToMainObserver by lazy {
        Observer<Boolean> {
            if (it == true) {
                initSuccess()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_shop_explain_fragment
    }

    /**
     * Both containers start hidden so nothing shows until the first explain event with a non-empty
     * id.
     */
    override fun init(view: View) {
        super.init(view)
        _binding = BjyBaseShopExplainFragmentBinding.bind(view)
        requireView().findViewById<View>(R.id.shop_explain_product_container).visibility = View.GONE
        requireView().findViewById<View>(R.id.shop_explain_close_container).visibility = View.GONE
        // Assigns the whole flag set rather than adding to it, so the original price is drawn
        // struck through.
        requireView().findViewById<TextView>(R.id.shop_explain_product_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun observeActions() {
        // observeForever is not tied to a lifecycle, which is why onDestroyView must remove this
        // observer.
        routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
    }

    /**
     * Disposing here stops the streams and tickers from calling requireView after the view is
     * gone; Fragment.requireView throws when there is no view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
        RxUtils.dispose(disposableOfTimer)
        RxUtils.dispose(disposableOfExplain)
        RxUtils.dispose(disposableOfProductUpdate)
        RxUtils.dispose(disposableOfProductPriceUpdate)
        RxUtils.dispose(disposableOfInventory)
        RxUtils.dispose(disposableOfInventoryChange)
    }

    private fun initSuccess() {
        // An empty id means no product is being explained, so the card and the countdown are torn
        // down.
        disposableOfExplain = routerViewModel.liveRoom.liveShowVM.observableOfProductExplain
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (TextUtils.isEmpty(it.id)) {
                        RxUtils.dispose(disposableOfTimer)
                        requireView().findViewById<View>(R.id.shop_explain_product_container).visibility = View.GONE
                        requireView().findViewById<View>(R.id.shop_explain_close_container).visibility = View.GONE
                        product = null
                        return@subscribe
                    }
                    // Repeated events for the same id are ignored, so a product already on screen
                    // is not re-rendered and its countdown is not restarted.
                    if (!it.id.equals(product?.id)) {
                        product = it
                        initProduct(product!!)
                        // The partner config decides whether a new product first pops up as the
                        // large card or goes straight to the small card.
                        if (routerViewModel.liveRoom.partnerConfig.enableLiveSellrecommendProductPopup) {
                            showExplainProductBig()
                        } else {
                            showExplainProductSmall()
                        }
                        // An inventory event that arrived while no product was shown is applied
                        // once, then dropped; handleInventory copies its fields only if its id
                        // matches this product.
                        if (productInventoryModel != null) {
                            handleInventory(product!!, productInventoryModel!!)
                            productInventoryModel = null
                        }
                    }
                }
        // An emission keeps the card only if it contains the current product and marks it on
        // shelf. Any other list, including one that omits the product, hides the card and stops
        // the stock ticker.
        disposableOfProductUpdate = routerViewModel.liveRoom.liveShowVM.observableOfSellProducts
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    it.forEach { update ->
                        if (update.id == product?.id && update.isOnShelf) {
                            return@subscribe
                        }
                    }
                    RxUtils.dispose(disposableOfTimer)
                    RxUtils.dispose(disposableOfInventory)
                    requireView().findViewById<View>(R.id.shop_explain_product_container).visibility = View.GONE
                    requireView().findViewById<View>(R.id.shop_explain_close_container).visibility = View.GONE
                    product = null
                }
        // On a full-screen toggle, the small card is re-laid out while visible, because its end
        // margin depends on whether the main video column is shown.
        routerViewModel.switch2FullScreen.observe(this) {
            if (it != null) {
                if (isShowSmallWindow) {
                    if (requireView().findViewById<View>(R.id.shop_explain_product_container).visibility == View.VISIBLE) {
                        showExplainProductSmall()
                    }
                }
            }
        }
        disposableOfProductPriceUpdate = routerViewModel.liveRoom.liveShowVM.observableOfProductPriceVisible
                .filter {
                    //仅学生端跟随商品价格显示状态
                    routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Reads the current flag from the view model rather than the emitted value.
                    requireView().findViewById<View>(R.id.shop_explain_product_price_container).visibility = if (routerViewModel.liveRoom.liveShowVM.isProductPriceVisible) View.VISIBLE else View.GONE
                }
        disposableOfInventoryChange = routerViewModel.liveRoom.liveShowVM.observableOfSellProductInventoryChange
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    // With no product yet, the event is kept in productInventoryModel and filtered
                    // out; the explain handler applies it later.
                    if (product == null) {
                        productInventoryModel = it
                    }
                    product != null
                }
                .subscribe {
                    handleInventory(product!!, it)
                }
    }

    private var productInventoryModel: LPLiveProductInventoryModel? = null
    private var disposableOfInventory: Disposable? = null
    private var disposableOfInventoryChange: Disposable? = null

    /**
     * Copies the inventory settings onto the product when the ids match, then sets the sold-count
     * and sold-out views. It starts at most one per-second ticker, for either a timed percentage
     * reduction or a timed clear-down to zero.
     */
    private fun handleInventory(product: LPLiveProductModel, inventoryModel: LPLiveProductInventoryModel) {
        if (product.id == inventoryModel.id.toString()) {
            product.beginTime = inventoryModel.beginTime
            product.isStopTask = inventoryModel.isStopTask
            product.cleaningSeconds = inventoryModel.cleaningSeconds
            product.duration = inventoryModel.duration
            product.reducePercent = inventoryModel.reducePercent
            product.virtualInventory = inventoryModel.virtualInventory
            product.isVirtualInventoryIsOpen = inventoryModel.virtualInventoryIsOpen()
        }
        // Re-enabled first so a previous sold-out state does not stick when stock comes back.
        binding.shopExplainProductContainer.isEnabled = true
        binding.shopExplainProductBuyBtn.isEnabled = true
        if (product.isVirtualInventoryIsOpen) {
            // A virtual stock of exactly zero shows sold out and disables both the card click and
            // the buy button.
            if (product.virtualInventory == 0L) {
                binding.liveShowSoldTimeContainer.visibility = View.GONE
                binding.liveShowSoldOutContainer.visibility = View.VISIBLE
                binding.shopExplainProductContainer.isEnabled = false
                binding.shopExplainProductBuyBtn.isEnabled = false
                disposableOfInventory?.dispose()
            } else {
                binding.liveShowSoldTimeContainer.visibility = View.VISIBLE
                binding.liveShowSoldOutContainer.visibility = View.GONE
                binding.liveShowSoldTimeTv.text = "x" + product.virtualInventory
            }
        } else {
            disposableOfInventory?.dispose()
            binding.liveShowSoldTimeContainer.visibility = View.GONE
            binding.liveShowSoldOutContainer.visibility = View.GONE
        }
        // AtomicReference gives the tick objects below a shared mutable count that they and this
        // method can both read and write.
        val virtualInventory = AtomicReference<Long?>(0L)
        // The reduction branch needs a positive duration and percent. Otherwise the clearing
        // branch applies if cleaningSeconds is positive. Otherwise no ticker runs. isStopTask
        // blocks both branches.
        if (!product.isStopTask && product.duration > 0 && product.reducePercent > 0) {
            val durationEnd = product.beginTime + product.duration
            val remainingSeconds = durationEnd - System.currentTimeMillis() / 1000
            // The window has already ended, so the final count is shown and no ticker starts. For
            // example, stock 1000 with reducePercent 20 gives 1000 * 80 / 100 = 800.
            if (remainingSeconds < 0) {
                disposableOfInventory?.dispose()
                virtualInventory.set((product.virtualInventory.toFloat() * (100 - product.reducePercent) / 100).toLong())
                binding.liveShowSoldTimeTv.text = "x${virtualInventory.get()}"
                return
            }
            //（总减少的库存 / 时长） * （现在时间 - 开始时间）
            virtualInventory.set((product.virtualInventory - product.virtualInventory * product.reducePercent / 100 / product.duration *
                    (System.currentTimeMillis() / 1000 - product.beginTime)).roundToLong())
            // The old ticker is disposed before a new one is assigned, so two tickers never update
            // the same views.
            disposableOfInventory?.dispose()
            val function = ShopExplainReducingInventoryTick(virtualInventory, product, this)
            // The first tick comes after one second, and take limits the ticks to the seconds left
            // in the window; with zero seconds left the stream completes without ticking.
            disposableOfInventory = Observable.interval(1, TimeUnit.SECONDS).take(remainingSeconds).observeOn(AndroidSchedulers.mainThread()).subscribe {
                function.invoke(it)
            }
        } else if (!product.isStopTask && product.cleaningSeconds > 0) {
            val durationEnd = product.beginTime + product.cleaningSeconds
            val remainingSeconds = durationEnd - System.currentTimeMillis() / 1000
            // Past the clearing deadline the count is shown as 0 and no ticker starts.
            if (remainingSeconds < 0) {
                disposableOfInventory?.dispose()
                virtualInventory.set(0L)
                binding.liveShowSoldTimeTv.text = "x${virtualInventory.get()}"
                return
            }
            //库存 - （库存 * （现在时间 - 开始时间）/ 多少秒清空）
            virtualInventory.set(product.virtualInventory - (System.currentTimeMillis() / 1000 - product.beginTime) *
                    product.virtualInventory / product.cleaningSeconds)
            disposableOfInventory?.dispose()
            val function = ShopExplainClearingInventoryTick(virtualInventory, product, this)
            disposableOfInventory = Observable.interval(1, TimeUnit.SECONDS).take(remainingSeconds).observeOn(AndroidSchedulers.mainThread()).subscribe {
                function.invoke(it)
            }
        } else {
            disposableOfInventory?.dispose()
        }
    }

    private fun initProduct(product: LPLiveProductModel) {
        this.product = product
        // Clicks go to the registered shop callback when one exists; otherwise the buy URL opens
        // in the embedded web view.
        requireView().findViewById<View>(R.id.shop_explain_product_container).setOnClickListener {
            if (CallbackManager.getInstance().shopProductCallback != null) {
                CallbackManager.getInstance().shopProductCallback?.onExplainProduct(contextReference, product)
            } else {
                openProductDetail(product.buyUrl)
            }
        }
        //商品名称
        requireView().findViewById<TextView>(R.id.shop_explain_product_name).text = product.name
        //秒杀价
        context?.let {
            //秒杀价为0时显示"免费"
            if (product.discountPrice <= 0) {
                requireView().findViewById<TextView>(R.id.shop_explain_product_real_price).text = "免费"
            } else {
                // DecimalFormat("0.00") always prints two decimals, so 9.5 becomes "9.50" inside
                // the localized price prefix.
                requireView().findViewById<TextView>(R.id.shop_explain_product_real_price).text = String.format(it.getString(R.string.bjy_base_sell_price_prefix), DecimalFormat("0.00").format(product.discountPrice))
            }
            //原价
            requireView().findViewById<TextView>(R.id.shop_explain_product_price).text = DecimalFormat("0.00").format(product.price).toString()
            // Text and image are set only while the fragment has a context.
            Glide.with(it).asBitmap().load(product.imgUrl).into(requireView().findViewById<ImageView>(R.id.shop_explain_product_icon))
        }
        // An empty button text in the partner config hides the buy button. Otherwise the button
        // shows that text, and the price block loses its background and gets the button-style
        // colors.
        if (TextUtils.isEmpty(routerViewModel.liveRoom.partnerConfig.productSpeakBtnText)) {
            requireView().findViewById<TextView>(R.id.shop_explain_product_buy_btn).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.shop_explain_product_buy_btn).text = routerViewModel.liveRoom.partnerConfig.productSpeakBtnText
            requireView().findViewById<TextView>(R.id.shop_explain_product_buy_btn).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.shop_explain_product_price_container).background = null
            requireView().findViewById<TextView>(R.id.shop_explain_product_real_price).setTextColor(Color.parseColor("#FFF73D62"))
            requireView().findViewById<TextView>(R.id.shop_explain_product_price).setTextColor(Color.parseColor("#66FE2C55"))
        }

        // Only students follow the room's price-visibility flag; other user types keep the
        // container as the layout set it.
        if (routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student) {
            requireView().findViewById<View>(R.id.shop_explain_product_price_container).visibility = if (routerViewModel.liveRoom.liveShowVM.isProductPriceVisible) View.VISIBLE else View.GONE
        }
        // The struck-through original price is hidden when the product asks to hide it.
        requireView().findViewById<TextView>(R.id.shop_explain_product_price).visibility = if (product.isDiscountPriceHide) View.GONE else View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    private fun showExplainProductBig() {
        isShowSmallWindow = false
        RxUtils.dispose(disposableOfTimer)
        // interval(0, 1) emits 0 at once, so the label counts from 15 down to 0 over 15 seconds.
        // At the 16th emission the card shrinks to the small form.
        disposableOfTimer = Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            requireView().findViewById<TextView>(R.id.shop_explain_time).text = "${15 - it}s后 关闭"
            if (it == 15L) {
                RxUtils.dispose(disposableOfTimer)
                showExplainProductSmall()
            }
        }
        // Tapping close skips the rest of the countdown and shrinks the card at once.
        requireView().findViewById<View>(R.id.shop_explain_close_container).setOnClickListener {
            RxUtils.dispose(disposableOfTimer)
            showExplainProductSmall()
        }
        requireView().findViewById<View>(R.id.shop_explain_close_small).visibility = View.GONE
        requireView().findViewById<View>(R.id.shop_explain_close_container).visibility = View.VISIBLE
        // Zero width and height with all four sides tied to the parent center the card; the
        // dimension ratio then derives its height.
        val layoutParams = ConstraintLayout.LayoutParams(0, 0)
        layoutParams.startToStart = 0
        layoutParams.endToEnd = 0
        layoutParams.topToTop = 0
        layoutParams.bottomToBottom = 0
        layoutParams.marginStart = getDp(35f).toInt()
        layoutParams.marginEnd = getDp(35f).toInt()
        if (routerViewModel.isSupportLiveShow && !routerViewModel.isLiveEE) {
            // In live-show mode the width is fixed at 60% of the screen height and the height
            // follows the ratio. For example, a 2000 px screen height gives width 1200 and height
            // 1380.
            layoutParams.width = (DisplayUtils.getScreenHeightPixels(context!!) * 0.6).toInt()
            layoutParams.dimensionRatio = "h,1:1.15"
        } else {
            layoutParams.dimensionRatio = "h, 296 : 319.47"
        }
        requireView().findViewById<View>(R.id.shop_explain_product_container).layoutParams = layoutParams
        requireView().findViewById<View>(R.id.shop_explain_product_container).visibility = View.VISIBLE
        // A new rounded white background is built on each switch, because the big and small forms
        // use different corner radii.
        requireView().findViewById<View>(R.id.shop_explain_product_container).background = DrawableBuilder()
                .rectangle()
                .solidColor(ContextCompat.getColor(context!!, R.color.base_white))
                .cornerRadius(getDp(15)).build()
        // The image's top corners follow the card's corner radius so the picture does not poke
        // past the rounded edge.
        requireView().findViewById<RadiusImageView>(R.id.shop_explain_product_icon).setLeftTopRadius(getDp(15))
        requireView().findViewById<RadiusImageView>(R.id.shop_explain_product_icon).setRightTopRadius(getDp(15))
        requireView().findViewById<RadiusImageView>(R.id.shop_explain_product_icon).invalidate()
    }

    private fun showExplainProductSmall() {
        isShowSmallWindow = true
        requireView().findViewById<AppCompatImageView>(R.id.shop_explain_close_small).visibility = View.VISIBLE
        // The small close button only hides the container; product stays set, so a repeat explain
        // event for the same id will not show it again.
        requireView().findViewById<AppCompatImageView>(R.id.shop_explain_close_small).setOnClickListener {
            requireView().findViewById<View>(R.id.shop_explain_product_container).visibility = View.GONE
        }
        requireView().findViewById<View>(R.id.shop_explain_close_container).visibility = View.GONE
        // Anchored to the bottom-end corner. The 122 dp width applies only outside live-show mode,
        // where the ratio sets the height.
        val layoutParams = ConstraintLayout.LayoutParams(getDp(122).toInt(), 0)
        layoutParams.endToEnd = 0
        layoutParams.bottomToBottom = 0
        if (routerViewModel.isSupportLiveShow && !routerViewModel.isLiveEE) {
            layoutParams.width = getDp(110).toInt()
            layoutParams.height = getDp(184).toInt()
            // In full screen (first of the pair true) the end margin is 60 dp. Otherwise the main
            // video width is added so the card sits beside that column.
            if (routerViewModel.switch2FullScreen.value != null && routerViewModel.switch2FullScreen.value!!.first) {
                layoutParams.marginEnd = getDp(60).toInt()
            } else {
                layoutParams.marginEnd = getDp(60).toInt() + context!!.resources.getDimensionPixelSize(R.dimen.bjy_base_main_video_width)
            }
            layoutParams.bottomMargin = getDp(54).toInt()
        } else {
            // The taller ratio leaves room for the buy button when button text is set.
            layoutParams.dimensionRatio = if (TextUtils.isEmpty(routerViewModel.liveRoom.partnerConfig.productSpeakBtnText)) "h, 13 : 20" else "h, 13 : 22"
            layoutParams.marginEnd = getDp(8).toInt()
            layoutParams.bottomMargin = getDp(83).toInt()
        }
        requireView().findViewById<View>(R.id.shop_explain_product_container).layoutParams = layoutParams
        requireView().findViewById<View>(R.id.shop_explain_product_container).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.shop_explain_product_container).background = DrawableBuilder()
                .rectangle()
                .solidColor(ContextCompat.getColor(context!!, R.color.base_white))
                .cornerRadius(getDp(4)).build()
        requireView().findViewById<RadiusImageView>(R.id.shop_explain_product_icon).setLeftTopRadius(getDp(4))
        requireView().findViewById<RadiusImageView>(R.id.shop_explain_product_icon).setRightTopRadius(getDp(4))
        requireView().findViewById<RadiusImageView>(R.id.shop_explain_product_icon).invalidate()
    }

    /**
     * The web view's operation listener hides it again, so the detail page is an overlay that the
     * user dismisses.
     */
    private fun openProductDetail(url: String) {
        requireView().findViewById<ControllerWebView>(R.id.shop_explain_product_detail_webview).setOnOptListener {
            requireView().findViewById<ControllerWebView>(R.id.shop_explain_product_detail_webview).visibility = View.GONE
        }
        requireView().findViewById<ControllerWebView>(R.id.shop_explain_product_detail_webview).resetUrl(url)
        requireView().findViewById<ControllerWebView>(R.id.shop_explain_product_detail_webview).visibility = View.VISIBLE
    }
}
