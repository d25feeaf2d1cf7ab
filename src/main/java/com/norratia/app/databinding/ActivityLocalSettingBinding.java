/*
 * Wraps the activity_local_setting layout, a LinearLayout root holding a CommonTabLayout and a
 * NoAnimationViewPager, so callers reach both through typed final fields instead of id lookups.
 * Either inflate overload builds the view tree and hands its root to bind. bind resolves every
 * child before the private constructor runs, so a binding exists only when all its views were
 * found; otherwise a NullPointerException names the first absent id.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.CommonTabLayout;
import com.norratia.app.R;
import com.norratia.app.ui.widgets.NoAnimationViewPager;

public final class ActivityLocalSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTabLayout commonTabLayout;

  @NonNull
  public final NoAnimationViewPager viewPager;

  private ActivityLocalSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTabLayout commonTabLayout, @NonNull NoAnimationViewPager viewPager) {
    this.rootView = rootView;
    this.commonTabLayout = commonTabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater applies no container layout params to the root and the
   * returned root is attached nowhere.
   */
  @NonNull
  public static ActivityLocalSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so the parent only supplies layout params and bind
    // receives the layout's own root rather than the parent. Attaching happens by hand below, so a
    // true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_local_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.common_tabLayout;
      CommonTabLayout commonTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (commonTabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      NoAnimationViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityLocalSettingBinding((LinearLayout) rootView, commonTabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
