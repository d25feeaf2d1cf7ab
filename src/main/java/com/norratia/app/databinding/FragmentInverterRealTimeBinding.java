/*
 * Gives typed, final access to the children of the fragment_inverter_real_time layout: eleven
 * views plus a nested IncludeHomeEnergyGroupBinding for the included energy group. Both inflate
 * overloads build the view tree and pass its root to bind. bind resolves every required id in a
 * fixed order and calls the private constructor only after all of them succeed. A missing child
 * aborts bind with a NullPointerException naming that id, so callers never receive a partly filled
 * binding.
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

import com.flyco.tablayout.SlidingTabLayout;
import com.norratia.app.R;
import com.norratia.app.ui.widgets.NoAnimationViewPager;

public final class FragmentInverterRealTimeBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which narrows the ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEnergyRefresh;

  @NonNull
  public final TextView lastUpdate;

  /**
   * Holds the nested binding of the included layout, not a raw view, so its children are reached
   * through this object's fields.
   */
  @NonNull
  public final IncludeHomeEnergyGroupBinding layoutHomeEnergyGroup;

  @NonNull
  public final View lineDivider;

  @NonNull
  public final LinearLayout llRealTime;

  @NonNull
  public final RelativeLayout rlAttentionState;

  @NonNull
  public final RecyclerView rvAlarms;

  @NonNull
  public final SlidingTabLayout slideTabLayout;

  @NonNull
  public final TextView tvAttentionState;

  @NonNull
  public final TextView tvPowerChart;

  @NonNull
  public final TextView tvWorkMode;

  @NonNull
  public final NoAnimationViewPager viewPager;

  /**
   * Private so instances come only from bind, where each argument has already been checked for
   * null.
   */
  private FragmentInverterRealTimeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivEnergyRefresh, @NonNull TextView lastUpdate,
      @NonNull IncludeHomeEnergyGroupBinding layoutHomeEnergyGroup, @NonNull View lineDivider,
      @NonNull LinearLayout llRealTime, @NonNull RelativeLayout rlAttentionState,
      @NonNull RecyclerView rvAlarms, @NonNull SlidingTabLayout slideTabLayout,
      @NonNull TextView tvAttentionState, @NonNull TextView tvPowerChart,
      @NonNull TextView tvWorkMode, @NonNull NoAnimationViewPager viewPager) {
    this.rootView = rootView;
    this.ivEnergyRefresh = ivEnergyRefresh;
    this.lastUpdate = lastUpdate;
    this.layoutHomeEnergyGroup = layoutHomeEnergyGroup;
    this.lineDivider = lineDivider;
    this.llRealTime = llRealTime;
    this.rlAttentionState = rlAttentionState;
    this.rvAlarms = rvAlarms;
    this.slideTabLayout = slideTabLayout;
    this.tvAttentionState = tvAttentionState;
    this.tvPowerChart = tvPowerChart;
    this.tvWorkMode = tvWorkMode;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the layout root's own layout_ attributes have no parent to resolve
   * against and are not applied.
   */
  @NonNull
  public static FragmentInverterRealTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInverterRealTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the new layout root rather than parent; parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_inverter_real_time, parent, false);
    // Requires a non-null parent when attachToParent is true, otherwise addView throws; the view
    // is attached before bind runs, so a bind failure leaves it added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInverterRealTimeBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.iv_energy_refresh;
      // The result type is inferred from the assignment, so a view with this id but another class
      // throws ClassCastException here instead of breaking out.
      ImageView ivEnergyRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivEnergyRefresh == null) {
        break missingId;
      }

      id = R.id.last_update;
      TextView lastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdate == null) {
        break missingId;
      }

      id = R.id.layout_home_energy_group;
      View layoutHomeEnergyGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomeEnergyGroup == null) {
        break missingId;
      }
      // An exception from the nested bind propagates at once, before lineDivider and later ids are
      // checked.
      IncludeHomeEnergyGroupBinding binding_layoutHomeEnergyGroup = IncludeHomeEnergyGroupBinding.bind(layoutHomeEnergyGroup);

      id = R.id.line_divider;
      View lineDivider = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider == null) {
        break missingId;
      }

      id = R.id.ll_real_time;
      LinearLayout llRealTime = ViewBindings.findChildViewById(rootView, id);
      if (llRealTime == null) {
        break missingId;
      }

      id = R.id.rl_attention_state;
      RelativeLayout rlAttentionState = ViewBindings.findChildViewById(rootView, id);
      if (rlAttentionState == null) {
        break missingId;
      }

      id = R.id.rv_alarms;
      RecyclerView rvAlarms = ViewBindings.findChildViewById(rootView, id);
      if (rvAlarms == null) {
        break missingId;
      }

      id = R.id.slide_tabLayout;
      SlidingTabLayout slideTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideTabLayout == null) {
        break missingId;
      }

      id = R.id.tv_attention_state;
      TextView tvAttentionState = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionState == null) {
        break missingId;
      }

      id = R.id.tv_power_chart;
      TextView tvPowerChart = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerChart == null) {
        break missingId;
      }

      id = R.id.tv_work_mode;
      TextView tvWorkMode = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkMode == null) {
        break missingId;
      }

      id = R.id.view_pager;
      NoAnimationViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; a root that isn't a LinearLayout throws
      // ClassCastException here.
      return new FragmentInverterRealTimeBinding((LinearLayout) rootView, ivEnergyRefresh,
          lastUpdate, binding_layoutHomeEnergyGroup, lineDivider, llRealTime, rlAttentionState,
          rvAlarms, slideTabLayout, tvAttentionState, tvPowerChart, tvWorkMode, viewPager);
    }
    // id still holds the lookup that failed, e.g. com.norratia.app:id/rv_alarms when rvAlarms is
    // absent; only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
