/*
 * Binds the newer inverter card layout to sixteen typed child views under a LinearLayout root. The
 * inflate overloads create the view and delegate to bind. bind resolves each child by id in a
 * fixed order, mixing ImageViews, TextViews, LinearLayouts, RelativeLayouts and a ShadowLayout. It
 * returns one holder whose fields never change, or throws naming the first id it could not find.
 * Callers set content and listeners through the public fields and put the row on screen through
 * getRoot.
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

public final class ItemInverterNewBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The sixteen public fields are final and set only in the constructor, so a holder always points
   * at the views of the one inflated tree it was built from.
   */
  @NonNull
  public final ImageView icRefreshParallel;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivAttentionState;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivInverter;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final LinearLayout llTitleArea;

  @NonNull
  public final LinearLayout llValueArea;

  @NonNull
  public final RelativeLayout rlAttentionState;

  @NonNull
  public final RelativeLayout rlInverterArea;

  @NonNull
  public final ShadowLayout shadowArea;

  @NonNull
  public final TextView tvAttentionState;

  @NonNull
  public final TextView tvParallel;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvWorkMode;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees every argument
   * is non-null.
   */
  private ItemInverterNewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icRefreshParallel, @NonNull ImageView ivArrow,
      @NonNull ImageView ivAttentionState, @NonNull ImageView ivDelete,
      @NonNull ImageView ivInverter, @NonNull ImageView ivStatus,
      @NonNull LinearLayout llTitleArea, @NonNull LinearLayout llValueArea,
      @NonNull RelativeLayout rlAttentionState, @NonNull RelativeLayout rlInverterArea,
      @NonNull ShadowLayout shadowArea, @NonNull TextView tvAttentionState,
      @NonNull TextView tvParallel, @NonNull TextView tvSn, @NonNull TextView tvStatus,
      @NonNull TextView tvWorkMode) {
    this.rootView = rootView;
    this.icRefreshParallel = icRefreshParallel;
    this.ivArrow = ivArrow;
    this.ivAttentionState = ivAttentionState;
    this.ivDelete = ivDelete;
    this.ivInverter = ivInverter;
    this.ivStatus = ivStatus;
    this.llTitleArea = llTitleArea;
    this.llValueArea = llValueArea;
    this.rlAttentionState = rlAttentionState;
    this.rlInverterArea = rlInverterArea;
    this.shadowArea = shadowArea;
    this.tvAttentionState = tvAttentionState;
    this.tvParallel = tvParallel;
    this.tvSn = tvSn;
    this.tvStatus = tvStatus;
    this.tvWorkMode = tvWorkMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the view to add to a container or return from an adapter; the child fields all sit
    // inside it.
    return rootView;
  }

  @NonNull
  public static ItemInverterNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root's layout params unresolved
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInverterNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params matching that
    // parent. When attachToParent is true the view is then added at the end of the parent's
    // children, and the parent must be non-null.
    View root = inflater.inflate(R.layout.item_inverter_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInverterNewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Every lookup sets id first, so a break exits with id equal to the child that was missing.
    // The checks follow the order of the fields, not the order of the views in the layout.
    missingId: {
      id = R.id.ic_refresh_parallel;
      ImageView icRefreshParallel = ViewBindings.findChildViewById(rootView, id);
      if (icRefreshParallel == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_attention_state;
      ImageView ivAttentionState = ViewBindings.findChildViewById(rootView, id);
      if (ivAttentionState == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_inverter;
      ImageView ivInverter = ViewBindings.findChildViewById(rootView, id);
      if (ivInverter == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.ll_title_area;
      // The generic lookup casts to the declared type. A view of another class under this id
      // throws ClassCastException instead of breaking out.
      LinearLayout llTitleArea = ViewBindings.findChildViewById(rootView, id);
      if (llTitleArea == null) {
        break missingId;
      }

      id = R.id.ll_value_area;
      LinearLayout llValueArea = ViewBindings.findChildViewById(rootView, id);
      if (llValueArea == null) {
        break missingId;
      }

      id = R.id.rl_attention_state;
      RelativeLayout rlAttentionState = ViewBindings.findChildViewById(rootView, id);
      if (rlAttentionState == null) {
        break missingId;
      }

      id = R.id.rl_inverter_area;
      RelativeLayout rlInverterArea = ViewBindings.findChildViewById(rootView, id);
      if (rlInverterArea == null) {
        break missingId;
      }

      id = R.id.shadow_area;
      // The library ShadowLayout is fetched the same way as the platform widgets; only its
      // declared type differs.
      ShadowLayout shadowArea = ViewBindings.findChildViewById(rootView, id);
      if (shadowArea == null) {
        break missingId;
      }

      id = R.id.tv_attention_state;
      TextView tvAttentionState = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionState == null) {
        break missingId;
      }

      id = R.id.tv_parallel;
      TextView tvParallel = ViewBindings.findChildViewById(rootView, id);
      if (tvParallel == null) {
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

      id = R.id.tv_work_mode;
      TextView tvWorkMode = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkMode == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws before the holder exists.
      return new ItemInverterNewBinding((LinearLayout) rootView, icRefreshParallel, ivArrow,
          ivAttentionState, ivDelete, ivInverter, ivStatus, llTitleArea, llValueArea,
          rlAttentionState, rlInverterArea, shadowArea, tvAttentionState, tvParallel, tvSn,
          tvStatus, tvWorkMode);
    }
    // Reached only through a break. For example, if iv_delete is absent, the three ImageViews
    // before it have already passed, id holds R.id.iv_delete, and the message ends with its name
    // in the form package:id/iv_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
