/*
 * Collects the twenty views of R.layout.activity_device_list into public final fields of one
 * object rooted in a LinearLayout. Either inflate overload turns the layout into a view tree and
 * calls bind, the single path to the private constructor. bind resolves the twenty IDs beneath the
 * root in field order and stops at the first that yields null, throwing an exception that names
 * it. Only when all resolve are the views stored, and nothing is mutable afterwards, so the
 * binding can be read freely once created.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityDeviceListBinding implements ViewBinding {
  /**
   * Returned by getRoot; the other fields are views searched for beneath this root, not the root
   * itself.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is assigned once in the constructor and cannot be null on an instance, since
   * bind checks them all before constructing.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView gridConsumption;

  @NonNull
  public final TextView gridFeedback;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivTips;

  /**
   * One of three LinearLayout fields besides the root; each is a separate view found under the
   * root by its own ID.
   */
  @NonNull
  public final LinearLayout llInverterInfo;

  @NonNull
  public final LinearLayout llTodayData;

  @NonNull
  public final TextView loadConsumption;

  @NonNull
  public final TextView localConfiguration;

  @NonNull
  public final TextView pvGeneration;

  @NonNull
  public final RelativeLayout rlEmpty;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tabBattery;

  @NonNull
  public final TextView tabInv;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleWrap;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvNoDevice;

  /**
   * Private; reached only from bind with twenty checked views, passed in field order.
   */
  private ActivityDeviceListBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView gridConsumption, @NonNull TextView gridFeedback,
      @NonNull ConstraintLayout header, @NonNull ImageView ivTips,
      @NonNull LinearLayout llInverterInfo, @NonNull LinearLayout llTodayData,
      @NonNull TextView loadConsumption, @NonNull TextView localConfiguration,
      @NonNull TextView pvGeneration, @NonNull RelativeLayout rlEmpty,
      @NonNull RecyclerView rvList, @NonNull NestedScrollView scrollView,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TextView tabBattery,
      @NonNull TextView tabInv, @NonNull TextView title, @NonNull LinearLayout titleWrap,
      @NonNull TextView tvEdit, @NonNull TextView tvNoDevice) {
    this.rootView = rootView;
    this.back = back;
    this.gridConsumption = gridConsumption;
    this.gridFeedback = gridFeedback;
    this.header = header;
    this.ivTips = ivTips;
    this.llInverterInfo = llInverterInfo;
    this.llTodayData = llTodayData;
    this.loadConsumption = loadConsumption;
    this.localConfiguration = localConfiguration;
    this.pvGeneration = pvGeneration;
    this.rlEmpty = rlEmpty;
    this.rvList = rvList;
    this.scrollView = scrollView;
    this.smartRefresh = smartRefresh;
    this.tabBattery = tabBattery;
    this.tabInv = tabInv;
    this.title = title;
    this.titleWrap = titleWrap;
    this.tvEdit = tvEdit;
    this.tvNoDevice = tvNoDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root bind expects; the parent,
    // if any, only shapes layout params here.
    View root = inflater.inflate(R.layout.activity_device_list, parent, false);
    // Attaching requires a non-null parent, otherwise addView throws NullPointerException; bind
    // then runs on the attached root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceListBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes the upcoming ID into id and breaks on a null result, so leaving the block
    // early means id identifies the first missing view and no view after it was searched.
    missingId: {
      id = R.id.back;
      // findChildViewById returns a generic type, so this assignment casts; a view with the right
      // ID but the wrong class fails with ClassCastException, not the missing-view message.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.grid_consumption;
      TextView gridConsumption = ViewBindings.findChildViewById(rootView, id);
      if (gridConsumption == null) {
        break missingId;
      }

      id = R.id.grid_feedback;
      TextView gridFeedback = ViewBindings.findChildViewById(rootView, id);
      if (gridFeedback == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_tips;
      ImageView ivTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.ll_inverter_info;
      LinearLayout llInverterInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInverterInfo == null) {
        break missingId;
      }

      id = R.id.ll_today_data;
      LinearLayout llTodayData = ViewBindings.findChildViewById(rootView, id);
      if (llTodayData == null) {
        break missingId;
      }

      id = R.id.load_consumption;
      TextView loadConsumption = ViewBindings.findChildViewById(rootView, id);
      if (loadConsumption == null) {
        break missingId;
      }

      id = R.id.local_configuration;
      TextView localConfiguration = ViewBindings.findChildViewById(rootView, id);
      if (localConfiguration == null) {
        break missingId;
      }

      id = R.id.pv_generation;
      TextView pvGeneration = ViewBindings.findChildViewById(rootView, id);
      if (pvGeneration == null) {
        break missingId;
      }

      id = R.id.rl_empty;
      RelativeLayout rlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rlEmpty == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // Example: if the twelve lookups from back to rv_list succeed and scroll_view fails, id
      // equals R.id.scroll_view at the break and the seven lookups from smart_refresh to
      // tv_no_device never run.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tab_battery;
      TextView tabBattery = ViewBindings.findChildViewById(rootView, id);
      if (tabBattery == null) {
        break missingId;
      }

      id = R.id.tab_inv;
      TextView tabInv = ViewBindings.findChildViewById(rootView, id);
      if (tabInv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_wrap;
      LinearLayout titleWrap = ViewBindings.findChildViewById(rootView, id);
      if (titleWrap == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_no_device;
      TextView tvNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDevice == null) {
        break missingId;
      }

      // Reached only with all twenty views found; the cast then requires the root itself to be a
      // LinearLayout, or ClassCastException is thrown.
      return new ActivityDeviceListBinding((LinearLayout) rootView, back, gridConsumption,
          gridFeedback, header, ivTips, llInverterInfo, llTodayData, loadConsumption,
          localConfiguration, pvGeneration, rlEmpty, rvList, scrollView, smartRefresh, tabBattery,
          tabInv, title, titleWrap, tvEdit, tvNoDevice);
    }
    // Reached only through a break. The message names one view as package:id/entry, for example
    // com.norratia.app:id/rl_empty.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked exception propagates out of bind and out of whichever inflate called it, so no
    // binding is returned; if inflate had already attached the root, it stays in the parent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
