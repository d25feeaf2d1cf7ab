/*
 * Holds typed references to the views of one inflated item_excute_chart layout, so callers can
 * reach each child without searching the tree again. Either inflate overload builds the view tree
 * and passes it to bind. bind can also be called on a view that already exists: it finds each
 * required child by id and builds the object through the private constructor. The root must be a
 * LinearLayout and every looked-up child must be present, otherwise bind throws and no partly
 * filled object is ever returned.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ItemExcuteChartBinding implements ViewBinding {
  /**
   * Refers to the same object as llParent, because bind passes the root view for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Not found by id like the other fields: bind casts the root view itself into this field, so it
   * is always the object returned by getRoot().
   */
  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewTop;

  @NonNull
  public final View viewXAxis;

  private ItemExcuteChartBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llParent, @NonNull RelativeLayout rlBottom,
      @NonNull RelativeLayout rlTop, @NonNull TextView tvTime, @NonNull View viewBottom,
      @NonNull View viewTop, @NonNull View viewXAxis) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.llParent = llParent;
    this.rlBottom = rlBottom;
    this.rlTop = rlTop;
    this.tvTime = tvTime;
    this.viewBottom = viewBottom;
    this.viewTop = viewTop;
    this.viewXAxis = viewXAxis;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExcuteChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached row. With a null parent the root gets no layout params from a
    // parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExcuteChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns this layout's own root and not parent;
    // parent is used only to build layout params. Attaching happens by hand below, so passing true
    // for attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_excute_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExcuteChartBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id that was not found.
    // Lookups run in a fixed order, so if several children are missing, the first one in this
    // sequence is the one reported.
    int id;
    missingId: {
      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a LinearLayout.
      LinearLayout llParent = (LinearLayout) rootView;

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.view_x_axis;
      View viewXAxis = ViewBindings.findChildViewById(rootView, id);
      if (viewXAxis == null) {
        break missingId;
      }

      return new ItemExcuteChartBinding((LinearLayout) rootView, llContent, llParent, rlBottom,
          rlTop, tvTime, viewBottom, viewTop, viewXAxis);
    }
    // getResourceName turns the numeric id into a readable name, for example
    // com.norratia.app:id/tv_time, which gives the message "Missing required view with ID:
    // com.norratia.app:id/tv_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
