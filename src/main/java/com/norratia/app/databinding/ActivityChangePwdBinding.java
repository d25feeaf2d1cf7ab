/*
 * Holds typed references to the views of the activity_change_pwd layout: three EditTexts, three
 * ImageViews next to them, a submit TextView and the header parts. inflate builds the tree and
 * defers to bind, which resolves each required child by ID in a fixed order and creates the
 * instance through the private constructor. The root FrameLayout is kept twice, as the private
 * rootView returned by getRoot and as the public root field. Both refer to the same object.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ActivityChangePwdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final EditText newPwd;

  @NonNull
  public final EditText newPwdConfirm;

  @NonNull
  public final EditText oldPwd;

  /**
   * Same object as rootView and getRoot(). bind obtains it by casting the root rather than by an
   * ID lookup.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView showConfirm;

  @NonNull
  public final ImageView showNew;

  @NonNull
  public final ImageView showOld;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView title;

  private ActivityChangePwdBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout header, @NonNull EditText newPwd, @NonNull EditText newPwdConfirm,
      @NonNull EditText oldPwd, @NonNull FrameLayout root, @NonNull ImageView showConfirm,
      @NonNull ImageView showNew, @NonNull ImageView showOld, @NonNull TextView submit,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.newPwd = newPwd;
    this.newPwdConfirm = newPwdConfirm;
    this.oldPwd = oldPwd;
    this.root = root;
    this.showConfirm = showConfirm;
    this.showNew = showNew;
    this.showOld = showOld;
    this.submit = submit;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is always inflated unattached. It is added to parent afterwards only when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePwdBinding bind(@NonNull View rootView) {
    // Each lookup first stores its ID here, so when a view is missing the code after the labelled
    // block knows which one failed.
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

      id = R.id.new_pwd;
      EditText newPwd = ViewBindings.findChildViewById(rootView, id);
      if (newPwd == null) {
        break missingId;
      }

      id = R.id.new_pwd_confirm;
      EditText newPwdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (newPwdConfirm == null) {
        break missingId;
      }

      id = R.id.old_pwd;
      EditText oldPwd = ViewBindings.findChildViewById(rootView, id);
      if (oldPwd == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a FrameLayout throws
      // ClassCastException before show_confirm and the later IDs are checked. The root is not
      // looked up by ID because findChildViewById skips the view it is given and searches only
      // below it.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.show_confirm;
      ImageView showConfirm = ViewBindings.findChildViewById(rootView, id);
      if (showConfirm == null) {
        break missingId;
      }

      id = R.id.show_new;
      ImageView showNew = ViewBindings.findChildViewById(rootView, id);
      if (showNew == null) {
        break missingId;
      }

      id = R.id.show_old;
      ImageView showOld = ViewBindings.findChildViewById(rootView, id);
      if (showOld == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityChangePwdBinding((FrameLayout) rootView, back, header, newPwd,
          newPwdConfirm, oldPwd, root, showConfirm, showNew, showOld, submit, title);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the message, so a
    // layout lacking old_pwd produces a message ending in id/old_pwd. Only the first missing view
    // is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
