/*
 * Gives typed final access to eight children of the fragment_local_configuration layout, among
 * them a SlidingTabLayout and a NoAnimationViewPager. Field names, types and lookup order match
 * FragmentLocalBmsConfigurationBinding; only the inflated layout resource differs. bind checks
 * every id before constructing. It throws a NullPointerException naming the first absent one, so
 * callers never see a partial binding.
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

public final class FragmentLocalConfigurationBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot with the narrower LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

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
   * Instances come only from bind, which has confirmed each argument is non-null.
   */
  private FragmentLocalConfigurationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull ConstraintLayout header, @NonNull TextView inverterSn,
      @NonNull TextView readData, @NonNull SlidingTabLayout slideTabLayout, @NonNull TextView title,
      @NonNull TextView tvComplete, @NonNull NoAnimationViewPager viewPager) {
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
  public static FragmentLocalConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and skips its layout_ attributes; the caller attaches
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocalConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_local_configuration, parent, false);
    // A null parent with attachToParent true throws at addView; attachment happens before bind, so
    // a bind failure leaves the view in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalConfigurationBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.back;
      // The target type comes from the assignment, so a view with this id of another class throws
      // ClassCastException rather than breaking out.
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

      // The LinearLayout cast runs after all lookups, so a wrong root class is reported only once
      // every child was found.
      return new FragmentLocalConfigurationBinding((LinearLayout) rootView, back, header, inverterSn,
          readData, slideTabLayout, title, tvComplete, viewPager);
    }
    // id holds the failed lookup, e.g. com.norratia.app:id/read_data if readData is missing; later
    // missing ids are not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
