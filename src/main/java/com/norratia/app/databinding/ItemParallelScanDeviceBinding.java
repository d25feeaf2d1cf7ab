/*
 * Inflates the item_parallel_scan_device layout, or wraps an inflated one, and holds its
 * LinearLayout root plus two TextViews found by id. Construction goes through bind alone, which
 * aliases the root as rlContent and throws with the id of the first missing TextView.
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

public final class ItemParallelScanDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rlContent;

  @NonNull
  public final TextView tvMaster;

  @NonNull
  public final TextView tvSn;

  private ItemParallelScanDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rlContent, @NonNull TextView tvMaster, @NonNull TextView tvSn) {
    this.rootView = rootView;
    this.rlContent = rlContent;
    this.tvMaster = tvMaster;
    this.tvSn = tvSn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParallelScanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParallelScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root for bind. When attachToParent is true, parent
    // must be non-null for the manual addView.
    View root = inflater.inflate(R.layout.item_parallel_scan_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParallelScanDeviceBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // rlContent is the root itself cast to LinearLayout, so it cannot be missing. A root of
      // another type throws ClassCastException before any lookup runs.
      LinearLayout rlContent = (LinearLayout) rootView;

      // tv_master is checked before tv_sn, so if both are absent the message names tv_master.
      id = R.id.tv_master;
      TextView tvMaster = ViewBindings.findChildViewById(rootView, id);
      if (tvMaster == null) {
        break missingId;
      }

      id = R.id.tv_sn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      return new ItemParallelScanDeviceBinding((LinearLayout) rootView, rlContent, tvMaster, tvSn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException carrying the resource name, e.g.
    // "com.norratia.app:id/tv_sn".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
