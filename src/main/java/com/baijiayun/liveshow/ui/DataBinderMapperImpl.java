/*
 * Resolves this module's data-binding lookups for the user row layout. getDataBinder turns the
 * resource id into a local constant, checks the root view's tag and builds
 * BjyShowLayoutItemUserBindingImpl. getLayoutId and convertBrIdToString go the other way, through
 * two holder classes that fill their maps on first use. collectDependencies adds the base adapters
 * mapper.
 */
package com.baijiayun.liveshow.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.liveshow.ui.databinding.BjyShowLayoutItemUserBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data-binding mapper of the sell template: its one data-binding layout, the online-user row.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Non-zero, because SparseIntArray.get returns 0 for a missing key, and 0 means the layout is
   * not this module's.
   */
  private static final int LAYOUT_BJYSHOWLAYOUTITEMUSER = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bjy_show_layout_item_user, LAYOUT_BJYSHOWLAYOUTITEMUSER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An untagged root can't be checked against the layout's tag, so it is rejected outright.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if (localizedLayoutId == LAYOUT_BJYSHOWLAYOUTITEMUSER) {
        // The root's tag must be exactly this string, the layout name with a _0 suffix; any other
        // tag throws below.
        if ("layout/bjy_show_layout_item_user_0".equals(tag)) {
          return new BjyShowLayoutItemUserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bjy_show_layout_item_user is invalid. Received: " + tag);
      }
    }
    // null tells the caller this mapper has no binding for the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag yields 0, the same value used for no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.user, "user");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/bjy_show_layout_item_user_0", R.layout.bjy_show_layout_item_user);
    }
  }
}
