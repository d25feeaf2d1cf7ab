/*
 * Holds typed references to the five required child views of the activity_meter_local_control
 * layout, among them a SlidingTabLayout and a NoAnimationViewPager. Both inflate overloads inflate
 * the layout and hand its root to bind, and bind can also be called on a view inflated elsewhere.
 * bind resolves the ids in a fixed order and constructs the binding only when none is missing.
 * Callers then use the public fields and place getRoot, the LinearLayout root.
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

import com.flyco.tablayout.SlidingTabLayout;
import com.norratia.app.R;
import com.norratia.app.ui.widgets.NoAnimationViewPager;

/**
 * View binding for activity_meter_local_control. All 5 child views are required.
 */
public final class ActivityMeterLocalControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView meterSn;

  @NonNull
  public final TextView readData;

  @NonNull
  public final SlidingTabLayout slideTabLayout;

  @NonNull
  public final NoAnimationViewPager viewPager;

  private ActivityMeterLocalControlBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView meterSn, @NonNull TextView readData,
      @NonNull SlidingTabLayout slideTabLayout, @NonNull NoAnimationViewPager viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.meterSn = meterSn;
    this.readData = readData;
    this.slideTabLayout = slideTabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeterLocalControlBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no parent layout params and stays detached until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterLocalControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind sees the inflated root. addView runs only when
    // attachToParent is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_meter_local_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterLocalControlBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets the code after this block report the first missing view.
    // For example, if back is found but meter_sn is absent, id is R.id.meter_sn and the rest are
    // skipped.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.meter_sn;
      TextView meterSn = ViewBindings.findChildViewById(rootView, id);
      if (meterSn == null) {
        break missingId;
      }

      id = R.id.read_data;
      TextView readData = ViewBindings.findChildViewById(rootView, id);
      if (readData == null) {
        break missingId;
      }

      id = R.id.slide_tab_layout;
      SlidingTabLayout slideTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideTabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      NoAnimationViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only with all five views found; a root that is not a LinearLayout fails this cast.
      return new ActivityMeterLocalControlBinding((LinearLayout) rootView, back, meterSn, readData,
          slideTabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
