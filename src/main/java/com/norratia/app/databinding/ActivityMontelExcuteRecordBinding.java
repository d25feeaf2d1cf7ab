/*
 * Binds the eight required descendants of a LinearLayout-rooted layout to typed, final fields. The
 * inflate overloads inflate the layout without attaching it, optionally add it to a parent, and
 * pass the root to bind. bind searches for each id in turn and stops at the first one that is
 * missing, turning that id into a resource name for the exception message. On success every field
 * holds a non-null view, and the fields keep the same views for the life of the binding.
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

/**
 * View binding for activity_montel_excute_record. Every child view is required.
 */
public final class ActivityMontelExcuteRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout header;

  /**
   * rvChart and rvRecords share a type, so only their ids tell them apart; bind looks up rv_chart
   * before rv_records.
   */
  @NonNull
  public final RecyclerView rvChart;

  @NonNull
  public final RecyclerView rvRecords;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvExcuteTime;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvStationName;

  private ActivityMontelExcuteRecordBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull RelativeLayout header, @NonNull RecyclerView rvChart,
      @NonNull RecyclerView rvRecords, @NonNull TextView title, @NonNull TextView tvExcuteTime,
      @NonNull TextView tvNoData, @NonNull TextView tvStationName) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.rvChart = rvChart;
    this.rvRecords = rvRecords;
    this.title = title;
    this.tvExcuteTime = tvExcuteTime;
    this.tvNoData = tvNoData;
    this.tvStationName = tvStationName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMontelExcuteRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMontelExcuteRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent only to get matching layout params; it is added to
    // parent separately and only when attachToParent is true. In that case a null parent would
    // fail at addView.
    View root = inflater.inflate(R.layout.activity_montel_excute_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMontelExcuteRecordBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each search, so when a break leaves the block it holds the id of
    // the view that was missing. If header and everything before it are found but rv_chart is
    // absent, the message names rv_chart, and rv_records and the text views are never searched.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rv_chart;
      RecyclerView rvChart = ViewBindings.findChildViewById(rootView, id);
      if (rvChart == null) {
        break missingId;
      }

      id = R.id.rv_records;
      RecyclerView rvRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvRecords == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_excute_time;
      TextView tvExcuteTime = ViewBindings.findChildViewById(rootView, id);
      if (tvExcuteTime == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tv_station_name;
      TextView tvStationName = ViewBindings.findChildViewById(rootView, id);
      if (tvStationName == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; a root of another type would throw
      // ClassCastException here, even after all eight lookups have succeeded.
      return new ActivityMontelExcuteRecordBinding((LinearLayout) rootView, back, header, rvChart,
          rvRecords, title, tvExcuteTime, tvNoData, tvStationName);
    }
    // getResourceName turns the stored int into its full resource name, of the form
    // package:id/entry, so the message shows the name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
