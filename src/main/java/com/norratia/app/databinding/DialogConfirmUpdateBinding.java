/*
 * Holds three text views from a LinearLayout-rooted dialog layout in final fields: the message and
 * the cancel and confirm texts. The inflate overloads produce the root and pass it to bind. bind
 * checks content, cancel and confirm in that order and builds the binding only when all three are
 * present, otherwise throwing an exception that names the first missing id.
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
 * View binding for dialog_confirm_update. All 3 child views are required.
 */
public final class DialogConfirmUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  private DialogConfirmUpdateBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull TextView cancel, @NonNull TextView confirm) {
    this.rootView = rootView;
    this.content = content;
    this.cancel = cancel;
    this.confirm = confirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false yields layout params from parent without attaching;
    // the following addView is the only attach and requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_confirm_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmUpdateBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is content, cancel, confirm, and id is set before each search. A layout
    // that has content and cancel but no confirm leaves the block with id equal to R.id.confirm,
    // which the exception reports by name.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      return new DialogConfirmUpdateBinding((LinearLayout) rootView, content, cancel, confirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
