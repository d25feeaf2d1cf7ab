/*
 * Binds the activity_meter_config layout: a LinearLayout root with, among its descendants, a
 * ConstraintLayout header, an ImageView back, TextViews title and empty, a RecyclerView rvChargers
 * and a SmartRefreshLayout. The inflate overloads create the tree and pass its root to bind. bind
 * resolves all six ids before the private constructor runs, so every public field is non-null; a
 * missing one ends in a NullPointerException naming it.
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

public final class ActivityMeterConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Required alongside rvChargers; the binding only holds it and sets no visibility, so any
   * switching between the two is left to callers.
   */
  @NonNull
  public final TextView empty;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RecyclerView rvChargers;

  /**
   * Typed as the outside library's SmartRefreshLayout; a different class under smart_refresh makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView title;

  private ActivityMeterConfigBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView empty, @NonNull ConstraintLayout header, @NonNull RecyclerView rvChargers,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.empty = empty;
    this.header = header;
    this.rvChargers = rvChargers;
    this.smartRefresh = smartRefresh;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeterConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_meter_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterConfigBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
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

      // rv_chargers is checked before smart_refresh, so a layout missing both reports rv_chargers.
      id = R.id.rv_chargers;
      RecyclerView rvChargers = ViewBindings.findChildViewById(rootView, id);
      if (rvChargers == null) {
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

      // Arguments follow the constructor order; empty and title are both TextViews, so swapping
      // them would compile but bind the wrong views.
      return new ActivityMeterConfigBinding((LinearLayout) rootView, back, empty, header, rvChargers,
          smartRefresh, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
