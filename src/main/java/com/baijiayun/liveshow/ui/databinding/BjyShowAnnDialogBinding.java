/*
 * Binds the announcement dialog's inflated layout to typed view fields. inflate builds the view
 * tree and hands it to bind, which looks up each required child by id and either returns a binding
 * holding them or throws. The root is cast to LinearLayout, so the layout's root must be one.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveshow.ui.R;

/**
 * View binding of bjy_show_ann_dialog: the announcement text and its confirm button.
 */
public final class BjyShowAnnDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView tvAnnouncementContent;

  private BjyShowAnnDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirm,
      @NonNull TextView tvAnnouncementContent) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.tvAnnouncementContent = tvAnnouncementContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowAnnDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout params; attaching is
    // done by hand just below.
    View root = inflater.inflate(R.layout.bjy_show_ann_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyShowAnnDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every lookup one shared exit: a missing view breaks out with id
    // still holding that view's id, which the exception then names.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.tv_announcement_content;
      TextView tvAnnouncementContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnouncementContent == null) {
        break missingId;
      }

      return new BjyShowAnnDialogBinding((LinearLayout) rootView, btnConfirm, tvAnnouncementContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
