/*
 * Searches the live room's products by keyword and lists the matches through a ProductAdapter that
 * reports item actions to the callback given to the constructor. A search starts from the
 * keyboard's search action or from a throttled tap on the search icon. Each new request disposes
 * the previous one, so only the latest results fill the list. observeActions runs the current
 * keyword again whenever the sell-product list emits, and passes explain, sold-count and inventory
 * updates to the adapter.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.view.View
import android.view.inputmethod.EditorInfo
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyShowFragmentShopSearchBinding
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SearchFragment(val callback: ProductAdapter.ProductCallback) : BasePadFragment() {
  /**
   * Holds only the latest search subscription; requestSearch replaces it, and it lives outside
   * compositeDisposable.
   */
  private var disposeOfSearchResult: Disposable ?= null

  val liveRoom: LiveRoom by lazy { routerViewModel.liveRoom }

  override fun getLayoutId(): Int {
    return R.layout.bjy_show_fragment_shop_search;
  }

  var binding: BjyShowFragmentShopSearchBinding?= null
  var adapter: ProductAdapter? = null

  override fun init(view: View) {
    super.init(view)
    binding = BjyShowFragmentShopSearchBinding.bind(view)

    binding?.run {
      ivSearchBack.setOnClickListener {
        callback.onBackToShop(this@SearchFragment)
      }

      etSearchContent.setOnEditorActionListener { v, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          requestSearch(etSearchContent.text.toString())
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still runs
        // after the search starts.
        return@setOnEditorActionListener false
      }

      // throttleFirst keeps only the first tap in each 500 ms window, so three taps within 300 ms
      // start a single search.
      compositeDisposable.add(RxUtils.clicks(ivStartSearch)
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          requestSearch(etSearchContent.text.toString())
      })

      adapter = ProductAdapter(
        contextReference,
        liveRoom,
        false,
        this@SearchFragment.callback,
        routerViewModel.isSupportLiveShow()
      )
      recyclerSearchResult.layoutManager = LinearLayoutWrapManager(contextReference)
      recyclerSearchResult.adapter = adapter

      // An empty first result shows a count of 0 and the empty icon and text before the user has
      // searched.
      updateSearchResult(arrayListOf())
      // The rounded themed background is applied only in live-show mode.
      if(routerViewModel.isSupportLiveShow()) {
        container.background = DrawableBuilder()
          .rectangle()
          .cornerRadius(8.dp)
          .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(container.context, R.attr.base_theme_window_bg_color))
          .build()
      }
    }
  }

  override fun observeActions() {
    // Running the current text again keeps the listed results in step when the sell-product list
    // changes.
    compositeDisposable.add(liveRoom.liveShowVM.getObservableOfSellProducts().subscribeOn(Schedulers.io())
      .subscribe {
        binding?.let {
          requestSearch(it.etSearchContent.text.toString())
        }
      })
    compositeDisposable.add(
    liveRoom.liveShowVM.observableOfProductExplain.observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        adapter?.notifyDataSetChanged()
      })
    compositeDisposable.add(
      routerViewModel.liveRoom.liveShowVM.observableOfSellProductCountChange.observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          adapter?.updateSoldCountChange(it)
        }
    )
    compositeDisposable.add(
      routerViewModel.liveRoom.liveShowVM.observableOfSellProductInventoryChange.observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          adapter?.updateSoldInventoryChange(it)
        }
    )
  }

  private fun requestSearch(keyword: String) {
    // Cancels the earlier request so a slow older response cannot overwrite newer results.
    RxUtils.dispose(disposeOfSearchResult)
    disposeOfSearchResult = liveRoom.liveShowVM.getObservableOfSearchResults(keyword).observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        updateSearchResult(it.productModels)
      }
  }

  private fun updateSearchResult(productModels: List<LPLiveProductModel>) {
    binding?.run {
      // Both branches fill the same format string; an empty list fills it with 0 and shows the
      // empty-state views.
      if (productModels.isEmpty()) {
        tvSearchResultCount.text = getString(R.string.bjy_base_show_shop_search_result, 0)
        ivSearchEmptyIcon.visibility = View.VISIBLE
        tvSearchEmptyDesc.visibility = View.VISIBLE
      } else {
        tvSearchResultCount.text = getString(R.string.bjy_base_show_shop_search_result, productModels.size)
        ivSearchEmptyIcon.visibility = View.GONE
        tvSearchEmptyDesc.visibility = View.GONE
      }
      adapter?.setData(productModels)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // This subscription is not in compositeDisposable, so it has to be disposed here on its own.
    disposeOfSearchResult?.dispose()
    disposeOfSearchResult = null
  }
}
