/*
 * Gives typed, non-null access to the six child views of the activity_search_station layout. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up each child by ID
 * and throws on the first one it cannot find. It constructs the binding only after every lookup
 * succeeds, and the root itself must be a LinearLayout because bind casts it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.ClearableEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitySearchStationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ClearableEditText etSearch;

  @NonNull
  public final RelativeLayout rlEmpty;

  @NonNull
  public final RecyclerView rvStations;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tvCancel;

  /**
   * Private, so bind is the only caller and each field has already been checked as non-null when
   * it arrives here.
   */
  private ActivitySearchStationBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ClearableEditText etSearch, @NonNull RelativeLayout rlEmpty,
      @NonNull RecyclerView rvStations, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.back = back;
    this.etSearch = etSearch;
    this.rlEmpty = rlEmpty;
    this.rvStations = rvStations;
    this.smartRefresh = smartRefresh;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the inflater build the root's layout params
    // from the parent. The manual addView then attaches it, so a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_search_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchStationBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means that when a check breaks out of this block, id still
    // names the view that was missing.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.et_search;
      ClearableEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rl_empty;
      RelativeLayout rlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rlEmpty == null) {
        break missingId;
      }

      id = R.id.rv_stations;
      RecyclerView rvStations = ViewBindings.findChildViewById(rootView, id);
      if (rvStations == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new ActivitySearchStationBinding((LinearLayout) rootView, back, etSearch, rlEmpty,
          rvStations, smartRefresh, tvCancel);
    }
    // Reached only by a break; the numeric ID is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
