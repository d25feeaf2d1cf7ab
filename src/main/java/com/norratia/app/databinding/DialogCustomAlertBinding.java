/*
 * Binds three text views of a LinearLayout-rooted alert layout, the title, the body and a cancel
 * text, to typed, final fields. The inflate overloads create the view tree and hand the root to
 * bind. bind finds each id in turn and returns a binding only when all three exist; the first
 * missing one stops the search and is named in the thrown exception.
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
 * View binding for dialog_custom_alert. All 3 child views are required.
 */
public final class DialogCustomAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView cancel;

  private DialogCustomAlertBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull TextView content, @NonNull TextView cancel) {
    this.rootView = rootView;
    this.title = title;
    this.content = content;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for layout params but left unattached; addView attaches it
    // only when attachToParent is true, and a null parent in that case fails.
    View root = inflater.inflate(R.layout.dialog_custom_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomAlertBinding bind(@NonNull View rootView) {
    int id;
    // title, content and cancel are searched in that order, each after its id is stored. If title
    // is found but content is not, the block is left with id equal to R.id.content and cancel is
    // never looked up.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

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

      return new DialogCustomAlertBinding((LinearLayout) rootView, title, content, cancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
