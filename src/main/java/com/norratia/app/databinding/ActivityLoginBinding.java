/*
 * Binds the activity_login layout, a ConstraintLayout root, to nineteen typed fields: two EditText
 * views, two ShadowLayout views, two SmoothCheckBox views, one SDAdaptiveTextView, and plain
 * TextView, ImageView and layout views. Both inflate overloads end in bind, which checks the
 * nineteen ids in a fixed order and only then calls the private constructor. Every field of a
 * returned binding is therefore non-null, and being final it never changes afterwards. The first
 * id that fails stops the scan and is named in a NullPointerException.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.SDAdaptiveTextView;
import com.lihang.ShadowLayout;
import com.zpj.widget.checkbox.SmoothCheckBox;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind's generic lookup casts on assignment, so a view of another class under the account id
   * throws ClassCastException rather than the missing-view NullPointerException.
   */
  @NonNull
  public final EditText account;

  @NonNull
  public final ImageView accountArrow;

  @NonNull
  public final ShadowLayout accountWrap;

  @NonNull
  public final TextView beta;

  /**
   * Separate from checkbox below: the two SmoothCheckBox fields come from distinct ids,
   * cb_remember and checkbox, and bind requires both.
   */
  @NonNull
  public final SmoothCheckBox cbRemember;

  @NonNull
  public final SmoothCheckBox checkbox;

  @NonNull
  public final TextView forgetPwd;

  @NonNull
  public final ImageView ivLanguageGlobal;

  @NonNull
  public final LinearLayout llRemember;

  @NonNull
  public final LinearLayout logoWrap;

  @NonNull
  public final ImageView nameLogo;

  /**
   * A ConstraintLayout below the root, found by id like any leaf view and distinct from the root
   * returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout policy;

  @NonNull
  public final EditText pwd;

  @NonNull
  public final ShadowLayout pwdWrap;

  @NonNull
  public final ImageView show;

  @NonNull
  public final TextView signIn;

  @NonNull
  public final TextView signUp;

  /**
   * The only field of the app's own SDAdaptiveTextView class; tv_policy is checked after policy,
   * so if both are absent the error names policy.
   */
  @NonNull
  public final SDAdaptiveTextView tvPolicy;

  @NonNull
  public final TextView visitorLogin;

  /**
   * Parameter order must match bind's argument list exactly. Several neighbours share a type
   * (EditText account and pwd, ShadowLayout accountWrap and pwdWrap, many TextViews), so a swap
   * would still compile and bind the wrong views.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull EditText account,
      @NonNull ImageView accountArrow, @NonNull ShadowLayout accountWrap, @NonNull TextView beta,
      @NonNull SmoothCheckBox cbRemember, @NonNull SmoothCheckBox checkbox,
      @NonNull TextView forgetPwd, @NonNull ImageView ivLanguageGlobal,
      @NonNull LinearLayout llRemember, @NonNull LinearLayout logoWrap, @NonNull ImageView nameLogo,
      @NonNull ConstraintLayout policy, @NonNull EditText pwd, @NonNull ShadowLayout pwdWrap,
      @NonNull ImageView show, @NonNull TextView signIn, @NonNull TextView signUp,
      @NonNull SDAdaptiveTextView tvPolicy, @NonNull TextView visitorLogin) {
    this.rootView = rootView;
    this.account = account;
    this.accountArrow = accountArrow;
    this.accountWrap = accountWrap;
    this.beta = beta;
    this.cbRemember = cbRemember;
    this.checkbox = checkbox;
    this.forgetPwd = forgetPwd;
    this.ivLanguageGlobal = ivLanguageGlobal;
    this.llRemember = llRemember;
    this.logoWrap = logoWrap;
    this.nameLogo = nameLogo;
    this.policy = policy;
    this.pwd = pwd;
    this.pwdWrap = pwdWrap;
    this.show = show;
    this.signIn = signIn;
    this.signUp = signUp;
    this.tvPolicy = tvPolicy;
    this.visitorLogin = visitorLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from the parent,
    // while bind still receives the layout root; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // Lookups run in the same order as the fields are declared, and the first failure decides
      // the message. For example, with account and pwd both absent the error names account;
      // reordering the checks changes which id is reported.
      id = R.id.account;
      EditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.account_arrow;
      ImageView accountArrow = ViewBindings.findChildViewById(rootView, id);
      if (accountArrow == null) {
        break missingId;
      }

      id = R.id.account_wrap;
      ShadowLayout accountWrap = ViewBindings.findChildViewById(rootView, id);
      if (accountWrap == null) {
        break missingId;
      }

      id = R.id.beta;
      TextView beta = ViewBindings.findChildViewById(rootView, id);
      if (beta == null) {
        break missingId;
      }

      id = R.id.cb_remember;
      SmoothCheckBox cbRemember = ViewBindings.findChildViewById(rootView, id);
      if (cbRemember == null) {
        break missingId;
      }

      id = R.id.checkbox;
      SmoothCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.forgetPwd;
      TextView forgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (forgetPwd == null) {
        break missingId;
      }

      id = R.id.iv_language_global;
      ImageView ivLanguageGlobal = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguageGlobal == null) {
        break missingId;
      }

      id = R.id.ll_remember;
      LinearLayout llRemember = ViewBindings.findChildViewById(rootView, id);
      if (llRemember == null) {
        break missingId;
      }

      id = R.id.logo_wrap;
      LinearLayout logoWrap = ViewBindings.findChildViewById(rootView, id);
      if (logoWrap == null) {
        break missingId;
      }

      id = R.id.name_logo;
      ImageView nameLogo = ViewBindings.findChildViewById(rootView, id);
      if (nameLogo == null) {
        break missingId;
      }

      id = R.id.policy;
      ConstraintLayout policy = ViewBindings.findChildViewById(rootView, id);
      if (policy == null) {
        break missingId;
      }

      id = R.id.pwd;
      EditText pwd = ViewBindings.findChildViewById(rootView, id);
      if (pwd == null) {
        break missingId;
      }

      id = R.id.pwd_wrap;
      ShadowLayout pwdWrap = ViewBindings.findChildViewById(rootView, id);
      if (pwdWrap == null) {
        break missingId;
      }

      id = R.id.show;
      ImageView show = ViewBindings.findChildViewById(rootView, id);
      if (show == null) {
        break missingId;
      }

      id = R.id.signIn;
      TextView signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.signUp;
      TextView signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      id = R.id.tv_policy;
      SDAdaptiveTextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.visitor_login;
      TextView visitorLogin = ViewBindings.findChildViewById(rootView, id);
      if (visitorLogin == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; the root cast throws ClassCastException
      // if bind was handed a view that is not a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, account, accountArrow,
          accountWrap, beta, cbRemember, checkbox, forgetPwd, ivLanguageGlobal, llRemember,
          logoWrap, nameLogo, policy, pwd, pwdWrap, show, signIn, signUp, tvPolicy, visitorLogin);
    }
    // id still holds the id that failed; getResourceName turns it into a package:type/name string,
    // such as one ending in id/signIn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
