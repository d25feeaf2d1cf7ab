/*
 * Holds typed references to the views of the item_config_tq_workmode layout, so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind finds each required child by id and creates the instance through the private
 * constructor. bind can also be called on a view already built from that layout. Every reference
 * is final and set once at construction, and getRoot returns the outer LinearLayout so it can be
 * added to a parent or used as content.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.MySwitch;

public final class ItemConfigTqWorkmodeBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same LinearLayout here and as llParent, so these two
   * fields always point to one object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View with no subtype cast, so any view class with the id divider_mode
   * satisfies bind. The same holds for lineDivide.
   */
  @NonNull
  public final View dividerMode;

  @NonNull
  public final View lineDivide;

  @NonNull
  public final LinearLayout llEnable;

  @NonNull
  public final LinearLayout llEndTime;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llMode;

  /**
   * Taken from the cast root, not from a lookup by id, so this is the outer layout and not a
   * nested one.
   */
  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final LinearLayout llPowerLimit;

  @NonNull
  public final LinearLayout llStartTime;

  @NonNull
  public final LinearLayout llWorkDetail;

  /**
   * Typed as MySwitch. The assignment in bind casts the found view to that class, so a different
   * view class under switch_data throws ClassCastException.
   */
  @NonNull
  public final MySwitch switchData;

  @NonNull
  public final TextView titleEnable;

  @NonNull
  public final TextView titleEndTime;

  @NonNull
  public final TextView titleMode;

  @NonNull
  public final TextView titlePowerLimit;

  @NonNull
  public final TextView titleStartTime;

  @NonNull
  public final TextView tvClearData;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvPowerLimit;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView workTime;

  private ItemConfigTqWorkmodeBinding(@NonNull LinearLayout rootView, @NonNull View dividerMode,
      @NonNull View lineDivide, @NonNull LinearLayout llEnable, @NonNull LinearLayout llEndTime,
      @NonNull LinearLayout llHeader, @NonNull LinearLayout llMode,
      @NonNull LinearLayout llParent, @NonNull LinearLayout llPowerLimit,
      @NonNull LinearLayout llStartTime, @NonNull LinearLayout llWorkDetail,
      @NonNull MySwitch switchData, @NonNull TextView titleEnable, @NonNull TextView titleEndTime,
      @NonNull TextView titleMode, @NonNull TextView titlePowerLimit,
      @NonNull TextView titleStartTime, @NonNull TextView tvClearData, @NonNull TextView tvEndTime,
      @NonNull TextView tvMode, @NonNull TextView tvPowerLimit, @NonNull TextView tvSave,
      @NonNull TextView tvStartTime, @NonNull TextView tvTitle, @NonNull TextView workTime) {
    this.rootView = rootView;
    this.dividerMode = dividerMode;
    this.lineDivide = lineDivide;
    this.llEnable = llEnable;
    this.llEndTime = llEndTime;
    this.llHeader = llHeader;
    this.llMode = llMode;
    this.llParent = llParent;
    this.llPowerLimit = llPowerLimit;
    this.llStartTime = llStartTime;
    this.llWorkDetail = llWorkDetail;
    this.switchData = switchData;
    this.titleEnable = titleEnable;
    this.titleEndTime = titleEndTime;
    this.titleMode = titleMode;
    this.titlePowerLimit = titlePowerLimit;
    this.titleStartTime = titleStartTime;
    this.tvClearData = tvClearData;
    this.tvEndTime = tvEndTime;
    this.tvMode = tvMode;
    this.tvPowerLimit = tvPowerLimit;
    this.tvSave = tvSave;
    this.tvStartTime = tvStartTime;
    this.tvTitle = tvTitle;
    this.workTime = workTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling inflate(inflater, null, false). The view is left detached, and the root's
   * layout attributes have no parent to build LayoutParams from.
   */
  @NonNull
  public static ItemConfigTqWorkmodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigTqWorkmodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true. The parent only supplies LayoutParams here,
    // and attaching is left to the next step. This way the call returns the layout root and not
    // the parent.
    View root = inflater.inflate(R.layout.item_config_tq_workmode, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigTqWorkmodeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it still names the view that was not
    // found.
    int id;
    // Labeled block. Any failed lookup breaks out to the error path below, and reaching the return
    // means every required view was found. Lookups run in the order shown, so only the first
    // absent id is reported.
    missingId: {
      id = R.id.divider_mode;
      // findChildViewById searches below the root and returns null when no view has the id.
      View dividerMode = ViewBindings.findChildViewById(rootView, id);
      if (dividerMode == null) {
        break missingId;
      }

      id = R.id.line_divide;
      View lineDivide = ViewBindings.findChildViewById(rootView, id);
      if (lineDivide == null) {
        break missingId;
      }

      id = R.id.ll_enable;
      LinearLayout llEnable = ViewBindings.findChildViewById(rootView, id);
      if (llEnable == null) {
        break missingId;
      }

      id = R.id.ll_end_time;
      LinearLayout llEndTime = ViewBindings.findChildViewById(rootView, id);
      if (llEndTime == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.ll_mode;
      LinearLayout llMode = ViewBindings.findChildViewById(rootView, id);
      if (llMode == null) {
        break missingId;
      }

      // This step is not a lookup: the root itself is cast, and id keeps its previous value. A
      // root that is not a LinearLayout fails here with ClassCastException, not with the
      // missing-view error.
      LinearLayout llParent = (LinearLayout) rootView;

      id = R.id.ll_power_limit;
      LinearLayout llPowerLimit = ViewBindings.findChildViewById(rootView, id);
      if (llPowerLimit == null) {
        break missingId;
      }

      id = R.id.ll_start_time;
      LinearLayout llStartTime = ViewBindings.findChildViewById(rootView, id);
      if (llStartTime == null) {
        break missingId;
      }

      id = R.id.ll_work_detail;
      LinearLayout llWorkDetail = ViewBindings.findChildViewById(rootView, id);
      if (llWorkDetail == null) {
        break missingId;
      }

      id = R.id.switch_data;
      MySwitch switchData = ViewBindings.findChildViewById(rootView, id);
      if (switchData == null) {
        break missingId;
      }

      id = R.id.title_enable;
      TextView titleEnable = ViewBindings.findChildViewById(rootView, id);
      if (titleEnable == null) {
        break missingId;
      }

      id = R.id.title_end_time;
      TextView titleEndTime = ViewBindings.findChildViewById(rootView, id);
      if (titleEndTime == null) {
        break missingId;
      }

      id = R.id.title_mode;
      TextView titleMode = ViewBindings.findChildViewById(rootView, id);
      if (titleMode == null) {
        break missingId;
      }

      id = R.id.title_power_limit;
      TextView titlePowerLimit = ViewBindings.findChildViewById(rootView, id);
      if (titlePowerLimit == null) {
        break missingId;
      }

      id = R.id.title_start_time;
      TextView titleStartTime = ViewBindings.findChildViewById(rootView, id);
      if (titleStartTime == null) {
        break missingId;
      }

      id = R.id.tv_clear_data;
      TextView tvClearData = ViewBindings.findChildViewById(rootView, id);
      if (tvClearData == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_power_limit;
      TextView tvPowerLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerLimit == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.work_time;
      TextView workTime = ViewBindings.findChildViewById(rootView, id);
      if (workTime == null) {
        break missingId;
      }

      // llParent is passed twice: once as the root and once for its own field.
      return new ItemConfigTqWorkmodeBinding(llParent, dividerMode, lineDivide, llEnable, llEndTime,
          llHeader, llMode, llParent, llPowerLimit, llStartTime, llWorkDetail, switchData,
          titleEnable, titleEndTime, titleMode, titlePowerLimit, titleStartTime, tvClearData,
          tvEndTime, tvMode, tvPowerLimit, tvSave, tvStartTime, tvTitle, workTime);
    }
    // Example: if tv_save is absent but the eighteen lookups before it succeed, id still equals
    // R.id.tv_save. The message then carries that resource's full name in package:type/entry form,
    // ending in id/tv_save.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so no partly bound instance is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
