/*
 * Gives typed access to the six views of the bjy_show_fragment_shop_sort layout under a
 * LinearLayout root: three TextViews, a RecyclerView, a LinearLayout and an ImageView. Callers
 * inflate the layout and pass its root to bind. bind finds each id with findViewById in field
 * order and throws NullPointerException with the resource name of the first one absent.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.baijiayun.liveuibase.R;

/** View binding of bjy_show_fragment_shop_sort. */
public final class BjyShowFragmentShopSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ivSortBack;

  @NonNull
  public final TextView ivSortSave;

  @NonNull
  public final RecyclerView recyclerSortResult;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivSortEmptyIcon;

  @NonNull
  public final TextView tvSortEmptyDesc;

  /**
   * Private, so every instance comes from bind after all six lookups found a view.
   */
  private BjyShowFragmentShopSortBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ivSortBack,
      @NonNull TextView ivSortSave,
      @NonNull RecyclerView recyclerSortResult,
      @NonNull LinearLayout container,
      @NonNull ImageView ivSortEmptyIcon,
      @NonNull TextView tvSortEmptyDesc) {
    this.rootView = rootView;
    this.ivSortBack = ivSortBack;
    this.ivSortSave = ivSortSave;
    this.recyclerSortResult = recyclerSortResult;
    this.container = container;
    this.ivSortEmptyIcon = ivSortEmptyIcon;
    this.tvSortEmptyDesc = tvSortEmptyDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Throws when the view lacks one of the bound ids. */
  @NonNull
  public static BjyShowFragmentShopSortBinding bind(@NonNull View rootView) {
    // This is the first check, so a layout missing several ids reports iv_sort_back if it is among
    // them.
    TextView ivSortBack = rootView.findViewById(R.id.iv_sort_back);
    if (ivSortBack == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_sort_back));
    }
    TextView ivSortSave = rootView.findViewById(R.id.iv_sort_save);
    if (ivSortSave == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_sort_save));
    }
    // The view under this id must be a RecyclerView; otherwise the generic lookup's cast throws
    // ClassCastException before the null check is reached.
    RecyclerView recyclerSortResult = rootView.findViewById(R.id.recycler_sort_result);
    if (recyclerSortResult == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recycler_sort_result));
    }
    // The container id is shared with the shop search binding; each binding looks only under the
    // root it is given.
    LinearLayout container = rootView.findViewById(R.id.container);
    if (container == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.container));
    }
    ImageView ivSortEmptyIcon = rootView.findViewById(R.id.iv_sort_empty_icon);
    if (ivSortEmptyIcon == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_sort_empty_icon));
    }
    TextView tvSortEmptyDesc = rootView.findViewById(R.id.tv_sort_empty_desc);
    if (tvSortEmptyDesc == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_sort_empty_desc));
    }
    // A root that is not a LinearLayout makes this cast throw.
    return new BjyShowFragmentShopSortBinding((LinearLayout) rootView, ivSortBack, ivSortSave, recyclerSortResult, container, ivSortEmptyIcon, tvSortEmptyDesc);
  }
}
