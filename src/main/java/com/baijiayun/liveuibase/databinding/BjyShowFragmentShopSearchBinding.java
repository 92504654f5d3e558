/*
 * Gives typed access to the eight views of the bjy_show_fragment_shop_search layout under a
 * LinearLayout root: an EditText, a RecyclerView, a LinearLayout, an ImageView and four TextViews.
 * Callers inflate the layout themselves and hand its root to bind. bind looks up each id in a
 * fixed order and throws NullPointerException naming the first one it cannot find. A successful
 * bind therefore always yields eight non-null fields.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.baijiayun.liveuibase.R;

/** View binding of bjy_show_fragment_shop_search. */
public final class BjyShowFragmentShopSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ivSearchBack;

  @NonNull
  public final EditText etSearchContent;

  @NonNull
  public final TextView ivStartSearch;

  @NonNull
  public final RecyclerView recyclerSearchResult;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvSearchResultCount;

  @NonNull
  public final ImageView ivSearchEmptyIcon;

  @NonNull
  public final TextView tvSearchEmptyDesc;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private BjyShowFragmentShopSearchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ivSearchBack,
      @NonNull EditText etSearchContent,
      @NonNull TextView ivStartSearch,
      @NonNull RecyclerView recyclerSearchResult,
      @NonNull LinearLayout container,
      @NonNull TextView tvSearchResultCount,
      @NonNull ImageView ivSearchEmptyIcon,
      @NonNull TextView tvSearchEmptyDesc) {
    this.rootView = rootView;
    this.ivSearchBack = ivSearchBack;
    this.etSearchContent = etSearchContent;
    this.ivStartSearch = ivStartSearch;
    this.recyclerSearchResult = recyclerSearchResult;
    this.container = container;
    this.tvSearchResultCount = tvSearchResultCount;
    this.ivSearchEmptyIcon = ivSearchEmptyIcon;
    this.tvSearchEmptyDesc = tvSearchEmptyDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Throws when the view lacks one of the bound ids. */
  @NonNull
  public static BjyShowFragmentShopSearchBinding bind(@NonNull View rootView) {
    // The checks run in field order: with both iv_search_back and container missing, the message
    // names iv_search_back.
    TextView ivSearchBack = rootView.findViewById(R.id.iv_search_back);
    if (ivSearchBack == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_search_back));
    }
    // The generic findViewById casts to the declared type, so a view of another type under this id
    // throws ClassCastException instead of the missing-view error.
    EditText etSearchContent = rootView.findViewById(R.id.et_search_content);
    if (etSearchContent == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.et_search_content));
    }
    TextView ivStartSearch = rootView.findViewById(R.id.iv_start_search);
    if (ivStartSearch == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_start_search));
    }
    RecyclerView recyclerSearchResult = rootView.findViewById(R.id.recycler_search_result);
    if (recyclerSearchResult == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recycler_search_result));
    }
    // findViewById searches nested descendants too, so this id may sit at any depth below the
    // root.
    LinearLayout container = rootView.findViewById(R.id.container);
    if (container == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.container));
    }
    TextView tvSearchResultCount = rootView.findViewById(R.id.tv_search_result_count);
    if (tvSearchResultCount == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_search_result_count));
    }
    ImageView ivSearchEmptyIcon = rootView.findViewById(R.id.iv_search_empty_icon);
    if (ivSearchEmptyIcon == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_search_empty_icon));
    }
    TextView tvSearchEmptyDesc = rootView.findViewById(R.id.tv_search_empty_desc);
    if (tvSearchEmptyDesc == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_search_empty_desc));
    }
    // The cast requires the root to be a LinearLayout. The arguments follow the constructor's
    // parameter order, where same-typed neighbours such as tvSearchResultCount and
    // tvSearchEmptyDesc could be swapped without a compile error.
    return new BjyShowFragmentShopSearchBinding((LinearLayout) rootView, ivSearchBack, etSearchContent, ivStartSearch, recyclerSearchResult, container, tvSearchResultCount, ivSearchEmptyIcon, tvSearchEmptyDesc);
  }
}
