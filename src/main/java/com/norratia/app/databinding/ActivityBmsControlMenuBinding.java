/*
 * Binds the inflated activity_bms_control_menu layout. Its LinearLayout root holds a back
 * ImageView, a ConstraintLayout, a second ImageView looked up as re_read, a RecyclerView and a
 * TextView. inflate creates the tree and delegates to bind, which resolves the five ids in order
 * and either builds the object or throws on the first id it cannot find. The fields are final and
 * refer only to views in that one tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ActivityBmsControlMenuBinding implements ViewBinding {
  /**
   * Root of the tree that every other field was found within.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView reRead;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView title;

  /**
   * Called only from bind, after each lookup has returned a non-null view.
   */
  private ActivityBmsControlMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout header, @NonNull ImageView reRead,
      @NonNull RecyclerView rvContent, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.reRead = reRead;
    this.rvContent = rvContent;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBmsControlMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBmsControlMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach true would return the parent instead of this root, so attaching is
    // done as a separate step.
    View root = inflater.inflate(R.layout.activity_bms_control_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBmsControlMenuBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Both this and back are ImageViews; they are told apart only by their ids.
      id = R.id.re_read;
      ImageView reRead = ViewBindings.findChildViewById(rootView, id);
      if (reRead == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached with all five views present; the cast throws ClassCastException if the root is not
      // a LinearLayout.
      return new ActivityBmsControlMenuBinding((LinearLayout) rootView, back, header, reRead,
          rvContent, title);
    }
    // Turns id into a resource name of the form package:id/entry for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
