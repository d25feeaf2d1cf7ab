/*
 * Inflates the activity_station_analysis layout and finds four of its child views by id. It keeps
 * them, with the LinearLayout root, in final fields so screen code can reach them without repeated
 * lookups. Both inflate overloads end in bind, which checks every id before it calls the private
 * constructor, so an instance exists only when all four views were found.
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

import com.flyco.tablayout.SegmentTabLayout;
import com.norratia.app.R;
import com.norratia.app.ui.widgets.NoAnimationViewPager;

public final class ActivityStationAnalysisBinding implements ViewBinding {
  /**
   * This is the same view that bind received; getRoot returns it with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final SegmentTabLayout segmentTab;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final NoAnimationViewPager viewPager;

  private ActivityStationAnalysisBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull SegmentTabLayout segmentTab, @NonNull TextView tvSn,
      @NonNull NoAnimationViewPager viewPager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.segmentTab = segmentTab;
    this.tvSn = tvSn;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStationAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStationAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built from it, and attaching is done by
    // hand below. So parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_station_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStationAnalysisBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id always holds the last id tried, so after a break it names the view that was not found.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.segment_tab;
      SegmentTabLayout segmentTab = ViewBindings.findChildViewById(rootView, id);
      if (segmentTab == null) {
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

      // The cast throws a ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityStationAnalysisBinding((LinearLayout) rootView, ivBack, segmentTab, tvSn,
          viewPager);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing tv_sn is
    // reported by its full resource name, not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
