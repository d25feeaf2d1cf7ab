/*
 * Wraps the item_bms_alarm_event layout so an alarm row's icon, level and name views are reached
 * through fields instead of id lookups. inflate builds the layout and hands its root to bind. bind
 * checks the three child views and, if one is missing, throws NullPointerException with that
 * view's resource name.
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

public final class ItemBmsAlarmEventBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * areaAlarm is the same object as the root view, not a child, so changes made through it apply
   * to the whole row.
   */
  @NonNull
  public final RelativeLayout areaAlarm;

  @NonNull
  public final ImageView ivAlarmType;

  @NonNull
  public final TextView tvAlarmLevel;

  @NonNull
  public final TextView tvAlarmName;

  private ItemBmsAlarmEventBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout areaAlarm, @NonNull ImageView ivAlarmType,
      @NonNull TextView tvAlarmLevel, @NonNull TextView tvAlarmName) {
    this.rootView = rootView;
    this.areaAlarm = areaAlarm;
    this.ivAlarmType = ivAlarmType;
    this.tvAlarmLevel = tvAlarmLevel;
    this.tvAlarmName = tvAlarmName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBmsAlarmEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBmsAlarmEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bms_alarm_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBmsAlarmEventBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // areaAlarm needs no lookup because it is taken directly from the root. This cast runs
      // before any check, so a root that is not a RelativeLayout throws ClassCastException.
      RelativeLayout areaAlarm = (RelativeLayout) rootView;

      id = R.id.iv_alarm_type;
      ImageView ivAlarmType = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarmType == null) {
        break missingId;
      }

      id = R.id.tv_alarm_level;
      TextView tvAlarmLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmLevel == null) {
        break missingId;
      }

      id = R.id.tv_alarm_name;
      TextView tvAlarmName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmName == null) {
        break missingId;
      }

      return new ItemBmsAlarmEventBinding((RelativeLayout) rootView, areaAlarm, ivAlarmType,
          tvAlarmLevel, tvAlarmName);
    }
    // Reached only through a break, when id holds the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
