/*
 * Binds the inflated activity_bind_email layout. Its ConstraintLayout root holds three
 * SimpleFormInput fields, a CountDownButton, a TitleBar, a FilledButton and a LinearLayout.
 * inflate produces the view tree and passes it to bind, which resolves all seven ids before any
 * instance exists. The three form inputs come from separate ids (code, current_email, email), so
 * each field refers to its own view even though they share a type.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.TitleBar;
import com.norratia.app.ui.widgets.buttons.CountDownButton;
import com.norratia.app.ui.widgets.buttons.FilledButton;
import com.norratia.app.ui.widgets.forms.SimpleFormInput;

public final class ActivityBindEmailBinding implements ViewBinding {
  /**
   * Root of the bound tree; the other fields are views found inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleFormInput code;

  @NonNull
  public final SimpleFormInput currentEmail;

  @NonNull
  public final SimpleFormInput email;

  @NonNull
  public final CountDownButton getCode;

  @NonNull
  public final TitleBar header;

  @NonNull
  public final FilledButton next;

  /**
   * The one plain LinearLayout in this binding, looked up by rebind_wrap; it is the last id bind
   * checks.
   */
  @NonNull
  public final LinearLayout rebindWrap;

  /**
   * Only bind calls this, after all seven lookups have succeeded, so no field is ever null.
   */
  private ActivityBindEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleFormInput code, @NonNull SimpleFormInput currentEmail,
      @NonNull SimpleFormInput email, @NonNull CountDownButton getCode, @NonNull TitleBar header,
      @NonNull FilledButton next, @NonNull LinearLayout rebindWrap) {
    this.rootView = rootView;
    this.code = code;
    this.currentEmail = currentEmail;
    this.email = email;
    this.getCode = getCode;
    this.header = header;
    this.next = next;
    this.rebindWrap = rebindWrap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params; root is the inflated layout itself, not the parent,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.activity_bind_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindEmailBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // id is updated before each lookup so the failure path below can report which view was
      // absent.
      id = R.id.code;
      SimpleFormInput code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.current_email;
      SimpleFormInput currentEmail = ViewBindings.findChildViewById(rootView, id);
      if (currentEmail == null) {
        break missingId;
      }

      id = R.id.email;
      SimpleFormInput email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.get_code;
      CountDownButton getCode = ViewBindings.findChildViewById(rootView, id);
      if (getCode == null) {
        break missingId;
      }

      id = R.id.header;
      TitleBar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.next;
      FilledButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.rebind_wrap;
      LinearLayout rebindWrap = ViewBindings.findChildViewById(rootView, id);
      if (rebindWrap == null) {
        break missingId;
      }

      // All seven views were found; the cast assumes the layout's root is a ConstraintLayout and
      // throws ClassCastException otherwise.
      return new ActivityBindEmailBinding((ConstraintLayout) rootView, code, currentEmail, email,
          getCode, header, next, rebindWrap);
    }
    // Converts the numeric id into its resource name so the exception text says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
