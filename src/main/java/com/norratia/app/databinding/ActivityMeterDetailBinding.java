/*
 * Binds the activity_meter_detail layout: a LinearLayout root holding an ImageView back, TextViews
 * remoteControl and tvSn, a SegmentTabLayout and a NoAnimationViewPager. The tab layout and the
 * pager are separate fields and nothing here links them, so pairing tabs with pages is up to the
 * code that uses the binding. bind checks back, remote_control, segment_tab, tv_sn and view_pager
 * in that order and throws a NullPointerException naming the first that is absent.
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

public final class ActivityMeterDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView remoteControl;

  /**
   * A SegmentTabLayout here, while the local-setting binding uses a CommonTabLayout; each field's
   * class must match the view in its own layout, or bind throws ClassCastException.
   */
  @NonNull
  public final SegmentTabLayout segmentTab;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final NoAnimationViewPager viewPager;

  private ActivityMeterDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView remoteControl, @NonNull SegmentTabLayout segmentTab,
      @NonNull TextView tvSn, @NonNull NoAnimationViewPager viewPager) {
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
  public static ActivityMeterDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent is null and attachToParent is false, so this path never reaches addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_meter_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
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

      // The local-setting binding looks up the same view_pager id; each binding searches only
      // below its own rootView.
      id = R.id.view_pager;
      NoAnimationViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityMeterDetailBinding((LinearLayout) rootView, back, remoteControl,
          segmentTab, tvSn, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
