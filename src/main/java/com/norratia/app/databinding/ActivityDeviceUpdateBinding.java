/*
 * Binds the device-update screen's layout to typed references for its root and fourteen child
 * views. Both inflate methods inflate the layout and pass the root to bind. bind looks up every
 * child by id and builds the binding, or throws with the resource name of the first id it cannot
 * find. All fields are final and set once in the private constructor, so a binding never changes
 * after bind returns it.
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

public final class ActivityDeviceUpdateBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as LinearLayout because bind casts the
   * root to that class.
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
  public final ImageView ivUpgrade;

  @NonNull
  public final LinearLayout llDownloadProgress;

  @NonNull
  public final ProgressBar pbUpgrade;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvProgressTitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUpgradeVersion;

  @NonNull
  public final TextView tvVersionTitle;

  @NonNull
  public final TextView upgradeHint;

  /**
   * Private, so the only way in is bind, which calls this only after every lookup returned a
   * non-null view.
   */
  private ActivityDeviceUpdateBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView cmdConfirm, @NonNull TextView content, @NonNull ConstraintLayout header,
      @NonNull ImageView ivUpgrade, @NonNull LinearLayout llDownloadProgress,
      @NonNull ProgressBar pbUpgrade, @NonNull TextView title, @NonNull TextView tvProgress,
      @NonNull TextView tvProgressTitle, @NonNull TextView tvTime,
      @NonNull TextView tvUpgradeVersion, @NonNull TextView tvVersionTitle,
      @NonNull TextView upgradeHint) {
    this.rootView = rootView;
    this.back = back;
    this.cmdConfirm = cmdConfirm;
    this.content = content;
    this.header = header;
    this.ivUpgrade = ivUpgrade;
    this.llDownloadProgress = llDownloadProgress;
    this.pbUpgrade = pbUpgrade;
    this.title = title;
    this.tvProgress = tvProgress;
    this.tvProgressTitle = tvProgressTitle;
    this.tvTime = tvTime;
    this.tvUpgradeVersion = tvUpgradeVersion;
    this.tvVersionTitle = tvVersionTitle;
    this.upgradeHint = upgradeHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is not attached and no parent layout params are
    // applied during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, then adds the view itself when asked, so bind always receives
    // the inflated layout's own root. Passing true with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_device_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceUpdateBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    // The ids are checked in a fixed order, so only the earliest absent one is reported. For
    // example, if both cmd_confirm and title are absent, the lookup stops at cmd_confirm and the
    // message names that id alone.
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

      id = R.id.tv_version_title;
      TextView tvVersionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionTitle == null) {
        break missingId;
      }

      id = R.id.upgrade_hint;
      TextView upgradeHint = ViewBindings.findChildViewById(rootView, id);
      if (upgradeHint == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. A root that is not a LinearLayout fails
      // here with a ClassCastException rather than a missing-view error.
      return new ActivityDeviceUpdateBinding((LinearLayout) rootView, back, cmdConfirm, content,
          header, ivUpgrade, llDownloadProgress, pbUpgrade, title, tvProgress, tvProgressTitle,
          tvTime, tvUpgradeVersion, tvVersionTitle, upgradeHint);
    }
    // Yields the full name of the missing view, for example "com.norratia.app:id/back", rather
    // than the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, so a missing back view reads
    // "Missing required view with ID: com.norratia.app:id/back".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
