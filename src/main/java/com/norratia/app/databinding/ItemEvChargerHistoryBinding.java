/*
 * Holds references to the views of the item_ev_charger_history layout under a LinearLayout root:
 * an AAChartView, a divider View, an ImageView, a RelativeLayout and six TextViews. The inflate
 * overloads build the layout and pass its root to bind. bind looks up each required id in a fixed
 * order and creates the instance only when all are present. getRoot returns the root for placing
 * in a parent.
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
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartView;

public final class ItemEvChargerHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AAChartView, so bind needs a view of that class under the id aa_chart_view. Any other
   * class throws ClassCastException.
   */
  @NonNull
  public final AAChartView aaChartView;

  @NonNull
  public final TextView chargedAmount;

  /**
   * Declared as a plain View, so bind accepts any view class under divider_line.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final RelativeLayout rlUnit;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvPowerUnit;

  /**
   * Has its own id, separate from tv_power_unit. bind requires both, and if either is absent
   * binding stops.
   */
  @NonNull
  public final TextView tvPowerUnit2;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Private, and called only after bind has found all ten children.
   */
  private ItemEvChargerHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull AAChartView aaChartView, @NonNull TextView chargedAmount,
      @NonNull View dividerLine, @NonNull ImageView ivExpand, @NonNull RelativeLayout rlUnit,
      @NonNull TextView tvDate, @NonNull TextView tvEndTime, @NonNull TextView tvPowerUnit,
      @NonNull TextView tvPowerUnit2, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.aaChartView = aaChartView;
    this.chargedAmount = chargedAmount;
    this.dividerLine = dividerLine;
    this.ivExpand = ivExpand;
    this.rlUnit = rlUnit;
    this.tvDate = tvDate;
    this.tvEndTime = tvEndTime;
    this.tvPowerUnit = tvPowerUnit;
    this.tvPowerUnit2 = tvPowerUnit2;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEvChargerHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). The result is detached, and the root's layout
    // attributes have no parent to turn into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEvChargerHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies only LayoutParams here. Attaching is done by addView below, so
    // the returned view is the layout root, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_ev_charger_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEvChargerHistoryBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id that returned null.
    int id;
    // The first failed lookup breaks out of this block. Falling through to the return means every
    // view was found.
    missingId: {
      id = R.id.aa_chart_view;
      AAChartView aaChartView = ViewBindings.findChildViewById(rootView, id);
      if (aaChartView == null) {
        break missingId;
      }

      id = R.id.charged_amount;
      TextView chargedAmount = ViewBindings.findChildViewById(rootView, id);
      if (chargedAmount == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.iv_expand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.rl_unit;
      RelativeLayout rlUnit = ViewBindings.findChildViewById(rootView, id);
      if (rlUnit == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_power_unit;
      TextView tvPowerUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerUnit == null) {
        break missingId;
      }

      id = R.id.tv_power_unit2;
      TextView tvPowerUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerUnit2 == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of another class throws
      // ClassCastException even after every lookup succeeds.
      return new ItemEvChargerHistoryBinding((LinearLayout) rootView, aaChartView, chargedAmount,
          dividerLine, ivExpand, rlUnit, tvDate, tvEndTime, tvPowerUnit, tvPowerUnit2,
          tvStartTime);
    }
    // Example: if tv_date is absent but the five lookups before it succeed, id equals
    // R.id.tv_date. The thrown message then ends with id/tv_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
