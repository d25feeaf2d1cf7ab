/*
 * Wraps dialog_scan_slave_device: a LinearLayout root with two TextViews and an ImageView. inflate
 * builds the views and calls bind. bind finds confirm, cancel and close in that order and returns
 * a binding only when all three are there; otherwise it throws a NullPointerException naming the
 * first missing one.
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

import com.norratia.app.R;

/**
 * View binding for dialog_scan_slave_device. All 3 child views are required.
 */
public final class DialogScanSlaveDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView close;

  /**
   * Reached only from bind, so each argument is a view already found.
   */
  private DialogScanSlaveDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView confirm,
      @NonNull TextView cancel, @NonNull ImageView close) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.cancel = cancel;
    this.close = close;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanSlaveDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanSlaveDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true then calls addView, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_scan_slave_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanSlaveDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks with id still set; e.g. a found confirm and a missing cancel leave
    // id at R.id.cancel.
    missingId: {
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      return new DialogScanSlaveDeviceBinding((LinearLayout) rootView, confirm, cancel, close);
    }
    // The numeric id is turned into its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
