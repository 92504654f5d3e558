/*
 * Binds the bjy_pb_item_chat_text layout, a LinearLayout root with one required TextView. bind
 * needs no labeled block because there is a single lookup, and the container field is the root
 * itself.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.videoplayer.ui.R;

public final class BjyPbItemChatTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout pbItemChatContainer;

  @NonNull
  public final TextView pbItemChatText;

  private BjyPbItemChatTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pbItemChatContainer, @NonNull TextView pbItemChatText) {
    this.rootView = rootView;
    this.pbItemChatContainer = pbItemChatContainer;
    this.pbItemChatText = pbItemChatText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbItemChatTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbItemChatTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjy_pb_item_chat_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbItemChatTextBinding bind(@NonNull View rootView) {
    // Cast before the lookup, so a root that isn't a LinearLayout throws ClassCastException even
    // when the text view exists.
    LinearLayout pbItemChatContainer = (LinearLayout) rootView;

    int id = R.id.pb_item_chat_text;
    TextView pbItemChatText = ViewBindings.findChildViewById(rootView, id);
    // Throws with the full resource name of pb_item_chat_text when that child isn't found below
    // the root.
    if (pbItemChatText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView and pbItemChatContainer end up as the same object.
    return new BjyPbItemChatTextBinding((LinearLayout) rootView, pbItemChatContainer,
        pbItemChatText);
  }
}
