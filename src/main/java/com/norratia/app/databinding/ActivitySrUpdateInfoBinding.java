/*
 * Binds the activity_sr_update_info layout, exposing eleven child views under a LinearLayout root
 * as final typed fields. inflate builds the tree and passes it to bind. bind looks up each ID in
 * turn, throws a NullPointerException naming the first missing one, and calls the private
 * constructor only after every lookup succeeds. Once built, the binding only holds references;
 * setting text or visibility on these views is left to its users.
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

public final class ActivitySrUpdateInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView blUpdateInfo;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivBlArrow;

  @NonNull
  public final RelativeLayout rlBlVersion;

  @NonNull
  public final RelativeLayout rlSoftwareVersion;

  @NonNull
  public final TextView softUpdateInfo;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvBlVersion;

  @NonNull
  public final TextView tvSoftVersion;

  /**
   * Parameters follow field order. Since several share the types TextView and ImageView, swapping
   * two arguments would still compile but bind the wrong views.
   */
  private ActivitySrUpdateInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView blUpdateInfo, @NonNull ConstraintLayout header, @NonNull ImageView ivArrow,
      @NonNull ImageView ivBlArrow, @NonNull RelativeLayout rlBlVersion,
      @NonNull RelativeLayout rlSoftwareVersion, @NonNull TextView softUpdateInfo,
      @NonNull TextView title, @NonNull TextView tvBlVersion, @NonNull TextView tvSoftVersion) {
    this.rootView = rootView;
    this.back = back;
    this.blUpdateInfo = blUpdateInfo;
    this.header = header;
    this.ivArrow = ivArrow;
    this.ivBlArrow = ivBlArrow;
    this.rlBlVersion = rlBlVersion;
    this.rlSoftwareVersion = rlSoftwareVersion;
    this.softUpdateInfo = softUpdateInfo;
    this.title = title;
    this.tvBlVersion = tvBlVersion;
    this.tvSoftVersion = tvSoftVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySrUpdateInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching, so no parent-derived layout params are
    // applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySrUpdateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater generate layout params for the root, while attachToRoot
    // false keeps the returned view as the root itself. The manual addView then attaches it, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sr_update_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySrUpdateInfoBinding bind(@NonNull View rootView) {
    int id;
    // Every break exits this labeled block with id equal to the ID just looked up. A successful
    // pass returns from inside the block and never reaches the throw below.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bl_update_info;
      TextView blUpdateInfo = ViewBindings.findChildViewById(rootView, id);
      if (blUpdateInfo == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_bl_arrow;
      ImageView ivBlArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBlArrow == null) {
        break missingId;
      }

      id = R.id.rl_bl_version;
      RelativeLayout rlBlVersion = ViewBindings.findChildViewById(rootView, id);
      if (rlBlVersion == null) {
        break missingId;
      }

      id = R.id.rl_software_version;
      RelativeLayout rlSoftwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (rlSoftwareVersion == null) {
        break missingId;
      }

      id = R.id.soft_update_info;
      TextView softUpdateInfo = ViewBindings.findChildViewById(rootView, id);
      if (softUpdateInfo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_bl_version;
      TextView tvBlVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvBlVersion == null) {
        break missingId;
      }

      id = R.id.tv_soft_version;
      TextView tvSoftVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvSoftVersion == null) {
        break missingId;
      }

      // All eleven children were found; only the root cast can still fail, with a
      // ClassCastException if the layout root is not a LinearLayout.
      return new ActivitySrUpdateInfoBinding((LinearLayout) rootView, back, blUpdateInfo, header,
          ivArrow, ivBlArrow, rlBlVersion, rlSoftwareVersion, softUpdateInfo, title, tvBlVersion,
          tvSoftVersion);
    }
    // getResourceName maps the integer ID to its full resource name, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
