/*
 * Inflates the item_name layout, or wraps an inflated one, and exposes its ConstraintLayout root
 * together with two children found by id. bind is the single construction path; it aliases the
 * root as llParent, then requires tv_name and v_line, throwing with the name of whichever is
 * missing first.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ItemNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout llParent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View vLine;

  private ItemNameBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout llParent,
      @NonNull TextView tvName, @NonNull View vLine) {
    this.rootView = rootView;
    this.llParent = llParent;
    this.tvName = tvName;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root. A true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNameBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // llParent is just the root cast, not a lookup, so it can never cause the break. It refers
      // to the same object as getRoot, and a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout llParent = (ConstraintLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new ItemNameBinding((ConstraintLayout) rootView, llParent, tvName, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. "com.norratia.app:id/v_line".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
