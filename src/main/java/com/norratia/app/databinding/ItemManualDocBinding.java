/*
 * Binds the manual document row: an icon ImageView and a name TextView under a LinearLayout root.
 * inflate builds the view and delegates to bind. bind finds both children by id and returns a
 * holder with fixed references, or throws naming the first id it could not resolve.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ItemManualDocBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, the same object bind was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivManual;

  @NonNull
  public final TextView tvName;

  private ItemManualDocBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivManual,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivManual = ivManual;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManualDocBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the root detached and its layout params
    // unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManualDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params; the addView below runs only on request and fails if
    // the parent is null.
    View root = inflater.inflate(R.layout.item_manual_doc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemManualDocBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // iv_manual is looked up before tv_name, so when both are missing only iv_manual is reported.
    missingId: {
      id = R.id.iv_manual;
      ImageView ivManual = ViewBindings.findChildViewById(rootView, id);
      if (ivManual == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout, or a ClassCastException is thrown.
      return new ItemManualDocBinding((LinearLayout) rootView, ivManual, tvName);
    }
    // For example, if tv_name is absent, id still holds R.id.tv_name and the message ends with its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
