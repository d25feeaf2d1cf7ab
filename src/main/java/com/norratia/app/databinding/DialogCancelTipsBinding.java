/*
 * Holds four text views from a LinearLayout-rooted dialog layout in final fields, one each for the
 * title, the body and the two action texts. The inflate overloads create the layout and pass its
 * root to bind. bind checks the ids in order and builds the binding only when all four are
 * present; a missing one ends the search and produces an exception naming it.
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
 * View binding for dialog_cancel_tips. All 4 child views are required.
 */
public final class DialogCancelTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView cancel;

  private DialogCancelTipsBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull TextView content, @NonNull TextView ok, @NonNull TextView cancel) {
    this.rootView = rootView;
    this.title = title;
    this.content = content;
    this.ok = ok;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCancelTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCancelTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false gives the root params from parent without
    // attaching it; attaching happens only through addView, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_cancel_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCancelTipsBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups is title, content, ok, then cancel, and id is updated before each one.
    // If title is found but content is not, the block is left with id equal to R.id.content, and
    // ok and cancel are never searched.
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

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root type throws
      // ClassCastException once all four views have been found.
      return new DialogCancelTipsBinding((LinearLayout) rootView, title, content, ok, cancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
