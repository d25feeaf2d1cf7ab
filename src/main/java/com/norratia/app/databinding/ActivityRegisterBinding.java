/*
 * Binds the registration screen's layout to typed fields, so callers reach its form inputs, check
 * boxes, code button and policy text without doing their own lookups. Both inflate overloads end
 * in bind, and bind can also be called on a view the caller inflated itself. bind finds each
 * required child by id, in the order the fields are declared, and builds the holder only if every
 * one exists. The root is exposed twice, through getRoot and through the public root field, and
 * both hold the same ConstraintLayout instance.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.SDAdaptiveTextView;
import com.norratia.app.ui.widgets.TitleBar;
import com.norratia.app.ui.widgets.buttons.FilledButton;
import com.norratia.app.ui.widgets.forms.SimpleFormInput;
import com.zpj.widget.checkbox.SmoothCheckBox;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleFormInput code;

  @NonNull
  public final TextView codeTips;

  @NonNull
  public final SimpleFormInput email;

  @NonNull
  public final FilledButton getCode;

  @NonNull
  public final TitleBar header;

  @NonNull
  public final SmoothCheckBox privacyCheckBox;

  @NonNull
  public final SimpleFormInput pwd;

  @NonNull
  public final SmoothCheckBox pwdCheckBox;

  @NonNull
  public final SimpleFormInput region;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SDAdaptiveTextView tvPolicy;

  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull SimpleFormInput code,
      @NonNull TextView codeTips, @NonNull SimpleFormInput email, @NonNull FilledButton getCode,
      @NonNull TitleBar header, @NonNull SmoothCheckBox privacyCheckBox,
      @NonNull SimpleFormInput pwd, @NonNull SmoothCheckBox pwdCheckBox,
      @NonNull SimpleFormInput region, @NonNull ConstraintLayout root,
      @NonNull SDAdaptiveTextView tvPolicy) {
    this.rootView = rootView;
    this.code = code;
    this.codeTips = codeTips;
    this.email = email;
    this.getCode = getCode;
    this.header = header;
    this.privacyCheckBox = privacyCheckBox;
    this.pwd = pwd;
    this.pwdCheckBox = pwdCheckBox;
    this.region = region;
    this.root = root;
    this.tvPolicy = tvPolicy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater builds no layout params from the root element's layout_
    // attributes, so the returned view has none until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false makes inflate return the layout's own root instead of parent,
    // and bind needs that root. A non-null parent is still used to build matching layout params.
    // Attaching, when asked for, is done by hand below.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block. That skips the constructor call and
    // leaves id holding the view that was not found, so the code after the block can name it.
    missingId: {
      id = R.id.code;
      SimpleFormInput code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.code_tips;
      TextView codeTips = ViewBindings.findChildViewById(rootView, id);
      if (codeTips == null) {
        break missingId;
      }

      id = R.id.email;
      SimpleFormInput email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.get_code;
      FilledButton getCode = ViewBindings.findChildViewById(rootView, id);
      if (getCode == null) {
        break missingId;
      }

      id = R.id.header;
      TitleBar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.privacy_check_box;
      SmoothCheckBox privacyCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (privacyCheckBox == null) {
        break missingId;
      }

      id = R.id.pwd;
      SimpleFormInput pwd = ViewBindings.findChildViewById(rootView, id);
      if (pwd == null) {
        break missingId;
      }

      id = R.id.pwd_check_box;
      SmoothCheckBox pwdCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (pwdCheckBox == null) {
        break missingId;
      }

      id = R.id.region;
      SimpleFormInput region = ViewBindings.findChildViewById(rootView, id);
      if (region == null) {
        break missingId;
      }

      // The root needs no search. This cast throws ClassCastException if the layout's top element
      // is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_policy;
      SDAdaptiveTextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      return new ActivityRegisterBinding((ConstraintLayout) rootView, code, codeTips, email,
          getCode, header, privacyCheckBox, pwd, pwdCheckBox, region, root, tvPolicy);
    }
    // getResourceName gives the package:type/entry form, so if only the policy text is absent the
    // message ends with :id/tv_policy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
