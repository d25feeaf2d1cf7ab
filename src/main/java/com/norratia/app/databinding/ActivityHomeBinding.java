/*
 * Binds the home screen layout, with its tab strip and a custom view pager under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind. bind requires the tab
 * layout and the pager and throws on the first one that is missing.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.CommonTabLayout;
import com.norratia.app.R;
import com.norratia.app.ui.widgets.NoAnimationViewPager;

/**
 * 首页
 */
public final class ActivityHomeBinding implements ViewBinding
{
  private final ConstraintLayout rootView;

  public final CommonTabLayout commonTabLayout;

  /**
   * This holds the same instance as rootView. bind does not look it up; it simply casts the root
   * into it.
   */
  public final ConstraintLayout root;

  public final NoAnimationViewPager viewPager;

  private ActivityHomeBinding(ConstraintLayout rootView, CommonTabLayout commonTabLayout,
      ConstraintLayout root, NoAnimationViewPager viewPager) {
    this.rootView = rootView;
    this.commonTabLayout = commonTabLayout;
    this.root = root;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null. The parent otherwise serves only to size
   * the root's layout params.
   */
  public static ActivityHomeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only two ids are checked, with common_tabLayout first. The root is never looked up, so a root
   * that is not a ConstraintLayout throws ClassCastException instead of the missing-view error.
   */
  public static ActivityHomeBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.common_tabLayout;
      CommonTabLayout commonTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (commonTabLayout == null) {
        break missingId;
      }

      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.view_pager;
      // The view under view_pager must be a NoAnimationViewPager, or the typed assignment fails
      // with a cast error.
      NoAnimationViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityHomeBinding((ConstraintLayout) rootView, commonTabLayout, root, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
