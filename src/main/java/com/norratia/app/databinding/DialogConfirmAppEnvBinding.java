/*
 * Binds a LinearLayout-rooted dialog layout with two action texts and two EditText inputs to
 * typed, final fields. The inflate overloads produce the root and hand it to bind. bind resolves
 * cancel, confirm, et_env and et_pwd in that order and returns a binding only when all four exist,
 * otherwise throwing with the first missing id's resource name.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

/**
 * View binding for dialog_confirm_app_env. All 4 child views are required.
 */
public final class DialogConfirmAppEnvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  /**
   * etEnv and etPwd are both EditText, so only their ids separate them; bind looks up et_env
   * before et_pwd, and a view of another class under either id causes ClassCastException.
   */
  @NonNull
  public final EditText etEnv;

  @NonNull
  public final EditText etPwd;

  private DialogConfirmAppEnvBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView confirm, @NonNull EditText etEnv, @NonNull EditText etPwd) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.etEnv = etEnv;
    this.etPwd = etPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmAppEnvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmAppEnvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for layout params but not attached; addView attaches it
    // when asked to, and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_confirm_app_env, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmAppEnvBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before the search, so the first null result leaves id naming that
    // view. If cancel and confirm exist but et_env does not, the message names et_env and et_pwd
    // is not checked.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.et_env;
      EditText etEnv = ViewBindings.findChildViewById(rootView, id);
      if (etEnv == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      return new DialogConfirmAppEnvBinding((LinearLayout) rootView, cancel, confirm, etEnv, etPwd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
