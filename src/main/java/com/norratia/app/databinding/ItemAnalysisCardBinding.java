/*
 * Wraps the item_analysis_card layout in an object whose public fields give typed access to its
 * five required children under a ConstraintLayout root. inflate builds the view tree and passes
 * its root to bind. bind looks the children up in a fixed order and either builds the binding or
 * throws, naming the first missing ID.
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
import com.norratia.app.ui.widgets.SDAdaptiveTextView;
import com.lihang.ShadowLayout;

public final class ItemAnalysisCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout cardContainer;

  @NonNull
  public final ImageView icon;

  /**
   * Typed as the custom SDAdaptiveTextView, so the layout element with the title ID must be that
   * class, or bind fails with ClassCastException.
   */
  @NonNull
  public final SDAdaptiveTextView title;

  @NonNull
  public final TextView unit;

  @NonNull
  public final TextView value;

  private ItemAnalysisCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout cardContainer, @NonNull ImageView icon,
      @NonNull SDAdaptiveTextView title, @NonNull TextView unit, @NonNull TextView value) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.icon = icon;
    this.title = title;
    this.unit = unit;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnalysisCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnalysisCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is left to the next step so that
    // bind gets this layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.item_analysis_card, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnalysisCardBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the exception while id still holds the failed lookup's ID.
    missingId: {
      id = R.id.card_container;
      ShadowLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      SDAdaptiveTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new ItemAnalysisCardBinding((ConstraintLayout) rootView, cardContainer, icon, title,
          unit, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
