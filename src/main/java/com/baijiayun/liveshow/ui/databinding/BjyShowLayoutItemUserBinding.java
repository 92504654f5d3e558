/*
 * Declares the data-binding type for the user list item layout: six final view fields plus one
 * bindable user variable. The subclass supplies setUser and the binding logic. Each inflate
 * overload goes through ViewDataBinding.inflateInternal with this layout's id, and each bind
 * overload goes through ViewDataBinding.bind. Overloads without a component argument pass
 * DataBindingUtil's default component.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livebase.widgets.view.RoundImageView;
import com.baijiayun.liveshow.ui.R;

public abstract class BjyShowLayoutItemUserBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView endTypeIv;

  @NonNull
  public final TextView speakInviteTv;

  @NonNull
  public final TextView speakStateTv;

  @NonNull
  public final RoundImageView userAvatarIv;

  @NonNull
  public final TextView userNameTv;

  @NonNull
  public final TextView userRoleTv;

  /**
   * Bound user, read by getUser. setUser is abstract, so the subclass assigns this field and
   * schedules the rebind.
   */
  @Bindable
  protected IUserModel mUser;

  /**
   * Receives views the subclass has already found; _localFieldCount tells the base class how many
   * observable fields it tracks.
   */
  protected BjyShowLayoutItemUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView endTypeIv, TextView speakInviteTv, TextView speakStateTv,
      RoundImageView userAvatarIv, TextView userNameTv, TextView userRoleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.endTypeIv = endTypeIv;
    this.speakInviteTv = speakInviteTv;
    this.speakStateTv = speakStateTv;
    this.userAvatarIv = userAvatarIv;
    this.userNameTv = userNameTv;
    this.userRoleTv = userRoleTv;
  }

  /**
   * Implementations must store the user and trigger a rebind for the new value to reach the views.
   */
  public abstract void setUser(@Nullable IUserModel user);

  @Nullable
  public IUserModel getUser() {
    return mUser;
  }

  @NonNull
  public static BjyShowLayoutItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil.getDefaultComponent() so that callers do not need to supply a binding
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BjyShowLayoutItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout id with the given root and attach flag, then
    // builds the binding for the result.
    return ViewDataBinding.<BjyShowLayoutItemUserBinding>inflateInternal(inflater, R.layout.bjy_show_layout_item_user, root, attachToRoot, component);
  }

  @NonNull
  public static BjyShowLayoutItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless variant: it routes to the overload that passes a null root and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BjyShowLayoutItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BjyShowLayoutItemUserBinding>inflateInternal(inflater, R.layout.bjy_show_layout_item_user, null, false, component);
  }

  public static BjyShowLayoutItemUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BjyShowLayoutItemUserBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a generic ViewDataBinding for the layout id, so the result is cast to
    // this type.
    return (BjyShowLayoutItemUserBinding)bind(component, view, R.layout.bjy_show_layout_item_user);
  }
}
