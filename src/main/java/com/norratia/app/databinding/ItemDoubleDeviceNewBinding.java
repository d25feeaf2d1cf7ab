/*
 * Wraps the item_double_device_new layout: a LinearLayout root with one required child of type
 * ItemBindingDevice under the id item1. Both inflate overloads lead to bind. bind finds the child,
 * casts the root and stores the two references, or throws with the resource name of the missing
 * id.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.ItemBindingDevice;

public final class ItemDoubleDeviceNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemBindingDevice item1;

  /**
   * Reached only from bind, which guarantees that item1 is non-null.
   */
  private ItemDoubleDeviceNewBinding(@NonNull LinearLayout rootView,
      @NonNull ItemBindingDevice item1) {
    this.rootView = rootView;
    this.item1 = item1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoubleDeviceNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleDeviceNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, so the return is the layout root. A true attachToParent then
    // adds it with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_double_device_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoubleDeviceNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item1;
      // The assignment casts the result to ItemBindingDevice, so a view of another class under
      // item1 throws ClassCastException instead of returning null.
      ItemBindingDevice item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      return new ItemDoubleDeviceNewBinding((LinearLayout) rootView, item1);
    }
    // With a single lookup, any failure reports item1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
