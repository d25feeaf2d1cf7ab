/*
 * Wraps the button_filled layout: a ConstraintLayout root with a ShadowLayout and a TextView found
 * by id. Callers inflate the layout, or bind an existing view, and then read the two public fields
 * directly. bind throws when the tree lacks either id, so no half-filled instance is ever
 * returned.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.lihang.ShadowLayout;

public final class ButtonFilledBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout slBackground;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after both lookups succeeded, which keeps the fields true to their
   * non-null annotation.
   */
  private ButtonFilledBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout slBackground, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.slBackground = slBackground;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonFilledBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is neither attached nor given layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonFilledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_filled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonFilledBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.sl_background;
      ShadowLayout slBackground = ViewBindings.findChildViewById(rootView, id);
      if (slBackground == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ButtonFilledBinding((ConstraintLayout) rootView, slBackground, tvTitle);
    }
    // If sl_background is found but tv_title is not, id holds R.id.tv_title here and the message
    // ends with its resource name, for example package:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
