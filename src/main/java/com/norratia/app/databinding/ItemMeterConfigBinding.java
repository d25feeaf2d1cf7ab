/*
 * Inflates the item_meter_config layout, or wraps an inflated one, and holds its ShadowLayout root
 * plus one ImageView and two TextViews found by id. Both inflate overloads route through bind,
 * which builds the binding only when all three children exist and otherwise throws with the
 * missing id.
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

public final class ItemMeterConfigBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ImageView ivMeter;

  @NonNull
  public final TextView meter;

  @NonNull
  public final TextView meterSn;

  private ItemMeterConfigBinding(@NonNull ShadowLayout rootView, @NonNull ImageView ivMeter,
      @NonNull TextView meter, @NonNull TextView meterSn) {
    this.rootView = rootView;
    this.ivMeter = ivMeter;
    this.meter = meter;
    this.meterSn = meterSn;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeterConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeterConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the call returns the layout root for bind. It is then
    // added to parent only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_meter_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeterConfigBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // The lookups run as iv_meter, meter, then meter_sn. Because id is set before each one, the
    // exception names the first of these that is absent.
    missingId: {
      id = R.id.iv_meter;
      ImageView ivMeter = ViewBindings.findChildViewById(rootView, id);
      if (ivMeter == null) {
        break missingId;
      }

      id = R.id.meter;
      TextView meter = ViewBindings.findChildViewById(rootView, id);
      if (meter == null) {
        break missingId;
      }

      id = R.id.meter_sn;
      TextView meterSn = ViewBindings.findChildViewById(rootView, id);
      if (meterSn == null) {
        break missingId;
      }

      // The root must be a ShadowLayout. Any other root type fails here with ClassCastException
      // after the three lookups have passed.
      return new ItemMeterConfigBinding((ShadowLayout) rootView, ivMeter, meter, meterSn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
