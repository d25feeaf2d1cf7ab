/*
 * Binds the activity_inverter_detail layout to typed fields for its five required child views,
 * which include a SegmentTabLayout and a NoAnimationViewPager. inflate builds the view tree and
 * delegates to bind. bind resolves the children one by one and calls the constructor only when
 * every one was found; otherwise it throws a NullPointerException naming the missing id. getRoot
 * then returns the LinearLayout root for the caller to display.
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

/**
 * View binding for activity_inverter_detail. All 5 child views are required.
 */
public final class ActivityInverterDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView remoteControl;

  @NonNull
  public final SegmentTabLayout segmentTab;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final NoAnimationViewPager viewPager;

  private ActivityInverterDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView remoteControl, @NonNull SegmentTabLayout segmentTab, @NonNull TextView tvSn,
      @NonNull NoAnimationViewPager viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.remoteControl = remoteControl;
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
  public static ActivityInverterDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied against any parent, and
    // the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInverterDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's own root. When attachToParent is
    // true, the caller must supply a non-null parent.
    View root = inflater.inflate(R.layout.activity_inverter_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInverterDetailBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id still holds the first id that was not found. For example, if segment_tab is
    // missing, back and remote_control were found, and tv_sn and view_pager are never looked up.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.remote_control;
      TextView remoteControl = ViewBindings.findChildViewById(rootView, id);
      if (remoteControl == null) {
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

      // All five views were found; the cast throws ClassCastException unless the layout root is a
      // LinearLayout.
      return new ActivityInverterDetailBinding((LinearLayout) rootView, back, remoteControl,
          segmentTab, tvSn, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
