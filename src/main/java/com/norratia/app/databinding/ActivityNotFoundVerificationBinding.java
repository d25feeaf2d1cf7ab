/*
 * Exposes the single required descendant of a LinearLayout-rooted layout, a TitleBar, as a final
 * field. Either inflate overload passes the new root to bind, which finds the header by id or
 * throws, naming it, when it is absent.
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
import com.norratia.app.ui.widgets.TitleBar;

/**
 * View binding for activity_not_found_verification. Its one child view is required.
 */
public final class ActivityNotFoundVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's TitleBar widget; bind assigns the lookup to this type, so a header view of
   * any other class fails with ClassCastException instead of binding.
   */
  @NonNull
  public final TitleBar header;

  private ActivityNotFoundVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBar header) {
    this.rootView = rootView;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotFoundVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotFoundVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the explicit addView that follows is the only attach,
    // and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_not_found_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotFoundVerificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      TitleBar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      return new ActivityNotFoundVerificationBinding((LinearLayout) rootView, header);
    }
    // Reached only when the header lookup returned null; id still holds R.id.header, so the
    // message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
