/*
 * Holds typed references to the views of the item_bind_steps layout. inflate builds the layout's
 * view tree and hands its root to bind. bind looks up the BindStepsView by id and pairs it with
 * the root, and throws NullPointerException naming the id if that view is absent.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.BindStepsView;

public final class ItemBindStepsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BindStepsView steps;

  private ItemBindStepsBinding(@NonNull ConstraintLayout rootView, @NonNull BindStepsView steps) {
    this.rootView = rootView;
    this.steps = steps;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBindStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBindStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToParent false, and the view is added afterwards only when asked, so
    // bind always receives the layout's own root rather than the parent. When attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.item_bind_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBindStepsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out with id still set to the view that was not
    // found, so the single throw below can report it by resource name.
    missingId: {
      id = R.id.steps;
      BindStepsView steps = ViewBindings.findChildViewById(rootView, id);
      if (steps == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of any other type throws
      // ClassCastException here instead of the missing-view error.
      return new ItemBindStepsBinding((ConstraintLayout) rootView, steps);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
