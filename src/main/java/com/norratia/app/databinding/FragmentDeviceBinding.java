/*
 * Holds typed references to the views of the fragment_device layout, so callers reach them through
 * fields instead of repeated id lookups. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or pass an already inflated root to bind directly. bind
 * resolves each child by id, stops at the first one that is absent and throws with that view's
 * resource name. It builds the instance only when all fifteen are found. All fields are final, so
 * a binding keeps referring to the same views for its whole life.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentDeviceBinding implements ViewBinding {
  /**
   * The layout's outermost view, returned by getRoot. bind obtains it by casting the view it is
   * given, so that view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addDevice;

  @NonNull
  public final TextView addHeatPump;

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
  public final TextView tabCharger;

  @NonNull
  public final TextView tabHeatPump;

  @NonNull
  public final TextView tabInv;

  @NonNull
  public final TextView tabMeter;

  @NonNull
  public final LinearLayout titleWrap;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvNoDevice;

  @NonNull
  public final TextView tvStationName;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * present. The arguments are stored unchanged.
   */
  private FragmentDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView addDevice,
      @NonNull TextView addHeatPump, @NonNull RelativeLayout rlEmpty, @NonNull RecyclerView rvList,
      @NonNull NestedScrollView scrollView, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TextView tabBattery, @NonNull TextView tabCharger, @NonNull TextView tabHeatPump,
      @NonNull TextView tabInv, @NonNull TextView tabMeter, @NonNull LinearLayout titleWrap,
      @NonNull TextView tvEdit, @NonNull TextView tvNoDevice, @NonNull TextView tvStationName) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.addHeatPump = addHeatPump;
    this.rlEmpty = rlEmpty;
    this.rvList = rvList;
    this.scrollView = scrollView;
    this.smartRefresh = smartRefresh;
    this.tabBattery = tabBattery;
    this.tabCharger = tabCharger;
    this.tabHeatPump = tabHeatPump;
    this.tabInv = tabInv;
    this.tabMeter = tabMeter;
    this.titleWrap = titleWrap;
    this.tvEdit = tvEdit;
    this.tvNoDevice = tvNoDevice;
    this.tvStationName = tvStationName;
  }

  /**
   * Returns the root object given at construction, the view the whole layout hangs from.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false even when attaching is asked for. The parent still supplies
   * layout parameters for the root, and inflate then returns the root itself rather than the
   * parent, which is what bind needs. When attachToParent is true, parent must be non-null because
   * addView is called on it.
   */
  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast. The first absent view ends the search, so a layout missing several ids reports
   * only the earliest one in this order.
   */
  @NonNull
  public static FragmentDeviceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Example: if add_device is found but add_heat_pump is not, id still holds
      // R.id.add_heat_pump when the break runs, and the error names that resource.
      id = R.id.add_device;
      TextView addDevice = ViewBindings.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }

      id = R.id.add_heat_pump;
      TextView addHeatPump = ViewBindings.findChildViewById(rootView, id);
      if (addHeatPump == null) {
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

      id = R.id.tab_charger;
      TextView tabCharger = ViewBindings.findChildViewById(rootView, id);
      if (tabCharger == null) {
        break missingId;
      }

      id = R.id.tab_heat_pump;
      TextView tabHeatPump = ViewBindings.findChildViewById(rootView, id);
      if (tabHeatPump == null) {
        break missingId;
      }

      id = R.id.tab_inv;
      TextView tabInv = ViewBindings.findChildViewById(rootView, id);
      if (tabInv == null) {
        break missingId;
      }

      id = R.id.tab_meter;
      TextView tabMeter = ViewBindings.findChildViewById(rootView, id);
      if (tabMeter == null) {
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

      id = R.id.tv_station_name;
      TextView tvStationName = ViewBindings.findChildViewById(rootView, id);
      if (tvStationName == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeded. A root of another type throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentDeviceBinding((LinearLayout) rootView, addDevice, addHeatPump, rlEmpty,
          rvList, scrollView, smartRefresh, tabBattery, tabCharger, tabHeatPump, tabInv, tabMeter,
          titleWrap, tvEdit, tvNoDevice, tvStationName);
    }
    // Turns the numeric id into a readable name of the form package:id/entry, so the message names
    // the view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
