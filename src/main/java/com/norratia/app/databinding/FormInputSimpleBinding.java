/*
 * Binds the form_input_simple layout's edit text, error outline ShadowLayout, error text, request
 * flag text and an inner ConstraintLayout called target. Both inflate overloads reach bind, which
 * looks up the five children in order and builds the binding only when all are found. Otherwise
 * bind throws a NullPointerException reporting the first missing id. getRoot returns the outer
 * ConstraintLayout; target is found by an id lookup under that root, like the other children.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.lihang.ShadowLayout;

public final class FormInputSimpleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ShadowLayout errorOutline;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final TextView requestFlag;

  @NonNull
  public final ConstraintLayout target;

  /**
   * The constructor is private, so every instance passes through bind's checks, and all five
   * fields hold views found under the same root.
   */
  private FormInputSimpleBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editText,
      @NonNull ShadowLayout errorOutline, @NonNull TextView errorTextView,
      @NonNull TextView requestFlag, @NonNull ConstraintLayout target) {
    this.rootView = rootView;
    this.editText = editText;
    this.errorOutline = errorOutline;
    this.errorTextView = errorTextView;
    this.requestFlag = requestFlag;
    this.target = target;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormInputSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormInputSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView gives the same placement while keeping the
    // inflated view as the root passed to bind. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.form_input_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormInputSimpleBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that the error path below can name whichever view was
    // absent.
    missingId: {
      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.error_outline;
      ShadowLayout errorOutline = ViewBindings.findChildViewById(rootView, id);
      if (errorOutline == null) {
        break missingId;
      }

      id = R.id.error_text_view;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.request_flag;
      TextView requestFlag = ViewBindings.findChildViewById(rootView, id);
      if (requestFlag == null) {
        break missingId;
      }

      id = R.id.target;
      ConstraintLayout target = ViewBindings.findChildViewById(rootView, id);
      if (target == null) {
        break missingId;
      }

      return new FormInputSimpleBinding((ConstraintLayout) rootView, editText, errorOutline,
          errorTextView, requestFlag, target);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
