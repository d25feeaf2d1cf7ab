/*
 * Binds the views of the activity_charger_local_update_info layout, a screen with two version
 * rows, each with its own text, arrow and update-info label. Each inflate overload builds the tree
 * from that layout and delegates to bind. bind looks up eleven required child ids in a fixed order
 * and either builds the instance through the private constructor or throws naming the first id it
 * could not find. Callers use the public final fields and getRoot, which all refer to views of the
 * one tree that was bound.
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

public final class ActivityChargerLocalUpdateInfoBinding implements ViewBinding {
  /**
   * Kept private; getRoot is the only accessor for the LinearLayout root, and the child views are
   * exposed as public fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView controlUpdateInfo;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivControlArrow;

  /**
   * Name aside, this is a TextView found by the power_update_info id, in the same way as
   * controlUpdateInfo.
   */
  @NonNull
  public final TextView powerUpdateInfo;

  @NonNull
  public final RelativeLayout rlControlVersion;

  @NonNull
  public final RelativeLayout rlPowerVersion;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvControlVersion;

  @NonNull
  public final TextView tvPowerVersion;

  /**
   * Only bind calls this, so every argument has already been checked for null.
   */
  private ActivityChargerLocalUpdateInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull TextView controlUpdateInfo,
      @NonNull ConstraintLayout header, @NonNull ImageView ivArrow, @NonNull ImageView ivControlArrow,
      @NonNull TextView powerUpdateInfo, @NonNull RelativeLayout rlControlVersion,
      @NonNull RelativeLayout rlPowerVersion, @NonNull TextView title,
      @NonNull TextView tvControlVersion, @NonNull TextView tvPowerVersion) {
    this.rootView = rootView;
    this.back = back;
    this.controlUpdateInfo = controlUpdateInfo;
    this.header = header;
    this.ivArrow = ivArrow;
    this.ivControlArrow = ivControlArrow;
    this.powerUpdateInfo = powerUpdateInfo;
    this.rlControlVersion = rlControlVersion;
    this.rlPowerVersion = rlPowerVersion;
    this.title = title;
    this.tvControlVersion = tvControlVersion;
    this.tvPowerVersion = tvPowerVersion;
  }

  /**
   * Returns the same LinearLayout that bind received, not a copy or a wrapper.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a detached inflation with no parent for layout params.
   */
  @NonNull
  public static ActivityChargerLocalUpdateInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since it receives addView after
   * inflation.
   */
  @NonNull
  public static ActivityChargerLocalUpdateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachment, so the returned View is the layout's own root, which bind
    // requires. Attaching happens on the next lines when asked.
    View root = inflater.inflate(R.layout.activity_charger_local_update_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargerLocalUpdateInfoBinding bind(@NonNull View rootView) {
    // Records the id currently being looked up, which the error path reads after a break.
    int id;
    // Any null result leaves this block at once, so later ids are not checked. With both iv_arrow
    // and title absent, only iv_arrow is reported.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.control_update_info;
      TextView controlUpdateInfo = ViewBindings.findChildViewById(rootView, id);
      if (controlUpdateInfo == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      // findChildViewById is generic, so a view found under this id that is not an ImageView fails
      // with ClassCastException at this assignment rather than returning null.
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_control_arrow;
      ImageView ivControlArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivControlArrow == null) {
        break missingId;
      }

      id = R.id.power_update_info;
      TextView powerUpdateInfo = ViewBindings.findChildViewById(rootView, id);
      if (powerUpdateInfo == null) {
        break missingId;
      }

      id = R.id.rl_control_version;
      RelativeLayout rlControlVersion = ViewBindings.findChildViewById(rootView, id);
      if (rlControlVersion == null) {
        break missingId;
      }

      id = R.id.rl_power_version;
      RelativeLayout rlPowerVersion = ViewBindings.findChildViewById(rootView, id);
      if (rlPowerVersion == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_control_version;
      TextView tvControlVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvControlVersion == null) {
        break missingId;
      }

      id = R.id.tv_power_version;
      TextView tvPowerVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerVersion == null) {
        break missingId;
      }

      // Reached only after all eleven views were found. The root is cast, so a root of any type
      // other than LinearLayout fails here.
      return new ActivityChargerLocalUpdateInfoBinding((LinearLayout) rootView, back,
          controlUpdateInfo, header, ivArrow, ivControlArrow, powerUpdateInfo, rlControlVersion,
          rlPowerVersion, title, tvControlVersion, tvPowerVersion);
    }
    // Turns the numeric id that failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast with the resource name of the missing view, such as
    // "com.norratia.app:id/tv_power_version", instead of returning a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
