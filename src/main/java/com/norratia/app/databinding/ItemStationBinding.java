/*
 * Binds the item_station layout, whose ShadowLayout root is exposed both as the root and as
 * stationContent. The count, image, title-row and name views are found beneath it. Both inflate
 * overloads end in bind, which runs six lookups in field order and builds the binding only if all
 * of them succeed. If one fails, bind throws a NullPointerException that names the first missing
 * ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.lihang.ShadowLayout;

public final class ItemStationBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView deviceCount;

  @NonNull
  public final ImageView ivChooseState;

  @NonNull
  public final ImageView ivStation;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * Same object as rootView; bind fills it by casting the root, so it needs no ID lookup and
   * cannot be reported missing.
   */
  @NonNull
  public final ShadowLayout stationContent;

  @NonNull
  public final TextView stationName;

  @NonNull
  public final TextView userName;

  private ItemStationBinding(@NonNull ShadowLayout rootView, @NonNull TextView deviceCount,
      @NonNull ImageView ivChooseState, @NonNull ImageView ivStation,
      @NonNull LinearLayout llTitle, @NonNull ShadowLayout stationContent,
      @NonNull TextView stationName, @NonNull TextView userName) {
    this.rootView = rootView;
    this.deviceCount = deviceCount;
    this.ivChooseState = ivChooseState;
    this.ivStation = ivStation;
    this.llTitle = llTitle;
    this.stationContent = stationContent;
    this.stationName = stationName;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed at false so the inflater returns the item root for bind; parent only shapes
    // the layout params.
    View root = inflater.inflate(R.layout.item_station, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStationBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error names the first missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, skipping the
    // constructor, with id still set to the failed lookup.
    missingId: {
      id = R.id.device_count;
      TextView deviceCount = ViewBindings.findChildViewById(rootView, id);
      if (deviceCount == null) {
        break missingId;
      }

      id = R.id.iv_choose_state;
      ImageView ivChooseState = ViewBindings.findChildViewById(rootView, id);
      if (ivChooseState == null) {
        break missingId;
      }

      id = R.id.iv_station;
      ImageView ivStation = ViewBindings.findChildViewById(rootView, id);
      if (ivStation == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      // Runs after four successful lookups; a root that is not a ShadowLayout throws
      // ClassCastException here, before station_name is searched.
      ShadowLayout stationContent = (ShadowLayout) rootView;

      id = R.id.station_name;
      TextView stationName = ViewBindings.findChildViewById(rootView, id);
      if (stationName == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so rootView and stationContent end up as one
      // object.
      return new ItemStationBinding((ShadowLayout) rootView, deviceCount, ivChooseState,
          ivStation, llTitle, stationContent, stationName, userName);
    }
    // Order is device_count, iv_choose_state, iv_station, ll_title, station_name, user_name; e.g.
    // with only station_name and user_name absent, id holds station_name when the block breaks, so
    // the message names station_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
