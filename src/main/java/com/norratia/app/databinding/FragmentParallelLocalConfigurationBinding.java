/*
 * Inflates the fragment_parallel_local_configuration layout and holds typed references to its
 * sliding tab strip, its tv_complete text view and its view pager, all under a LinearLayout root.
 * Callers either use one of the two inflate methods, which both end in bind, or call bind on a
 * view that is already inflated. bind finds each child by ID in a fixed order, so a returned
 * object never holds a null field.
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

public final class FragmentParallelLocalConfigurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlidingTabLayout slideTabLayout;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final NoAnimationViewPager viewPager;

  private FragmentParallelLocalConfigurationBinding(@NonNull LinearLayout rootView,
      @NonNull SlidingTabLayout slideTabLayout, @NonNull TextView tvComplete,
      @NonNull NoAnimationViewPager viewPager) {
    this.rootView = rootView;
    this.slideTabLayout = slideTabLayout;
    this.tvComplete = tvComplete;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParallelLocalConfigurationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets the root take layout parameters from parent
   * without being added to it. The add happens below, and only when asked, so a true
   * attachToParent with a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static FragmentParallelLocalConfigurationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_parallel_local_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides the reported ID: if both tv_complete and view_pager are absent, the
   * message names tv_complete. The cast on success throws ClassCastException if rootView is not a
   * LinearLayout, even when all three children exist.
   */
  @NonNull
  public static FragmentParallelLocalConfigurationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.slide_tabLayout;
      SlidingTabLayout slideTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideTabLayout == null) {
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

      return new FragmentParallelLocalConfigurationBinding((LinearLayout) rootView, slideTabLayout,
          tvComplete, viewPager);
    }
    // getResourceName gives the full "package:id/entry" form, so the message ends with something
    // like ":id/slide_tabLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
