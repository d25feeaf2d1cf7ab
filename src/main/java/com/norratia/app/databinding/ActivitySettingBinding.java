/*
 * Binds the activity_setting layout, whose root is a FrameLayout, to typed fields for twenty-five
 * child views plus the root itself, which is exposed a second time as the public root field.
 * Callers can inflate through either factory or pass an already inflated tree to bind. bind
 * resolves every ID in turn, stops at the first absent view and throws with its resource name.
 * Only when all lookups succeed does it call the private constructor. The resulting object holds
 * nothing but these view references and never reassigns them after construction.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.lihang.ShadowLayout;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout accountDelete;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout cache;

  @NonNull
  public final ImageView cacheArrow;

  @NonNull
  public final TextView cacheText;

  @NonNull
  public final ConstraintLayout changePwd;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ConstraintLayout language;

  @NonNull
  public final ImageView languageArrow;

  @NonNull
  public final TextView languageCurrent;

  @NonNull
  public final ConstraintLayout logOut;

  @NonNull
  public final ImageView logoutArrow;

  @NonNull
  public final ConstraintLayout messageArea;

  @NonNull
  public final ImageView messageArrow;

  @NonNull
  public final ConstraintLayout qrScan;

  @NonNull
  public final ImageView qrScanArrow;

  @NonNull
  public final TextView qrScanText;

  /**
   * Not looked up by ID: bind fills it by casting the root view, so it always refers to the same
   * object as rootView.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView sv;

  @NonNull
  public final ConstraintLayout theme;

  @NonNull
  public final ImageView themeArrow;

  @NonNull
  public final TextView themeCurrent;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout version;

  @NonNull
  public final ImageView versionArrow;

  /**
   * Typed as a ShadowLayout from an outside library. bind assigns the found view to this type, so
   * a layout element of another class fails there with a ClassCastException.
   */
  @NonNull
  public final ShadowLayout versionDot;

  /**
   * Only bind calls this, and the argument order must match the field list exactly; the two
   * FrameLayout parameters receive the same view.
   */
  private ActivitySettingBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout accountDelete, @NonNull ImageView back,
      @NonNull ConstraintLayout cache, @NonNull ImageView cacheArrow, @NonNull TextView cacheText,
      @NonNull ConstraintLayout changePwd, @NonNull ConstraintLayout header,
      @NonNull ConstraintLayout language, @NonNull ImageView languageArrow,
      @NonNull TextView languageCurrent, @NonNull ConstraintLayout logOut,
      @NonNull ImageView logoutArrow, @NonNull ConstraintLayout messageArea,
      @NonNull ImageView messageArrow, @NonNull ConstraintLayout qrScan,
      @NonNull ImageView qrScanArrow, @NonNull TextView qrScanText, @NonNull FrameLayout root,
      @NonNull TextView sv, @NonNull ConstraintLayout theme, @NonNull ImageView themeArrow,
      @NonNull TextView themeCurrent, @NonNull TextView title, @NonNull ConstraintLayout version,
      @NonNull ImageView versionArrow, @NonNull ShadowLayout versionDot) {
    this.rootView = rootView;
    this.accountDelete = accountDelete;
    this.back = back;
    this.cache = cache;
    this.cacheArrow = cacheArrow;
    this.cacheText = cacheText;
    this.changePwd = changePwd;
    this.header = header;
    this.language = language;
    this.languageArrow = languageArrow;
    this.languageCurrent = languageCurrent;
    this.logOut = logOut;
    this.logoutArrow = logoutArrow;
    this.messageArea = messageArea;
    this.messageArrow = messageArrow;
    this.qrScan = qrScan;
    this.qrScanArrow = qrScanArrow;
    this.qrScanText = qrScanText;
    this.root = root;
    this.sv = sv;
    this.theme = theme;
    this.themeArrow = themeArrow;
    this.themeCurrent = themeCurrent;
    this.title = title;
    this.version = version;
    this.versionArrow = versionArrow;
    this.versionDot = versionDot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root as a FrameLayout, narrowing the View type that the ViewBinding interface
    // declares.
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to derive layout params from, so the root's own
    // layout_ attributes go unused and it stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attaching, so inflation always returns the layout
    // root rather than the parent. Attachment then happens through addView, which needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a tree inflated elsewhere. The view must be the layout's own root, since children
   * are searched beneath it and it is cast to FrameLayout.
   */
  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is written to id just before its lookup, so breaking out of this labeled block
    // leaves id naming the first absent view. Lookups run in field order: for example, if cache
    // and title were both missing, cache is the one reported.
    missingId: {
      id = R.id.account_delete;
      ConstraintLayout accountDelete = ViewBindings.findChildViewById(rootView, id);
      if (accountDelete == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cache;
      ConstraintLayout cache = ViewBindings.findChildViewById(rootView, id);
      if (cache == null) {
        break missingId;
      }

      id = R.id.cache_arrow;
      ImageView cacheArrow = ViewBindings.findChildViewById(rootView, id);
      if (cacheArrow == null) {
        break missingId;
      }

      id = R.id.cache_text;
      TextView cacheText = ViewBindings.findChildViewById(rootView, id);
      if (cacheText == null) {
        break missingId;
      }

      id = R.id.change_pwd;
      ConstraintLayout changePwd = ViewBindings.findChildViewById(rootView, id);
      if (changePwd == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.language;
      ConstraintLayout language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.language_arrow;
      ImageView languageArrow = ViewBindings.findChildViewById(rootView, id);
      if (languageArrow == null) {
        break missingId;
      }

      id = R.id.language_current;
      TextView languageCurrent = ViewBindings.findChildViewById(rootView, id);
      if (languageCurrent == null) {
        break missingId;
      }

      id = R.id.log_out;
      ConstraintLayout logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.logout_arrow;
      ImageView logoutArrow = ViewBindings.findChildViewById(rootView, id);
      if (logoutArrow == null) {
        break missingId;
      }

      id = R.id.message_area;
      ConstraintLayout messageArea = ViewBindings.findChildViewById(rootView, id);
      if (messageArea == null) {
        break missingId;
      }

      id = R.id.message_arrow;
      ImageView messageArrow = ViewBindings.findChildViewById(rootView, id);
      if (messageArrow == null) {
        break missingId;
      }

      id = R.id.qr_scan;
      ConstraintLayout qrScan = ViewBindings.findChildViewById(rootView, id);
      if (qrScan == null) {
        break missingId;
      }

      id = R.id.qr_scan_arrow;
      ImageView qrScanArrow = ViewBindings.findChildViewById(rootView, id);
      if (qrScanArrow == null) {
        break missingId;
      }

      id = R.id.qr_scan_text;
      TextView qrScanText = ViewBindings.findChildViewById(rootView, id);
      if (qrScanText == null) {
        break missingId;
      }

      // The root is cast here rather than searched for. If the layout root is not a FrameLayout,
      // this throws a ClassCastException before sv and the later views are checked.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.sv;
      TextView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.theme;
      ConstraintLayout theme = ViewBindings.findChildViewById(rootView, id);
      if (theme == null) {
        break missingId;
      }

      id = R.id.theme_arrow;
      ImageView themeArrow = ViewBindings.findChildViewById(rootView, id);
      if (themeArrow == null) {
        break missingId;
      }

      id = R.id.theme_current;
      TextView themeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (themeCurrent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.version;
      ConstraintLayout version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.version_arrow;
      ImageView versionArrow = ViewBindings.findChildViewById(rootView, id);
      if (versionArrow == null) {
        break missingId;
      }

      id = R.id.version_dot;
      ShadowLayout versionDot = ViewBindings.findChildViewById(rootView, id);
      if (versionDot == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups found a view; the root is passed twice, once as
      // rootView and once as root.
      return new ActivitySettingBinding((FrameLayout) rootView, accountDelete, back, cache,
          cacheArrow, cacheText, changePwd, header, language, languageArrow, languageCurrent,
          logOut, logoutArrow, messageArea, messageArrow, qrScan, qrScanArrow, qrScanText, root, sv,
          theme, themeArrow, themeCurrent, title, version, versionArrow, versionDot);
    }
    // Only a break reaches here. getResourceName turns the integer ID into its package-qualified
    // name, so the NullPointerException message shows which layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
