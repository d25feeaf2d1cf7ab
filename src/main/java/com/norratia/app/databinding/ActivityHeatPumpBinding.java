/*
 * Binds the heat-pump control layout to typed fields, covering a LinearLayout root and 22 required
 * children. These include the temperature dial images, the mode and function lists, a
 * pull-to-refresh container and the status and temperature text views. inflate creates the view
 * tree and always passes it to bind. bind resolves each child by id in a fixed order and fails on
 * the first one that is absent. The finished instance only hands out the views it found, so code
 * using it can read any field without null checks.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 热泵
 */
public final class ActivityHeatPumpBinding implements ViewBinding
{
  /**
   * This is the object passed to bind, and getRoot returns this same reference.
   */
  private final LinearLayout rootView;

  public final ImageView ivBack;

  /**
   * <p>
   * 增加温度
   */
  public final ImageView ivTempAdd;

  public final ImageView ivTempCircle;

  public final ImageView ivTempDot;

  /**
   * <p>
   * 降低温度
   */
  public final ImageView ivTempMinus;

  public final ImageView ivWhiteCircle;

  /**
   * The lookup searches the whole subtree, so views nested inside this scroll view or inside
   * smartRefresh are still found directly from the root.
   */
  public final NestedScrollView nsContent;

  /**
   * <p>
   * 温度 区域
   */
  public final RelativeLayout rlTempArea;

  /**
   * <p>
   * 功能
   */
  public final RecyclerView rvFunction;

  /**
   * <p>
   * 热泵模式
   */
  public final RecyclerView rvMode;

  /**
   * 刷新
   */
  public final SmartRefreshLayout smartRefresh;

  /**
   * <p>
   * 环境温度
   */
  public final TextView tvAmbientTemperature;

  /**
   * <p>
   * 当前热泵模式
   */
  public final TextView tvCurrentMode;

  /**
   * <p>
   * 当前温度
   */
  public final TextView tvCurrentTemp;

  /**
   * <p>
   * 当前温度单位
   */
  public final TextView tvCurrentTempUnit;

  /**
   * <p>
   * 在线状态
   */
  public final TextView tvOnlineState;

  /**
   * <p>
   * 设置温度
   */
  public final TextView tvSetTemp;

  public final TextView tvSn;

  public final TextView tvTempDes;

  /**
   * <p>
   * 最大温度
   */
  public final TextView tvTempMax;

  /**
   * <p>
   * 最小温度
   */
  public final TextView tvTempMin;

  /**
   * It is held as plain View, so any view class placed under view_temp_bg is accepted, but callers
   * must cast it before using widget-specific methods.
   */
  public final View viewTempBg;

  /**
   * The constructor is private, and bind is its only caller, so every field is non-null by the
   * time an instance exists.
   */
  private ActivityHeatPumpBinding(LinearLayout rootView, ImageView ivBack, ImageView ivTempAdd,
      ImageView ivTempCircle, ImageView ivTempDot, ImageView ivTempMinus, ImageView ivWhiteCircle,
      NestedScrollView nsContent, RelativeLayout rlTempArea, RecyclerView rvFunction,
      RecyclerView rvMode, SmartRefreshLayout smartRefresh, TextView tvAmbientTemperature,
      TextView tvCurrentMode, TextView tvCurrentTemp, TextView tvCurrentTempUnit,
      TextView tvOnlineState, TextView tvSetTemp, TextView tvSn, TextView tvTempDes,
      TextView tvTempMax, TextView tvTempMin, View viewTempBg) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivTempAdd = ivTempAdd;
    this.ivTempCircle = ivTempCircle;
    this.ivTempDot = ivTempDot;
    this.ivTempMinus = ivTempMinus;
    this.ivWhiteCircle = ivWhiteCircle;
    this.nsContent = nsContent;
    this.rlTempArea = rlTempArea;
    this.rvFunction = rvFunction;
    this.rvMode = rvMode;
    this.smartRefresh = smartRefresh;
    this.tvAmbientTemperature = tvAmbientTemperature;
    this.tvCurrentMode = tvCurrentMode;
    this.tvCurrentTemp = tvCurrentTemp;
    this.tvCurrentTempUnit = tvCurrentTempUnit;
    this.tvOnlineState = tvOnlineState;
    this.tvSetTemp = tvSetTemp;
    this.tvSn = tvSn;
    this.tvTempDes = tvTempDes;
    this.tvTempMax = tvTempMax;
    this.tvTempMin = tvTempMin;
    this.viewTempBg = viewTempBg;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityHeatPumpBinding inflate(LayoutInflater inflater) {
    // This is the same as inflating with no parent and without attaching, so the root gets no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to build layout params for the root. Attaching happens afterwards with
   * addView, so attachToParent true with a null parent throws there.
   */
  public static ActivityHeatPumpBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_heat_pump, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs 22 lookups, one per child, and keeps the most recent id in id so the failure path can
   * report it.
   */
  public static ActivityHeatPumpBinding bind(View rootView) {
    int id;
    missingId: {
      // The first check is iv_back, so a layout missing both iv_back and tv_sn reports iv_back.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_temp_add;
      ImageView ivTempAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivTempAdd == null) {
        break missingId;
      }

      id = R.id.iv_temp_circle;
      ImageView ivTempCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivTempCircle == null) {
        break missingId;
      }

      id = R.id.iv_temp_dot;
      ImageView ivTempDot = ViewBindings.findChildViewById(rootView, id);
      if (ivTempDot == null) {
        break missingId;
      }

      id = R.id.iv_temp_minus;
      ImageView ivTempMinus = ViewBindings.findChildViewById(rootView, id);
      if (ivTempMinus == null) {
        break missingId;
      }

      id = R.id.iv_white_circle;
      ImageView ivWhiteCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivWhiteCircle == null) {
        break missingId;
      }

      id = R.id.ns_content;
      NestedScrollView nsContent = ViewBindings.findChildViewById(rootView, id);
      if (nsContent == null) {
        break missingId;
      }

      id = R.id.rl_temp_area;
      RelativeLayout rlTempArea = ViewBindings.findChildViewById(rootView, id);
      if (rlTempArea == null) {
        break missingId;
      }

      id = R.id.rv_function;
      // Each local's declared type sets the class expected by the generic lookup. A view of a
      // different class under rv_function fails with ClassCastException here rather than as a
      // missing id.
      RecyclerView rvFunction = ViewBindings.findChildViewById(rootView, id);
      if (rvFunction == null) {
        break missingId;
      }

      id = R.id.rv_mode;
      RecyclerView rvMode = ViewBindings.findChildViewById(rootView, id);
      if (rvMode == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      // SmartRefreshLayout comes from the third-party refresh library, so the view under
      // smart_refresh must be that class or a subclass, or the assignment fails with a cast error.
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tv_ambient_temperature;
      TextView tvAmbientTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvAmbientTemperature == null) {
        break missingId;
      }

      id = R.id.tv_current_mode;
      TextView tvCurrentMode = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentMode == null) {
        break missingId;
      }

      id = R.id.tv_current_temp;
      TextView tvCurrentTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTemp == null) {
        break missingId;
      }

      id = R.id.tv_current_temp_unit;
      TextView tvCurrentTempUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTempUnit == null) {
        break missingId;
      }

      id = R.id.tv_online_state;
      TextView tvOnlineState = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineState == null) {
        break missingId;
      }

      id = R.id.tv_set_temp;
      TextView tvSetTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvSetTemp == null) {
        break missingId;
      }

      id = R.id.tv_sn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      id = R.id.tv_temp_des;
      TextView tvTempDes = ViewBindings.findChildViewById(rootView, id);
      if (tvTempDes == null) {
        break missingId;
      }

      id = R.id.tv_temp_max;
      TextView tvTempMax = ViewBindings.findChildViewById(rootView, id);
      if (tvTempMax == null) {
        break missingId;
      }

      id = R.id.tv_temp_min;
      TextView tvTempMin = ViewBindings.findChildViewById(rootView, id);
      if (tvTempMin == null) {
        break missingId;
      }

      id = R.id.view_temp_bg;
      View viewTempBg = ViewBindings.findChildViewById(rootView, id);
      if (viewTempBg == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Many of them are TextViews,
      // so swapping two would still compile but would point fields at the wrong views.
      return new ActivityHeatPumpBinding((LinearLayout) rootView, ivBack, ivTempAdd, ivTempCircle,
          ivTempDot, ivTempMinus, ivWhiteCircle, nsContent, rlTempArea, rvFunction, rvMode,
          smartRefresh, tvAmbientTemperature, tvCurrentMode, tvCurrentTemp, tvCurrentTempUnit,
          tvOnlineState, tvSetTemp, tvSn, tvTempDes, tvTempMax, tvTempMin, viewTempBg);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
