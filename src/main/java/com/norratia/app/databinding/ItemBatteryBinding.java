/*
 * Gives typed access to the fifteen required child views of the item_battery layout through final
 * public fields on a ConstraintLayout root. Callers get an instance from inflate, which creates
 * the layout, or from bind on an existing view tree; inflate also ends in bind. bind checks each
 * child in turn and builds the binding only when all are present. A missing child stops the
 * lookups at that point and raises NullPointerException naming its resource ID.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ItemBatteryBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionMore;

  /**
   * Looked up by ID below the root, so it is a separate view from rootView even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final LinearLayout create;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView onlineImg;

  @NonNull
  public final TextView onlineTv;

  @NonNull
  public final LinearLayout onlineWrap;

  @NonNull
  public final ImageView statusImg;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final LinearLayout statusWrap;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final TextView tvSoc;

  @NonNull
  public final TextView tvSoh;

  @NonNull
  public final TextView tvVoltage;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private ItemBatteryBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout actionMore,
      @NonNull ConstraintLayout content, @NonNull LinearLayout create, @NonNull ImageView image,
      @NonNull ImageView onlineImg, @NonNull TextView onlineTv, @NonNull LinearLayout onlineWrap,
      @NonNull ImageView statusImg, @NonNull TextView statusTv, @NonNull LinearLayout statusWrap,
      @NonNull TextView tvCurrent, @NonNull TextView tvSn, @NonNull TextView tvSoc,
      @NonNull TextView tvSoh, @NonNull TextView tvVoltage) {
    this.rootView = rootView;
    this.actionMore = actionMore;
    this.content = content;
    this.create = create;
    this.image = image;
    this.onlineImg = onlineImg;
    this.onlineTv = onlineTv;
    this.onlineWrap = onlineWrap;
    this.statusImg = statusImg;
    this.statusTv = statusTv;
    this.statusWrap = statusWrap;
    this.tvCurrent = tvCurrent;
    this.tvSn = tvSn;
    this.tvSoc = tvSoc;
    this.tvSoh = tvSoh;
    this.tvVoltage = tvVoltage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the new root is neither attached nor given layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the call returns this layout's root and not the parent;
    // the parent, if given, still provides layout parameters.
    View root = inflater.inflate(R.layout.item_battery, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBatteryBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the exception after the labeled block can name the one that
    // failed. For example, it holds R.id.status_tv if the first eight lookups succeed and that one
    // does not.
    int id;
    missingId: {
      id = R.id.action_more;
      // The generic lookup result is cast to LinearLayout on assignment, so a view with this ID
      // but another type throws ClassCastException instead of breaking out.
      LinearLayout actionMore = ViewBindings.findChildViewById(rootView, id);
      if (actionMore == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.create;
      LinearLayout create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.online_img;
      ImageView onlineImg = ViewBindings.findChildViewById(rootView, id);
      if (onlineImg == null) {
        break missingId;
      }

      id = R.id.online_tv;
      TextView onlineTv = ViewBindings.findChildViewById(rootView, id);
      if (onlineTv == null) {
        break missingId;
      }

      id = R.id.online_wrap;
      LinearLayout onlineWrap = ViewBindings.findChildViewById(rootView, id);
      if (onlineWrap == null) {
        break missingId;
      }

      id = R.id.status_img;
      ImageView statusImg = ViewBindings.findChildViewById(rootView, id);
      if (statusImg == null) {
        break missingId;
      }

      id = R.id.status_tv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.status_wrap;
      LinearLayout statusWrap = ViewBindings.findChildViewById(rootView, id);
      if (statusWrap == null) {
        break missingId;
      }

      id = R.id.tv_current;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.tv_sn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      id = R.id.tv_soc;
      TextView tvSoc = ViewBindings.findChildViewById(rootView, id);
      if (tvSoc == null) {
        break missingId;
      }

      id = R.id.tv_soh;
      TextView tvSoh = ViewBindings.findChildViewById(rootView, id);
      if (tvSoh == null) {
        break missingId;
      }

      id = R.id.tv_voltage;
      TextView tvVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvVoltage == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list; many arguments share a type,
      // so swapping them would still compile but put views in the wrong fields.
      return new ItemBatteryBinding((ConstraintLayout) rootView, actionMore, content, create, image,
          onlineImg, onlineTv, onlineWrap, statusImg, statusTv, statusWrap, tvCurrent, tvSn, tvSoc,
          tvSoh, tvVoltage);
    }
    // Reached only by a break; because the lookups run in order, only the first missing ID is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
