/*
 * Binds the item_config_time_data layout, whose LinearLayout root holds start and end rows with
 * their time texts, a next-day text, a clear icon, titles and a divider. inflate creates the tree
 * and passes its root to bind. bind looks up ten views by id, in the alphabetical order of the
 * field names, and builds the binding only when all are found. Otherwise it reports the first
 * absent id through a NullPointerException. llParent and rootView hold the same root object.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

/**
 * Immutable once built; each instance refers to exactly the tree passed to bind.
 */
public final class ItemConfigTimeDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final View lineDivide;

  @NonNull
  public final LinearLayout llEnd;

  /**
   * Filled from the root cast, not from a lookup, so it is the same view getRoot returns.
   */
  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final LinearLayout llStart;

  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView tvNewTitle;

  @NonNull
  public final TextView tvNextDay;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reachable only through bind, after every argument has been checked against null.
   */
  private ItemConfigTimeDataBinding(@NonNull LinearLayout rootView, @NonNull TextView endTime,
      @NonNull ImageView ivClear, @NonNull View lineDivide, @NonNull LinearLayout llEnd,
      @NonNull LinearLayout llParent, @NonNull LinearLayout llStart,
      @NonNull RelativeLayout rlParent, @NonNull TextView startTime, @NonNull TextView tvNewTitle,
      @NonNull TextView tvNextDay, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.endTime = endTime;
    this.ivClear = ivClear;
    this.lineDivide = lineDivide;
    this.llEnd = llEnd;
    this.llParent = llParent;
    this.llStart = llStart;
    this.rlParent = rlParent;
    this.startTime = startTime;
    this.tvNewTitle = tvNewTitle;
    this.tvNextDay = tvNextDay;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigTimeDataBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into LayoutParams until
    // it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigTimeDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is this layout's root rather than
    // parent; attaching, when asked for, is done just below.
    View root = inflater.inflate(R.layout.item_config_time_data, parent, false);
    // parent must not be null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigTimeDataBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the return and falls through to the exception. Because id
    // is set before each lookup, it then names the view that was not found.
    missingId: {
      id = R.id.end_time;
      // A view found under this id but of another class fails with ClassCastException at this
      // assignment, not with the missing-view error.
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.line_divide;
      View lineDivide = ViewBindings.findChildViewById(rootView, id);
      if (lineDivide == null) {
        break missingId;
      }

      id = R.id.ll_end;
      LinearLayout llEnd = ViewBindings.findChildViewById(rootView, id);
      if (llEnd == null) {
        break missingId;
      }

      // The root is the parent layout, so there is nothing to look up; the cast fails if rootView
      // is not a LinearLayout.
      LinearLayout llParent = (LinearLayout) rootView;

      id = R.id.ll_start;
      LinearLayout llStart = ViewBindings.findChildViewById(rootView, id);
      if (llStart == null) {
        break missingId;
      }

      id = R.id.rlParent;
      RelativeLayout rlParent = ViewBindings.findChildViewById(rootView, id);
      if (rlParent == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.tv_new_title;
      TextView tvNewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewTitle == null) {
        break missingId;
      }

      id = R.id.tv_next_day;
      TextView tvNextDay = ViewBindings.findChildViewById(rootView, id);
      if (tvNextDay == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed twice in effect: once as the root and once as llParent.
      return new ItemConfigTimeDataBinding((LinearLayout) rootView, endTime, ivClear, lineDivide,
          llEnd, llParent, llStart, rlParent, startTime, tvNewTitle, tvNextDay, tvTitle);
    }
    // Example: if tv_next_day alone is absent, the nine lookups before it succeed and the message
    // ends in id/tv_next_day.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
