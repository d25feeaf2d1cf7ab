/*
 * Holds typed references to the four required child views of one item_excute_record layout, whose
 * root is a RelativeLayout. The inflate overloads build the view tree and hand it to bind. bind
 * looks up each child by id and either returns a fully filled object or throws an exception that
 * names the first child it could not find. After construction, callers read the public final
 * fields, which never change.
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

public final class ItemExcuteRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivChargeState;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTimePeriod;

  @NonNull
  public final TextView tvWorkMode;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * child for null.
   */
  private ItemExcuteRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivChargeState, @NonNull TextView tvStatus,
      @NonNull TextView tvTimePeriod, @NonNull TextView tvWorkMode) {
    this.rootView = rootView;
    this.ivChargeState = ivChargeState;
    this.tvStatus = tvStatus;
    this.tvTimePeriod = tvTimePeriod;
    this.tvWorkMode = tvWorkMode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExcuteRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExcuteRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root, because attachToRoot is false. A true
    // attachToParent with a null parent fails at the addView call below.
    View root = inflater.inflate(R.layout.item_excute_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExcuteRecordBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so the error path can report whichever id failed.
    int id;
    missingId: {
      id = R.id.iv_charge_state;
      // findChildViewById is generic, so the result is cast to ImageView at this assignment. A
      // view of another class under this id would throw ClassCastException here instead of
      // returning null.
      ImageView ivChargeState = ViewBindings.findChildViewById(rootView, id);
      if (ivChargeState == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time_period;
      TextView tvTimePeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvTimePeriod == null) {
        break missingId;
      }

      id = R.id.tv_work_mode;
      TextView tvWorkMode = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkMode == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast requires the layout root to be a
      // RelativeLayout.
      return new ItemExcuteRecordBinding((RelativeLayout) rootView, ivChargeState, tvStatus,
          tvTimePeriod, tvWorkMode);
    }
    // Builds a readable resource name from the failed id, so the message reads, for example,
    // "Missing required view with ID: com.norratia.app:id/tv_work_mode".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
