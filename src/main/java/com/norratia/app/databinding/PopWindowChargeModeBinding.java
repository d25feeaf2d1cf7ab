/*
 * Binds the charge mode popup layout, a LinearLayout root holding two text options, and exposes
 * them as fields. bind looks up the two TextViews in order and throws with the resource name of
 * the first one that is absent.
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

public final class PopWindowChargeModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final TextView plugMode;

  @NonNull
  public final TextView reserveMode;

  /**
   * llParent and rootView receive the same object, because bind passes the cast root twice.
   */
  private PopWindowChargeModeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llParent, @NonNull TextView plugMode, @NonNull TextView reserveMode) {
    this.rootView = rootView;
    this.llParent = llParent;
    this.plugMode = plugMode;
    this.reserveMode = reserveMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowChargeModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowChargeModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_window_charge_mode, parent, false);
    // attachToParent needs a non-null parent, since the inflater call above never attaches by
    // itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowChargeModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // llParent is the root itself rather than a child, so it needs no lookup and cannot be the
      // missing view; a root that is not a LinearLayout throws ClassCastException here, before any
      // child is checked.
      LinearLayout llParent = (LinearLayout) rootView;

      // If plug_mode is absent, the block exits with id still holding R.id.plug_mode, and
      // reserve_mode is never checked.
      id = R.id.plug_mode;
      TextView plugMode = ViewBindings.findChildViewById(rootView, id);
      if (plugMode == null) {
        break missingId;
      }

      id = R.id.reserve_mode;
      TextView reserveMode = ViewBindings.findChildViewById(rootView, id);
      if (reserveMode == null) {
        break missingId;
      }

      return new PopWindowChargeModeBinding((LinearLayout) rootView, llParent, plugMode,
          reserveMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
