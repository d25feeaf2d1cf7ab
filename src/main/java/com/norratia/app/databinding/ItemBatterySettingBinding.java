/*
 * Binds the item_battery_setting layout, a ShadowLayout root with two TextViews and an ImageView,
 * into typed fields. inflate creates the view tree, and bind checks the three children in order,
 * either throwing with the first missing ID or returning the finished binding.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.lihang.ShadowLayout;

public final class ItemBatterySettingBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView battery;

  @NonNull
  public final TextView inverterSn;

  @NonNull
  public final ImageView ivBattery;

  private ItemBatterySettingBinding(@NonNull ShadowLayout rootView, @NonNull TextView battery,
      @NonNull TextView inverterSn, @NonNull ImageView ivBattery) {
    this.rootView = rootView;
    this.battery = battery;
    this.inverterSn = inverterSn;
    this.ivBattery = ivBattery;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBatterySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBatterySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives this layout's root; the parent only lends
    // layout parameters.
    View root = inflater.inflate(R.layout.item_battery_setting, parent, false);
    if (attachToParent) {
      // NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBatterySettingBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still set to that child's ID, so the message below names
    // it.
    missingId: {
      id = R.id.battery;
      TextView battery = ViewBindings.findChildViewById(rootView, id);
      if (battery == null) {
        break missingId;
      }

      id = R.id.inverter_sn;
      TextView inverterSn = ViewBindings.findChildViewById(rootView, id);
      if (inverterSn == null) {
        break missingId;
      }

      id = R.id.iv_battery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      // Throws ClassCastException here if the layout's top element is not a ShadowLayout.
      return new ItemBatterySettingBinding((ShadowLayout) rootView, battery, inverterSn, ivBattery);
    }
    // For example, if only iv_battery is missing, battery and inverter_sn are found and the
    // message names iv_battery.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
