/*
 * Binds the fragment_tq_local_inverter_data layout, a LinearLayout root, to ten descendant views.
 * These include text fields for power readings and last update, a SegmentTabLayout, a
 * SlidingTabLayout, a ShadowLayout and a NoAnimationViewPager. Callers reach bind either directly
 * with an existing view tree or through inflate, which creates the tree from the layout resource
 * and optionally adds it to a parent. bind looks each id up in a fixed order and throws
 * NullPointerException for the first one that is absent. Only a complete set of ten views produces
 * a binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.norratia.app.R;
import com.norratia.app.ui.widgets.NoAnimationViewPager;
import com.lihang.ShadowLayout;

/**
 * Each field is assigned once by the private constructor from a non-null lookup result, so code
 * using a binding does not need null checks on its views.
 */
public final class FragmentTqLocalInverterDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView epsPower;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView lastUpdate;

  @NonNull
  public final TextView pvPower;

  @NonNull
  public final SegmentTabLayout segmentTab;

  @NonNull
  public final ShadowLayout slTotal;

  @NonNull
  public final SlidingTabLayout slideTabLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final NoAnimationViewPager viewPager;

  /**
   * The parameter order matches the lookup order in bind, which passes the ten views it found
   * along with the root.
   */
  private FragmentTqLocalInverterDataBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull TextView epsPower, @NonNull ConstraintLayout header,
      @NonNull TextView lastUpdate, @NonNull TextView pvPower,
      @NonNull SegmentTabLayout segmentTab, @NonNull ShadowLayout slTotal,
      @NonNull SlidingTabLayout slideTabLayout, @NonNull TextView title,
      @NonNull NoAnimationViewPager viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.epsPower = epsPower;
    this.header = header;
    this.lastUpdate = lastUpdate;
    this.pvPower = pvPower;
    this.segmentTab = segmentTab;
    this.slTotal = slTotal;
    this.slideTabLayout = slideTabLayout;
    this.title = title;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTqLocalInverterDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the inflated root stays detached and keeps no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTqLocalInverterDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here and the root is added to it manually below. With
    // attachToParent true, a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_tq_local_inverter_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTqLocalInverterDataBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The lookup order is back, eps_power, header, last_update, pv_power, segment_tab, sl_total,
    // slide_tabLayout, title, view_pager. The first null result breaks out, so if pv_power and
    // title are both missing, the error names pv_power.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.eps_power;
      TextView epsPower = ViewBindings.findChildViewById(rootView, id);
      if (epsPower == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.last_update;
      TextView lastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdate == null) {
        break missingId;
      }

      id = R.id.pv_power;
      TextView pvPower = ViewBindings.findChildViewById(rootView, id);
      if (pvPower == null) {
        break missingId;
      }

      id = R.id.segment_tab;
      SegmentTabLayout segmentTab = ViewBindings.findChildViewById(rootView, id);
      if (segmentTab == null) {
        break missingId;
      }

      // The ShadowLayout is looked up by id like the plain widgets, and a wrong element type in
      // the layout would surface as a ClassCastException at this assignment.
      id = R.id.sl_total;
      ShadowLayout slTotal = ViewBindings.findChildViewById(rootView, id);
      if (slTotal == null) {
        break missingId;
      }

      id = R.id.slide_tabLayout;
      SlidingTabLayout slideTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideTabLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_pager;
      NoAnimationViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Constructed only after every lookup has succeeded. The root is cast to LinearLayout, so a
      // different root element type throws ClassCastException here.
      return new FragmentTqLocalInverterDataBinding((LinearLayout) rootView, back, epsPower, header,
          lastUpdate, pvPower, segmentTab, slTotal, slideTabLayout, title, viewPager);
    }
    // Reached only by a break, with id naming the missing view. The resource name makes the
    // exception message identify it without the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
