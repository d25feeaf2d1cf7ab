/*
 * Holds direct references to the views of the activity_charger_local_update layout, so callers
 * reach them without repeated lookups. Both inflate overloads build the view tree and end in bind,
 * which resolves each required child id under the root and hands the results to the private
 * constructor. bind can also be called on a tree that was inflated elsewhere. The fields are
 * final, so one instance keeps the same views for its whole life. The root must be a LinearLayout,
 * because bind casts it to one.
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

public final class ActivityChargerLocalUpdateBinding implements ViewBinding {
  /**
   * The root of the inflated tree is reachable only through getRoot, while each child view is a
   * public final field.
   */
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
  public final ImageView ivOtaStep;

  @NonNull
  public final ImageView ivUpgrade;

  @NonNull
  public final RelativeLayout llDownloadProgress;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvOtaStep;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUpgradeVersion;

  @NonNull
  public final TextView tvVersionTitle;

  /**
   * The constructor is private, so instances only come from bind after every view lookup has
   * returned non-null.
   */
  private ActivityChargerLocalUpdateBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView cmdConfirm, @NonNull TextView content, @NonNull ConstraintLayout header,
      @NonNull ImageView ivOtaStep, @NonNull ImageView ivUpgrade,
      @NonNull RelativeLayout llDownloadProgress, @NonNull TextView title,
      @NonNull TextView tvOtaStep, @NonNull TextView tvTime, @NonNull TextView tvUpgradeVersion,
      @NonNull TextView tvVersionTitle) {
    this.rootView = rootView;
    this.back = back;
    this.cmdConfirm = cmdConfirm;
    this.content = content;
    this.header = header;
    this.ivOtaStep = ivOtaStep;
    this.ivUpgrade = ivUpgrade;
    this.llDownloadProgress = llDownloadProgress;
    this.title = title;
    this.tvOtaStep = tvOtaStep;
    this.tvTime = tvTime;
    this.tvUpgradeVersion = tvUpgradeVersion;
    this.tvVersionTitle = tvVersionTitle;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to anything.
   */
  @NonNull
  public static ActivityChargerLocalUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies layout params for the root. attachToParent true requires a non-null
   * parent, because the parent is then passed to addView.
   */
  @NonNull
  public static ActivityChargerLocalUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attaching separately below keeps the returned view the
    // inflated root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_charger_local_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargerLocalUpdateBinding bind(@NonNull View rootView) {
    // Declared outside the block, so after a failed lookup it still holds the id of the view that
    // was not found.
    int id;
    // The first null lookup breaks out of this labelled block and skips the constructor. Lookups
    // run in the listed order, so if both content and title are absent the error names content.
    missingId: {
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

      id = R.id.iv_ota_step;
      ImageView ivOtaStep = ViewBindings.findChildViewById(rootView, id);
      if (ivOtaStep == null) {
        break missingId;
      }

      id = R.id.iv_upgrade;
      ImageView ivUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgrade == null) {
        break missingId;
      }

      id = R.id.ll_download_progress;
      RelativeLayout llDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadProgress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_ota_step;
      TextView tvOtaStep = ViewBindings.findChildViewById(rootView, id);
      if (tvOtaStep == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_version;
      TextView tvUpgradeVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeVersion == null) {
        break missingId;
      }

      id = R.id.tv_version_title;
      TextView tvVersionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityChargerLocalUpdateBinding((LinearLayout) rootView, back, cmdConfirm,
          content, header, ivOtaStep, ivUpgrade, llDownloadProgress, title, tvOtaStep, tvTime,
          tvUpgradeVersion, tvVersionTitle);
    }
    // Reached only through a break, so id is the first required id that was not found under
    // rootView.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the full resource name, such
    // as "com.norratia.app:id/cmd_confirm".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
