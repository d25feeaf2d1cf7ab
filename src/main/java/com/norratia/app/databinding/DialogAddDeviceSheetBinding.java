/*
 * Collects the eleven identified views of the dialog_add_device_sheet layout under a LinearLayout
 * root, among them three FilledButton instances, a ProgressBar and a RecyclerView. inflate creates
 * the tree and passes its root to bind. bind resolves the ids one after another and stops at the
 * first with no matching view, so a built instance always holds all eleven. Callers then reach
 * each view through the public final fields, which never change after construction.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.buttons.FilledButton;

public final class DialogAddDeviceSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addResult;

  @NonNull
  public final TextView bindErrorHint;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FrameLayout flHolder;

  @NonNull
  public final LinearLayout llFailOperation;

  @NonNull
  public final FilledButton next;

  @NonNull
  public final ProgressBar pbBind;

  @NonNull
  public final FilledButton retry;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvProgressTitle;

  @NonNull
  public final FilledButton wifiConfig;

  /**
   * Private and called only from bind; the twelve arguments follow the field order, with the root
   * first.
   */
  private DialogAddDeviceSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView addResult,
      @NonNull TextView bindErrorHint, @NonNull ImageView close, @NonNull FrameLayout flHolder,
      @NonNull LinearLayout llFailOperation, @NonNull FilledButton next, @NonNull ProgressBar pbBind,
      @NonNull FilledButton retry, @NonNull RecyclerView rvList, @NonNull TextView tvProgressTitle,
      @NonNull FilledButton wifiConfig) {
    this.rootView = rootView;
    this.addResult = addResult;
    this.bindErrorHint = bindErrorHint;
    this.close = close;
    this.flHolder = flHolder;
    this.llFailOperation = llFailOperation;
    this.next = next;
    this.pbBind = pbBind;
    this.retry = retry;
    this.rvList = rvList;
    this.tvProgressTitle = tvProgressTitle;
    this.wifiConfig = wifiConfig;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Exposes the root as LinearLayout, the type bind cast it to, so callers need no cast of their
    // own.
    return rootView;
  }

  @NonNull
  public static DialogAddDeviceSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root gets no container layout parameters and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddDeviceSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false is fixed whatever attachToParent says, so the inflater returns the sheet root
    // itself, which is what bind requires.
    View root = inflater.inflate(R.layout.dialog_add_device_sheet, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddDeviceSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      // Each step stores its id before the lookup, so a break leaves id pointing at the view that
      // failed; with close and retry both absent, the message names close because it is checked
      // earlier.
      id = R.id.add_result;
      TextView addResult = ViewBindings.findChildViewById(rootView, id);
      if (addResult == null) {
        break missingId;
      }

      id = R.id.bind_error_hint;
      TextView bindErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (bindErrorHint == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.fl_holder;
      FrameLayout flHolder = ViewBindings.findChildViewById(rootView, id);
      if (flHolder == null) {
        break missingId;
      }

      id = R.id.ll_fail_operation;
      LinearLayout llFailOperation = ViewBindings.findChildViewById(rootView, id);
      if (llFailOperation == null) {
        break missingId;
      }

      id = R.id.next;
      // The generic lookup result is assigned to FilledButton, so a view with this id but of
      // another class raises ClassCastException here instead of the missing-view error.
      FilledButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pb_bind;
      ProgressBar pbBind = ViewBindings.findChildViewById(rootView, id);
      if (pbBind == null) {
        break missingId;
      }

      id = R.id.retry;
      FilledButton retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_progress_title;
      TextView tvProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTitle == null) {
        break missingId;
      }

      id = R.id.wifi_config;
      FilledButton wifiConfig = ViewBindings.findChildViewById(rootView, id);
      if (wifiConfig == null) {
        break missingId;
      }

      return new DialogAddDeviceSheetBinding((LinearLayout) rootView, addResult, bindErrorHint,
          close, flHolder, llFailOperation, next, pbBind, retry, rvList, tvProgressTitle,
          wifiConfig);
    }
    // getResourceName maps the stored id to its full resource name for the message, and the
    // exception thrown is a NullPointerException carrying that text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
