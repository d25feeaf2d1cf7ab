/*
 * Binds the eleven views of R.layout.activity_charger_remote_update_info to public final fields,
 * so callers need no findViewById calls of their own. Control runs one way: an inflate overload
 * creates the tree, bind resolves each required ID beneath the root, and only a full set of
 * matches reaches the private constructor. A missing view ends bind with an exception naming its
 * resource. A root that is not a LinearLayout ends it with a ClassCastException.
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

public final class ActivityChargerRemoteUpdateInfoBinding implements ViewBinding {
  /**
   * The root is kept private and returned by getRoot; the other fields are the views found inside
   * it.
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
   * Private so that instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private ActivityChargerRemoteUpdateInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull TextView controlUpdateInfo,
      @NonNull ConstraintLayout header, @NonNull ImageView ivArrow,
      @NonNull ImageView ivControlArrow, @NonNull TextView powerUpdateInfo,
      @NonNull RelativeLayout rlControlVersion, @NonNull RelativeLayout rlPowerVersion,
      @NonNull TextView title, @NonNull TextView tvControlVersion,
      @NonNull TextView tvPowerVersion) {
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChargerRemoteUpdateInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no container: nothing supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChargerRemoteUpdateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout root; passing the parent still
    // lets the inflater build layout params that fit it.
    View root = inflater.inflate(R.layout.activity_charger_remote_update_info, parent, false);
    // addView attaches only after inflation succeeded; a true flag with a null parent throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargerRemoteUpdateInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so when a break leaves this block it still holds the
    // ID of the first view that came back null, in field order.
    missingId: {
      id = R.id.back;
      // findChildViewById is generic, so the assignment casts its result; a view with this ID but
      // another type throws ClassCastException rather than breaking.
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

      // Example: with back through power_update_info found but rl_control_version absent, the
      // break leaves id as R.id.rl_control_version and the last four lookups are skipped.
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

      return new ActivityChargerRemoteUpdateInfoBinding((LinearLayout) rootView, back,
          controlUpdateInfo, header, ivArrow, ivControlArrow, powerUpdateInfo, rlControlVersion,
          rlPowerVersion, title, tvControlVersion, tvPowerVersion);
    }
    // Only a break reaches this point; getResourceName turns the saved ID into its
    // package:id/entry name, such as com.norratia.app:id/tv_power_version, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
