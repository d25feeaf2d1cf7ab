/*
 * Binds the view_pwd_input layout, whose root is a ShadowLayout holding an ImageView input_eye and
 * an EditText pwd. bind looks up the two children in order and throws with the first missing id;
 * the pwdWrap field is not looked up at all but is the root itself.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.lihang.ShadowLayout;

/**
 * getRoot and pwdWrap return the same ShadowLayout instance, so changes made through either one
 * show in both.
 */
public final class ViewPwdInputBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ImageView inputEye;

  @NonNull
  public final EditText pwd;

  /**
   * Set from the root view rather than found by id, so it can never be reported as missing.
   */
  @NonNull
  public final ShadowLayout pwdWrap;

  private ViewPwdInputBinding(@NonNull ShadowLayout rootView, @NonNull ImageView inputEye,
      @NonNull EditText pwd, @NonNull ShadowLayout pwdWrap) {
    this.rootView = rootView;
    this.inputEye = inputEye;
    this.pwd = pwd;
    this.pwdWrap = pwdWrap;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPwdInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPwdInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the view is attached solely through addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_pwd_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPwdInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // input_eye is checked before pwd, so the exception names input_eye when both are absent.
    missingId: {
      id = R.id.input_eye;
      ImageView inputEye = ViewBindings.findChildViewById(rootView, id);
      if (inputEye == null) {
        break missingId;
      }

      id = R.id.pwd;
      EditText pwd = ViewBindings.findChildViewById(rootView, id);
      if (pwd == null) {
        break missingId;
      }

      // The root is cast to ShadowLayout here, so a root of another type fails with
      // ClassCastException only after both child lookups succeed.
      ShadowLayout pwdWrap = (ShadowLayout) rootView;

      return new ViewPwdInputBinding((ShadowLayout) rootView, inputEye, pwd, pwdWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
