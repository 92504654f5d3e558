/*
 * Shows a panel with rounded top corners and one switch that both shows and edits the live room's
 * product-price visibility flag, plus a close button that passes this fragment to a listener set
 * by the host. In init the switch takes its first state from liveShowVM and writes back only when
 * its state differs from the flag. A main-thread subscription keeps the switch in step with the
 * flag's observable. onDestroyView disposes that subscription and then drops the binding.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.view.View
import androidx.fragment.app.Fragment
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyBaseFragmentProductSettingBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ProductSettingFragment : BasePadFragment() {

  private var closeListener: ((Fragment) -> Unit)? = null
  private var _binding: BjyBaseFragmentProductSettingBinding? = null
  /**
   * Valid only between init and onDestroyView; reading it outside that window throws a
   * NullPointerException.
   */
  private val binding: BjyBaseFragmentProductSettingBinding
    get() = _binding!!

  override fun getLayoutId(): Int {
    return R.layout.bjy_base_fragment_product_setting
  }

  private var disposes: CompositeDisposable? = null

  fun setCloseListener(listener: ((Fragment) -> Unit)?) {
    closeListener = listener
  }

  override fun init(view: View) {
    super.init(view)
    disposes = CompositeDisposable()
    _binding = BjyBaseFragmentProductSettingBinding.bind(view)
    binding.root.background = DrawableBuilder()
      .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(view.context, R.attr.base_theme_window_bg_color))
      .cornerRadii(8.dp, 8.dp, 0, 0).build()
    binding.swPrice.isChecked = routerViewModel.liveRoom.liveShowVM.isProductPriceVisible
    binding.swPrice.setOnCheckedChangeListener { buttonView, isChecked ->
      if (isChecked != routerViewModel.liveRoom.liveShowVM.isProductPriceVisible) {
        routerViewModel.liveRoom.liveShowVM.isProductPriceVisible = isChecked
      }
    }
    binding.ivClose.setOnClickListener {
      closeListener?.invoke(this@ProductSettingFragment)
    }

    disposes?.addAll(
      *arrayOf(
        routerViewModel.liveRoom.liveShowVM.observableOfProductPriceVisible.observeOn(AndroidSchedulers.mainThread())
          .subscribe {
            binding.swPrice.isChecked = it
          }
      )
    )
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Disposes the subscription before the binding is cleared, so a later emission cannot reach
    // the `binding!!` getter after the view is gone.
    RxUtils.dispose(disposes)
    _binding = null
  }
}
