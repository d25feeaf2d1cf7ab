/*
 * Holds references to the views of the item_ev_charger layout under a LinearLayout root: five
 * ImageViews, four TextViews, one LinearLayout and one RelativeLayout. Either inflate overload
 * builds the view tree and passes its root to bind. bind resolves each id in turn and stops at the
 * first one that is absent. The private constructor only stores what bind found, and getRoot
 * returns the root for adding to a parent.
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

public final class ItemEvChargerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCharger;

  @NonNull
  public final ImageView ivChargerWarn;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivNetwork;

  @NonNull
  public final ImageView ivStatus;

  /**
   * Found by id, so this is a nested LinearLayout and not the root.
   */
  @NonNull
  public final LinearLayout llTitleArea;

  @NonNull
  public final RelativeLayout rlChargerArea;

  @NonNull
  public final TextView tvNetwork;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvWorkMode;

  /**
   * Stores references only, with no lookups or checks of its own. That is why it is private and
   * reached only through bind.
   */
  private ItemEvChargerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCharger,
      @NonNull ImageView ivChargerWarn, @NonNull ImageView ivDelete, @NonNull ImageView ivNetwork,
      @NonNull ImageView ivStatus, @NonNull LinearLayout llTitleArea,
      @NonNull RelativeLayout rlChargerArea, @NonNull TextView tvNetwork, @NonNull TextView tvSn,
      @NonNull TextView tvStatus, @NonNull TextView tvWorkMode) {
    this.rootView = rootView;
    this.ivCharger = ivCharger;
    this.ivChargerWarn = ivChargerWarn;
    this.ivDelete = ivDelete;
    this.ivNetwork = ivNetwork;
    this.ivStatus = ivStatus;
    this.llTitleArea = llTitleArea;
    this.rlChargerArea = rlChargerArea;
    this.tvNetwork = tvNetwork;
    this.tvSn = tvSn;
    this.tvStatus = tvStatus;
    this.tvWorkMode = tvWorkMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEvChargerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view is created detached, and the root's layout
    // attributes have no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEvChargerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so the result is always the layout root. When attachToParent is true,
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_ev_charger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEvChargerBinding bind(@NonNull View rootView) {
    // Records the id being looked up, so the error path can name whichever view was missing.
    int id;
    // Lookups run in the order shown, and the first null breaks to the exception below. Views
    // later in the list are never searched once one is missing.
    missingId: {
      id = R.id.iv_charger;
      // Each assignment casts the found view to its declared type. An id used by a different
      // widget class therefore throws ClassCastException here, not at first use.
      ImageView ivCharger = ViewBindings.findChildViewById(rootView, id);
      if (ivCharger == null) {
        break missingId;
      }

      id = R.id.iv_charger_warn;
      ImageView ivChargerWarn = ViewBindings.findChildViewById(rootView, id);
      if (ivChargerWarn == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_network;
      ImageView ivNetwork = ViewBindings.findChildViewById(rootView, id);
      if (ivNetwork == null) {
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

      id = R.id.rl_charger_area;
      RelativeLayout rlChargerArea = ViewBindings.findChildViewById(rootView, id);
      if (rlChargerArea == null) {
        break missingId;
      }

      id = R.id.tv_network;
      TextView tvNetwork = ViewBindings.findChildViewById(rootView, id);
      if (tvNetwork == null) {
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

      // All eleven lookups succeeded at this point. The root is cast to LinearLayout, which throws
      // ClassCastException for any other class.
      return new ItemEvChargerBinding((LinearLayout) rootView, ivCharger, ivChargerWarn, ivDelete,
          ivNetwork, ivStatus, llTitleArea, rlChargerArea, tvNetwork, tvSn, tvStatus, tvWorkMode);
    }
    // Example: if iv_network is absent and the three lookups before it succeed, id equals
    // R.id.iv_network. The message ends with the entry name id/iv_network.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
