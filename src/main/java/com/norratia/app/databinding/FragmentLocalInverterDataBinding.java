/*
 * Gives typed final access to nine children of the fragment_local_inverter_data layout, including
 * both a SegmentTabLayout and a SlidingTabLayout alongside a NoAnimationViewPager. The inflate
 * overloads build the tree and delegate to bind. bind resolves each id in declaration order and
 * constructs the binding only when all nine exist. The first absent id aborts with a
 * NullPointerException naming it.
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

public final class FragmentLocalInverterDataBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot as a LinearLayout.
   */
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
  public final SlidingTabLayout slideTabLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final NoAnimationViewPager viewPager;

  /**
   * Private, so every instance comes from bind with all nine views already found.
   */
  private FragmentLocalInverterDataBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull TextView epsPower, @NonNull ConstraintLayout header,
      @NonNull TextView lastUpdate, @NonNull TextView pvPower,
      @NonNull SegmentTabLayout segmentTab, @NonNull SlidingTabLayout slideTabLayout,
      @NonNull TextView title, @NonNull NoAnimationViewPager viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.epsPower = epsPower;
    this.header = header;
    this.lastUpdate = lastUpdate;
    this.pvPower = pvPower;
    this.segmentTab = segmentTab;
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
  public static FragmentLocalInverterDataBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent returns the root detached, with its layout_ attributes not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocalInverterDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than parent, which only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_local_inverter_data, parent, false);
    // attachToParent true needs a non-null parent, or addView throws; since attaching precedes
    // bind, a bind failure leaves the view inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only descendants of rootView are searched, so the root's own id never matches; any tree
   * already inflated from this layout can be passed.
   */
  @NonNull
  public static FragmentLocalInverterDataBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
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
      // A view with this id but another class than SegmentTabLayout throws ClassCastException
      // here, since the type comes from the assignment.
      SegmentTabLayout segmentTab = ViewBindings.findChildViewById(rootView, id);
      if (segmentTab == null) {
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

      // The LinearLayout cast is the last check and runs only after every lookup succeeded.
      return new FragmentLocalInverterDataBinding((LinearLayout) rootView, back, epsPower, header,
          lastUpdate, pvPower, segmentTab, slideTabLayout, title, viewPager);
    }
    // id holds the failed lookup, e.g. com.norratia.app:id/pv_power if pvPower is absent; later
    // missing ids go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
