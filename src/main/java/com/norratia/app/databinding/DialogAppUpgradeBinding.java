/*
 * Gives typed access to the dialog_app_upgrade layout: a ConstraintLayout root with two
 * ShadowLayout views, cancel and upgrade, and three TextView fields. inflate produces the tree and
 * hands it to bind. bind finds the five ids in order and builds the binding only when none is
 * missing; otherwise it throws with the name of the first absent id.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.lihang.ShadowLayout;

public final class DialogAppUpgradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout cancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ShadowLayout upgrade;

  @NonNull
  public final TextView version;

  /**
   * Only bind calls this, so the five view fields are always non-null on a returned instance.
   */
  private DialogAppUpgradeBinding(@NonNull ConstraintLayout rootView, @NonNull ShadowLayout cancel,
      @NonNull TextView tvContent, @NonNull TextView tvTitle, @NonNull ShadowLayout upgrade,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.upgrade = upgrade;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller is responsible for placing getRoot() into a window
    // or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here means the call returns the layout root itself; if attaching was
    // requested, addView does it next.
    View root = inflater.inflate(R.layout.dialog_app_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpgradeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      // Checks run cancel, tv_content, tv_title, upgrade, version; if upgrade and version are both
      // missing, id is R.id.upgrade at the break and only upgrade is reported.
      id = R.id.cancel;
      ShadowLayout cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.upgrade;
      ShadowLayout upgrade = ViewBindings.findChildViewById(rootView, id);
      if (upgrade == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new DialogAppUpgradeBinding((ConstraintLayout) rootView, cancel, tvContent, tvTitle,
          upgrade, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
