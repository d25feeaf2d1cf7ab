/*
 * Exposes the views of dialog_safe_delete: a LinearLayout root holding two TextViews, two
 * ImageViews and an EditText. Callers obtain a binding through inflate, which builds the tree and
 * calls bind, or through bind on an existing root. bind looks up five IDs in order and throws at
 * the first absent one. Each instance keeps only these references.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

/**
 * View binding for dialog_safe_delete. All 5 child views are required.
 */
public final class DialogSafeDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final EditText pwd;

  @NonNull
  public final ImageView show;

  /**
   * Private; bind passes in views it has already null-checked.
   */
  private DialogSafeDeleteBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull ImageView close, @NonNull TextView confirm, @NonNull EditText pwd,
      @NonNull ImageView show) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.close = close;
    this.confirm = confirm;
    this.pwd = pwd;
    this.show = show;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSafeDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSafeDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; the addView below does so when asked, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.dialog_safe_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSafeDeleteBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is cancel, close, confirm, pwd, show; e.g. if the first three exist but pwd
    // does not, id is left at R.id.pwd and show is not searched.
    missingId: {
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

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.pwd;
      EditText pwd = ViewBindings.findChildViewById(rootView, id);
      if (pwd == null) {
        break missingId;
      }

      id = R.id.show;
      ImageView show = ViewBindings.findChildViewById(rootView, id);
      if (show == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, else ClassCastException.
      return new DialogSafeDeleteBinding((LinearLayout) rootView, cancel, close, confirm, pwd,
          show);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
