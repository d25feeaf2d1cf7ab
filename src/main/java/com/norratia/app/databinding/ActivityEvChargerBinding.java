/*
 * Inflates or wraps the activity_ev_charger layout and hands callers typed references to its
 * views, so screen code never looks up ids itself. Both inflate overloads end in bind, which finds
 * each required view under the root in a fixed order and stops at the first one that is absent. If
 * every lookup succeeds, bind passes all views in one positional call to the private constructor,
 * which stores them in final fields. If one is absent, bind reports it by resource name and
 * throws, so no half-filled binding is ever returned. The object holds no other state and never
 * changes after construction.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.norratia.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Immutable holder for one inflated layout. Every public field is set exactly once, from the
 * results of bind. A caller can therefore read any field without a null check, as long as it got
 * the instance from inflate or bind.
 */
public final class ActivityEvChargerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose declared return type narrows
   * ViewBinding's View to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerWorkMode;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCharger;

  /**
   * Typed as the Lottie view rather than ImageView, so callers get the animation API without
   * casting.
   */
  @NonNull
  public final LottieAnimationView ivChargerAnimation;

  @NonNull
  public final ImageView ivChargerGun;

  @NonNull
  public final ImageView ivChargerRecord;

  @NonNull
  public final ImageView ivChargerSetting;

  @NonNull
  public final ImageView ivEnergyBms;

  @NonNull
  public final ImageView ivEnergyGrid;

  @NonNull
  public final ImageView ivEnergyPv;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final LinearLayout llChooseTime;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RelativeLayout rlChooseCurrent;

  @NonNull
  public final RelativeLayout rlRecord;

  @NonNull
  public final RelativeLayout rlRepeatCharge;

  @NonNull
  public final RelativeLayout rlScheduleCharge;

  @NonNull
  public final RelativeLayout rlSetting;

  @NonNull
  public final RelativeLayout rlWorkMode;

  /**
   * The RecyclerView is only bound here; no adapter or layout manager is set, so the caller must
   * supply both before it shows anything.
   */
  @NonNull
  public final RecyclerView rvAlarms;

  /**
   * A third-party refresh container, bound like any other view; no listeners are attached here.
   */
  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final RelativeLayout startCharge;

  @NonNull
  public final TextView tvCharged;

  @NonNull
  public final TextView tvChargedUnit;

  @NonNull
  public final TextView tvChargerGun;

  @NonNull
  public final TextView tvChargingTime;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvCurrentUnit;

  @NonNull
  public final TextView tvDeviceSn;

  @NonNull
  public final TextView tvEnergySource;

  @NonNull
  public final TextView tvMaxCurrent;

  @NonNull
  public final TextView tvMeterPower;

  @NonNull
  public final TextView tvMeterStatus;

  @NonNull
  public final TextView tvOnlineState;

  @NonNull
  public final TextView tvOverTime;

  @NonNull
  public final TextView tvPower;

  @NonNull
  public final TextView tvPowerUnit;

  @NonNull
  public final TextView tvReserveTime;

  @NonNull
  public final TextView tvScheduleCharge;

  @NonNull
  public final TextView tvStartCharge;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTimeTitle;

  @NonNull
  public final TextView tvTitleCurrent;

  @NonNull
  public final TextView tvTitleRepeatCharge;

  @NonNull
  public final TextView tvTitleScheduleCharge;

  @NonNull
  public final TextView tvTitleWork;

  @NonNull
  public final TextView tvVoltage;

  @NonNull
  public final TextView tvVoltageUnit;

  @NonNull
  public final TextView tvWorkMode;

  /**
   * Parameters are positional, and most share a type (many are TextView). If two arguments in the
   * call inside bind are swapped, the code still compiles but the fields point at the wrong views.
   * The order here must match that call exactly.
   */
  private ActivityEvChargerBinding(@NonNull LinearLayout rootView, @NonNull View dividerWorkMode,
      @NonNull ImageView ivBack, @NonNull ImageView ivCharger,
      @NonNull LottieAnimationView ivChargerAnimation, @NonNull ImageView ivChargerGun,
      @NonNull ImageView ivChargerRecord, @NonNull ImageView ivChargerSetting,
      @NonNull ImageView ivEnergyBms, @NonNull ImageView ivEnergyGrid,
      @NonNull ImageView ivEnergyPv, @NonNull ImageView ivStatus,
      @NonNull LinearLayout llChooseTime, @NonNull NestedScrollView nestedScrollView,
      @NonNull RelativeLayout rlChooseCurrent, @NonNull RelativeLayout rlRecord,
      @NonNull RelativeLayout rlRepeatCharge, @NonNull RelativeLayout rlScheduleCharge,
      @NonNull RelativeLayout rlSetting, @NonNull RelativeLayout rlWorkMode,
      @NonNull RecyclerView rvAlarms, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull RelativeLayout startCharge, @NonNull TextView tvCharged,
      @NonNull TextView tvChargedUnit, @NonNull TextView tvChargerGun,
      @NonNull TextView tvChargingTime, @NonNull TextView tvCurrent,
      @NonNull TextView tvCurrentUnit, @NonNull TextView tvDeviceSn,
      @NonNull TextView tvEnergySource, @NonNull TextView tvMaxCurrent,
      @NonNull TextView tvMeterPower, @NonNull TextView tvMeterStatus,
      @NonNull TextView tvOnlineState, @NonNull TextView tvOverTime, @NonNull TextView tvPower,
      @NonNull TextView tvPowerUnit, @NonNull TextView tvReserveTime,
      @NonNull TextView tvScheduleCharge, @NonNull TextView tvStartCharge,
      @NonNull TextView tvStatus, @NonNull TextView tvTimeTitle, @NonNull TextView tvTitleCurrent,
      @NonNull TextView tvTitleRepeatCharge, @NonNull TextView tvTitleScheduleCharge,
      @NonNull TextView tvTitleWork, @NonNull TextView tvVoltage,
      @NonNull TextView tvVoltageUnit, @NonNull TextView tvWorkMode) {
    // Plain reference copies with no checks. Non-null values are guaranteed only because bind
    // returns before this call whenever a lookup comes back null.
    this.rootView = rootView;
    this.dividerWorkMode = dividerWorkMode;
    this.ivBack = ivBack;
    this.ivCharger = ivCharger;
    this.ivChargerAnimation = ivChargerAnimation;
    this.ivChargerGun = ivChargerGun;
    this.ivChargerRecord = ivChargerRecord;
    this.ivChargerSetting = ivChargerSetting;
    this.ivEnergyBms = ivEnergyBms;
    this.ivEnergyGrid = ivEnergyGrid;
    this.ivEnergyPv = ivEnergyPv;
    this.ivStatus = ivStatus;
    this.llChooseTime = llChooseTime;
    this.nestedScrollView = nestedScrollView;
    this.rlChooseCurrent = rlChooseCurrent;
    this.rlRecord = rlRecord;
    this.rlRepeatCharge = rlRepeatCharge;
    this.rlScheduleCharge = rlScheduleCharge;
    this.rlSetting = rlSetting;
    this.rlWorkMode = rlWorkMode;
    this.rvAlarms = rvAlarms;
    this.smartRefresh = smartRefresh;
    this.startCharge = startCharge;
    this.tvCharged = tvCharged;
    this.tvChargedUnit = tvChargedUnit;
    this.tvChargerGun = tvChargerGun;
    this.tvChargingTime = tvChargingTime;
    this.tvCurrent = tvCurrent;
    this.tvCurrentUnit = tvCurrentUnit;
    this.tvDeviceSn = tvDeviceSn;
    this.tvEnergySource = tvEnergySource;
    this.tvMaxCurrent = tvMaxCurrent;
    this.tvMeterPower = tvMeterPower;
    this.tvMeterStatus = tvMeterStatus;
    this.tvOnlineState = tvOnlineState;
    this.tvOverTime = tvOverTime;
    this.tvPower = tvPower;
    this.tvPowerUnit = tvPowerUnit;
    this.tvReserveTime = tvReserveTime;
    this.tvScheduleCharge = tvScheduleCharge;
    this.tvStartCharge = tvStartCharge;
    this.tvStatus = tvStatus;
    this.tvTimeTitle = tvTimeTitle;
    this.tvTitleCurrent = tvTitleCurrent;
    this.tvTitleRepeatCharge = tvTitleRepeatCharge;
    this.tvTitleScheduleCharge = tvTitleScheduleCharge;
    this.tvTitleWork = tvTitleWork;
    this.tvVoltage = tvVoltage;
    this.tvVoltageUnit = tvVoltageUnit;
    this.tvWorkMode = tvWorkMode;
  }

  /**
   * Returns the same root view that bind received, so an activity can pass it straight to
   * setContentView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for activities. With no parent and no attach, the view has no parent and
   * no layout params from a container.
   */
  @NonNull
  public static ActivityEvChargerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEvChargerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that match it. Attaching
    // is deliberately false here and is done by hand below, so bind always receives the inflated
    // layout's own root view. Had attachToParent been passed through, inflate would return the
    // parent instead.
    View root = inflater.inflate(R.layout.activity_ev_charger, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing view is reported even when the root is already in
    // the parent.
    return bind(root);
  }

  /**
   * Usable on any view whose hierarchy came from this layout, for example a root inflated
   * elsewhere. It fails with NullPointerException if a required id is missing, and with
   * ClassCastException if a view or the root has an unexpected type.
   */
  @NonNull
  public static ActivityEvChargerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Labelled block: any break jumps past the return to the error code below. That code is
    // reached only when a lookup failed, and id then holds the id of the first missing view.
    missingId: {
      // Lookups run in this fixed order, and the first null wins. If iv_back and tv_status were
      // both missing, the error names iv_back.
      id = R.id.divider_work_mode;
      View dividerWorkMode = ViewBindings.findChildViewById(rootView, id);
      if (dividerWorkMode == null) {
        break missingId;
      }

      id = R.id.iv_back;
      // findChildViewById returns a generic type, so the assignment casts to the declared type. A
      // view with the right id but a different class throws ClassCastException here, not the
      // missing-view error.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_charger;
      ImageView ivCharger = ViewBindings.findChildViewById(rootView, id);
      if (ivCharger == null) {
        break missingId;
      }

      id = R.id.iv_charger_animation;
      // The same cast applies to the Lottie view: the layout must declare it with that class or a
      // subclass.
      LottieAnimationView ivChargerAnimation = ViewBindings.findChildViewById(rootView, id);
      if (ivChargerAnimation == null) {
        break missingId;
      }

      id = R.id.iv_charger_gun;
      ImageView ivChargerGun = ViewBindings.findChildViewById(rootView, id);
      if (ivChargerGun == null) {
        break missingId;
      }

      id = R.id.iv_charger_record;
      ImageView ivChargerRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivChargerRecord == null) {
        break missingId;
      }

      id = R.id.iv_charger_setting;
      ImageView ivChargerSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivChargerSetting == null) {
        break missingId;
      }

      id = R.id.iv_energy_bms;
      ImageView ivEnergyBms = ViewBindings.findChildViewById(rootView, id);
      if (ivEnergyBms == null) {
        break missingId;
      }

      id = R.id.iv_energy_grid;
      ImageView ivEnergyGrid = ViewBindings.findChildViewById(rootView, id);
      if (ivEnergyGrid == null) {
        break missingId;
      }

      id = R.id.iv_energy_pv;
      ImageView ivEnergyPv = ViewBindings.findChildViewById(rootView, id);
      if (ivEnergyPv == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.ll_choose_time;
      LinearLayout llChooseTime = ViewBindings.findChildViewById(rootView, id);
      if (llChooseTime == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      // The lookup uses the id exactly as R.id.nestedScrollView declares it, in camel case unlike
      // its neighbours; renaming it in the layout means changing it here too.
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rl_choose_current;
      RelativeLayout rlChooseCurrent = ViewBindings.findChildViewById(rootView, id);
      if (rlChooseCurrent == null) {
        break missingId;
      }

      id = R.id.rl_record;
      RelativeLayout rlRecord = ViewBindings.findChildViewById(rootView, id);
      if (rlRecord == null) {
        break missingId;
      }

      id = R.id.rl_repeat_charge;
      RelativeLayout rlRepeatCharge = ViewBindings.findChildViewById(rootView, id);
      if (rlRepeatCharge == null) {
        break missingId;
      }

      id = R.id.rl_schedule_charge;
      RelativeLayout rlScheduleCharge = ViewBindings.findChildViewById(rootView, id);
      if (rlScheduleCharge == null) {
        break missingId;
      }

      id = R.id.rl_setting;
      RelativeLayout rlSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlSetting == null) {
        break missingId;
      }

      id = R.id.rl_work_mode;
      RelativeLayout rlWorkMode = ViewBindings.findChildViewById(rootView, id);
      if (rlWorkMode == null) {
        break missingId;
      }

      id = R.id.rv_alarms;
      RecyclerView rvAlarms = ViewBindings.findChildViewById(rootView, id);
      if (rvAlarms == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      // As with every lookup, this searches the views below rootView, so the root itself is never
      // matched by id.
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.start_charge;
      RelativeLayout startCharge = ViewBindings.findChildViewById(rootView, id);
      if (startCharge == null) {
        break missingId;
      }

      id = R.id.tv_charged;
      TextView tvCharged = ViewBindings.findChildViewById(rootView, id);
      if (tvCharged == null) {
        break missingId;
      }

      id = R.id.tv_charged_unit;
      TextView tvChargedUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvChargedUnit == null) {
        break missingId;
      }

      id = R.id.tv_charger_gun;
      TextView tvChargerGun = ViewBindings.findChildViewById(rootView, id);
      if (tvChargerGun == null) {
        break missingId;
      }

      id = R.id.tv_charging_time;
      TextView tvChargingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvChargingTime == null) {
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

      id = R.id.tv_device_sn;
      TextView tvDeviceSn = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSn == null) {
        break missingId;
      }

      id = R.id.tv_energy_source;
      TextView tvEnergySource = ViewBindings.findChildViewById(rootView, id);
      if (tvEnergySource == null) {
        break missingId;
      }

      id = R.id.tv_max_current;
      TextView tvMaxCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxCurrent == null) {
        break missingId;
      }

      id = R.id.tv_meter_power;
      TextView tvMeterPower = ViewBindings.findChildViewById(rootView, id);
      if (tvMeterPower == null) {
        break missingId;
      }

      id = R.id.tv_meter_status;
      TextView tvMeterStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMeterStatus == null) {
        break missingId;
      }

      id = R.id.tv_online_state;
      TextView tvOnlineState = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineState == null) {
        break missingId;
      }

      id = R.id.tv_over_time;
      TextView tvOverTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOverTime == null) {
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

      id = R.id.tv_reserve_time;
      TextView tvReserveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReserveTime == null) {
        break missingId;
      }

      id = R.id.tv_schedule_charge;
      TextView tvScheduleCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleCharge == null) {
        break missingId;
      }

      id = R.id.tv_start_charge;
      TextView tvStartCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvStartCharge == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time_title;
      TextView tvTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_current;
      TextView tvTitleCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCurrent == null) {
        break missingId;
      }

      id = R.id.tv_title_repeat_charge;
      TextView tvTitleRepeatCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRepeatCharge == null) {
        break missingId;
      }

      id = R.id.tv_title_schedule_charge;
      TextView tvTitleScheduleCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleScheduleCharge == null) {
        break missingId;
      }

      id = R.id.tv_title_work;
      TextView tvTitleWork = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleWork == null) {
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

      id = R.id.tv_work_mode;
      TextView tvWorkMode = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkMode == null) {
        break missingId;
      }

      // The root is cast, not looked up. If the layout's top-level element is not a LinearLayout,
      // this throws ClassCastException even though all children were found.
      return new ActivityEvChargerBinding((LinearLayout) rootView, dividerWorkMode, ivBack,
          ivCharger, ivChargerAnimation, ivChargerGun, ivChargerRecord, ivChargerSetting,
          ivEnergyBms, ivEnergyGrid, ivEnergyPv, ivStatus, llChooseTime, nestedScrollView,
          rlChooseCurrent, rlRecord, rlRepeatCharge, rlScheduleCharge, rlSetting, rlWorkMode,
          rvAlarms, smartRefresh, startCharge, tvCharged, tvChargedUnit, tvChargerGun,
          tvChargingTime, tvCurrent, tvCurrentUnit, tvDeviceSn, tvEnergySource, tvMaxCurrent,
          tvMeterPower, tvMeterStatus, tvOnlineState, tvOverTime, tvPower, tvPowerUnit,
          tvReserveTime, tvScheduleCharge, tvStartCharge, tvStatus, tvTimeTitle, tvTitleCurrent,
          tvTitleRepeatCharge, tvTitleScheduleCharge, tvTitleWork, tvVoltage, tvVoltageUnit,
          tvWorkMode);
    }
    // getResourceName turns the numeric id into the package:type/entry form, for example ending in
    // id/iv_back, so the message names the view. It throws Resources.NotFoundException if the id
    // is unknown to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException to mark a required view that is absent, not one that was
    // dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
