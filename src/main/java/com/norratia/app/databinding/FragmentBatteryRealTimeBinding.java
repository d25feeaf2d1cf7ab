/*
 * Wraps the battery real-time screen's view tree in an object whose final fields point at 24 named
 * child views. An instance comes either from inflate, which builds the tree from
 * R.layout.fragment_battery_real_time and can add it to a parent, or from bind, which takes a tree
 * that already exists. Both routes end in bind. bind looks up each id in a fixed order, stops at
 * the first one that is absent and throws with that id's resource name. So an instance exists only
 * when every view was found, and getRoot returns the NestedScrollView at the top of the tree.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

/**
 * Holds nothing but view references and never changes the views itself; binding the same tree
 * twice gives two instances that point at the same view objects.
 */
public final class FragmentBatteryRealTimeBinding implements ViewBinding {
  /**
   * The top view of the layout, also returned by getRoot; bind casts whatever root it is given to
   * NestedScrollView, so a tree with a different top type fails there with a ClassCastException
   * instead of the missing-view exception.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Every public field is final and set once in the constructor, so an instance stays tied to the
   * tree it was built from; a freshly inflated tree needs a new binding.
   */
  @NonNull
  public final ImageView ivCurrent;

  @NonNull
  public final ImageView ivEmsBattery;

  @NonNull
  public final ImageView ivEmsLine;

  @NonNull
  public final ImageView ivPower;

  @NonNull
  public final ImageView ivSoc;

  @NonNull
  public final ImageView ivVoltage;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final RecyclerView rvAlarms;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvCurrentUnit;

  @NonNull
  public final TextView tvPower;

  @NonNull
  public final TextView tvPowerUnit;

  @NonNull
  public final TextView tvSoc;

  @NonNull
  public final TextView tvSocUnit;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTitleCurrent;

  @NonNull
  public final TextView tvTitlePower;

  @NonNull
  public final TextView tvTitleSoc;

  @NonNull
  public final TextView tvTitleVoltage;

  @NonNull
  public final TextView tvVoltage;

  @NonNull
  public final TextView tvVoltageUnit;

  /**
   * Private, so bind is the only way in, and every instance has passed all 24 null checks before
   * any field is read.
   */
  private FragmentBatteryRealTimeBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView ivCurrent, @NonNull ImageView ivEmsBattery, @NonNull ImageView ivEmsLine,
      @NonNull ImageView ivPower, @NonNull ImageView ivSoc, @NonNull ImageView ivVoltage,
      @NonNull View line1, @NonNull View line2, @NonNull View line3, @NonNull View line4,
      @NonNull RecyclerView rvAlarms, @NonNull TextView tvCurrent,
      @NonNull TextView tvCurrentUnit, @NonNull TextView tvPower, @NonNull TextView tvPowerUnit,
      @NonNull TextView tvSoc, @NonNull TextView tvSocUnit, @NonNull TextView tvState,
      @NonNull TextView tvTitleCurrent, @NonNull TextView tvTitlePower,
      @NonNull TextView tvTitleSoc, @NonNull TextView tvTitleVoltage, @NonNull TextView tvVoltage,
      @NonNull TextView tvVoltageUnit) {
    this.rootView = rootView;
    this.ivCurrent = ivCurrent;
    this.ivEmsBattery = ivEmsBattery;
    this.ivEmsLine = ivEmsLine;
    this.ivPower = ivPower;
    this.ivSoc = ivSoc;
    this.ivVoltage = ivVoltage;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.rvAlarms = rvAlarms;
    this.tvCurrent = tvCurrent;
    this.tvCurrentUnit = tvCurrentUnit;
    this.tvPower = tvPower;
    this.tvPowerUnit = tvPowerUnit;
    this.tvSoc = tvSoc;
    this.tvSocUnit = tvSocUnit;
    this.tvState = tvState;
    this.tvTitleCurrent = tvTitleCurrent;
    this.tvTitlePower = tvTitlePower;
    this.tvTitleSoc = tvTitleSoc;
    this.tvTitleVoltage = tvTitleVoltage;
    this.tvVoltage = tvVoltage;
    this.tvVoltageUnit = tvVoltageUnit;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBatteryRealTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root has no parent from which layout params could be created,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBatteryRealTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted, because inflate would otherwise return
    // the parent instead of the layout root; the parent is still passed so the root's layout
    // params are created for that parent type.
    View root = inflater.inflate(R.layout.fragment_battery_real_time, parent, false);
    // Passing true needs a non-null parent, since the root is added to it directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so the finished tree is checked in the state the caller will use
    // it, already attached if requested.
    return bind(root);
  }

  @NonNull
  public static FragmentBatteryRealTimeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block, skipping the return and falling through to the
    // throw with id still holding the failing value; for example, if iv_current is found but
    // iv_ems_battery is not, the break at the second check leaves id = R.id.iv_ems_battery and
    // later ids are never looked up.
    missingId: {
      id = R.id.iv_current;
      ImageView ivCurrent = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrent == null) {
        break missingId;
      }

      id = R.id.iv_ems_battery;
      ImageView ivEmsBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivEmsBattery == null) {
        break missingId;
      }

      id = R.id.iv_ems_line;
      ImageView ivEmsLine = ViewBindings.findChildViewById(rootView, id);
      if (ivEmsLine == null) {
        break missingId;
      }

      id = R.id.iv_power;
      ImageView ivPower = ViewBindings.findChildViewById(rootView, id);
      if (ivPower == null) {
        break missingId;
      }

      id = R.id.iv_soc;
      ImageView ivSoc = ViewBindings.findChildViewById(rootView, id);
      if (ivSoc == null) {
        break missingId;
      }

      id = R.id.iv_voltage;
      ImageView ivVoltage = ViewBindings.findChildViewById(rootView, id);
      if (ivVoltage == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.rv_alarms;
      RecyclerView rvAlarms = ViewBindings.findChildViewById(rootView, id);
      if (rvAlarms == null) {
        break missingId;
      }

      id = R.id.tv_current;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.tv_current_unit;
      TextView tvCurrentUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentUnit == null) {
        break missingId;
      }

      id = R.id.tv_power;
      TextView tvPower = ViewBindings.findChildViewById(rootView, id);
      if (tvPower == null) {
        break missingId;
      }

      id = R.id.tv_power_unit;
      TextView tvPowerUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerUnit == null) {
        break missingId;
      }

      id = R.id.tv_soc;
      TextView tvSoc = ViewBindings.findChildViewById(rootView, id);
      if (tvSoc == null) {
        break missingId;
      }

      id = R.id.tv_soc_unit;
      TextView tvSocUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvSocUnit == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_title_current;
      TextView tvTitleCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCurrent == null) {
        break missingId;
      }

      id = R.id.tv_title_power;
      TextView tvTitlePower = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePower == null) {
        break missingId;
      }

      id = R.id.tv_title_soc;
      TextView tvTitleSoc = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSoc == null) {
        break missingId;
      }

      id = R.id.tv_title_voltage;
      TextView tvTitleVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleVoltage == null) {
        break missingId;
      }

      id = R.id.tv_voltage;
      TextView tvVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvVoltage == null) {
        break missingId;
      }

      id = R.id.tv_voltage_unit;
      TextView tvVoltageUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvVoltageUnit == null) {
        break missingId;
      }

      // Reached only when all 24 lookups returned non-null, which is what makes the @NonNull
      // promises on the fields hold.
      return new FragmentBatteryRealTimeBinding((NestedScrollView) rootView, ivCurrent,
          ivEmsBattery, ivEmsLine, ivPower, ivSoc, ivVoltage, line1, line2, line3, line4, rvAlarms,
          tvCurrent, tvCurrentUnit, tvPower, tvPowerUnit, tvSoc, tvSocUnit, tvState, tvTitleCurrent,
          tvTitlePower, tvTitleSoc, tvTitleVoltage, tvVoltage, tvVoltageUnit);
    }
    // Turns the numeric id into its resource name, e.g. "com.norratia.app:id/tv_state", so the
    // message names the view as written in the layout XML.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: a missing view ends in this exception, so callers find a broken
    // layout at bind time rather than at first field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
