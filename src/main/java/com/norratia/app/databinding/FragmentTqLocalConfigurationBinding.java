/*
 * Binds the fragment_tq_local_configuration layout, which has a LinearLayout root, to eight
 * descendant views: a back image, a header, several text views, a sliding tab layout and a
 * NoAnimationViewPager. inflate creates the tree and defers to bind, which resolves each id in
 * declaration order. bind throws NullPointerException naming the first view it cannot find, and
 * otherwise builds the binding through the private constructor. Because the fields are final and
 * set only there, a binding always reflects the single view tree it was created from.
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

/**
 * The public fields expose the views directly, and their state is shared with whatever else holds
 * the same view tree.
 */
public final class FragmentTqLocalConfigurationBinding implements ViewBinding {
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
   * Takes the root and the eight views that bind found, in the same order bind looks them up, and
   * stores them unchanged.
   */
  private FragmentTqLocalConfigurationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull ConstraintLayout header, @NonNull TextView inverterSn,
      @NonNull TextView readData, @NonNull SlidingTabLayout slideTabLayout,
      @NonNull TextView title, @NonNull TextView tvComplete,
      @NonNull NoAnimationViewPager viewPager) {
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
  public static FragmentTqLocalConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates with no parent and no attachment, so the root's layout_
    // attributes are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTqLocalConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attach false so the inflater can produce matching layout params
    // without adding the view. The view is only added below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tq_local_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTqLocalConfigurationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each step sets id before the lookup, so a break leaves id naming the view that failed. For
    // example, if inverter_sn is absent, back and header are found, the third lookup returns null,
    // and the message names inverter_sn even if later ids are also missing.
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

      // This id mixes underscore and camel case, and the lookup uses it exactly as the resource is
      // declared.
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

      // Reached only after all eight lookups succeed. The cast requires the layout root to be a
      // LinearLayout.
      return new FragmentTqLocalConfigurationBinding((LinearLayout) rootView, back, header,
          inverterSn, readData, slideTabLayout, title, tvComplete, viewPager);
    }
    // id holds the id whose lookup returned null. getResourceName converts it to its full resource
    // name so the exception says which view is missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
