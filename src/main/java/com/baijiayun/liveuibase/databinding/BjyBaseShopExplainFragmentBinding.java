/*
 * Gives typed access to five views of the bjy_base_shop_explain_fragment layout under a
 * ConstraintLayout root: two LinearLayouts and three TextViews. There is no inflate here; callers
 * inflate the layout and pass its root to bind. bind checks each id in turn and throws on the
 * first one absent.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.baijiayun.liveuibase.R;

/** View binding of bjy_base_shop_explain_fragment. */
public final class BjyBaseShopExplainFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout shopExplainProductContainer;

  @NonNull
  public final TextView shopExplainProductBuyBtn;

  @NonNull
  public final LinearLayout liveShowSoldTimeContainer;

  @NonNull
  public final TextView liveShowSoldOutContainer;

  @NonNull
  public final TextView liveShowSoldTimeTv;

  /**
   * Private, so instances come only from bind after all five lookups found a view.
   */
  private BjyBaseShopExplainFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout shopExplainProductContainer,
      @NonNull TextView shopExplainProductBuyBtn,
      @NonNull LinearLayout liveShowSoldTimeContainer,
      @NonNull TextView liveShowSoldOutContainer,
      @NonNull TextView liveShowSoldTimeTv) {
    this.rootView = rootView;
    this.shopExplainProductContainer = shopExplainProductContainer;
    this.shopExplainProductBuyBtn = shopExplainProductBuyBtn;
    this.liveShowSoldTimeContainer = liveShowSoldTimeContainer;
    this.liveShowSoldOutContainer = liveShowSoldOutContainer;
    this.liveShowSoldTimeTv = liveShowSoldTimeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** Throws when the view lacks one of the bound ids. */
  @NonNull
  public static BjyBaseShopExplainFragmentBinding bind(@NonNull View rootView) {
    // findViewById also matches the root itself and any nested descendant that carries the id.
    LinearLayout shopExplainProductContainer = rootView.findViewById(R.id.shop_explain_product_container);
    if (shopExplainProductContainer == null) {
      // getResourceName turns the id into its package:type/name form for the message.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.shop_explain_product_container));
    }
    TextView shopExplainProductBuyBtn = rootView.findViewById(R.id.shop_explain_product_buy_btn);
    if (shopExplainProductBuyBtn == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.shop_explain_product_buy_btn));
    }
    LinearLayout liveShowSoldTimeContainer = rootView.findViewById(R.id.live_show_sold_time_container);
    if (liveShowSoldTimeContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.live_show_sold_time_container));
    }
    // The view under this id must be a TextView or a subclass of it. The generic findViewById
    // inserts a cast that throws ClassCastException otherwise.
    TextView liveShowSoldOutContainer = rootView.findViewById(R.id.live_show_sold_out_container);
    if (liveShowSoldOutContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.live_show_sold_out_container));
    }
    TextView liveShowSoldTimeTv = rootView.findViewById(R.id.live_show_sold_time_tv);
    if (liveShowSoldTimeTv == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.live_show_sold_time_tv));
    }
    // The argument order must match the constructor's parameters. A swap between the two
    // LinearLayouts or among the three TextViews would still compile.
    return new BjyBaseShopExplainFragmentBinding((ConstraintLayout) rootView, shopExplainProductContainer, shopExplainProductBuyBtn, liveShowSoldTimeContainer, liveShowSoldOutContainer, liveShowSoldTimeTv);
  }
}
