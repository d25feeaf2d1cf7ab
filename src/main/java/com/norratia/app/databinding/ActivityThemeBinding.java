/*
 * Inflates the activity_theme layout, finds five views by id, and keeps them with its FrameLayout
 * root in final fields. inflate always routes through bind, which builds the binding only after
 * every lookup returns a view. Unlike the other lookups, the root field needs no search: it is the
 * root view itself, so it and getRoot return the same object.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ActivityThemeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * root refers to the same object as rootView, since bind stores rootView into both.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView title;

  private ActivityThemeBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout header, @NonNull RecyclerView recyclerview,
      @NonNull FrameLayout root, @NonNull TextView save, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.recyclerview = recyclerview;
    this.root = root;
    this.save = save;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens through addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id tracks the lookup in progress so that a break can report the missing view by name.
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

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // The cast happens before the save and title lookups, so a root that is not a FrameLayout
      // throws a ClassCastException before those ids are checked.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is passed twice, once as the value getRoot returns and once as the public root
      // field.
      return new ActivityThemeBinding((FrameLayout) rootView, back, header, recyclerview, root,
          save, title);
    }
    // The failing id becomes its full resource name here, so a missing save view is reported by
    // name instead of as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
