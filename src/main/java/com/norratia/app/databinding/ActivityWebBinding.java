/*
 * Holds typed references to the six identified views of the activity_web layout, under a
 * LinearLayout root. Either inflate overload builds the layout and hands its root to bind. bind
 * checks each view id in a fixed order and either builds an instance or throws, naming the first
 * missing id. The constructor is private and only bind calls it, so every public field of an
 * instance is non-null.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintHeader;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView progressCenter;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RelativeLayout webviewContainer;

  /**
   * Private, so bind is the only path to an instance, and it gets there only after all six lookups
   * have succeeded.
   */
  private ActivityWebBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintHeader, @NonNull ImageView imgBack,
      @NonNull ImageView imgClose, @NonNull ImageView progressCenter, @NonNull TextView tvTitle,
      @NonNull RelativeLayout webviewContainer) {
    this.rootView = rootView;
    this.constraintHeader = constraintHeader;
    this.imgBack = imgBack;
    this.imgClose = imgClose;
    this.progressCenter = progressCenter;
    this.tvTitle = tvTitle;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout root rather than the parent, which
    // bind needs; a non-null parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call on null throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.constraint_header;
      ConstraintLayout constraintHeader = ViewBindings.findChildViewById(rootView, id);
      if (constraintHeader == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.progress_center;
      ImageView progressCenter = ViewBindings.findChildViewById(rootView, id);
      if (progressCenter == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webviewContainer;
      RelativeLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      return new ActivityWebBinding((LinearLayout) rootView, constraintHeader, imgBack, imgClose,
          progressCenter, tvTitle, webviewContainer);
    }
    // getResourceName turns the int id into a name such as package:id/tv_title, so a missing title
    // view is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
