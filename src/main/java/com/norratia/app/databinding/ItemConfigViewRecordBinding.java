/*
 * Holds references to the views of the item_config_view_record layout, whose root is a
 * RelativeLayout. The inflate overloads build the layout and pass its root to bind. bind looks up
 * line_divide and tv_view_record and creates the instance, and getRoot returns the root for
 * placing in a parent.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ItemConfigViewRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View lineDivide;

  /**
   * The same object as the root: bind takes it from the root cast, not from a lookup by id.
   */
  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextView tvViewRecord;

  private ItemConfigViewRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull View lineDivide, @NonNull RelativeLayout rlParent,
      @NonNull TextView tvViewRecord) {
    this.rootView = rootView;
    this.lineDivide = lineDivide;
    this.rlParent = rlParent;
    this.tvViewRecord = tvViewRecord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigViewRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigViewRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the returned view is always the layout root. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_config_view_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigViewRecordBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id set to that view's id, and the exception
    // then names it.
    missingId: {
      id = R.id.line_divide;
      View lineDivide = ViewBindings.findChildViewById(rootView, id);
      if (lineDivide == null) {
        break missingId;
      }

      // The root is cast here and again in the return. A root of another class throws
      // ClassCastException before tv_view_record is searched.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.tv_view_record;
      TextView tvViewRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvViewRecord == null) {
        break missingId;
      }

      return new ItemConfigViewRecordBinding((RelativeLayout) rootView, lineDivide, rlParent,
          tvViewRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
