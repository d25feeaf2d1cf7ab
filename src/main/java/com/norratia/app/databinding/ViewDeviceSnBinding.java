/*
 * Binds the view_device_sn layout, a LinearLayout root with two TextViews found by the ids sn and
 * title. inflate creates the layout and hands its root to bind, which checks both ids in that
 * order and either builds the binding or throws with the name of the missing id.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ViewDeviceSnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sn;

  @NonNull
  public final TextView title;

  private ViewDeviceSnBinding(@NonNull LinearLayout rootView, @NonNull TextView sn,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.sn = sn;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeviceSnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeviceSnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built for it. Attaching happens below, so
    // bind receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.view_device_sn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeviceSnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // If sn is missing, id still holds R.id.sn when the block exits, so the error names sn even
    // when title is absent too.
    missingId: {
      id = R.id.sn;
      TextView sn = ViewBindings.findChildViewById(rootView, id);
      if (sn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of another type fails with
      // ClassCastException only after both child ids were found.
      return new ViewDeviceSnBinding((LinearLayout) rootView, sn, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
