/*
 * Binds the card picture preview dialog's layout to typed fields. Only bind is offered, so the
 * caller inflates the view. bind looks up five required children by id, in order, and returns the
 * binding only when all of them exist; otherwise it throws a NullPointerException naming the first
 * missing id. The root is kept as a plain View, with no cast.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveshow.ui.R;

/**
 * View binding of bjy_show_card_picture_preview_dialog: a card's name, picture, description, close
 * icon and action.
 */
public final class BjyShowCardPicturePreviewDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView cardActionTv;

  @NonNull
  public final ImageView cardCloseIv;

  @NonNull
  public final TextView cardDescribeTv;

  @NonNull
  public final TextView cardNameTv;

  @NonNull
  public final ImageView cardPreviewIv;

  /**
   * Private: instances come only from bind, which has already checked that every field is
   * non-null.
   */
  private BjyShowCardPicturePreviewDialogBinding(@NonNull View rootView,
      @NonNull TextView cardActionTv, @NonNull ImageView cardCloseIv,
      @NonNull TextView cardDescribeTv, @NonNull TextView cardNameTv,
      @NonNull ImageView cardPreviewIv) {
    this.rootView = rootView;
    this.cardActionTv = cardActionTv;
    this.cardCloseIv = cardCloseIv;
    this.cardDescribeTv = cardDescribeTv;
    this.cardNameTv = cardNameTv;
    this.cardPreviewIv = cardPreviewIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowCardPicturePreviewDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so after a break id is the view that was not found.
    // When several views are absent, the order of lookups decides which missing id is reported.
    missingId: {
      id = R.id.card_action_tv;
      TextView cardActionTv = ViewBindings.findChildViewById(rootView, id);
      if (cardActionTv == null) {
        break missingId;
      }

      id = R.id.card_close_iv;
      ImageView cardCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (cardCloseIv == null) {
        break missingId;
      }

      id = R.id.card_describe_tv;
      TextView cardDescribeTv = ViewBindings.findChildViewById(rootView, id);
      if (cardDescribeTv == null) {
        break missingId;
      }

      id = R.id.card_name_tv;
      TextView cardNameTv = ViewBindings.findChildViewById(rootView, id);
      if (cardNameTv == null) {
        break missingId;
      }

      id = R.id.card_preview_iv;
      ImageView cardPreviewIv = ViewBindings.findChildViewById(rootView, id);
      if (cardPreviewIv == null) {
        break missingId;
      }

      return new BjyShowCardPicturePreviewDialogBinding(rootView, cardActionTv, cardCloseIv,
          cardDescribeTv, cardNameTv, cardPreviewIv);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
