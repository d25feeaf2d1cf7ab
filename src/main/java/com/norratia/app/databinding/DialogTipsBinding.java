/*
 * Binds dialog_tips, a LinearLayout root with an ImageView and two TextViews. Either inflate
 * overload builds the tree and calls bind. bind finds image, content and finished by ID, in that
 * order, and returns a binding only when all three exist; otherwise it throws, naming the first
 * absent one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

/**
 * View binding for dialog_tips. All 3 child views are required.
 */
public final class DialogTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView finished;

  /**
   * Private; bind is its only caller and passes only non-null views.
   */
  private DialogTipsBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull TextView content, @NonNull TextView finished) {
    this.rootView = rootView;
    this.image = image;
    this.content = content;
    this.finished = finished;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; the addView below does when attachToParent is true,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipsBinding bind(@NonNull View rootView) {
    int id;
    // If image is found but content is not, the break leaves id at R.id.content and finished is
    // never searched.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.finished;
      TextView finished = ViewBindings.findChildViewById(rootView, id);
      if (finished == null) {
        break missingId;
      }

      // Needs a LinearLayout root; anything else throws ClassCastException.
      return new DialogTipsBinding((LinearLayout) rootView, image, content, finished);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
