/*
 * Connects the views of the home energy group layout to typed fields so callers can reach each
 * view without calling findViewById themselves. Either inflate overload inflates
 * R.layout.include_home_energy_group and passes the new root to bind. bind can also be called
 * directly on a view that already holds that hierarchy. bind looks up each child by id in a fixed
 * order and stops at the first id it cannot find, throwing an exception that names that id;
 * otherwise it hands every view to the private constructor, which stores them in final fields. The
 * resulting object holds no other state and never changes after it is built.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.norratia.app.R;
import com.norratia.app.ui.widgets.SocProgressView;

public final class IncludeHomeEnergyGroupBinding implements ViewBinding {
  /**
   * Outermost view of the layout and the value getRoot returns; bind stores the same object here
   * and in flHomeEnergyGroup.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Like every public field in the class, this is final and set once by the constructor; because
   * bind refuses to build the object when any lookup fails, a caller holding a binding never sees
   * a null view here.
   */
  @NonNull
  public final RelativeLayout areaEnergyInfoBottom;

  @NonNull
  public final RelativeLayout areaEnergyInfoTop;

  /**
   * Not looked up by id: bind fills this by casting the root view itself, so it is the same
   * instance as rootView and getRoot().
   */
  @NonNull
  public final FrameLayout flHomeEnergyGroup;

  /**
   * Fields are declared in alphabetical order of their layout ids, which is also the order bind
   * checks them in, apart from flHomeEnergyGroup, which bind takes from the root.
   */
  @NonNull
  public final ImageView guideLineBms;

  @NonNull
  public final ImageView guideLineChaifa;

  @NonNull
  public final ImageView guideLineCharger;

  @NonNull
  public final ImageView guideLineGrid;

  @NonNull
  public final ImageView guideLineHeatPump;

  @NonNull
  public final ImageView guideLineHomeLoad;

  @NonNull
  public final ImageView guideLinePanglu;

  @NonNull
  public final ImageView guideLinePv;

  /**
   * Each iv field must exist in the layout as an ImageView or subclass under its iv_ id for bind
   * to succeed.
   */
  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivCharger;

  @NonNull
  public final ImageView ivHomeBms;

  @NonNull
  public final ImageView ivHomeChaifa;

  @NonNull
  public final ImageView ivHomeCharger;

  @NonNull
  public final ImageView ivHomeEnergy;

  @NonNull
  public final ImageView ivHomeHeatPump;

  @NonNull
  public final ImageView ivHomeInv;

  @NonNull
  public final ImageView ivHomePanglu;

  @NonNull
  public final ImageView ivInv;

  @NonNull
  public final ImageView ivPump;

  @NonNull
  public final ImageView ivSmartMeter;

  /**
   * The line fields without Energy in their names are plain ImageViews, unlike the lineEnergy
   * fields that follow; both groups must be present for bind to succeed.
   */
  @NonNull
  public final ImageView lineBms;

  @NonNull
  public final ImageView lineChaifa;

  @NonNull
  public final ImageView lineCharger;

  /**
   * The lineEnergy fields are Lottie animation views rather than plain images, so callers can
   * control each one through the Lottie API; bind only checks that they exist and sets no
   * animation state.
   */
  @NonNull
  public final LottieAnimationView lineEnergyBattery;

  @NonNull
  public final LottieAnimationView lineEnergyChaifa;

  @NonNull
  public final LottieAnimationView lineEnergyCharger;

  @NonNull
  public final LottieAnimationView lineEnergyCt;

  @NonNull
  public final LottieAnimationView lineEnergyGrid;

  @NonNull
  public final LottieAnimationView lineEnergyHome;

  @NonNull
  public final LottieAnimationView lineEnergyPump;

  @NonNull
  public final LottieAnimationView lineEnergyPv;

  @NonNull
  public final ImageView lineGrid;

  @NonNull
  public final ImageView lineLoad;

  @NonNull
  public final ImageView linePanglu;

  @NonNull
  public final ImageView linePump;

  @NonNull
  public final ImageView linePv;

  @NonNull
  public final LinearLayout llEnergySoc;

  /**
   * The rl fields are RelativeLayout containers; since lookups search the whole subtree under each
   * child of the root, views nested inside these containers are found directly and need no
   * reference through them.
   */
  @NonNull
  public final RelativeLayout rlBattery;

  @NonNull
  public final RelativeLayout rlChaifa;

  @NonNull
  public final RelativeLayout rlCharger;

  @NonNull
  public final RelativeLayout rlCoupledCt;

  @NonNull
  public final RelativeLayout rlGrid;

  @NonNull
  public final RelativeLayout rlHeatPump;

  @NonNull
  public final RelativeLayout rlHome;

  @NonNull
  public final RelativeLayout rlPv;

  /**
   * SocProgressView is an app-specific widget; bind only locates and casts it, so the layout must
   * declare that class or a subclass under soc_progress.
   */
  @NonNull
  public final SocProgressView socProgress;

  /**
   * bind only locates the TextViews and leaves their text as the layout defines it, so any values
   * shown here must be set by the caller after binding.
   */
  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvBatteryPower;

  @NonNull
  public final TextView tvBatteryPowerUnit;

  @NonNull
  public final TextView tvBatteryState;

  @NonNull
  public final TextView tvChaifaPower;

  @NonNull
  public final TextView tvChaifaPowerUnit;

  @NonNull
  public final TextView tvChargePower;

  @NonNull
  public final TextView tvChargePowerUnit;

  @NonNull
  public final TextView tvCoupledCt;

  @NonNull
  public final TextView tvCoupledCtUnit;

  @NonNull
  public final TextView tvGrid;

  @NonNull
  public final TextView tvGridPower;

  @NonNull
  public final TextView tvGridPowerUnit;

  @NonNull
  public final TextView tvHeatPump;

  @NonNull
  public final TextView tvHeatPumpUnit;

  @NonNull
  public final TextView tvHomePower;

  @NonNull
  public final TextView tvHomePowerUnit;

  @NonNull
  public final TextView tvOffGrid;

  @NonNull
  public final TextView tvPvPower;

  @NonNull
  public final TextView tvPvPowerUnit;

  @NonNull
  public final TextView tvSoc;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final TextView tvWeather;

  /**
   * Private so that bind is the only way to create an instance, which is what guarantees the
   * non-null fields. The parameter order must match the argument order in bind's return statement:
   * many parameters share a type, so a swap would compile yet wire the wrong view to a field.
   */
  private IncludeHomeEnergyGroupBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout areaEnergyInfoBottom, @NonNull RelativeLayout areaEnergyInfoTop,
      @NonNull FrameLayout flHomeEnergyGroup, @NonNull ImageView guideLineBms,
      @NonNull ImageView guideLineChaifa, @NonNull ImageView guideLineCharger,
      @NonNull ImageView guideLineGrid, @NonNull ImageView guideLineHeatPump,
      @NonNull ImageView guideLineHomeLoad, @NonNull ImageView guideLinePanglu,
      @NonNull ImageView guideLinePv, @NonNull ImageView ivBattery, @NonNull ImageView ivCharger,
      @NonNull ImageView ivHomeBms, @NonNull ImageView ivHomeChaifa,
      @NonNull ImageView ivHomeCharger, @NonNull ImageView ivHomeEnergy,
      @NonNull ImageView ivHomeHeatPump, @NonNull ImageView ivHomeInv,
      @NonNull ImageView ivHomePanglu, @NonNull ImageView ivInv, @NonNull ImageView ivPump,
      @NonNull ImageView ivSmartMeter, @NonNull ImageView lineBms, @NonNull ImageView lineChaifa,
      @NonNull ImageView lineCharger, @NonNull LottieAnimationView lineEnergyBattery,
      @NonNull LottieAnimationView lineEnergyChaifa,
      @NonNull LottieAnimationView lineEnergyCharger, @NonNull LottieAnimationView lineEnergyCt,
      @NonNull LottieAnimationView lineEnergyGrid, @NonNull LottieAnimationView lineEnergyHome,
      @NonNull LottieAnimationView lineEnergyPump, @NonNull LottieAnimationView lineEnergyPv,
      @NonNull ImageView lineGrid, @NonNull ImageView lineLoad, @NonNull ImageView linePanglu,
      @NonNull ImageView linePump, @NonNull ImageView linePv, @NonNull LinearLayout llEnergySoc,
      @NonNull RelativeLayout rlBattery, @NonNull RelativeLayout rlChaifa,
      @NonNull RelativeLayout rlCharger, @NonNull RelativeLayout rlCoupledCt,
      @NonNull RelativeLayout rlGrid, @NonNull RelativeLayout rlHeatPump,
      @NonNull RelativeLayout rlHome, @NonNull RelativeLayout rlPv,
      @NonNull SocProgressView socProgress, @NonNull TextView tvBattery,
      @NonNull TextView tvBatteryPower, @NonNull TextView tvBatteryPowerUnit,
      @NonNull TextView tvBatteryState, @NonNull TextView tvChaifaPower,
      @NonNull TextView tvChaifaPowerUnit, @NonNull TextView tvChargePower,
      @NonNull TextView tvChargePowerUnit, @NonNull TextView tvCoupledCt,
      @NonNull TextView tvCoupledCtUnit, @NonNull TextView tvGrid, @NonNull TextView tvGridPower,
      @NonNull TextView tvGridPowerUnit, @NonNull TextView tvHeatPump,
      @NonNull TextView tvHeatPumpUnit, @NonNull TextView tvHomePower,
      @NonNull TextView tvHomePowerUnit, @NonNull TextView tvOffGrid, @NonNull TextView tvPvPower,
      @NonNull TextView tvPvPowerUnit, @NonNull TextView tvSoc, @NonNull TextView tvUpdateTime,
      @NonNull TextView tvWeather) {
    // Plain assignments with no checks; null-safety rests entirely on bind having verified each
    // view before calling.
    this.rootView = rootView;
    this.areaEnergyInfoBottom = areaEnergyInfoBottom;
    this.areaEnergyInfoTop = areaEnergyInfoTop;
    this.flHomeEnergyGroup = flHomeEnergyGroup;
    this.guideLineBms = guideLineBms;
    this.guideLineChaifa = guideLineChaifa;
    this.guideLineCharger = guideLineCharger;
    this.guideLineGrid = guideLineGrid;
    this.guideLineHeatPump = guideLineHeatPump;
    this.guideLineHomeLoad = guideLineHomeLoad;
    this.guideLinePanglu = guideLinePanglu;
    this.guideLinePv = guideLinePv;
    this.ivBattery = ivBattery;
    this.ivCharger = ivCharger;
    this.ivHomeBms = ivHomeBms;
    this.ivHomeChaifa = ivHomeChaifa;
    this.ivHomeCharger = ivHomeCharger;
    this.ivHomeEnergy = ivHomeEnergy;
    this.ivHomeHeatPump = ivHomeHeatPump;
    this.ivHomeInv = ivHomeInv;
    this.ivHomePanglu = ivHomePanglu;
    this.ivInv = ivInv;
    this.ivPump = ivPump;
    this.ivSmartMeter = ivSmartMeter;
    this.lineBms = lineBms;
    this.lineChaifa = lineChaifa;
    this.lineCharger = lineCharger;
    this.lineEnergyBattery = lineEnergyBattery;
    this.lineEnergyChaifa = lineEnergyChaifa;
    this.lineEnergyCharger = lineEnergyCharger;
    this.lineEnergyCt = lineEnergyCt;
    this.lineEnergyGrid = lineEnergyGrid;
    this.lineEnergyHome = lineEnergyHome;
    this.lineEnergyPump = lineEnergyPump;
    this.lineEnergyPv = lineEnergyPv;
    this.lineGrid = lineGrid;
    this.lineLoad = lineLoad;
    this.linePanglu = linePanglu;
    this.linePump = linePump;
    this.linePv = linePv;
    this.llEnergySoc = llEnergySoc;
    this.rlBattery = rlBattery;
    this.rlChaifa = rlChaifa;
    this.rlCharger = rlCharger;
    this.rlCoupledCt = rlCoupledCt;
    this.rlGrid = rlGrid;
    this.rlHeatPump = rlHeatPump;
    this.rlHome = rlHome;
    this.rlPv = rlPv;
    this.socProgress = socProgress;
    this.tvBattery = tvBattery;
    this.tvBatteryPower = tvBatteryPower;
    this.tvBatteryPowerUnit = tvBatteryPowerUnit;
    this.tvBatteryState = tvBatteryState;
    this.tvChaifaPower = tvChaifaPower;
    this.tvChaifaPowerUnit = tvChaifaPowerUnit;
    this.tvChargePower = tvChargePower;
    this.tvChargePowerUnit = tvChargePowerUnit;
    this.tvCoupledCt = tvCoupledCt;
    this.tvCoupledCtUnit = tvCoupledCtUnit;
    this.tvGrid = tvGrid;
    this.tvGridPower = tvGridPower;
    this.tvGridPowerUnit = tvGridPowerUnit;
    this.tvHeatPump = tvHeatPump;
    this.tvHeatPumpUnit = tvHeatPumpUnit;
    this.tvHomePower = tvHomePower;
    this.tvHomePowerUnit = tvHomePowerUnit;
    this.tvOffGrid = tvOffGrid;
    this.tvPvPower = tvPvPower;
    this.tvPvPowerUnit = tvPvPowerUnit;
    this.tvSoc = tvSoc;
    this.tvUpdateTime = tvUpdateTime;
    this.tvWeather = tvWeather;
  }

  /**
   * Narrows the ViewBinding return type from View to FrameLayout, so callers get the root's real
   * type without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false). With no parent, the inflater has nothing to
   * build LayoutParams from for the root's layout_ attributes, so whoever adds the root later
   * decides its params.
   */
  @NonNull
  public static IncludeHomeEnergyGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build LayoutParams for the root from its layout_ attributes
   * even when attachToParent is false. A caller passing true must also pass a non-null parent,
   * because addView is called on it.
   */
  @NonNull
  public static IncludeHomeEnergyGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false here and done separately below, so the inflater returns the
    // layout's own root rather than the parent; bind needs that root to search its children and to
    // cast it to FrameLayout.
    View root = inflater.inflate(R.layout.include_home_energy_group, parent, false);
    // Appends the inflated root after parent's existing children; the root already carries
    // LayoutParams that were built from parent during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing or mistyped child surfaces here as an exception from bind, possibly after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on a root that already holds the include_home_energy_group hierarchy and inflates
   * nothing. It throws NullPointerException naming the first absent id, or ClassCastException when
   * rootView is not a FrameLayout or a found view is not its field's type.
   */
  @NonNull
  public static IncludeHomeEnergyGroupBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id that was not
    // found, which the code after the block needs for its message.
    int id;
    // Labeled block used as one exit for every failed lookup: each break skips the remaining
    // lookups and the return, and control falls through to the exception below. The block is only
    // left normally through its return, so reaching the code after it always means an id was
    // missing.
    missingId: {
      // Each step stores the id before looking it up, so id always matches the lookup that just
      // failed. Example: if area_energy_info_top were absent, id would hold
      // R.id.area_energy_info_top when break runs, and the message would name that id, not
      // area_energy_info_bottom.
      id = R.id.area_energy_info_bottom;
      // ViewBindings.findChildViewById searches below rootView rather than matching rootView
      // itself. Its generic result is cast to the declared type on assignment, so a view of
      // another class under this id throws ClassCastException here rather than yielding null.
      RelativeLayout areaEnergyInfoBottom = ViewBindings.findChildViewById(rootView, id);
      if (areaEnergyInfoBottom == null) {
        break missingId;
      }

      id = R.id.area_energy_info_top;
      RelativeLayout areaEnergyInfoTop = ViewBindings.findChildViewById(rootView, id);
      if (areaEnergyInfoTop == null) {
        break missingId;
      }

      // The root is not looked up, because the helper only searches below rootView; the field is
      // filled by casting the root itself. A root that is not a FrameLayout throws
      // ClassCastException here, after the two area lookups have already succeeded.
      FrameLayout flHomeEnergyGroup = (FrameLayout) rootView;

      id = R.id.guide_line_bms;
      ImageView guideLineBms = ViewBindings.findChildViewById(rootView, id);
      if (guideLineBms == null) {
        break missingId;
      }

      id = R.id.guide_line_chaifa;
      ImageView guideLineChaifa = ViewBindings.findChildViewById(rootView, id);
      if (guideLineChaifa == null) {
        break missingId;
      }

      id = R.id.guide_line_charger;
      ImageView guideLineCharger = ViewBindings.findChildViewById(rootView, id);
      if (guideLineCharger == null) {
        break missingId;
      }

      id = R.id.guide_line_grid;
      ImageView guideLineGrid = ViewBindings.findChildViewById(rootView, id);
      if (guideLineGrid == null) {
        break missingId;
      }

      id = R.id.guide_line_heat_pump;
      ImageView guideLineHeatPump = ViewBindings.findChildViewById(rootView, id);
      if (guideLineHeatPump == null) {
        break missingId;
      }

      id = R.id.guide_line_home_load;
      ImageView guideLineHomeLoad = ViewBindings.findChildViewById(rootView, id);
      if (guideLineHomeLoad == null) {
        break missingId;
      }

      id = R.id.guide_line_panglu;
      ImageView guideLinePanglu = ViewBindings.findChildViewById(rootView, id);
      if (guideLinePanglu == null) {
        break missingId;
      }

      id = R.id.guide_line_pv;
      ImageView guideLinePv = ViewBindings.findChildViewById(rootView, id);
      if (guideLinePv == null) {
        break missingId;
      }

      id = R.id.iv_battery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.iv_charger;
      ImageView ivCharger = ViewBindings.findChildViewById(rootView, id);
      if (ivCharger == null) {
        break missingId;
      }

      id = R.id.iv_home_bms;
      ImageView ivHomeBms = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeBms == null) {
        break missingId;
      }

      id = R.id.iv_home_chaifa;
      ImageView ivHomeChaifa = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeChaifa == null) {
        break missingId;
      }

      id = R.id.iv_home_charger;
      ImageView ivHomeCharger = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeCharger == null) {
        break missingId;
      }

      id = R.id.iv_home_energy;
      ImageView ivHomeEnergy = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeEnergy == null) {
        break missingId;
      }

      id = R.id.iv_home_heat_pump;
      ImageView ivHomeHeatPump = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeHeatPump == null) {
        break missingId;
      }

      id = R.id.iv_home_inv;
      ImageView ivHomeInv = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeInv == null) {
        break missingId;
      }

      id = R.id.iv_home_panglu;
      ImageView ivHomePanglu = ViewBindings.findChildViewById(rootView, id);
      if (ivHomePanglu == null) {
        break missingId;
      }

      id = R.id.iv_inv;
      ImageView ivInv = ViewBindings.findChildViewById(rootView, id);
      if (ivInv == null) {
        break missingId;
      }

      id = R.id.iv_pump;
      ImageView ivPump = ViewBindings.findChildViewById(rootView, id);
      if (ivPump == null) {
        break missingId;
      }

      id = R.id.iv_smart_meter;
      ImageView ivSmartMeter = ViewBindings.findChildViewById(rootView, id);
      if (ivSmartMeter == null) {
        break missingId;
      }

      id = R.id.line_bms;
      ImageView lineBms = ViewBindings.findChildViewById(rootView, id);
      if (lineBms == null) {
        break missingId;
      }

      id = R.id.line_chaifa;
      ImageView lineChaifa = ViewBindings.findChildViewById(rootView, id);
      if (lineChaifa == null) {
        break missingId;
      }

      id = R.id.line_charger;
      ImageView lineCharger = ViewBindings.findChildViewById(rootView, id);
      if (lineCharger == null) {
        break missingId;
      }

      id = R.id.line_energy_battery;
      // First of the Lottie lookups; the cast to LottieAnimationView happens at assignment, so a
      // plain ImageView under this id would fail with ClassCastException instead of taking the
      // missing-id path.
      LottieAnimationView lineEnergyBattery = ViewBindings.findChildViewById(rootView, id);
      if (lineEnergyBattery == null) {
        break missingId;
      }

      id = R.id.line_energy_chaifa;
      LottieAnimationView lineEnergyChaifa = ViewBindings.findChildViewById(rootView, id);
      if (lineEnergyChaifa == null) {
        break missingId;
      }

      id = R.id.line_energy_charger;
      LottieAnimationView lineEnergyCharger = ViewBindings.findChildViewById(rootView, id);
      if (lineEnergyCharger == null) {
        break missingId;
      }

      id = R.id.line_energy_ct;
      LottieAnimationView lineEnergyCt = ViewBindings.findChildViewById(rootView, id);
      if (lineEnergyCt == null) {
        break missingId;
      }

      id = R.id.line_energy_grid;
      LottieAnimationView lineEnergyGrid = ViewBindings.findChildViewById(rootView, id);
      if (lineEnergyGrid == null) {
        break missingId;
      }

      id = R.id.line_energy_home;
      LottieAnimationView lineEnergyHome = ViewBindings.findChildViewById(rootView, id);
      if (lineEnergyHome == null) {
        break missingId;
      }

      id = R.id.line_energy_pump;
      LottieAnimationView lineEnergyPump = ViewBindings.findChildViewById(rootView, id);
      if (lineEnergyPump == null) {
        break missingId;
      }

      id = R.id.line_energy_pv;
      LottieAnimationView lineEnergyPv = ViewBindings.findChildViewById(rootView, id);
      if (lineEnergyPv == null) {
        break missingId;
      }

      id = R.id.line_grid;
      ImageView lineGrid = ViewBindings.findChildViewById(rootView, id);
      if (lineGrid == null) {
        break missingId;
      }

      id = R.id.line_load;
      ImageView lineLoad = ViewBindings.findChildViewById(rootView, id);
      if (lineLoad == null) {
        break missingId;
      }

      id = R.id.line_panglu;
      ImageView linePanglu = ViewBindings.findChildViewById(rootView, id);
      if (linePanglu == null) {
        break missingId;
      }

      id = R.id.line_pump;
      ImageView linePump = ViewBindings.findChildViewById(rootView, id);
      if (linePump == null) {
        break missingId;
      }

      id = R.id.line_pv;
      ImageView linePv = ViewBindings.findChildViewById(rootView, id);
      if (linePv == null) {
        break missingId;
      }

      id = R.id.ll_energy_soc;
      LinearLayout llEnergySoc = ViewBindings.findChildViewById(rootView, id);
      if (llEnergySoc == null) {
        break missingId;
      }

      id = R.id.rl_battery;
      RelativeLayout rlBattery = ViewBindings.findChildViewById(rootView, id);
      if (rlBattery == null) {
        break missingId;
      }

      id = R.id.rl_chaifa;
      RelativeLayout rlChaifa = ViewBindings.findChildViewById(rootView, id);
      if (rlChaifa == null) {
        break missingId;
      }

      id = R.id.rl_charger;
      RelativeLayout rlCharger = ViewBindings.findChildViewById(rootView, id);
      if (rlCharger == null) {
        break missingId;
      }

      id = R.id.rl_coupled_ct;
      RelativeLayout rlCoupledCt = ViewBindings.findChildViewById(rootView, id);
      if (rlCoupledCt == null) {
        break missingId;
      }

      id = R.id.rl_grid;
      RelativeLayout rlGrid = ViewBindings.findChildViewById(rootView, id);
      if (rlGrid == null) {
        break missingId;
      }

      id = R.id.rl_heat_pump;
      RelativeLayout rlHeatPump = ViewBindings.findChildViewById(rootView, id);
      if (rlHeatPump == null) {
        break missingId;
      }

      id = R.id.rl_home;
      RelativeLayout rlHome = ViewBindings.findChildViewById(rootView, id);
      if (rlHome == null) {
        break missingId;
      }

      id = R.id.rl_pv;
      RelativeLayout rlPv = ViewBindings.findChildViewById(rootView, id);
      if (rlPv == null) {
        break missingId;
      }

      id = R.id.soc_progress;
      // Same pattern with the app's own SocProgressView type; a missing soc_progress view breaks
      // out with id set to R.id.soc_progress.
      SocProgressView socProgress = ViewBindings.findChildViewById(rootView, id);
      if (socProgress == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_battery_power;
      TextView tvBatteryPower = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryPower == null) {
        break missingId;
      }

      id = R.id.tv_battery_power_unit;
      TextView tvBatteryPowerUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryPowerUnit == null) {
        break missingId;
      }

      id = R.id.tv_battery_state;
      TextView tvBatteryState = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryState == null) {
        break missingId;
      }

      id = R.id.tv_chaifa_power;
      TextView tvChaifaPower = ViewBindings.findChildViewById(rootView, id);
      if (tvChaifaPower == null) {
        break missingId;
      }

      id = R.id.tv_chaifa_power_unit;
      TextView tvChaifaPowerUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvChaifaPowerUnit == null) {
        break missingId;
      }

      id = R.id.tv_charge_power;
      TextView tvChargePower = ViewBindings.findChildViewById(rootView, id);
      if (tvChargePower == null) {
        break missingId;
      }

      id = R.id.tv_charge_power_unit;
      TextView tvChargePowerUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvChargePowerUnit == null) {
        break missingId;
      }

      id = R.id.tv_coupled_ct;
      TextView tvCoupledCt = ViewBindings.findChildViewById(rootView, id);
      if (tvCoupledCt == null) {
        break missingId;
      }

      id = R.id.tv_coupled_ct_unit;
      TextView tvCoupledCtUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCoupledCtUnit == null) {
        break missingId;
      }

      id = R.id.tv_grid;
      TextView tvGrid = ViewBindings.findChildViewById(rootView, id);
      if (tvGrid == null) {
        break missingId;
      }

      id = R.id.tv_grid_power;
      TextView tvGridPower = ViewBindings.findChildViewById(rootView, id);
      if (tvGridPower == null) {
        break missingId;
      }

      id = R.id.tv_grid_power_unit;
      TextView tvGridPowerUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvGridPowerUnit == null) {
        break missingId;
      }

      id = R.id.tv_heat_pump;
      TextView tvHeatPump = ViewBindings.findChildViewById(rootView, id);
      if (tvHeatPump == null) {
        break missingId;
      }

      id = R.id.tv_heat_pump_unit;
      TextView tvHeatPumpUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvHeatPumpUnit == null) {
        break missingId;
      }

      id = R.id.tv_home_power;
      TextView tvHomePower = ViewBindings.findChildViewById(rootView, id);
      if (tvHomePower == null) {
        break missingId;
      }

      id = R.id.tv_home_power_unit;
      TextView tvHomePowerUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvHomePowerUnit == null) {
        break missingId;
      }

      id = R.id.tv_off_grid;
      TextView tvOffGrid = ViewBindings.findChildViewById(rootView, id);
      if (tvOffGrid == null) {
        break missingId;
      }

      id = R.id.tv_pv_power;
      TextView tvPvPower = ViewBindings.findChildViewById(rootView, id);
      if (tvPvPower == null) {
        break missingId;
      }

      id = R.id.tv_pv_power_unit;
      TextView tvPvPowerUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPvPowerUnit == null) {
        break missingId;
      }

      id = R.id.tv_soc;
      TextView tvSoc = ViewBindings.findChildViewById(rootView, id);
      if (tvSoc == null) {
        break missingId;
      }

      id = R.id.tv_update_time;
      TextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      // Last lookup; control reaches the constructor call only when this and every earlier check
      // have passed.
      id = R.id.tv_weather;
      TextView tvWeather = ViewBindings.findChildViewById(rootView, id);
      if (tvWeather == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rootView and flHomeEnergyGroup are
      // the same instance. Arguments are positional in the constructor's parameter order, which
      // follows the alphabetical id order.
      return new IncludeHomeEnergyGroupBinding((FrameLayout) rootView, areaEnergyInfoBottom,
          areaEnergyInfoTop, flHomeEnergyGroup, guideLineBms, guideLineChaifa, guideLineCharger,
          guideLineGrid, guideLineHeatPump, guideLineHomeLoad, guideLinePanglu, guideLinePv,
          ivBattery, ivCharger, ivHomeBms, ivHomeChaifa, ivHomeCharger, ivHomeEnergy,
          ivHomeHeatPump, ivHomeInv, ivHomePanglu, ivInv, ivPump, ivSmartMeter, lineBms, lineChaifa,
          lineCharger, lineEnergyBattery, lineEnergyChaifa, lineEnergyCharger, lineEnergyCt,
          lineEnergyGrid, lineEnergyHome, lineEnergyPump, lineEnergyPv, lineGrid, lineLoad,
          linePanglu, linePump, linePv, llEnergySoc, rlBattery, rlChaifa, rlCharger, rlCoupledCt,
          rlGrid, rlHeatPump, rlHome, rlPv, socProgress, tvBattery, tvBatteryPower,
          tvBatteryPowerUnit, tvBatteryState, tvChaifaPower, tvChaifaPowerUnit, tvChargePower,
          tvChargePowerUnit, tvCoupledCt, tvCoupledCtUnit, tvGrid, tvGridPower, tvGridPowerUnit,
          tvHeatPump, tvHeatPumpUnit, tvHomePower, tvHomePowerUnit, tvOffGrid, tvPvPower,
          tvPvPowerUnit, tvSoc, tvUpdateTime, tvWeather);
    }
    // getResourceName turns the numeric id into package:type/entry form. For example, a missing
    // tv_weather is reported as com.norratia.app:id/tv_weather, so the message names the view
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing a required view fails at bind time, with the message naming the id, rather
    // than later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
