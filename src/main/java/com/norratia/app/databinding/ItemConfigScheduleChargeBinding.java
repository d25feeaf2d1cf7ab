/*
 * Gives typed access to the views of the item_config_schedule_charge layout: a RelativeLayout
 * root, one LinearLayout and three TextViews. inflate creates the tree and passes it to bind. bind
 * can also be called on a tree that already exists. bind resolves the four children below the root
 * in a fixed order and throws on the first one that is missing, so a returned binding has every
 * field set.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ItemConfigScheduleChargeBinding implements ViewBinding {
  /**
   * The top view, returned by getRoot; rlScheduleCharge refers to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llChooseTime;

  @NonNull
  public final RelativeLayout rlScheduleCharge;

  @NonNull
  public final TextView tvReserveTime;

  @NonNull
  public final TextView tvScheduleCharge;

  @NonNull
  public final TextView tvTitleScheduleCharge;

  /**
   * Private, so instances exist only after bind has found all four children.
   */
  private ItemConfigScheduleChargeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llChooseTime, @NonNull RelativeLayout rlScheduleCharge,
      @NonNull TextView tvReserveTime, @NonNull TextView tvScheduleCharge,
      @NonNull TextView tvTitleScheduleCharge) {
    this.rootView = rootView;
    this.llChooseTime = llChooseTime;
    this.rlScheduleCharge = rlScheduleCharge;
    this.tvReserveTime = tvReserveTime;
    this.tvScheduleCharge = tvScheduleCharge;
    this.tvTitleScheduleCharge = tvTitleScheduleCharge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigScheduleChargeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigScheduleChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout params, and the root is added by
    // hand below, so passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_config_schedule_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigScheduleChargeBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ll_choose_time;
      LinearLayout llChooseTime = ViewBindings.findChildViewById(rootView, id);
      if (llChooseTime == null) {
        break missingId;
      }

      // The root is this layout's rlScheduleCharge, so it is cast instead of searched for; a view
      // that is not a RelativeLayout throws ClassCastException.
      RelativeLayout rlScheduleCharge = (RelativeLayout) rootView;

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

      id = R.id.tv_title_schedule_charge;
      TextView tvTitleScheduleCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleScheduleCharge == null) {
        break missingId;
      }

      return new ItemConfigScheduleChargeBinding((RelativeLayout) rootView, llChooseTime,
          rlScheduleCharge, tvReserveTime, tvScheduleCharge, tvTitleScheduleCharge);
    }
    // id still names the lookup that failed; if tv_schedule_charge is missing, the message reports
    // that id, and tv_title_schedule_charge is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
