/*
 * Exposes the views of an upgrade layout: a back image, a header, confirm and content texts,
 * version and time labels, an image, and a download-progress group with a bar and progress texts.
 * The inflate overloads build the tree and pass its root to bind. bind checks the fourteen
 * children one at a time in declaration order and throws on the first one not found, so a returned
 * binding has every field set. An id that is absent from the layout makes bind throw at runtime
 * with that id's name.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ActivityRemoteUpgradeBinding implements ViewBinding {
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
  public final ImageView ivUpgrade;

  /**
   * A LinearLayout child, separate from the LinearLayout root. pbUpgrade, tvProgress and
   * tvProgressTitle are each found from the root by their own ids, not reached through this field.
   */
  @NonNull
  public final LinearLayout llDownloadProgress;

  @NonNull
  public final ProgressBar pbUpgrade;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvProgressTitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUpgradeVersion;

  @NonNull
  public final TextView upgradeHint;

  /**
   * Only bind calls this private constructor, after every lookup has returned non-null, which is
   * what backs the NonNull markings on the fields.
   */
  private ActivityRemoteUpgradeBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView cmdConfirm, @NonNull TextView content, @NonNull ConstraintLayout header,
      @NonNull ImageView ivUpgrade, @NonNull LinearLayout llDownloadProgress,
      @NonNull ProgressBar pbUpgrade, @NonNull TextView title, @NonNull TextView tvCurrentVersion,
      @NonNull TextView tvProgress, @NonNull TextView tvProgressTitle, @NonNull TextView tvTime,
      @NonNull TextView tvUpgradeVersion, @NonNull TextView upgradeHint) {
    this.rootView = rootView;
    this.back = back;
    this.cmdConfirm = cmdConfirm;
    this.content = content;
    this.header = header;
    this.ivUpgrade = ivUpgrade;
    this.llDownloadProgress = llDownloadProgress;
    this.pbUpgrade = pbUpgrade;
    this.title = title;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvProgress = tvProgress;
    this.tvProgressTitle = tvProgressTitle;
    this.tvTime = tvTime;
    this.tvUpgradeVersion = tvUpgradeVersion;
    this.upgradeHint = upgradeHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the result has no layout params until
    // the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind searches and casts;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_remote_upgrade, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteUpgradeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Breaking out of this block skips the return and lands on the error path with id still set to
    // the view whose lookup returned null.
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

      id = R.id.iv_upgrade;
      ImageView ivUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgrade == null) {
        break missingId;
      }

      id = R.id.ll_download_progress;
      LinearLayout llDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadProgress == null) {
        break missingId;
      }

      id = R.id.pb_upgrade;
      ProgressBar pbUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (pbUpgrade == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_current_version;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_progress_title;
      TextView tvProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTitle == null) {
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

      id = R.id.upgrade_hint;
      TextView upgradeHint = ViewBindings.findChildViewById(rootView, id);
      if (upgradeHint == null) {
        break missingId;
      }

      // The casts succeed only when the layout's top element is a LinearLayout; otherwise
      // ClassCastException is thrown after all fourteen lookups.
      return new ActivityRemoteUpgradeBinding((LinearLayout) rootView, back, cmdConfirm, content,
          header, ivUpgrade, llDownloadProgress, pbUpgrade, title, tvCurrentVersion, tvProgress,
          tvProgressTitle, tvTime, tvUpgradeVersion, upgradeHint);
    }
    // Reached only from a break above. Resolving id here yields a name ending in :id/upgrade_hint
    // when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
