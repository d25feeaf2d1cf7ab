/*
 * Binds the dialog_wifi layout's close icon, container, next button, SSID and password fields,
 * their two ShadowLayout wrappers and the show icon to final fields. inflate builds the view tree
 * from the layout and passes its root to bind. bind looks up all eight children in field order and
 * creates the binding only when every one is present. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.buttons.FilledButton;
import com.lihang.ShadowLayout;

public final class DialogWifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ShadowLayout container;

  @NonNull
  public final FilledButton next;

  @NonNull
  public final EditText pwd;

  @NonNull
  public final ShadowLayout pwdWrap;

  @NonNull
  public final ImageView show;

  @NonNull
  public final EditText ssid;

  @NonNull
  public final ShadowLayout ssidWrap;

  /**
   * The constructor is private, so every instance comes from bind, and bind guarantees that every
   * field is non-null.
   */
  private DialogWifiBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ShadowLayout container, @NonNull FilledButton next, @NonNull EditText pwd,
      @NonNull ShadowLayout pwdWrap, @NonNull ImageView show, @NonNull EditText ssid,
      @NonNull ShadowLayout ssidWrap) {
    this.rootView = rootView;
    this.close = close;
    this.container = container;
    this.next = next;
    this.pwd = pwd;
    this.pwdWrap = pwdWrap;
    this.show = show;
    this.ssid = ssid;
    this.ssidWrap = ssidWrap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that parent's layout params still apply while bind
    // receives the layout's own root view. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWifiBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any null lookup breaks out past the return to the error path, with id still
    // holding the id that was just tried.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.container;
      ShadowLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.next;
      FilledButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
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

      id = R.id.ssid;
      EditText ssid = ViewBindings.findChildViewById(rootView, id);
      if (ssid == null) {
        break missingId;
      }

      id = R.id.ssid_wrap;
      ShadowLayout ssidWrap = ViewBindings.findChildViewById(rootView, id);
      if (ssidWrap == null) {
        break missingId;
      }

      // This cast succeeds only if the layout's top element is a ConstraintLayout; otherwise a
      // ClassCastException is thrown here.
      return new DialogWifiBinding((ConstraintLayout) rootView, close, container, next, pwd,
          pwdWrap, show, ssid, ssidWrap);
    }
    // Example: if close, container and next resolve but pwd does not, the exception message names
    // the pwd id and ssid is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
