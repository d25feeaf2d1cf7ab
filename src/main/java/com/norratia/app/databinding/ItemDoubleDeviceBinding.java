/*
 * Wraps the item_double_device layout, whose LinearLayout root holds one required child of type
 * ItemBindDevice under the id item1. inflate builds the layout and calls bind, which finds that
 * child and keeps both references. When the child is absent, bind throws with item1 in the
 * message.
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
import com.norratia.app.ui.widgets.ItemBindDevice;

public final class ItemDoubleDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemBindDevice item1;

  /**
   * Private, so only bind creates instances, after it confirms item1 exists.
   */
  private ItemDoubleDeviceBinding(@NonNull LinearLayout rootView, @NonNull ItemBindDevice item1) {
    this.rootView = rootView;
    this.item1 = item1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoubleDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here uses the parent only for LayoutParams. addView below does the attaching,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_double_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoubleDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item1;
      ItemBindDevice item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view is not a LinearLayout.
      return new ItemDoubleDeviceBinding((LinearLayout) rootView, item1);
    }
    // Reached only by the break above, so id is always R.id.item1 here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
