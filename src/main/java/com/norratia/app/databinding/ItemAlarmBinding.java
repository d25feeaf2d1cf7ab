/*
 * Binds the item_alarm layout to typed public fields, so callers reach its eight required children
 * and the root without repeated lookups. Both inflate overloads create the view tree and pass its
 * root to bind. bind looks the children up by ID in a fixed order and calls the private
 * constructor only when every one is found. The root fills two fields, rootView and
 * stationContent, so both refer to the same ShadowLayout.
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

public final class ItemAlarmBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView eventType;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final RelativeLayout rlLevel;

  @NonNull
  public final ShadowLayout stationContent;

  @NonNull
  public final TextView tvDeviceSn;

  @NonNull
  public final TextView tvDeviceType;

  @NonNull
  public final TextView tvFaultType;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvStationName;

  private ItemAlarmBinding(@NonNull ShadowLayout rootView, @NonNull TextView eventType,
      @NonNull ImageView ivLevel, @NonNull RelativeLayout rlLevel,
      @NonNull ShadowLayout stationContent, @NonNull TextView tvDeviceSn,
      @NonNull TextView tvDeviceType, @NonNull TextView tvFaultType,
      @NonNull TextView tvStartTime, @NonNull TextView tvStationName) {
    this.rootView = rootView;
    this.eventType = eventType;
    this.ivLevel = ivLevel;
    this.rlLevel = rlLevel;
    this.stationContent = stationContent;
    this.tvDeviceSn = tvDeviceSn;
    this.tvDeviceType = tvDeviceType;
    this.tvFaultType = tvFaultType;
    this.tvStartTime = tvStartTime;
    this.tvStationName = tvStationName;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so that bind receives this layout's root; with true,
    // LayoutInflater would return the parent instead. A non-null parent still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.item_alarm, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlarmBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID of the child that was not
    // found.
    int id;
    missingId: {
      id = R.id.event_type;
      // The generic result is cast to TextView on assignment, so a view with this ID but another
      // type throws ClassCastException instead of breaking out.
      TextView eventType = ViewBindings.findChildViewById(rootView, id);
      if (eventType == null) {
        break missingId;
      }

      id = R.id.iv_level;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.rl_level;
      RelativeLayout rlLevel = ViewBindings.findChildViewById(rootView, id);
      if (rlLevel == null) {
        break missingId;
      }

      // The root is not looked up by ID; it is cast directly, which throws ClassCastException if
      // the layout's top element is not a ShadowLayout.
      ShadowLayout stationContent = (ShadowLayout) rootView;

      id = R.id.tv_device_sn;
      TextView tvDeviceSn = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSn == null) {
        break missingId;
      }

      id = R.id.tv_device_type;
      TextView tvDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceType == null) {
        break missingId;
      }

      id = R.id.tv_fault_type;
      TextView tvFaultType = ViewBindings.findChildViewById(rootView, id);
      if (tvFaultType == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_station_name;
      TextView tvStationName = ViewBindings.findChildViewById(rootView, id);
      if (tvStationName == null) {
        break missingId;
      }

      return new ItemAlarmBinding((ShadowLayout) rootView, eventType, ivLevel, rlLevel,
          stationContent, tvDeviceSn, tvDeviceType, tvFaultType, tvStartTime, tvStationName);
    }
    // Reached only through a break. For example, if tv_fault_type is the first absent child, the
    // message names it and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
