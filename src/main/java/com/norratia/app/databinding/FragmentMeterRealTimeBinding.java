/*
 * Gives typed access to the meter real-time screen's views: a text view, an inner LinearLayout, a
 * SlidingTabLayout and a NoAnimationViewPager, with a LinearLayout as root. inflate creates the
 * tree from its layout resource and hands it to bind, which returns the filled holder or throws an
 * exception naming the first child it could not find.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.SlidingTabLayout;
import com.norratia.app.R;
import com.norratia.app.ui.widgets.NoAnimationViewPager;

public final class FragmentMeterRealTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lastUpdate;

  @NonNull
  public final LinearLayout llRealTime;

  @NonNull
  public final SlidingTabLayout slideTabLayout;

  @NonNull
  public final NoAnimationViewPager viewPager;

  private FragmentMeterRealTimeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lastUpdate, @NonNull LinearLayout llRealTime,
      @NonNull SlidingTabLayout slideTabLayout, @NonNull NoAnimationViewPager viewPager) {
    this.rootView = rootView;
    this.lastUpdate = lastUpdate;
    this.llRealTime = llRealTime;
    this.slideTabLayout = slideTabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeterRealTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeterRealTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_meter_real_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeterRealTimeBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.last_update;
      TextView lastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdate == null) {
        break missingId;
      }

      id = R.id.ll_real_time;
      LinearLayout llRealTime = ViewBindings.findChildViewById(rootView, id);
      if (llRealTime == null) {
        break missingId;
      }

      id = R.id.slide_tabLayout;
      SlidingTabLayout slideTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideTabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      NoAnimationViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // llRealTime comes from an id lookup, while the root passed here is the cast view itself.
      return new FragmentMeterRealTimeBinding((LinearLayout) rootView, lastUpdate, llRealTime,
          slideTabLayout, viewPager);
    }
    // getResourceName turns the integer id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
