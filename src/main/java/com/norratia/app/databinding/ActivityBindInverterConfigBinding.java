/*
 * Binds the inflated activity_bind_inverter_config layout, whose root is a FrameLayout with no
 * child lookups. bind casts the root once and stores it twice, as the private root and as the
 * public container. Both fields therefore refer to the same FrameLayout.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norratia.app.R;

public final class ActivityBindInverterConfigBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; there is no separate child view behind it.
   */
  @NonNull
  public final FrameLayout container;

  private ActivityBindInverterConfigBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindInverterConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindInverterConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bind_inverter_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindInverterConfigBinding bind(@NonNull View rootView) {
    // Needed because nothing else here touches rootView before the cast. Without this check a null
    // would only fail later, with no message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a FrameLayout.
    FrameLayout container = (FrameLayout) rootView;

    return new ActivityBindInverterConfigBinding((FrameLayout) rootView, container);
  }
}
