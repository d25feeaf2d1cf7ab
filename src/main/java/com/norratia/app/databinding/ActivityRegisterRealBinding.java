/*
 * Holds typed references to a layout with an edit field, a confirm button, a countdown resend
 * button, a title bar and several text views. inflate builds the view tree and hands its root to
 * bind. bind resolves the nine children by id in declaration order and throws on the first one
 * that is absent. The returned holder never changes afterwards, so it describes that one view tree
 * only.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.TitleBar;
import com.norratia.app.ui.widgets.buttons.CountDownButton;
import com.norratia.app.ui.widgets.buttons.FilledButton;

public final class ActivityRegisterRealBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FilledButton confirm;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView email;

  @NonNull
  public final TitleBar header;

  @NonNull
  public final TextView noCodeTips;

  @NonNull
  public final CountDownButton resend;

  /**
   * A ConstraintLayout inside the tree, separate from rootView. This one comes from an id lookup,
   * while rootView is obtained by a cast.
   */
  @NonNull
  public final ConstraintLayout resendBody;

  @NonNull
  public final TextView resendTips;

  @NonNull
  public final TextView title;

  private ActivityRegisterRealBinding(@NonNull ConstraintLayout rootView,
      @NonNull FilledButton confirm, @NonNull EditText editText, @NonNull TextView email,
      @NonNull TitleBar header, @NonNull TextView noCodeTips, @NonNull CountDownButton resend,
      @NonNull ConstraintLayout resendBody, @NonNull TextView resendTips, @NonNull TextView title) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.editText = editText;
    this.email = email;
    this.header = header;
    this.noCodeTips = noCodeTips;
    this.resend = resend;
    this.resendBody = resendBody;
    this.resendTips = resendTips;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterRealBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the caller must place
    // getRoot into a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterRealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent because attachToRoot is false. Adding the root to
    // parent, if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_register_real, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterRealBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Any failed lookup jumps to just after this block with id naming that view. Only a complete
    // set of nine found views reaches the constructor.
    missingId: {
      id = R.id.confirm;
      FilledButton confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.header;
      TitleBar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.no_code_tips;
      TextView noCodeTips = ViewBindings.findChildViewById(rootView, id);
      if (noCodeTips == null) {
        break missingId;
      }

      id = R.id.resend;
      CountDownButton resend = ViewBindings.findChildViewById(rootView, id);
      if (resend == null) {
        break missingId;
      }

      id = R.id.resend_body;
      ConstraintLayout resendBody = ViewBindings.findChildViewById(rootView, id);
      if (resendBody == null) {
        break missingId;
      }

      id = R.id.resend_tips;
      TextView resendTips = ViewBindings.findChildViewById(rootView, id);
      if (resendTips == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast, not searched. A root that is not a ConstraintLayout fails here with
      // ClassCastException, even after every lookup has succeeded.
      return new ActivityRegisterRealBinding((ConstraintLayout) rootView, confirm, editText, email,
          header, noCodeTips, resend, resendBody, resendTips, title);
    }
    // The id is turned into a name only on failure, so a successful bind makes no resource-name
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
