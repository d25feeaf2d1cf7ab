/*
 * Binds include_home_add_device, a LinearLayout root containing an AppCompatButton. inflate
 * creates the tree and passes it to bind. bind looks up only child_add_device and throws
 * NullPointerException with its resource name if it is missing. Both the root field and
 * llAddDevice point at the same LinearLayout, because that container is the root view itself.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

/**
 * Exposes one button plus the root container under two names, both holding the same object.
 */
public final class IncludeHomeAddDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton childAddDevice;

  /**
   * Refers to the same view as rootView; it is public so callers can use the container under its
   * layout name.
   */
  @NonNull
  public final LinearLayout llAddDevice;

  private IncludeHomeAddDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton childAddDevice, @NonNull LinearLayout llAddDevice) {
    this.rootView = rootView;
    this.childAddDevice = childAddDevice;
    this.llAddDevice = llAddDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHomeAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHomeAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually after inflation. Calling with attachToParent true and a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.include_home_add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHomeAddDeviceBinding bind(@NonNull View rootView) {
    // The search covers only the root's descendants, so the button must be a child view rather
    // than the root.
    AppCompatButton childAddDevice = ViewBindings.findChildViewById(rootView, R.id.child_add_device);
    if (childAddDevice == null) {
      String missingId = rootView.getResources().getResourceName(R.id.child_add_device);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root carries the ll_add_device role itself, so it is taken by casting rather than looked
    // up. A descendant search would not include the root.
    LinearLayout llAddDevice = (LinearLayout) rootView;

    // The same cast view fills both the root and llAddDevice parameters.
    return new IncludeHomeAddDeviceBinding((LinearLayout) rootView, childAddDevice, llAddDevice);
  }
}
