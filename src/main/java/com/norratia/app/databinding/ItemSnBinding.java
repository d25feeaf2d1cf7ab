/*
 * Binds the item_sn layout: two images, a LinearLayout and two text views are looked up beneath a
 * RelativeLayout root, and the root itself is also exposed as llParent. Both inflate overloads end
 * in bind, the only place the private constructor is called. bind checks five IDs in field order
 * and returns a binding only when none is missing. When one is missing, it throws a
 * NullPointerException that names the first missing ID.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ItemSnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivInv;

  @NonNull
  public final ImageView ivSelect;

  /**
   * Holds the root itself, typed RelativeLayout; bind casts the root rather than searching, so
   * this field cannot be reported missing.
   */
  @NonNull
  public final RelativeLayout llParent;

  @NonNull
  public final LinearLayout llSlave;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvName;

  private ItemSnBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivInv,
      @NonNull ImageView ivSelect, @NonNull RelativeLayout llParent,
      @NonNull LinearLayout llSlave, @NonNull TextView tvCount, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivInv = ivInv;
    this.ivSelect = ivSelect;
    this.llParent = llParent;
    this.llSlave = llSlave;
    this.tvCount = tvCount;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed at false so the returned view is the item root that bind expects; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.item_sn, parent, false);
    if (attachToParent) {
      // parent must be non-null here; attachToParent true with a null parent throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSnBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.iv_inv;
      ImageView ivInv = ViewBindings.findChildViewById(rootView, id);
      if (ivInv == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      // This cast comes after iv_inv and iv_select are found; a root that is not a RelativeLayout
      // throws ClassCastException here, before ll_slave is searched.
      RelativeLayout llParent = (RelativeLayout) rootView;

      id = R.id.ll_slave;
      LinearLayout llSlave = ViewBindings.findChildViewById(rootView, id);
      if (llSlave == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemSnBinding((RelativeLayout) rootView, ivInv, ivSelect, llParent,
          llSlave, tvCount, tvName);
    }
    // id holds the failed lookup, checked in the order iv_inv, iv_select, ll_slave, tv_count,
    // tv_name; e.g. if ll_slave and tv_name are both absent, the message names ll_slave, because
    // the search stops at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
