/*
 * Inflates the fragment_sr_local_configuration layout and holds eight child views under a
 * LinearLayout root: a back image, a ConstraintLayout header, four text views, a sliding tab strip
 * and a view pager. Either inflate method leads to bind, which can also wrap a view inflated
 * elsewhere. bind searches the subtree for each ID in declaration order and returns a holder only
 * when all eight are found, otherwise it throws with the name of the first one that was not.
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

import com.flyco.tablayout.SlidingTabLayout;
import com.norratia.app.R;
import com.norratia.app.ui.widgets.NoAnimationViewPager;

public final class FragmentSrLocalConfigurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * The header is found by ID like the others; since lookups search the whole subtree, it does not
   * matter whether back or title sit inside the header.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView inverterSn;

  @NonNull
  public final TextView readData;

  @NonNull
  public final SlidingTabLayout slideTabLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final NoAnimationViewPager viewPager;

  /**
   * Private, so every instance comes from bind and has all eight fields set.
   */
  private FragmentSrLocalConfigurationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull ConstraintLayout header, @NonNull TextView inverterSn,
      @NonNull TextView readData, @NonNull SlidingTabLayout slideTabLayout,
      @NonNull TextView title, @NonNull TextView tvComplete, @NonNull NoAnimationViewPager viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.inverterSn = inverterSn;
    this.readData = readData;
    this.slideTabLayout = slideTabLayout;
    this.title = title;
    this.tvComplete = tvComplete;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSrLocalConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation; with attachToParent true a null
   * parent makes addView throw a NullPointerException.
   */
  @NonNull
  public static FragmentSrLocalConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sr_local_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Eight lookups run in a fixed order; if read_data and view_pager are both missing, read_data is
   * reported because it is checked fourth.
   */
  @NonNull
  public static FragmentSrLocalConfigurationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.inverter_sn;
      TextView inverterSn = ViewBindings.findChildViewById(rootView, id);
      if (inverterSn == null) {
        break missingId;
      }

      id = R.id.read_data;
      TextView readData = ViewBindings.findChildViewById(rootView, id);
      if (readData == null) {
        break missingId;
      }

      id = R.id.slide_tabLayout;
      SlidingTabLayout slideTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideTabLayout == null) {
        break missingId;
      }

      // The ID named title also appears in the service layout; each lookup searches only this
      // rootView's subtree, so the shared name causes no clash.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.view_pager;
      NoAnimationViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The order must match the constructor: five TextView parameters share a type, so swapping
      // two would still compile but bind each field to the other view.
      return new FragmentSrLocalConfigurationBinding((LinearLayout) rootView, back, header,
          inverterSn, readData, slideTabLayout, title, tvComplete, viewPager);
    }
    // Any ID that getResourceName cannot resolve throws Resources.NotFoundException before the
    // NullPointerException below is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
