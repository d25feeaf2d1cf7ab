/*
 * Inflates the fragment_parallel_local_inverter_data layout and keeps typed handles to its
 * last_update text view, its sliding tab strip and its view pager under a LinearLayout root. The
 * one-argument inflate delegates to the three-argument one, which inflates and then calls bind.
 * bind is the only way to build an instance because the constructor is private, so every held view
 * has been found by ID.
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

public final class FragmentParallelLocalInverterDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lastUpdate;

  @NonNull
  public final SlidingTabLayout slideTabLayout;

  @NonNull
  public final NoAnimationViewPager viewPager;

  private FragmentParallelLocalInverterDataBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lastUpdate, @NonNull SlidingTabLayout slideTabLayout,
      @NonNull NoAnimationViewPager viewPager) {
    this.rootView = rootView;
    this.lastUpdate = lastUpdate;
    this.slideTabLayout = slideTabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParallelLocalInverterDataBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout parameters during inflation; attaching is a separate step.
   * With attachToParent true, parent must not be null.
   */
  @NonNull
  public static FragmentParallelLocalInverterDataBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_parallel_local_inverter_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParallelLocalInverterDataBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    // id is set before each lookup, so at a break it holds the failing lookup's ID. last_update is
    // checked first: a layout missing it and the view pager reports last_update.
    missingId: {
      id = R.id.last_update;
      TextView lastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdate == null) {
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

      return new FragmentParallelLocalInverterDataBinding((LinearLayout) rootView, lastUpdate,
          slideTabLayout, viewPager);
    }
    // An ID that is not in the resources makes getResourceName throw Resources.NotFoundException
    // instead of the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
