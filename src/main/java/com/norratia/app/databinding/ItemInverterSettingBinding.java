/*
 * Binds the inverter settings row layout to five typed children under a ShadowLayout root. inflate
 * creates the view tree and passes its root to bind. bind resolves each child by id in order and
 * returns a holder with fixed references, or throws naming the first id that was not found.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.lihang.ShadowLayout;

public final class ItemInverterSettingBinding implements ViewBinding {
  /**
   * Exposed through getRoot as ShadowLayout, so the root needs no cast by callers.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView inverter;

  @NonNull
  public final TextView inverterSn;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivInverter;

  @NonNull
  public final TextView tvParallel;

  /**
   * Reached only from bind, after all five lookups have succeeded.
   */
  private ItemInverterSettingBinding(@NonNull ShadowLayout rootView, @NonNull TextView inverter,
      @NonNull TextView inverterSn, @NonNull ImageView ivArrow, @NonNull ImageView ivInverter,
      @NonNull TextView tvParallel) {
    this.rootView = rootView;
    this.inverter = inverter;
    this.inverterSn = inverterSn;
    this.ivArrow = ivArrow;
    this.ivInverter = ivInverter;
    this.tvParallel = tvParallel;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInverterSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root's XML layout attributes are not applied
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInverterSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attaching happens below, and requesting it with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_inverter_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInverterSettingBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Each assignment to id comes before its lookup, so the value left after a break is the id
    // that resolved to null.
    missingId: {
      id = R.id.inverter;
      TextView inverter = ViewBindings.findChildViewById(rootView, id);
      if (inverter == null) {
        break missingId;
      }

      id = R.id.inverter_sn;
      TextView inverterSn = ViewBindings.findChildViewById(rootView, id);
      if (inverterSn == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      // The same id name as in other item layouts, but it is searched only within this root's
      // children.
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_inverter;
      ImageView ivInverter = ViewBindings.findChildViewById(rootView, id);
      if (ivInverter == null) {
        break missingId;
      }

      id = R.id.tv_parallel;
      TextView tvParallel = ViewBindings.findChildViewById(rootView, id);
      if (tvParallel == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ShadowLayout; any other root type throws
      // ClassCastException.
      return new ItemInverterSettingBinding((ShadowLayout) rootView, inverter, inverterSn, ivArrow,
          ivInverter, tvParallel);
    }
    // For example, if inverter_sn is missing, inverter has already been found and the message
    // names id/inverter_sn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
