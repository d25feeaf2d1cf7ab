/*
 * Holds typed references to the three required child views of one item_history_account layout,
 * whose root is a ShadowLayout from the com.lihang library. inflate creates the views and passes
 * them to bind. bind finds each child by id and returns a complete object, or throws naming the
 * first id it could not find.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.lihang.ShadowLayout;

public final class ItemHistoryAccountBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RelativeLayout rlBackground;

  @NonNull
  public final TextView tvAccount;

  /**
   * Private: bind calls it only after every lookup has returned a view.
   */
  private ItemHistoryAccountBinding(@NonNull ShadowLayout rootView, @NonNull ImageView ivClose,
      @NonNull RelativeLayout rlBackground, @NonNull TextView tvAccount) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rlBackground = rlBackground;
    this.tvAccount = tvAccount;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only provides layout params. Attaching is done below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_history_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryAccountBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the message after the labeled block names the missing
    // child.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rl_background;
      RelativeLayout rlBackground = ViewBindings.findChildViewById(rootView, id);
      if (rlBackground == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ShadowLayout, or it throws ClassCastException.
      return new ItemHistoryAccountBinding((ShadowLayout) rootView, ivClose, rlBackground,
          tvAccount);
    }
    // For example, a missing account text view gives "Missing required view with ID:
    // com.norratia.app:id/tv_account".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
