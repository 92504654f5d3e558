/*
 * Gives typed access to the views of the bjy_base_fragment_product_setting layout: a LinearLayout
 * root holding a Switch and a TextView. Callers inflate the layout themselves and pass its root to
 * bind.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.baijiayun.liveuibase.R;

/** View binding of bjy_base_fragment_product_setting. */
public final class BjyBaseFragmentProductSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch swPrice;

  @NonNull
  public final TextView ivClose;

  /**
   * Private, so every instance comes from bind after both lookups succeeded.
   */
  private BjyBaseFragmentProductSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Switch swPrice,
      @NonNull TextView ivClose) {
    this.rootView = rootView;
    this.swPrice = swPrice;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Throws when the view lacks one of the bound ids. */
  @NonNull
  public static BjyBaseFragmentProductSettingBinding bind(@NonNull View rootView) {
    // The ids are checked in order, so when both are missing the message names sw_price.
    Switch swPrice = rootView.findViewById(R.id.sw_price);
    if (swPrice == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sw_price));
    }
    TextView ivClose = rootView.findViewById(R.id.iv_close);
    if (ivClose == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_close));
    }
    // A root that is not a LinearLayout makes this cast throw ClassCastException.
    return new BjyBaseFragmentProductSettingBinding((LinearLayout) rootView, swPrice, ivClose);
  }
}
