/*
 * Binds the inflated activity_bind_device_success layout, whose ConstraintLayout root holds a
 * SmoothCheckBox, two buttons and a TitleBar. The inflate overloads inflate the layout and
 * delegate to bind. bind resolves the four ids in the order checkbox, go_home, go_on, header and
 * builds the object only when all four are present. Otherwise it throws, naming the first id that
 * was missing.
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
import com.norratia.app.ui.widgets.TitleBar;
import com.norratia.app.ui.widgets.buttons.FilledButton;
import com.norratia.app.ui.widgets.buttons.OutlinedButton;
import com.zpj.widget.checkbox.SmoothCheckBox;

public final class ActivityBindDeviceSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmoothCheckBox checkbox;

  @NonNull
  public final OutlinedButton goHome;

  @NonNull
  public final FilledButton goOn;

  @NonNull
  public final TitleBar header;

  /**
   * Reachable only from bind, which guarantees each argument is non-null before calling it.
   */
  private ActivityBindDeviceSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmoothCheckBox checkbox, @NonNull OutlinedButton goHome, @NonNull FilledButton goOn,
      @NonNull TitleBar header) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.goHome = goHome;
    this.goOn = goOn;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindDeviceSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindDeviceSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and attached afterwards, so bind always receives the
    // layout's own root view, whichever way attachToParent is set.
    View root = inflater.inflate(R.layout.activity_bind_device_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindDeviceSuccessBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.checkbox;
      SmoothCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.go_home;
      OutlinedButton goHome = ViewBindings.findChildViewById(rootView, id);
      if (goHome == null) {
        break missingId;
      }

      id = R.id.go_on;
      FilledButton goOn = ViewBindings.findChildViewById(rootView, id);
      if (goOn == null) {
        break missingId;
      }

      id = R.id.header;
      TitleBar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout here, or the cast throws ClassCastException even
      // though every child was found.
      return new ActivityBindDeviceSuccessBinding((ConstraintLayout) rootView, checkbox, goHome,
          goOn, header);
    }
    // Runs only after a break, when id still holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
