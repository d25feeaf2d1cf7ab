/*
 * Wraps an inflated layout whose root is a LinearLayout and exposes four of its descendant views
 * as typed, final fields. Both inflate overloads end in bind, which looks each view up by id in a
 * fixed order. It builds the binding only when all four are found, and otherwise throws an
 * exception naming the first id it could not find. Callers read the fields directly; getRoot hands
 * back the root that bind cast.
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

/**
 * View binding for activity_meter_remote_control. All 4 child views are required.
 */
public final class ActivityMeterRemoteControlBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, so the ViewBinding interface returns the same
   * LinearLayout that bind cast from the view it was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tvSn;

  private ActivityMeterRemoteControlBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull RecyclerView rvMenu, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TextView tvSn) {
    this.rootView = rootView;
    this.back = back;
    this.rvMenu = rvMenu;
    this.smartRefresh = smartRefresh;
    this.tvSn = tvSn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeterRemoteControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build LayoutParams from, so the root's
    // layout_ attributes are not turned into params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterRemoteControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without attaching the root; the attach is then done by hand below. When attachToParent is
    // true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_meter_remote_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterRemoteControlBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives one exit for every failed lookup: each step stores its id before
    // searching, so a break leaves id naming the view that was not found. For example, if back is
    // found but rv_menu is not, the block is left with id equal to R.id.rv_menu and the later
    // lookups never run.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.rv_menu;
      RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tv_sn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      return new ActivityMeterRemoteControlBinding((LinearLayout) rootView, back, rvMenu,
          smartRefresh, tvSn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
