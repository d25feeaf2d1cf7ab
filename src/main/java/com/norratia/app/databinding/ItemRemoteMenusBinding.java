/*
 * Inflates the item_remote_menus layout, or wraps an inflated one, and exposes its ShadowLayout
 * root and a single MineTile child found by id. Both inflate overloads finish in bind, which
 * throws with the child's id when it is absent.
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

public final class ItemRemoteMenusBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final MineTile menuTile;

  private ItemRemoteMenusBinding(@NonNull ShadowLayout rootView, @NonNull MineTile menuTile) {
    this.rootView = rootView;
    this.menuTile = menuTile;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRemoteMenusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRemoteMenusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root. A true attachToParent needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.item_remote_menus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRemoteMenusBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // With one lookup, any failure here always reports menu_tile.
    missingId: {
      id = R.id.menu_tile;
      MineTile menuTile = ViewBindings.findChildViewById(rootView, id);
      if (menuTile == null) {
        break missingId;
      }

      // The root must be a ShadowLayout, or this cast throws ClassCastException after the lookup
      // succeeds.
      return new ItemRemoteMenusBinding((ShadowLayout) rootView, menuTile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
