/*
 * Binds the item_bms_card layout, a ShadowLayout card holding a title TextView and a RecyclerView
 * for its content. inflate builds the view tree and passes it to bind. bind requires both
 * children; if one is missing it throws NullPointerException naming that id.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.lihang.ShadowLayout;

public final class ItemBmsCardBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvCardTitle;

  private ItemBmsCardBinding(@NonNull ShadowLayout rootView, @NonNull RecyclerView rvContent,
      @NonNull TextView tvCardTitle) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.tvCardTitle = tvCardTitle;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBmsCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBmsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout params; the root is added to it only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_bms_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBmsCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rv_content is checked before tv_card_title, so if both are missing the error names
      // rv_content.
      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_card_title;
      TextView tvCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardTitle == null) {
        break missingId;
      }

      // The root is cast to ShadowLayout without a check, so a root of another type throws
      // ClassCastException.
      return new ItemBmsCardBinding((ShadowLayout) rootView, rvContent, tvCardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
