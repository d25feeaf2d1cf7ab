/*
 * Wraps the inflated activity_bind_device layout in one object that holds its root plus typed
 * references to fifteen views inside it. Callers either use an inflate overload, which inflates
 * the layout and passes the result to bind, or call bind directly on a tree that is already
 * inflated. bind looks up each view by id in a fixed order. It then either builds the object
 * through the private constructor or throws on the first id it cannot find. All fields are final,
 * so one instance stays tied to the single view tree it was bound from.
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

import com.airbnb.lottie.LottieAnimationView;
import com.norratia.app.R;
import com.norratia.app.ui.widgets.buttons.FilledButton;
import com.lihang.ShadowLayout;

public final class ActivityBindDeviceBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its ConstraintLayout type is enforced by the
   * cast in bind, not by the lookups.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout areaSearchInfo;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FilledButton bindButton;

  @NonNull
  public final TextView clickHere;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RelativeLayout helper;

  @NonNull
  public final ImageView ivWifiSetting;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final LottieAnimationView scanImg;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topWrap;

  @NonNull
  public final TextView tvNoDevice;

  @NonNull
  public final TextView tvPlz;

  @NonNull
  public final TextView tvSearchInfo;

  /**
   * Private, so bind is the only way to build an instance; it stores the references without
   * checking them because bind has already rejected nulls.
   */
  private ActivityBindDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout areaSearchInfo, @NonNull ImageView back,
      @NonNull FilledButton bindButton, @NonNull TextView clickHere, @NonNull LinearLayout empty,
      @NonNull ConstraintLayout header, @NonNull RelativeLayout helper,
      @NonNull ImageView ivWifiSetting, @NonNull RecyclerView rvList,
      @NonNull LottieAnimationView scanImg, @NonNull TextView title,
      @NonNull RelativeLayout topWrap, @NonNull TextView tvNoDevice, @NonNull TextView tvPlz,
      @NonNull TextView tvSearchInfo) {
    this.rootView = rootView;
    this.areaSearchInfo = areaSearchInfo;
    this.back = back;
    this.bindButton = bindButton;
    this.clickHere = clickHere;
    this.empty = empty;
    this.header = header;
    this.helper = helper;
    this.ivWifiSetting = ivWifiSetting;
    this.rvList = rvList;
    this.scanImg = scanImg;
    this.title = title;
    this.topWrap = topWrap;
    this.tvNoDevice = tvNoDevice;
    this.tvPlz = tvPlz;
    this.tvSearchInfo = tvSearchInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from it.
    // Attaching is left to the next step because inflating with attach true would return the
    // parent rather than this layout's root.
    View root = inflater.inflate(R.layout.activity_bind_device, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindDeviceBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // id is reassigned before every lookup, so after a break it still names the view that failed.
    // For example, if area_search_info and back are both found but bindButton is not, id holds
    // R.id.bindButton when control reaches the message below.
    missingId: {
      id = R.id.area_search_info;
      ShadowLayout areaSearchInfo = ViewBindings.findChildViewById(rootView, id);
      if (areaSearchInfo == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bindButton;
      FilledButton bindButton = ViewBindings.findChildViewById(rootView, id);
      if (bindButton == null) {
        break missingId;
      }

      id = R.id.click_here;
      TextView clickHere = ViewBindings.findChildViewById(rootView, id);
      if (clickHere == null) {
        break missingId;
      }

      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.helper;
      RelativeLayout helper = ViewBindings.findChildViewById(rootView, id);
      if (helper == null) {
        break missingId;
      }

      id = R.id.iv_wifi_setting;
      ImageView ivWifiSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiSetting == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.scan_img;
      LottieAnimationView scanImg = ViewBindings.findChildViewById(rootView, id);
      if (scanImg == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topWrap;
      RelativeLayout topWrap = ViewBindings.findChildViewById(rootView, id);
      if (topWrap == null) {
        break missingId;
      }

      id = R.id.tv_no_device;
      TextView tvNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDevice == null) {
        break missingId;
      }

      id = R.id.tv_plz;
      TextView tvPlz = ViewBindings.findChildViewById(rootView, id);
      if (tvPlz == null) {
        break missingId;
      }

      id = R.id.tv_search_info;
      TextView tvSearchInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchInfo == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The cast is the only check on the
      // root's type.
      return new ActivityBindDeviceBinding((ConstraintLayout) rootView, areaSearchInfo, back,
          bindButton, clickHere, empty, header, helper, ivWifiSetting, rvList, scanImg, title,
          topWrap, tvNoDevice, tvPlz, tvSearchInfo);
    }
    // getResourceName gives a name of the form package:id/entry, such as one ending in
    // id/bindButton, which makes the failing view readable in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
