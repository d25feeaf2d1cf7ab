/*
 * Binds the views of the fragment_station_home layout, including three included sub-layouts, to
 * typed final fields. inflate builds the layout and passes its root to bind, and bind can also be
 * called directly on an existing tree. bind resolves each required child ID in turn and wraps the
 * three include roots in their own binding classes. It throws with the name of the first absent
 * ID. The resulting object only holds references, and getRoot returns the outer FrameLayout that
 * every other field lives under.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentStationHomeBinding implements ViewBinding {
  /**
   * Outer FrameLayout. bind casts the given view to this type, so passing a view of another class
   * fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAddMore;

  @NonNull
  public final ImageView ivMaster;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivSlave;

  /**
   * Nested binding for an included layout. Its own child fields were resolved by its bind, which
   * this class's bind calls on the view found under layout_add_device.
   */
  @NonNull
  public final IncludeHomeAddDeviceBinding layoutAddDevice;

  /**
   * Built the same way as layoutAddDevice: the nested class's bind runs on the view found under
   * layout_add_station.
   */
  @NonNull
  public final IncludeHomeAddStationBinding layoutAddStation;

  @NonNull
  public final IncludeHomeEnergyGroupBinding layoutHomeEnergyGroup;

  @NonNull
  public final LinearLayout llPcsSn;

  @NonNull
  public final LinearLayout llStationStatics;

  @NonNull
  public final LinearLayout llStationTab;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView rvStatistics;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final LinearLayout tabAi;

  @NonNull
  public final LinearLayout tabAnalysis;

  @NonNull
  public final LinearLayout tabDevice;

  @NonNull
  public final LinearLayout tabMode;

  @NonNull
  public final LinearLayout tabNotice;

  @NonNull
  public final TextView tvAlarmBadge;

  @NonNull
  public final TextView tvDeviceSn;

  @NonNull
  public final TextView tvSlaveCount;

  @NonNull
  public final TextView tvStationName;

  @NonNull
  public final TextView tvToday;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvWorkMode;

  /**
   * Private, so instances come only from bind, and only after each looked-up view passed its null
   * check and each nested bind returned.
   */
  private FragmentStationHomeBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAddMore,
      @NonNull ImageView ivMaster, @NonNull ImageView ivSearch, @NonNull ImageView ivSlave,
      @NonNull IncludeHomeAddDeviceBinding layoutAddDevice,
      @NonNull IncludeHomeAddStationBinding layoutAddStation,
      @NonNull IncludeHomeEnergyGroupBinding layoutHomeEnergyGroup, @NonNull LinearLayout llPcsSn,
      @NonNull LinearLayout llStationStatics, @NonNull LinearLayout llStationTab,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView rvStatistics,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull LinearLayout tabAi,
      @NonNull LinearLayout tabAnalysis, @NonNull LinearLayout tabDevice,
      @NonNull LinearLayout tabMode, @NonNull LinearLayout tabNotice,
      @NonNull TextView tvAlarmBadge, @NonNull TextView tvDeviceSn, @NonNull TextView tvSlaveCount,
      @NonNull TextView tvStationName, @NonNull TextView tvToday, @NonNull TextView tvTotal,
      @NonNull TextView tvWorkMode) {
    this.rootView = rootView;
    this.ivAddMore = ivAddMore;
    this.ivMaster = ivMaster;
    this.ivSearch = ivSearch;
    this.ivSlave = ivSlave;
    this.layoutAddDevice = layoutAddDevice;
    this.layoutAddStation = layoutAddStation;
    this.layoutHomeEnergyGroup = layoutHomeEnergyGroup;
    this.llPcsSn = llPcsSn;
    this.llStationStatics = llStationStatics;
    this.llStationTab = llStationTab;
    this.nestedScrollView = nestedScrollView;
    this.rvStatistics = rvStatistics;
    this.smartRefresh = smartRefresh;
    this.tabAi = tabAi;
    this.tabAnalysis = tabAnalysis;
    this.tabDevice = tabDevice;
    this.tabMode = tabMode;
    this.tabNotice = tabNotice;
    this.tvAlarmBadge = tvAlarmBadge;
    this.tvDeviceSn = tvDeviceSn;
    this.tvSlaveCount = tvSlaveCount;
    this.tvStationName = tvStationName;
    this.tvToday = tvToday;
    this.tvTotal = tvTotal;
    this.tvWorkMode = tvWorkMode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStationHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the root is inflated without container layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStationHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root, which bind
    // expects; parent only supplies layout params. When attachToParent is true, parent must be
    // non-null for addView to work.
    View root = inflater.inflate(R.layout.fragment_station_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStationHomeBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress. A break leaves it on the failing ID, which the message built
    // after the block uses.
    int id;
    missingId: {
      // Order matters only for reporting. The first null ends the search, so a layout missing both
      // iv_add_more and tv_work_mode reports only iv_add_more.
      id = R.id.iv_add_more;
      ImageView ivAddMore = ViewBindings.findChildViewById(rootView, id);
      if (ivAddMore == null) {
        break missingId;
      }

      id = R.id.iv_master;
      ImageView ivMaster = ViewBindings.findChildViewById(rootView, id);
      if (ivMaster == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_slave;
      ImageView ivSlave = ViewBindings.findChildViewById(rootView, id);
      if (ivSlave == null) {
        break missingId;
      }

      id = R.id.layout_add_device;
      // The include is found as a plain View by its include ID, then handed to the nested
      // binding's bind, which checks that layout's own children.
      View layoutAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddDevice == null) {
        break missingId;
      }
      // If the included layout lacks one of its own children, the nested bind throws here, and the
      // remaining lookups in this method never run.
      IncludeHomeAddDeviceBinding binding_layoutAddDevice = IncludeHomeAddDeviceBinding.bind(layoutAddDevice);

      id = R.id.layout_add_station;
      View layoutAddStation = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddStation == null) {
        break missingId;
      }
      IncludeHomeAddStationBinding binding_layoutAddStation = IncludeHomeAddStationBinding.bind(layoutAddStation);

      id = R.id.layout_home_energy_group;
      // Same include handling as above. The two include lookups before this one must already have
      // succeeded for control to get here.
      View layoutHomeEnergyGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomeEnergyGroup == null) {
        break missingId;
      }
      IncludeHomeEnergyGroupBinding binding_layoutHomeEnergyGroup = IncludeHomeEnergyGroupBinding.bind(layoutHomeEnergyGroup);

      id = R.id.ll_pcs_sn;
      LinearLayout llPcsSn = ViewBindings.findChildViewById(rootView, id);
      if (llPcsSn == null) {
        break missingId;
      }

      id = R.id.ll_station_statics;
      LinearLayout llStationStatics = ViewBindings.findChildViewById(rootView, id);
      if (llStationStatics == null) {
        break missingId;
      }

      id = R.id.ll_station_tab;
      LinearLayout llStationTab = ViewBindings.findChildViewById(rootView, id);
      if (llStationTab == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rv_statistics;
      RecyclerView rvStatistics = ViewBindings.findChildViewById(rootView, id);
      if (rvStatistics == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tab_ai;
      LinearLayout tabAi = ViewBindings.findChildViewById(rootView, id);
      if (tabAi == null) {
        break missingId;
      }

      id = R.id.tab_analysis;
      LinearLayout tabAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (tabAnalysis == null) {
        break missingId;
      }

      id = R.id.tab_device;
      LinearLayout tabDevice = ViewBindings.findChildViewById(rootView, id);
      if (tabDevice == null) {
        break missingId;
      }

      id = R.id.tab_mode;
      LinearLayout tabMode = ViewBindings.findChildViewById(rootView, id);
      if (tabMode == null) {
        break missingId;
      }

      id = R.id.tab_notice;
      LinearLayout tabNotice = ViewBindings.findChildViewById(rootView, id);
      if (tabNotice == null) {
        break missingId;
      }

      id = R.id.tv_alarm_badge;
      TextView tvAlarmBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmBadge == null) {
        break missingId;
      }

      id = R.id.tv_device_sn;
      TextView tvDeviceSn = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSn == null) {
        break missingId;
      }

      id = R.id.tv_slave_count;
      TextView tvSlaveCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSlaveCount == null) {
        break missingId;
      }

      id = R.id.tv_station_name;
      TextView tvStationName = ViewBindings.findChildViewById(rootView, id);
      if (tvStationName == null) {
        break missingId;
      }

      id = R.id.tv_today;
      TextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_work_mode;
      TextView tvWorkMode = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkMode == null) {
        break missingId;
      }

      // Reached only after every lookup above found its view. The three include bindings are
      // passed in place of their raw views.
      return new FragmentStationHomeBinding((FrameLayout) rootView, ivAddMore, ivMaster, ivSearch,
          ivSlave, binding_layoutAddDevice, binding_layoutAddStation, binding_layoutHomeEnergyGroup,
          llPcsSn, llStationStatics, llStationTab, nestedScrollView, rvStatistics, smartRefresh,
          tabAi, tabAnalysis, tabDevice, tabMode, tabNotice, tvAlarmBadge, tvDeviceSn, tvSlaveCount,
          tvStationName, tvToday, tvTotal, tvWorkMode);
    }
    // The numeric ID is turned into its resource name, a package:type/entry string, so the
    // exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
