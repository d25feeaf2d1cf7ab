/*
 * Binds the notice detail screen's layout to typed fields, so callers reach its back and level
 * images, level container and text views without repeated lookups. Both inflate overloads build
 * the view tree and pass its root to bind. Bind is also the entry point when the view tree already
 * exists. It finds every child by id and only then calls the private constructor, so a binding
 * that exists never holds a null view. A missing child stops binding with an exception.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ActivityNoticeDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final RelativeLayout rlLevel;

  @NonNull
  public final TextView titleAdvice;

  @NonNull
  public final TextView titleReason;

  @NonNull
  public final TextView tvAdvice;

  @NonNull
  public final TextView tvDeviceSn;

  @NonNull
  public final TextView tvEventName;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvStationName;

  /**
   * Only bind calls this, after confirming that every view was found, which is what backs the
   * non-null marks on the public fields.
   */
  private ActivityNoticeDetailBinding(@NonNull NestedScrollView rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivLevel, @NonNull RelativeLayout rlLevel, @NonNull TextView titleAdvice,
      @NonNull TextView titleReason, @NonNull TextView tvAdvice, @NonNull TextView tvDeviceSn,
      @NonNull TextView tvEventName, @NonNull TextView tvLevel, @NonNull TextView tvReason,
      @NonNull TextView tvStartTime, @NonNull TextView tvStationName) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivLevel = ivLevel;
    this.rlLevel = rlLevel;
    this.titleAdvice = titleAdvice;
    this.titleReason = titleReason;
    this.tvAdvice = tvAdvice;
    this.tvDeviceSn = tvDeviceSn;
    this.tvEventName = tvEventName;
    this.tvLevel = tvLevel;
    this.tvReason = tvReason;
    this.tvStartTime = tvStartTime;
    this.tvStationName = tvStationName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoticeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the inflated root has no parent and receives no
    // layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoticeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false stops it from
    // attaching; attaching is done just below instead, so the value handed to bind is always the
    // layout's own root view.
    View root = inflater.inflate(R.layout.activity_notice_detail, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoticeDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // After a failed lookup, id still holds the id just tried, so the code after the block names
    // exactly the first missing view; reaching the return skips the throw entirely.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_level;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.rl_level;
      RelativeLayout rlLevel = ViewBindings.findChildViewById(rootView, id);
      if (rlLevel == null) {
        break missingId;
      }

      id = R.id.title_advice;
      TextView titleAdvice = ViewBindings.findChildViewById(rootView, id);
      if (titleAdvice == null) {
        break missingId;
      }

      id = R.id.title_reason;
      TextView titleReason = ViewBindings.findChildViewById(rootView, id);
      if (titleReason == null) {
        break missingId;
      }

      id = R.id.tv_advice;
      TextView tvAdvice = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvice == null) {
        break missingId;
      }

      id = R.id.tv_device_sn;
      TextView tvDeviceSn = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSn == null) {
        break missingId;
      }

      id = R.id.tv_event_name;
      TextView tvEventName = ViewBindings.findChildViewById(rootView, id);
      if (tvEventName == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_reason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_station_name;
      TextView tvStationName = ViewBindings.findChildViewById(rootView, id);
      if (tvStationName == null) {
        break missingId;
      }

      // The cast assumes rootView is the scroll view at the top of this layout; binding a view of
      // another type fails here with a ClassCastException.
      return new ActivityNoticeDetailBinding((NestedScrollView) rootView, ivBack, ivLevel, rlLevel,
          titleAdvice, titleReason, tvAdvice, tvDeviceSn, tvEventName, tvLevel, tvReason,
          tvStartTime, tvStationName);
    }
    // getResourceName turns the numeric id into its readable resource name, so the exception
    // message names the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
