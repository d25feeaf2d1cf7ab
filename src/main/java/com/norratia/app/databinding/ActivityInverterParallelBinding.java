/*
 * Wraps the activity_inverter_parallel layout in an object whose six public final fields point at
 * its required child views, among them a RecyclerView, a SegmentTabLayout and a
 * NoAnimationViewPager. The inflate overloads inflate the layout and call bind. bind checks each
 * id in a fixed order, leaves the labeled block at the first absent view and turns that id into an
 * exception, so a returned binding never has a null field. getRoot exposes the LinearLayout root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.SegmentTabLayout;
import com.norratia.app.R;
import com.norratia.app.ui.widgets.NoAnimationViewPager;

/**
 * View binding for activity_inverter_parallel. All 6 child views are required.
 */
public final class ActivityInverterParallelBinding implements ViewBinding {
  /**
   * The root handed to bind; getRoot returns this same instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView readData;

  @NonNull
  public final RecyclerView rvDevices;

  @NonNull
  public final SegmentTabLayout segmentTab;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final NoAnimationViewPager viewPager;

  private ActivityInverterParallelBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull TextView readData, @NonNull RecyclerView rvDevices,
      @NonNull SegmentTabLayout segmentTab, @NonNull TextView tvSn,
      @NonNull NoAnimationViewPager viewPager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.readData = readData;
    this.rvDevices = rvDevices;
    this.segmentTab = segmentTab;
    this.tvSn = tvSn;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInverterParallelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInverterParallelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching, so bind gets the inflated root. parent
    // only supplies layout params at this step, and addView runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_inverter_parallel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInverterParallelBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it names the first missing view. For
    // example, if read_data is absent, iv_back was found and rv_devices onward are skipped.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.read_data;
      TextView readData = ViewBindings.findChildViewById(rootView, id);
      if (readData == null) {
        break missingId;
      }

      id = R.id.rv_devices;
      RecyclerView rvDevices = ViewBindings.findChildViewById(rootView, id);
      if (rvDevices == null) {
        break missingId;
      }

      id = R.id.segment_tab;
      SegmentTabLayout segmentTab = ViewBindings.findChildViewById(rootView, id);
      if (segmentTab == null) {
        break missingId;
      }

      id = R.id.tv_sn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      id = R.id.view_pager;
      NoAnimationViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Runs only after all six lookups succeeded; a root that is not a LinearLayout fails the
      // cast here.
      return new ActivityInverterParallelBinding((LinearLayout) rootView, ivBack, readData,
          rvDevices, segmentTab, tvSn, viewPager);
    }
    // getResourceName gives the id's full name for the message, for example package:id/read_data.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
