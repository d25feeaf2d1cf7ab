/*
 * Gives typed access to the activity_meter_cmd_confirm layout: a LinearLayout root with a
 * ConstraintLayout header, an ImageView back, and TextViews title, content and cmdConfirm. Callers
 * either inflate it or bind an existing root. bind checks back, cmd_confirm, content, header and
 * title in that order and builds the binding only when all five resolve; otherwise it throws a
 * NullPointerException naming the first one absent.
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

public final class ActivityMeterCmdConfirmBinding implements ViewBinding {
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

  /**
   * Three parameters are TextViews, so only the argument order in bind keeps cmdConfirm, content
   * and title on the right views.
   */
  private ActivityMeterCmdConfirmBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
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
  public static ActivityMeterCmdConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterCmdConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_meter_cmd_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterCmdConfirmBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // R.id.back is also looked up by other bindings; each lookup searches only beneath the
      // rootView given, so bindings for different layouts never pick up each other's views.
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

      return new ActivityMeterCmdConfirmBinding((LinearLayout) rootView, back, cmdConfirm, content,
          header, title);
    }
    // Example: a root that has back and cmd_confirm but lacks content reaches here with id equal
    // to R.id.content, never checking header or title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
