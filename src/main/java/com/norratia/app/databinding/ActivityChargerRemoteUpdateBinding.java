/*
 * Gives typed, non-null handles to the twelve views of the layout
 * R.layout.activity_charger_remote_update, whose root must be a LinearLayout. Both inflate
 * overloads build the view tree from that resource and pass its root to bind, and bind can also be
 * given a tree inflated elsewhere. bind looks up every required view by ID and throws on the first
 * one that is absent; otherwise it hands all of them to the private constructor. The instance
 * keeps only these final references, so once it exists there is no state to reset and no call
 * order to respect.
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

public final class ActivityChargerRemoteUpdateBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as the LinearLayout that bind cast the given root to.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public view field here, set once by the constructor; since the constructor is
   * reachable only from a bind in which all lookups succeeded, none of these is ever null.
   */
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

  private ActivityChargerRemoteUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull TextView cmdConfirm, @NonNull TextView content,
      @NonNull ConstraintLayout header, @NonNull ImageView ivOtaStep, @NonNull ImageView ivUpgrade,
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChargerRemoteUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChargerRemoteUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching: the parent only supplies layout params, and
    // inflate then returns the layout's own root, which bind needs, instead of the parent.
    // Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_charger_remote_update, parent, false);
    // With attachToParent true the parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargerRemoteUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the next ID in id before searching, so a break leaves id naming the view
    // that was not found. The search follows field order and stops at the first gap.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // Example: if back is present but cmd_confirm is not, the break fires with id equal to
      // R.id.cmd_confirm, and the ten views after it are never searched.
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

      // The cast runs only after all twelve lookups succeed; a tree whose root is not a
      // LinearLayout fails here with a ClassCastException instead of the missing-view exception.
      return new ActivityChargerRemoteUpdateBinding((LinearLayout) rootView, back, cmdConfirm,
          content, header, ivOtaStep, ivUpgrade, llDownloadProgress, title, tvOtaStep, tvTime,
          tvUpgradeVersion, tvVersionTitle);
    }
    // Reached only through a break. The name has the form package:id/entry, for example
    // com.norratia.app:id/tv_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
