/*
 * Binds the charger local-data layout, a LinearLayout with a back image, title, data list and two
 * meter text views, to an object exposing each one. inflate builds
 * R.layout.fragment_charger_local_data, can add it to a parent, then passes the root to bind. bind
 * looks up 5 ids in order and throws with the resource name of the first one it cannot find.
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

/**
 * Holds only view references; a new instance is needed for each newly inflated tree.
 */
public final class FragmentChargerLocalDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvMeterActivePower;

  @NonNull
  public final TextView tvMeterStatus;

  /**
   * Private, reached only from bind once all 5 lookups are non-null.
   */
  private FragmentChargerLocalDataBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull RecyclerView rvData, @NonNull TextView title,
      @NonNull TextView tvMeterActivePower, @NonNull TextView tvMeterStatus) {
    this.rootView = rootView;
    this.back = back;
    this.rvData = rvData;
    this.title = title;
    this.tvMeterActivePower = tvMeterActivePower;
    this.tvMeterStatus = tvMeterStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChargerLocalDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChargerLocalDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; when attachToParent is true
    // the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_charger_local_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChargerLocalDataBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from any check below skips the return and reaches the throw with id naming the first
    // absent view; if back is present but rv_data is not, the message names rv_data.
    missingId: {
      // R.id values are shared across the app's layouts, so this is the same id value the
      // local-control binding looks up as back, found here within this layout's own tree.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.rv_data;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_meter_active_power;
      TextView tvMeterActivePower = ViewBindings.findChildViewById(rootView, id);
      if (tvMeterActivePower == null) {
        break missingId;
      }

      id = R.id.tv_meter_status;
      TextView tvMeterStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMeterStatus == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; another root type throws
      // ClassCastException here.
      return new FragmentChargerLocalDataBinding((LinearLayout) rootView, back, rvData, title,
          tvMeterActivePower, tvMeterStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers either get a complete binding or this exception, never a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
