/*
 * Binds the item_step layout, whose root is a ShadowMaskLayout. Two text views, an image and a
 * ConstraintLayout are found beneath that root. Both inflate overloads end in bind, which runs
 * four lookups in field order and calls the private constructor only if none returns null.
 * Otherwise bind throws a NullPointerException naming the first missing ID. No field here aliases
 * the root.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.ShadowMaskLayout;

public final class ItemStepBinding implements ViewBinding {
  @NonNull
  private final ShadowMaskLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView image;

  /**
   * Found by its own ID beneath the root, so it is a separate view from rootView and can be
   * reported missing.
   */
  @NonNull
  public final ConstraintLayout imageBackgroud;

  @NonNull
  public final TextView title;

  private ItemStepBinding(@NonNull ShadowMaskLayout rootView, @NonNull TextView desc,
      @NonNull ImageView image, @NonNull ConstraintLayout imageBackgroud,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.desc = desc;
    this.image = image;
    this.imageBackgroud = imageBackgroud;
    this.title = title;
  }

  @Override
  @NonNull
  public ShadowMaskLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed at false so bind receives the item root; parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_step, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStepBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error names the first missing view.
    int id;
    // Lookups go desc, image, image_backgroud, title, and the first null leaves the block with id
    // at that view.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_backgroud;
      ConstraintLayout imageBackgroud = ViewBindings.findChildViewById(rootView, id);
      if (imageBackgroud == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup succeeds; a root that is not a
      // ShadowMaskLayout throws ClassCastException.
      return new ItemStepBinding((ShadowMaskLayout) rootView, desc, image, imageBackgroud,
          title);
    }
    // e.g. if image and title are both absent, image is checked first, so the message names image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
