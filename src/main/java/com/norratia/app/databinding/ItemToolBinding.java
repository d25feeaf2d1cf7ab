/*
 * Binds the item_tool layout: a ShadowLayout root holding one MineTile found by ID. Both inflate
 * overloads end in bind, which builds the binding only when that tile is found.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.MineTile;
import com.lihang.ShadowLayout;

public final class ItemToolBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final MineTile toolTile;

  private ItemToolBinding(@NonNull ShadowLayout rootView, @NonNull MineTile toolTile) {
    this.rootView = rootView;
    this.toolTile = toolTile;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed at false so the inflater returns the item root for bind; parent only shapes
    // layout params.
    View root = inflater.inflate(R.layout.item_tool, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.tool_tile;
      // The lookup is generic, so a tool_tile view of another type fails here with
      // ClassCastException rather than the missing-view error.
      MineTile toolTile = ViewBindings.findChildViewById(rootView, id);
      if (toolTile == null) {
        break missingId;
      }

      return new ItemToolBinding((ShadowLayout) rootView, toolTile);
    }
    // tool_tile is the only lookup, so every failure message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
