/*
 * Inflates the activity_station_notice layout and finds twenty child views under its LinearLayout
 * root, holding each in a public final field. Either inflate overload inflates without attaching,
 * optionally adds the root to a parent, and then hands it to bind. bind looks the ids up one by
 * one, keeps the current id in a shared local, and on the first null jumps out of the labeled
 * block to raise a NullPointerException naming that id. Only a complete set of twenty views
 * reaches the private constructor, so screen code can use every field without null checks.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityStationNoticeBinding implements ViewBinding {
  /**
   * This is the same view that bind received, exposed through getRoot with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llEmpty;

  /**
   * The five tab container fields are filled from ll_tab_* ids. Any one of them missing from the
   * layout stops bind with an exception.
   */
  @NonNull
  public final LinearLayout llTabAll;

  @NonNull
  public final LinearLayout llTabBattery;

  @NonNull
  public final LinearLayout llTabCharger;

  @NonNull
  public final LinearLayout llTabHeatPump;

  @NonNull
  public final LinearLayout llTabInv;

  @NonNull
  public final RecyclerView rvAlarms;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  /**
   * The TextView fields are filled in pairs, one from a base id and one from the matching _count
   * id. Both ids in each pair must exist in the layout.
   */
  @NonNull
  public final TextView tvAlarmAll;

  @NonNull
  public final TextView tvAlarmAllCount;

  @NonNull
  public final TextView tvAlarmBattery;

  @NonNull
  public final TextView tvAlarmBatteryCount;

  @NonNull
  public final TextView tvAlarmInv;

  @NonNull
  public final TextView tvAlarmInvCount;

  @NonNull
  public final TextView tvEvCharger;

  @NonNull
  public final TextView tvEvChargerCount;

  @NonNull
  public final TextView tvHeatPump;

  @NonNull
  public final TextView tvHeatPumpCount;

  @NonNull
  public final TextView tvNotice;

  /**
   * The constructor takes twenty views plus the root, in the same order bind looks them up. It is
   * private so that bind's null checks are the only way in.
   */
  private ActivityStationNoticeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llEmpty, @NonNull LinearLayout llTabAll,
      @NonNull LinearLayout llTabBattery, @NonNull LinearLayout llTabCharger,
      @NonNull LinearLayout llTabHeatPump, @NonNull LinearLayout llTabInv,
      @NonNull RecyclerView rvAlarms, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TextView tvAlarmAll, @NonNull TextView tvAlarmAllCount,
      @NonNull TextView tvAlarmBattery, @NonNull TextView tvAlarmBatteryCount,
      @NonNull TextView tvAlarmInv, @NonNull TextView tvAlarmInvCount,
      @NonNull TextView tvEvCharger, @NonNull TextView tvEvChargerCount,
      @NonNull TextView tvHeatPump, @NonNull TextView tvHeatPumpCount, @NonNull TextView tvNotice) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llEmpty = llEmpty;
    this.llTabAll = llTabAll;
    this.llTabBattery = llTabBattery;
    this.llTabCharger = llTabCharger;
    this.llTabHeatPump = llTabHeatPump;
    this.llTabInv = llTabInv;
    this.rvAlarms = rvAlarms;
    this.smartRefresh = smartRefresh;
    this.tvAlarmAll = tvAlarmAll;
    this.tvAlarmAllCount = tvAlarmAllCount;
    this.tvAlarmBattery = tvAlarmBattery;
    this.tvAlarmBatteryCount = tvAlarmBatteryCount;
    this.tvAlarmInv = tvAlarmInv;
    this.tvAlarmInvCount = tvAlarmInvCount;
    this.tvEvCharger = tvEvCharger;
    this.tvEvChargerCount = tvEvChargerCount;
    this.tvHeatPump = tvHeatPump;
    this.tvHeatPumpCount = tvHeatPumpCount;
    this.tvNotice = tvNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStationNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is inflated without a container's layout params
    // and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStationNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false every time; when attaching is wanted, it happens through
    // addView below instead.
    View root = inflater.inflate(R.layout.activity_station_notice, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStationNoticeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Every lookup first stores its id in id, which lets the code after the block report exactly
      // which view broke out.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.ll_tab_all;
      LinearLayout llTabAll = ViewBindings.findChildViewById(rootView, id);
      if (llTabAll == null) {
        break missingId;
      }

      id = R.id.ll_tab_battery;
      LinearLayout llTabBattery = ViewBindings.findChildViewById(rootView, id);
      if (llTabBattery == null) {
        break missingId;
      }

      id = R.id.ll_tab_charger;
      LinearLayout llTabCharger = ViewBindings.findChildViewById(rootView, id);
      if (llTabCharger == null) {
        break missingId;
      }

      id = R.id.ll_tab_heat_pump;
      LinearLayout llTabHeatPump = ViewBindings.findChildViewById(rootView, id);
      if (llTabHeatPump == null) {
        break missingId;
      }

      id = R.id.ll_tab_inv;
      LinearLayout llTabInv = ViewBindings.findChildViewById(rootView, id);
      if (llTabInv == null) {
        break missingId;
      }

      id = R.id.rv_alarms;
      RecyclerView rvAlarms = ViewBindings.findChildViewById(rootView, id);
      if (rvAlarms == null) {
        break missingId;
      }

      // smart_refresh is also an id in the station list binding. The lookup only searches under
      // this rootView, so the two layouts do not affect each other.
      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tv_alarm_all;
      TextView tvAlarmAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmAll == null) {
        break missingId;
      }

      id = R.id.tv_alarm_all_count;
      TextView tvAlarmAllCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmAllCount == null) {
        break missingId;
      }

      id = R.id.tv_alarm_battery;
      TextView tvAlarmBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmBattery == null) {
        break missingId;
      }

      id = R.id.tv_alarm_battery_count;
      TextView tvAlarmBatteryCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmBatteryCount == null) {
        break missingId;
      }

      id = R.id.tv_alarm_inv;
      TextView tvAlarmInv = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmInv == null) {
        break missingId;
      }

      id = R.id.tv_alarm_inv_count;
      TextView tvAlarmInvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmInvCount == null) {
        break missingId;
      }

      id = R.id.tv_ev_charger;
      TextView tvEvCharger = ViewBindings.findChildViewById(rootView, id);
      if (tvEvCharger == null) {
        break missingId;
      }

      id = R.id.tv_ev_charger_count;
      TextView tvEvChargerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvEvChargerCount == null) {
        break missingId;
      }

      id = R.id.tv_heat_pump;
      TextView tvHeatPump = ViewBindings.findChildViewById(rootView, id);
      if (tvHeatPump == null) {
        break missingId;
      }

      id = R.id.tv_heat_pump_count;
      TextView tvHeatPumpCount = ViewBindings.findChildViewById(rootView, id);
      if (tvHeatPumpCount == null) {
        break missingId;
      }

      // This is the last id checked. If only tv_notice is absent, all nineteen earlier lookups
      // have already succeeded before the break.
      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here; a layout with another root type fails with a
      // ClassCastException, not the missing-view message.
      return new ActivityStationNoticeBinding((LinearLayout) rootView, ivBack, llEmpty, llTabAll,
          llTabBattery, llTabCharger, llTabHeatPump, llTabInv, rvAlarms, smartRefresh, tvAlarmAll,
          tvAlarmAllCount, tvAlarmBattery, tvAlarmBatteryCount, tvAlarmInv, tvAlarmInvCount,
          tvEvCharger, tvEvChargerCount, tvHeatPump, tvHeatPumpCount, tvNotice);
    }
    // The numeric id becomes a readable package:type/name string through the root's Resources,
    // then is put into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
