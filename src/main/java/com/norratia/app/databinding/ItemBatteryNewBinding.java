/*
 * Collects the twelve required children of the item_battery_new layout, under a LinearLayout root,
 * into typed final fields. Both inflate overloads create the layout and pass its root to bind, and
 * bind can also be called directly on an existing view tree. Lookups run in declaration order, and
 * the first absent ID ends bind with a NullPointerException naming it.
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

public final class ItemBatteryNewBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the only view not looked up by ID, because bind casts the argument
   * it receives.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final LinearLayout llTitleArea;

  @NonNull
  public final RelativeLayout rlBatteryArea;

  @NonNull
  public final TextView tvAdr;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final TextView tvSoc;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitleAdr;

  @NonNull
  public final TextView tvVoltage;

  /**
   * Reachable only from bind, after every lookup has succeeded.
   */
  private ItemBatteryNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBattery,
      @NonNull ImageView ivDelete, @NonNull ImageView ivStatus, @NonNull LinearLayout llTitleArea,
      @NonNull RelativeLayout rlBatteryArea, @NonNull TextView tvAdr, @NonNull TextView tvCurrent,
      @NonNull TextView tvSn, @NonNull TextView tvSoc, @NonNull TextView tvStatus,
      @NonNull TextView tvTitleAdr, @NonNull TextView tvVoltage) {
    this.rootView = rootView;
    this.ivBattery = ivBattery;
    this.ivDelete = ivDelete;
    this.ivStatus = ivStatus;
    this.llTitleArea = llTitleArea;
    this.rlBatteryArea = rlBatteryArea;
    this.tvAdr = tvAdr;
    this.tvCurrent = tvCurrent;
    this.tvSn = tvSn;
    this.tvSoc = tvSoc;
    this.tvStatus = tvStatus;
    this.tvTitleAdr = tvTitleAdr;
    this.tvVoltage = tvVoltage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBatteryNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBatteryNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets this layout's root; attaching here would make
    // LayoutInflater return the parent instead.
    View root = inflater.inflate(R.layout.item_battery_new, parent, false);
    if (attachToParent) {
      // NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBatteryNewBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this labeled block, jumping past the return to the exception
    // below while id is still set to the failed lookup.
    missingId: {
      id = R.id.iv_battery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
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

      // Declared as RelativeLayout, so the element with this ID must be a RelativeLayout or a
      // subclass, or the assignment throws ClassCastException.
      id = R.id.rl_battery_area;
      RelativeLayout rlBatteryArea = ViewBindings.findChildViewById(rootView, id);
      if (rlBatteryArea == null) {
        break missingId;
      }

      id = R.id.tv_adr;
      TextView tvAdr = ViewBindings.findChildViewById(rootView, id);
      if (tvAdr == null) {
        break missingId;
      }

      // The ID name tv_current is also used in item_battery, but the search runs only inside this
      // rootView, so it finds this layout's view.
      id = R.id.tv_current;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.tv_sn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      id = R.id.tv_soc;
      TextView tvSoc = ViewBindings.findChildViewById(rootView, id);
      if (tvSoc == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_title_adr;
      TextView tvTitleAdr = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAdr == null) {
        break missingId;
      }

      id = R.id.tv_voltage;
      TextView tvVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvVoltage == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a LinearLayout.
      return new ItemBatteryNewBinding((LinearLayout) rootView, ivBattery, ivDelete, ivStatus,
          llTitleArea, rlBatteryArea, tvAdr, tvCurrent, tvSn, tvSoc, tvStatus, tvTitleAdr,
          tvVoltage);
    }
    // For example, if only tv_status is absent, the nine earlier lookups succeed and the message
    // names tv_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
