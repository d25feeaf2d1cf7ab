/*
 * Binds the button_count_down layout, a ConstraintLayout root holding a ShadowLayout, a Space and
 * a TextView, into one object. inflate builds the view tree and delegates to bind. bind looks up
 * the three ids in order and either wraps them or throws before any instance exists.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.lihang.ShadowLayout;

public final class ButtonCountDownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout slBackground;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView tvTitle;

  private ButtonCountDownBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout slBackground, @NonNull Space space, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.slBackground = slBackground;
    this.space = space;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonCountDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonCountDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout root instead of the parent, which
    // matters because bind casts it to ConstraintLayout.
    View root = inflater.inflate(R.layout.button_count_down, parent, false);
    if (attachToParent) {
      // Passing true with a null parent reaches this call on null and throws NullPointerException;
      // the one-argument inflate never does this.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonCountDownBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      // The lookup order decides which id is reported: with both space and tv_title absent, id is
      // still R.id.space when the block is left, so only space is named.
      id = R.id.sl_background;
      ShadowLayout slBackground = ViewBindings.findChildViewById(rootView, id);
      if (slBackground == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a ConstraintLayout, even after
      // all three children were found.
      return new ButtonCountDownBinding((ConstraintLayout) rootView, slBackground, space,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
