/*
 * Wraps one inflated chat-component layout, whose root is a ConstraintLayout, and holds a checked
 * reference to its chat_content_container FrameLayout. Both inflate overloads end in bind, which
 * looks the child up and either builds the binding or throws an exception naming the missing id.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.videoplayer.ui.R;

public final class BjyPbLayoutChatComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout chatContentContainer;

  private BjyPbLayoutChatComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout chatContentContainer) {
    this.rootView = rootView;
    this.chatContentContainer = chatContentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbLayoutChatComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbLayoutChatComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done in the next step, so the value handed to bind is the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.bjy_pb_layout_chat_component, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbLayoutChatComponentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chat_content_container;
      FrameLayout chatContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContentContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new BjyPbLayoutChatComponentBinding((ConstraintLayout) rootView, chatContentContainer);
    }
    // This line is reached only through the break, so id still holds the lookup that failed. It is
    // turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
