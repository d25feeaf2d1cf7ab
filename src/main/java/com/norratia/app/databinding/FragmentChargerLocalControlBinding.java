/*
 * Binds the charger local-control layout, a LinearLayout holding a back button, title and serial
 * texts, a read-data label, a sliding tab strip and a view pager, to an object with one field per
 * view. inflate builds R.layout.fragment_charger_local_control, can add it to a parent, then calls
 * bind. bind looks up 7 ids in the declared order, and the first one not found ends it with an
 * exception naming that id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.SlidingTabLayout;
import com.norratia.app.R;
import com.norratia.app.ui.widgets.NoAnimationViewPager;

/**
 * Holds references only; every field is final and set once through the private constructor.
 */
public final class FragmentChargerLocalControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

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
   * Only bind calls this, after all 7 lookups have succeeded.
   */
  private FragmentChargerLocalControlBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull TextView inverterSn, @NonNull TextView readData,
      @NonNull SlidingTabLayout slideTabLayout, @NonNull TextView title,
      @NonNull TextView tvComplete, @NonNull NoAnimationViewPager viewPager) {
    this.rootView = rootView;
    this.back = back;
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
  public static FragmentChargerLocalControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChargerLocalControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root; attaching is done below with
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_charger_local_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChargerLocalControlBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks here to the throw, with id still holding that lookup's value; for
    // example, a missing view_pager after the 6 earlier ids were found reports R.id.view_pager.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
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

      // The id is matched exactly as it is spelled, slide_tabLayout, so renaming it in the layout
      // without regenerating R breaks this lookup.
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

      // Casting requires the layout root to be a LinearLayout; otherwise this throws
      // ClassCastException instead of the missing-view message.
      return new FragmentChargerLocalControlBinding((LinearLayout) rootView, back, inverterSn,
          readData, slideTabLayout, title, tvComplete, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in this exception, never in a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
