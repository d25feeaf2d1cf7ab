/*
 * Binds a layout that is a single FrameLayout, exposing that root both through getRoot and as the
 * container field. bind performs no child lookups and only checks the root for null before casting
 * it.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.norratia.app.R;

public final class ActivityHomeContainerBinding implements ViewBinding
{
  private final FrameLayout rootView;

  /**
   * This refers to the same object as rootView.
   */
  public final FrameLayout container;

  private ActivityHomeContainerBinding(FrameLayout rootView, FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityHomeContainerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityHomeContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no lookups there is no missing-id path, so the only failure cases are a null root and a
   * root that is not a FrameLayout.
   */
  public static ActivityHomeContainerBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout container = (FrameLayout) rootView;

    return new ActivityHomeContainerBinding((FrameLayout) rootView, container);
  }
}
