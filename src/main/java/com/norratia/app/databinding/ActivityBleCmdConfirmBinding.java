/*
 * Binds the inflated activity_ble_cmd_confirm layout, whose LinearLayout root holds an ImageView,
 * a ConstraintLayout and three TextViews. The inflate overloads inflate the layout and pass the
 * result to bind. bind looks up back, cmd_confirm, content, header and title in that order. It
 * builds the object only when all five exist and otherwise throws, naming the first missing id.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ActivityBleCmdConfirmBinding implements ViewBinding {
  /**
   * Typed as LinearLayout; the cast at the end of bind is what enforces this.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView cmdConfirm;

  @NonNull
  public final TextView content;

  /**
   * A ConstraintLayout found inside the LinearLayout root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance carries views that bind has already checked for null.
   */
  private ActivityBleCmdConfirmBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView cmdConfirm, @NonNull TextView content, @NonNull ConstraintLayout header,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.cmdConfirm = cmdConfirm;
    this.content = content;
    this.header = header;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleCmdConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleCmdConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives this layout's root. Attaching follows only when
    // requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_ble_cmd_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleCmdConfirmBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cmd_confirm;
      TextView cmdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (cmdConfirm == null) {
        break missingId;
      }

      // If both content and title are missing, the exception names content because its lookup
      // comes first.
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityBleCmdConfirmBinding((LinearLayout) rootView, back, cmdConfirm, content,
          header, title);
    }
    // id still holds the id whose lookup returned null, because each step assigns it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
