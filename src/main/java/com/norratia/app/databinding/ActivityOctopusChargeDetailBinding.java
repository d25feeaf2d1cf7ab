/*
 * Gives typed access to the charge detail screen: its back button, header, rotate icon,
 * empty-state panel, table and title. Both inflate overloads produce the view tree and then call
 * bind. Bind looks up the six children in order and builds the instance only once all of them are
 * found, so no field of a constructed binding is null.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bin.david.form.core.SmartTable;
import com.norratia.app.R;

public final class ActivityOctopusChargeDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final RelativeLayout rlEmpty;

  @NonNull
  public final SmartTable table;

  @NonNull
  public final TextView title;

  /**
   * Private so that bind is the only way to create a binding, which keeps the non-null guarantee
   * on every public field.
   */
  private ActivityOctopusChargeDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull ConstraintLayout header, @NonNull ImageView ivRotate,
      @NonNull RelativeLayout rlEmpty, @NonNull SmartTable table, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.ivRotate = ivRotate;
    this.rlEmpty = rlEmpty;
    this.table = table;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOctopusChargeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOctopusChargeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but false keeps the inflater from attaching, so the
    // returned view is this layout's root and not the parent.
    View root = inflater.inflate(R.layout.activity_octopus_charge_detail, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOctopusChargeDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // Any failed lookup breaks to the code below with id still set to that view's id; the return
    // inside the block is reached only when all six lookups succeed.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_rotate;
      ImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.rl_empty;
      RelativeLayout rlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rlEmpty == null) {
        break missingId;
      }

      id = R.id.table;
      SmartTable<?> table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other view type passed to bind raises a
      // ClassCastException at this cast.
      return new ActivityOctopusChargeDetailBinding((LinearLayout) rootView, back, header, ivRotate,
          rlEmpty, table, title);
    }
    // Converts the failing id to its resource name, so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
