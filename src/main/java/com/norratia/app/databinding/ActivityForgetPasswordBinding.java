/*
 * Inflates or wraps the activity_forget_password layout and exposes its views as typed final
 * fields, which custom form widgets use. Both inflate overloads delegate to bind. bind finds each
 * view by id in a fixed order and throws, naming the id, at the first that is absent. When all are
 * present, it builds the binding through one positional constructor call.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.buttons.CountDownButton;
import com.norratia.app.ui.widgets.buttons.FilledButton;
import com.norratia.app.ui.widgets.forms.SimpleFormInput;
import com.zpj.widget.checkbox.SmoothCheckBox;

/**
 * Immutable once built, and all fields are non-null when obtained through bind or inflate.
 */
public final class ActivityForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final SmoothCheckBox checkbox;

  @NonNull
  public final SimpleFormInput code;

  @NonNull
  public final FilledButton confirm;

  @NonNull
  public final SimpleFormInput email;

  @NonNull
  public final CountDownButton getCode;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final SimpleFormInput newPwd;

  /**
   * Refers to the same object as rootView; it is the layout root exposed as a public field under
   * this name.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvEmial;

  /**
   * The positional order must match the call at the end of bind; several arguments share
   * SimpleFormInput or TextView, so a swap would compile unnoticed.
   */
  private ActivityForgetPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull SmoothCheckBox checkbox, @NonNull SimpleFormInput code,
      @NonNull FilledButton confirm, @NonNull SimpleFormInput email,
      @NonNull CountDownButton getCode, @NonNull ConstraintLayout header,
      @NonNull SimpleFormInput newPwd, @NonNull ConstraintLayout root, @NonNull TextView title,
      @NonNull TextView tvEmial) {
    this.rootView = rootView;
    this.back = back;
    this.checkbox = checkbox;
    this.code = code;
    this.confirm = confirm;
    this.email = email;
    this.getCode = getCode;
    this.header = header;
    this.newPwd = newPwd;
    this.root = root;
    this.title = title;
    this.tvEmial = tvEmial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; it is attached manually below, so bind gets the
    // layout's own root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A wrong view class causes ClassCastException at the typed assignment or the root casts, and a
   * missing id causes NullPointerException.
   */
  @NonNull
  public static ActivityForgetPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.checkbox;
      SmoothCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.code;
      SimpleFormInput code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.confirm;
      FilledButton confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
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
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.new_pwd;
      SimpleFormInput newPwd = ViewBindings.findChildViewById(rootView, id);
      if (newPwd == null) {
        break missingId;
      }

      // The root is taken by casting, not by lookup, since findChildViewById searches only below
      // rootView. It runs after the first eight lookups, so a non-ConstraintLayout root fails with
      // ClassCastException only once those succeed.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_emial;
      TextView tvEmial = ViewBindings.findChildViewById(rootView, id);
      if (tvEmial == null) {
        break missingId;
      }

      // rootView is cast again for the private field, so rootView and root end up as the same
      // instance.
      return new ActivityForgetPasswordBinding((ConstraintLayout) rootView, back, checkbox, code,
          confirm, email, getCode, header, newPwd, root, title, tvEmial);
    }
    // Reached only by a break; id holds the first missing id, turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
