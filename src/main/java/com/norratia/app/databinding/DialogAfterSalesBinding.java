/*
 * Turns the dialog_after_sales layout into a binding with a ConstraintLayout root and eight named
 * children: three RelativeLayout containers, three TextView instances, an ImageButton and an
 * ImageView. Construction always runs through bind, whether bind is reached from inflate or from a
 * view the caller supplies. bind checks the ids in sequence and throws at the first gap, so all
 * fields are set once and together.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class DialogAfterSalesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bussinessName;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final RelativeLayout contactName;

  @NonNull
  public final TextView contactNameValue;

  @NonNull
  public final TextView contactNum;

  @NonNull
  public final RelativeLayout contactPhone;

  @NonNull
  public final ImageView copy;

  @NonNull
  public final RelativeLayout name;

  /**
   * Private; bind passes the root and the eight children in this order, after every lookup has
   * returned a view.
   */
  private DialogAfterSalesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bussinessName, @NonNull ImageButton close,
      @NonNull RelativeLayout contactName, @NonNull TextView contactNameValue,
      @NonNull TextView contactNum, @NonNull RelativeLayout contactPhone, @NonNull ImageView copy,
      @NonNull RelativeLayout name) {
    this.rootView = rootView;
    this.bussinessName = bussinessName;
    this.close = close;
    this.contactName = contactName;
    this.contactNameValue = contactNameValue;
    this.contactNum = contactNum;
    this.contactPhone = contactPhone;
    this.copy = copy;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAfterSalesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with parent null and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAfterSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the dialog root as the return value, so bind gets the layout root and not the
    // container; a given parent still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.dialog_after_sales, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must not be null or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAfterSalesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      // The id is assigned first so that after any break it names the view that failed; if
      // bussiness_name is missing, no other view is searched.
      id = R.id.bussiness_name;
      TextView bussinessName = ViewBindings.findChildViewById(rootView, id);
      if (bussinessName == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.contact_name;
      RelativeLayout contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contact_name_value;
      TextView contactNameValue = ViewBindings.findChildViewById(rootView, id);
      if (contactNameValue == null) {
        break missingId;
      }

      id = R.id.contact_num;
      TextView contactNum = ViewBindings.findChildViewById(rootView, id);
      if (contactNum == null) {
        break missingId;
      }

      id = R.id.contact_phone;
      RelativeLayout contactPhone = ViewBindings.findChildViewById(rootView, id);
      if (contactPhone == null) {
        break missingId;
      }

      id = R.id.copy;
      ImageView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      // name is checked last, so a layout missing only this view goes through seven successful
      // lookups before the block exits with R.id.name in id.
      id = R.id.name;
      RelativeLayout name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException when the root is not a ConstraintLayout.
      return new DialogAfterSalesBinding((ConstraintLayout) rootView, bussinessName, close,
          contactName, contactNameValue, contactNum, contactPhone, copy, name);
    }
    // Builds a message such as Missing required view with ID: package:id/name from the stored int
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
