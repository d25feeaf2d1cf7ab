/*
 * Gives typed access to the views of the item_config_rtc_time layout: a LinearLayout root, one
 * plain View, one RelativeLayout and three TextViews. inflate builds the tree and passes it to
 * bind. bind can also wrap a tree the caller already holds. It resolves the five children in order
 * and throws on the first one it cannot find.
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

public final class ItemConfigRtcTimeBinding implements ViewBinding {
  /**
   * The top view, returned by getRoot; llParent refers to this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View lineDivide;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvNewTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so a binding can only be produced by bind once all five lookups succeed.
   */
  private ItemConfigRtcTimeBinding(@NonNull LinearLayout rootView, @NonNull View lineDivide,
      @NonNull LinearLayout llParent, @NonNull RelativeLayout rlParent, @NonNull TextView tvData,
      @NonNull TextView tvNewTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.lineDivide = lineDivide;
    this.llParent = llParent;
    this.rlParent = rlParent;
    this.tvData = tvData;
    this.tvNewTitle = tvNewTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigRtcTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigRtcTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; parent only shapes the layout params, and the root is added
    // below on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_config_rtc_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigRtcTimeBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.line_divide;
      View lineDivide = ViewBindings.findChildViewById(rootView, id);
      if (lineDivide == null) {
        break missingId;
      }

      // The root is cast to serve as llParent rather than being looked up, because the lookups see
      // only its descendants; a root that is not a LinearLayout throws ClassCastException.
      LinearLayout llParent = (LinearLayout) rootView;

      // The id is written in camel case, unlike the others in this layout.
      id = R.id.rlParent;
      RelativeLayout rlParent = ViewBindings.findChildViewById(rootView, id);
      if (rlParent == null) {
        break missingId;
      }

      id = R.id.tv_data;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_new_title;
      TextView tvNewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemConfigRtcTimeBinding((LinearLayout) rootView, lineDivide, llParent, rlParent,
          tvData, tvNewTitle, tvTitle);
    }
    // id holds the failing lookup's id; if rlParent is absent, line_divide was already found, the
    // message names rlParent, and the three TextViews are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
