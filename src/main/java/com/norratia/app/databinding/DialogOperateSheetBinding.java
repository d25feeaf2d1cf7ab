/*
 * Holds the views of dialog_operate_sheet: a LinearLayout root and three TextViews. inflate makes
 * the tree and passes it to bind, which callers can also use on an existing root. bind searches
 * for bind_device, request_warranty and dismiss in that order and returns a binding only when all
 * three exist; otherwise it throws, naming the first one missing.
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

/**
 * View binding for dialog_operate_sheet. All 3 child views are required.
 */
public final class DialogOperateSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bindDevice;

  @NonNull
  public final TextView requestWarranty;

  @NonNull
  public final TextView dismiss;

  /**
   * Private; bind is the only caller, and it passes views it has already checked for null.
   */
  private DialogOperateSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView bindDevice,
      @NonNull TextView requestWarranty, @NonNull TextView dismiss) {
    this.rootView = rootView;
    this.bindDevice = bindDevice;
    this.requestWarranty = requestWarranty;
    this.dismiss = dismiss;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOperateSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOperateSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, so the optional addView below
    // decides attachment; parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.dialog_operate_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOperateSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bind_device;
      TextView bindDevice = ViewBindings.findChildViewById(rootView, id);
      if (bindDevice == null) {
        break missingId;
      }

      id = R.id.request_warranty;
      TextView requestWarranty = ViewBindings.findChildViewById(rootView, id);
      if (requestWarranty == null) {
        break missingId;
      }

      id = R.id.dismiss;
      TextView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      return new DialogOperateSheetBinding((LinearLayout) rootView, bindDevice, requestWarranty,
          dismiss);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry, e.g. one
    // ending in request_warranty, which makes the NullPointerException message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
