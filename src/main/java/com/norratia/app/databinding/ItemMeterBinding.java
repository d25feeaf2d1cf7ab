/*
 * Inflates the item_meter layout, or wraps one already inflated, and exposes its LinearLayout root
 * plus ten children found by id. Instances come only from bind, reached directly or through either
 * inflate overload. bind either returns a binding with every field filled or throws naming the
 * first child it could not find. The children are looked up once, so later changes to the view
 * tree are not reflected in these fields.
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
import com.lihang.ShadowLayout;

public final class ItemMeterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivMeter;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final LinearLayout llTitleArea;

  @NonNull
  public final LinearLayout llValueArea;

  @NonNull
  public final RelativeLayout rlMeterArea;

  @NonNull
  public final ShadowLayout shadowArea;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final TextView tvStatus;

  private ItemMeterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivDelete, @NonNull ImageView ivMeter, @NonNull ImageView ivStatus,
      @NonNull LinearLayout llTitleArea, @NonNull LinearLayout llValueArea,
      @NonNull RelativeLayout rlMeterArea, @NonNull ShadowLayout shadowArea,
      @NonNull TextView tvSn, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivDelete = ivDelete;
    this.ivMeter = ivMeter;
    this.ivStatus = ivStatus;
    this.llTitleArea = llTitleArea;
    this.llValueArea = llValueArea;
    this.rlMeterArea = rlMeterArea;
    this.shadowArea = shadowArea;
    this.tvSn = tvSn;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached.
    // The caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards means the inflater returns the
    // layout root, not the parent, which bind needs for its cast to LinearLayout.
    View root = inflater.inflate(R.layout.item_meter, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null or addView is
      // called on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeterBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // id is overwritten before each lookup and a null result breaks out at once. With several
    // children missing, only the first in this order is named in the exception, from iv_arrow
    // through to tv_status.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_meter;
      ImageView ivMeter = ViewBindings.findChildViewById(rootView, id);
      if (ivMeter == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.ll_title_area;
      LinearLayout llTitleArea = ViewBindings.findChildViewById(rootView, id);
      if (llTitleArea == null) {
        break missingId;
      }

      id = R.id.ll_value_area;
      LinearLayout llValueArea = ViewBindings.findChildViewById(rootView, id);
      if (llValueArea == null) {
        break missingId;
      }

      id = R.id.rl_meter_area;
      RelativeLayout rlMeterArea = ViewBindings.findChildViewById(rootView, id);
      if (rlMeterArea == null) {
        break missingId;
      }

      id = R.id.shadow_area;
      ShadowLayout shadowArea = ViewBindings.findChildViewById(rootView, id);
      if (shadowArea == null) {
        break missingId;
      }

      id = R.id.tv_sn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point. The cast throws ClassCastException, not the
      // NullPointerException below, if bind is handed a root that is not a LinearLayout.
      return new ItemMeterBinding((LinearLayout) rootView, ivArrow, ivDelete, ivMeter, ivStatus,
          llTitleArea, llValueArea, rlMeterArea, shadowArea, tvSn, tvStatus);
    }
    // For a missing tv_sn, getResourceName gives a name like "com.norratia.app:id/tv_sn", which
    // is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
