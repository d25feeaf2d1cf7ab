/*
 * Turns the heat-pump bind layout into one object holding typed references to its views. inflate
 * builds the view tree from the layout resource and passes it to bind. bind looks up five required
 * children by id and wraps them, together with the LinearLayout root, in a new instance. All
 * fields are final, so each instance refers to exactly one inflated tree.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

/**
 * 热泵绑定页
 */
public final class ActivityHeatPumpBindBinding implements ViewBinding
{
  /**
   * This is the same object passed to bind, cast to LinearLayout, and getRoot returns it
   * unchanged.
   */
  private final LinearLayout rootView;

  public final EditText etPumpCode;

  /**
   * <p>
   * sn
   */
  public final EditText etPumpSn;

  public final ImageView ivBack;

  /**
   * <p>
   * 扫码
   */
  public final ImageView ivScan;

  /**
   * <p>
   * 确认
   */
  public final TextView tvConfirm;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which first
   * checks that every child is non-null.
   */
  private ActivityHeatPumpBindBinding(LinearLayout rootView, EditText etPumpCode,
      EditText etPumpSn, ImageView ivBack, ImageView ivScan, TextView tvConfirm) {
    this.rootView = rootView;
    this.etPumpCode = etPumpCode;
    this.etPumpSn = etPumpSn;
    this.ivBack = ivBack;
    this.ivScan = ivScan;
    this.tvConfirm = tvConfirm;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityHeatPumpBindBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only so it can supply layout params, and attaching is
   * then done by hand with addView. If attachToParent is true, parent must be non-null, or addView
   * throws.
   */
  public static ActivityHeatPumpBindBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_heat_pump_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are looked up in field order, searching below rootView. The first null exits the
   * labelled block while id still holds that lookup's id, so the exception names the first missing
   * view. For example, a layout without et_pump_sn fails on that id even if tv_confirm is also
   * missing.
   */
  public static ActivityHeatPumpBindBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.et_pump_code;
      EditText etPumpCode = ViewBindings.findChildViewById(rootView, id);
      if (etPumpCode == null) {
        break missingId;
      }

      id = R.id.et_pump_sn;
      EditText etPumpSn = ViewBindings.findChildViewById(rootView, id);
      if (etPumpSn == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new ActivityHeatPumpBindBinding((LinearLayout) rootView, etPumpCode, etPumpSn, ivBack,
          ivScan, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
