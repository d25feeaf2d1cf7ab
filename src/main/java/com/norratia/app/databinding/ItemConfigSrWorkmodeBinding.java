/*
 * Holds typed references to the views of the item_config_sr_workmode layout, whose root is a
 * LinearLayout. Both inflate methods build the tree from that layout and pass its root to bind.
 * bind looks up 26 required views by id and returns a binding only when every one is present;
 * otherwise it throws a NullPointerException naming the first absent view. The root is stored
 * twice, as the private rootView returned by getRoot and as the public llParent. All fields are
 * final and set once, so an instance always points at the one tree it was bound to.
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

/**
 * Callers reach views through the public fields instead of repeated findViewById calls; a freshly
 * inflated tree needs a new bind call to get its own instance.
 */
public final class ItemConfigSrWorkmodeBinding implements ViewBinding {
  /**
   * Same object as llParent; getRoot returns it with the LinearLayout type rather than the plain
   * View the ViewBinding interface declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerMode;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final ImageView ivChoose;

  @NonNull
  public final ImageView ivWorkModeArrow;

  @NonNull
  public final View lineDivide;

  @NonNull
  public final LinearLayout llChargeStopSoc;

  @NonNull
  public final LinearLayout llChargeStopVoltage;

  @NonNull
  public final LinearLayout llChargeTime;

  @NonNull
  public final LinearLayout llEnd;

  /**
   * Not found by id: bind fills it by casting the root itself, so it is identical to what getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final LinearLayout llStart;

  @NonNull
  public final LinearLayout llWorkDetail;

  @NonNull
  public final RelativeLayout rlEnergySource;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView tvClearData;

  @NonNull
  public final TextView tvEnergySource;

  @NonNull
  public final TextView tvEnergySourceData;

  @NonNull
  public final TextView tvNextDay;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvStopSoc;

  @NonNull
  public final TextView tvStopVoltage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleSoc;

  @NonNull
  public final TextView tvTitleTime;

  @NonNull
  public final TextView tvTitleVoltage;

  @NonNull
  public final TextView workTime;

  /**
   * Private so instances come only from bind, which has already checked every view argument
   * against null.
   */
  private ItemConfigSrWorkmodeBinding(@NonNull LinearLayout rootView, @NonNull View dividerMode,
      @NonNull TextView endTime, @NonNull ImageView ivChoose, @NonNull ImageView ivWorkModeArrow,
      @NonNull View lineDivide, @NonNull LinearLayout llChargeStopSoc,
      @NonNull LinearLayout llChargeStopVoltage, @NonNull LinearLayout llChargeTime,
      @NonNull LinearLayout llEnd, @NonNull LinearLayout llParent, @NonNull LinearLayout llStart,
      @NonNull LinearLayout llWorkDetail, @NonNull RelativeLayout rlEnergySource,
      @NonNull RelativeLayout rlHeader, @NonNull TextView startTime,
      @NonNull TextView tvClearData, @NonNull TextView tvEnergySource,
      @NonNull TextView tvEnergySourceData, @NonNull TextView tvNextDay, @NonNull TextView tvSave,
      @NonNull TextView tvStopSoc, @NonNull TextView tvStopVoltage, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleSoc, @NonNull TextView tvTitleTime, @NonNull TextView tvTitleVoltage,
      @NonNull TextView workTime) {
    this.rootView = rootView;
    this.dividerMode = dividerMode;
    this.endTime = endTime;
    this.ivChoose = ivChoose;
    this.ivWorkModeArrow = ivWorkModeArrow;
    this.lineDivide = lineDivide;
    this.llChargeStopSoc = llChargeStopSoc;
    this.llChargeStopVoltage = llChargeStopVoltage;
    this.llChargeTime = llChargeTime;
    this.llEnd = llEnd;
    this.llParent = llParent;
    this.llStart = llStart;
    this.llWorkDetail = llWorkDetail;
    this.rlEnergySource = rlEnergySource;
    this.rlHeader = rlHeader;
    this.startTime = startTime;
    this.tvClearData = tvClearData;
    this.tvEnergySource = tvEnergySource;
    this.tvEnergySourceData = tvEnergySourceData;
    this.tvNextDay = tvNextDay;
    this.tvSave = tvSave;
    this.tvStopSoc = tvStopSoc;
    this.tvStopVoltage = tvStopVoltage;
    this.tvTitle = tvTitle;
    this.tvTitleSoc = tvTitleSoc;
    this.tvTitleTime = tvTitleTime;
    this.tvTitleVoltage = tvTitleVoltage;
    this.workTime = workTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes get no parent LayoutParams; use the
   * three-argument form when the item is placed in a container.
   */
  @NonNull
  public static ItemConfigSrWorkmodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigSrWorkmodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the inflater returns this layout's own root,
    // which bind needs, rather than parent; parent is still passed so suitable LayoutParams are
    // made for the root.
    View root = inflater.inflate(R.layout.item_config_sr_workmode, parent, false);
    // Adding the view by hand gives the same tree as attaching during inflation; parent must be
    // non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view of this layout; rootView must be a LinearLayout, or the
   * casts below fail with ClassCastException.
   */
  @NonNull
  public static ItemConfigSrWorkmodeBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that after a break it still holds the id that was not found.
    int id;
    // A break skips the return and falls through to the error path below; reaching the return
    // means all 26 lookups succeeded.
    missingId: {
      // Lookups run in alphabetical order of the field names. If iv_choose and tv_save were both
      // absent, the break at iv_choose comes first and only it is reported.
      id = R.id.divider_mode;
      // findChildViewById is generic, so its result is cast to the declared variable type; a view
      // with this id but of another class fails with ClassCastException rather than giving null.
      View dividerMode = ViewBindings.findChildViewById(rootView, id);
      if (dividerMode == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.iv_choose;
      ImageView ivChoose = ViewBindings.findChildViewById(rootView, id);
      if (ivChoose == null) {
        break missingId;
      }

      id = R.id.iv_work_mode_arrow;
      ImageView ivWorkModeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkModeArrow == null) {
        break missingId;
      }

      id = R.id.line_divide;
      View lineDivide = ViewBindings.findChildViewById(rootView, id);
      if (lineDivide == null) {
        break missingId;
      }

      id = R.id.ll_charge_stop_soc;
      LinearLayout llChargeStopSoc = ViewBindings.findChildViewById(rootView, id);
      if (llChargeStopSoc == null) {
        break missingId;
      }

      id = R.id.ll_charge_stop_voltage;
      LinearLayout llChargeStopVoltage = ViewBindings.findChildViewById(rootView, id);
      if (llChargeStopVoltage == null) {
        break missingId;
      }

      id = R.id.ll_charge_time;
      LinearLayout llChargeTime = ViewBindings.findChildViewById(rootView, id);
      if (llChargeTime == null) {
        break missingId;
      }

      id = R.id.ll_end;
      LinearLayout llEnd = ViewBindings.findChildViewById(rootView, id);
      if (llEnd == null) {
        break missingId;
      }

      // The root itself is this layout, so there is no lookup and no null check here.
      LinearLayout llParent = (LinearLayout) rootView;

      id = R.id.ll_start;
      LinearLayout llStart = ViewBindings.findChildViewById(rootView, id);
      if (llStart == null) {
        break missingId;
      }

      id = R.id.ll_work_detail;
      LinearLayout llWorkDetail = ViewBindings.findChildViewById(rootView, id);
      if (llWorkDetail == null) {
        break missingId;
      }

      id = R.id.rl_energy_source;
      RelativeLayout rlEnergySource = ViewBindings.findChildViewById(rootView, id);
      if (rlEnergySource == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.tv_clear_data;
      TextView tvClearData = ViewBindings.findChildViewById(rootView, id);
      if (tvClearData == null) {
        break missingId;
      }

      id = R.id.tv_energy_source;
      TextView tvEnergySource = ViewBindings.findChildViewById(rootView, id);
      if (tvEnergySource == null) {
        break missingId;
      }

      id = R.id.tv_energy_source_data;
      TextView tvEnergySourceData = ViewBindings.findChildViewById(rootView, id);
      if (tvEnergySourceData == null) {
        break missingId;
      }

      id = R.id.tv_next_day;
      TextView tvNextDay = ViewBindings.findChildViewById(rootView, id);
      if (tvNextDay == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_stop_soc;
      TextView tvStopSoc = ViewBindings.findChildViewById(rootView, id);
      if (tvStopSoc == null) {
        break missingId;
      }

      id = R.id.tv_stop_voltage;
      TextView tvStopVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvStopVoltage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_soc;
      TextView tvTitleSoc = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSoc == null) {
        break missingId;
      }

      id = R.id.tv_title_time;
      TextView tvTitleTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTime == null) {
        break missingId;
      }

      id = R.id.tv_title_voltage;
      TextView tvTitleVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleVoltage == null) {
        break missingId;
      }

      id = R.id.work_time;
      TextView workTime = ViewBindings.findChildViewById(rootView, id);
      if (workTime == null) {
        break missingId;
      }

      // rootView and llParent go in as the same object.
      return new ItemConfigSrWorkmodeBinding((LinearLayout) rootView, dividerMode, endTime, ivChoose,
          ivWorkModeArrow, lineDivide, llChargeStopSoc, llChargeStopVoltage, llChargeTime, llEnd,
          llParent, llStart, llWorkDetail, rlEnergySource, rlHeader, startTime, tvClearData,
          tvEnergySource, tvEnergySourceData, tvNextDay, tvSave, tvStopSoc, tvStopVoltage, tvTitle,
          tvTitleSoc, tvTitleTime, tvTitleVoltage, workTime);
    }
    // Turns the numeric id into its full package:type/entry resource name so the message names the
    // view, for example one ending in id/work_time.
    String missingId = rootView.getResources().getResourceName(id);
    // No partially built binding escapes: every absent view ends here with this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
