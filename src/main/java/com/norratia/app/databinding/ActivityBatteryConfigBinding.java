/*
 * Binds the activity_battery_config layout. It finds the back button, empty-state text, header,
 * battery RecyclerView, SmartRefreshLayout and title by ID and holds them as final fields under a
 * LinearLayout root. inflate builds the tree detached, attaches it only on request, and hands it
 * to bind. bind stops at the first view it cannot find and throws with that view's resource name.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityBatteryConfigBinding implements ViewBinding {
  /**
   * The layout's top LinearLayout, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RecyclerView rvBattery;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView title;

  /**
   * Private: only bind calls this, so every field is non-null once an instance exists.
   */
  private ActivityBatteryConfigBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView empty, @NonNull ConstraintLayout header, @NonNull RecyclerView rvBattery,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.empty = empty;
    this.header = header;
    this.rvBattery = rvBattery;
    this.smartRefresh = smartRefresh;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBatteryConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root keeps no container LayoutParams and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatteryConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false, then attached by addView; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_battery_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatteryConfigBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, each setting id first, so a break leaves id at the first view
    // the tree lacks.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rv_battery;
      RecyclerView rvBattery = ViewBindings.findChildViewById(rootView, id);
      if (rvBattery == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Cast of the root; a root that is not a LinearLayout throws ClassCastException, not the
      // missing-ID error.
      return new ActivityBatteryConfigBinding((LinearLayout) rootView, back, empty, header,
          rvBattery, smartRefresh, title);
    }
    // Converts the failing numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
