/*
 * Inflates the activity_station_list layout and finds twelve child views by id, keeping them with
 * the LinearLayout root in final fields. Control always runs from inflate to bind to the private
 * constructor, so each field is non-null in any instance that exists. bind checks the ids in a
 * fixed order and stops at the first absent one, so it reports only that view even when later ones
 * are missing too. Ids such as back, header and title also appear in other bindings. Each lookup
 * is made under the root passed to bind, so the same id in another screen's layout does not
 * interfere.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.ClearableEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityStationListBinding implements ViewBinding {
  /**
   * This field is private so callers reach the root only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout areaSearch;

  @NonNull
  public final ImageView back;

  /**
   * The field has the exact widget type used in the layout. findChildViewById returns a generic
   * type, so a mismatch between the layout and this declaration fails with a ClassCastException in
   * bind.
   */
  @NonNull
  public final ClearableEditText etSearch;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llCreateStation;

  @NonNull
  public final RelativeLayout rlEmpty;

  @NonNull
  public final RecyclerView rvStations;

  @NonNull
  public final ImageView searchBack;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCancel;

  /**
   * The constructor only stores references. It is private, so its arguments have always been
   * null-checked by bind first.
   */
  private ActivityStationListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout areaSearch, @NonNull ImageView back,
      @NonNull ClearableEditText etSearch, @NonNull ConstraintLayout header,
      @NonNull ImageView ivSearch, @NonNull LinearLayout llCreateStation,
      @NonNull RelativeLayout rlEmpty, @NonNull RecyclerView rvStations,
      @NonNull ImageView searchBack, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TextView title, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.areaSearch = areaSearch;
    this.back = back;
    this.etSearch = etSearch;
    this.header = header;
    this.ivSearch = ivSearch;
    this.llCreateStation = llCreateStation;
    this.rlEmpty = rlEmpty;
    this.rvStations = rvStations;
    this.searchBack = searchBack;
    this.smartRefresh = smartRefresh;
    this.title = title;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStationListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is wanted, so attaching is left to
    // the explicit addView below.
    View root = inflater.inflate(R.layout.activity_station_list, parent, false);
    // A true flag with a null parent ends in a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStationListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The lookups run in the order of the constructor's parameters, and that order decides which
      // missing id is reported first.
      id = R.id.area_search;
      LinearLayout areaSearch = ViewBindings.findChildViewById(rootView, id);
      if (areaSearch == null) {
        break missingId;
      }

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

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_create_station;
      LinearLayout llCreateStation = ViewBindings.findChildViewById(rootView, id);
      if (llCreateStation == null) {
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

      id = R.id.search_back;
      ImageView searchBack = ViewBindings.findChildViewById(rootView, id);
      if (searchBack == null) {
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

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups succeed, so a wrong root type surfaces as a
      // ClassCastException rather than a missing-view message.
      return new ActivityStationListBinding((LinearLayout) rootView, areaSearch, back, etSearch,
          header, ivSearch, llCreateStation, rlEmpty, rvStations, searchBack, smartRefresh, title,
          tvCancel);
    }
    // At this point id is the one whose lookup returned null. If, for example, rl_empty is absent,
    // the message names it and none of the later ids are tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
