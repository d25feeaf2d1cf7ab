/*
 * Binds the dialog_warn layout's cancel, close, confirm, content, image and password-input views
 * to final fields, so callers can use them without repeated lookups. Both inflate overloads lead
 * to bind, which looks up each child by id and builds an instance only when all six are present.
 * If any is absent, bind throws a NullPointerException naming the first missing id. The layout's
 * top element must be a ConstraintLayout, because bind casts the root to that type.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.EssPwdInputView;

public final class DialogWarnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView img;

  @NonNull
  public final EssPwdInputView pwdWrap;

  private DialogWarnBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull ImageButton close, @NonNull TextView confirm, @NonNull TextView content,
      @NonNull ImageView img, @NonNull EssPwdInputView pwdWrap) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.close = close;
    this.confirm = confirm;
    this.content = content;
    this.img = img;
    this.pwdWrap = pwdWrap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWarnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWarnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView lets parent supply the layout
    // params while the returned root stays the inflated view, not the parent. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_warn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWarnBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so when a child is absent the break leaves id naming that child,
    // and the children after it are never searched.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.pwd_wrap;
      EssPwdInputView pwdWrap = ViewBindings.findChildViewById(rootView, id);
      if (pwdWrap == null) {
        break missingId;
      }

      return new DialogWarnBinding((ConstraintLayout) rootView, cancel, close, confirm, content,
          img, pwdWrap);
    }
    // Example: if cancel is found but close is not, id is R.id.close, and the message ends with
    // that id's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
