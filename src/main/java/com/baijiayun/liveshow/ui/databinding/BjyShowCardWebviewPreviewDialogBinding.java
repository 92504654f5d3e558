/*
 * Binds the card web preview dialog's layout, whose web view is a BJWebViewImpl, to typed fields.
 * As in the picture preview binding there is no inflate. bind checks the four required children in
 * order and throws a NullPointerException naming the first id it cannot find.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl;
import com.baijiayun.liveshow.ui.R;

/**
 * View binding of bjy_show_card_webview_preview_dialog: a card's name, scale and close icons and
 * the web view of its link.
 */
public final class BjyShowCardWebviewPreviewDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView cardCloseIv;

  @NonNull
  public final TextView cardNameTv;

  @NonNull
  public final BJWebViewImpl cardPreviewWebview;

  @NonNull
  public final ImageView cardScaleIv;

  /**
   * Reached only through bind, after every child has been found.
   */
  private BjyShowCardWebviewPreviewDialogBinding(@NonNull View rootView,
      @NonNull ImageView cardCloseIv, @NonNull TextView cardNameTv,
      @NonNull BJWebViewImpl cardPreviewWebview, @NonNull ImageView cardScaleIv) {
    this.rootView = rootView;
    this.cardCloseIv = cardCloseIv;
    this.cardNameTv = cardNameTv;
    this.cardPreviewWebview = cardPreviewWebview;
    this.cardScaleIv = cardScaleIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowCardWebviewPreviewDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_close_iv;
      ImageView cardCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (cardCloseIv == null) {
        break missingId;
      }

      id = R.id.card_name_tv;
      TextView cardNameTv = ViewBindings.findChildViewById(rootView, id);
      if (cardNameTv == null) {
        break missingId;
      }

      id = R.id.card_preview_webview;
      // findChildViewById is generic, so the view found is cast to BJWebViewImpl on assignment. A
      // view of another type under this id fails with a ClassCastException, not with the
      // missing-id error.
      BJWebViewImpl cardPreviewWebview = ViewBindings.findChildViewById(rootView, id);
      if (cardPreviewWebview == null) {
        break missingId;
      }

      id = R.id.card_scale_iv;
      ImageView cardScaleIv = ViewBindings.findChildViewById(rootView, id);
      if (cardScaleIv == null) {
        break missingId;
      }

      return new BjyShowCardWebviewPreviewDialogBinding(rootView, cardCloseIv, cardNameTv,
          cardPreviewWebview, cardScaleIv);
    }
    // Reached only by a break, so id names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
