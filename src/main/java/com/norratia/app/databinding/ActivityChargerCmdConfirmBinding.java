/*
 * Binds the activity_charger_cmd_confirm layout: a LinearLayout root holding a header, back
 * ImageView, title and two TextViews named cmdConfirm and content. Inflation always goes through
 * bind, which resolves the five children by ID in order and creates the instance only when all
 * exist.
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

public final class ActivityChargerCmdConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView cmdConfirm;

  @NonNull
  public final TextView content;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView title;

  private ActivityChargerCmdConfirmBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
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
  public static ActivityChargerCmdConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, then attaches only on request. With attachToParent true the parent must not
   * be null, since addView is called on it.
   */
  @NonNull
  public static ActivityChargerCmdConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_charger_cmd_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargerCmdConfirmBinding bind(@NonNull View rootView) {
    // Records each ID before its lookup so the first missing one can be named after the labelled
    // block exits.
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

      // The LinearLayout cast runs only after the five lookups pass. A different root type then
      // throws ClassCastException instead of the missing-view error.
      return new ActivityChargerCmdConfirmBinding((LinearLayout) rootView, back, cmdConfirm,
          content, header, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
