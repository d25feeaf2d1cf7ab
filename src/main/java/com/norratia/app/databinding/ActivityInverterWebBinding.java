/*
 * Gives typed access to the eight required views of the activity_inverter_web layout, including a
 * ProgressBar, a SlidingTabLayout, a NoAnimationViewPager and a FrameLayout container. Callers get
 * an instance from either inflate overload, or from bind on a view that is already inflated. Every
 * path ends in bind, which checks the ids in a fixed order and builds the binding only once all
 * eight are present. The public fields are final and non-null after construction, and getRoot
 * returns the LinearLayout root that the caller shows or attaches.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.SlidingTabLayout;
import com.norratia.app.R;
import com.norratia.app.ui.widgets.NoAnimationViewPager;

/**
 * View binding for activity_inverter_web. All 8 child views are required.
 */
public final class ActivityInverterWebBinding implements ViewBinding {
  /**
   * The same instance that was passed to bind and cast to LinearLayout; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView lastUpdate;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView remoteControl;

  @NonNull
  public final SlidingTabLayout slideTabLayout;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final NoAnimationViewPager viewPager;

  @NonNull
  public final FrameLayout webContainer;

  private ActivityInverterWebBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgBack,
      @NonNull TextView lastUpdate, @NonNull ProgressBar progressBar,
      @NonNull TextView remoteControl, @NonNull SlidingTabLayout slideTabLayout,
      @NonNull TextView tvSn, @NonNull NoAnimationViewPager viewPager,
      @NonNull FrameLayout webContainer) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.lastUpdate = lastUpdate;
    this.progressBar = progressBar;
    this.remoteControl = remoteControl;
    this.slideTabLayout = slideTabLayout;
    this.tvSn = tvSn;
    this.viewPager = viewPager;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInverterWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root is inflated without parent layout params and left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInverterWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so root is the layout's top view rather than the parent.
    // It is added afterwards only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_inverter_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInverterWebBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so breaking out leaves id at the first missing view. For
    // example, with img_back, last_update and progress_bar found but remote_control absent, id is
    // R.id.remote_control and the last four are never searched.
    missingId: {
      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.last_update;
      TextView lastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdate == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.remote_control;
      TextView remoteControl = ViewBindings.findChildViewById(rootView, id);
      if (remoteControl == null) {
        break missingId;
      }

      id = R.id.slide_tab_layout;
      SlidingTabLayout slideTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideTabLayout == null) {
        break missingId;
      }

      id = R.id.tv_sn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      id = R.id.view_pager;
      NoAnimationViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.web_container;
      FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view; the cast needs a LinearLayout layout
      // root.
      return new ActivityInverterWebBinding((LinearLayout) rootView, imgBack, lastUpdate,
          progressBar, remoteControl, slideTabLayout, tvSn, viewPager, webContainer);
    }
    // The name, for example package:id/remote_control, lets the exception say which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
