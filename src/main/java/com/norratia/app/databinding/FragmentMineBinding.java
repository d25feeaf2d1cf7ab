/*
 * Gives typed access to the views of a screen with an avatar, a header, menu rows and user texts:
 * two image views, five LinearLayouts, three RelativeLayouts, a plain View, two text views and the
 * ConstraintLayout root. inflate builds the tree from its layout resource and hands the layout's
 * root to bind. bind finds thirteen children by id in a fixed order and casts the root. It returns
 * a holder with every final field set, or throws an exception naming the first id not found.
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

/**
 * The constructor is private, so bind is the only way to get an instance, and every field has
 * passed its null check by then.
 */
public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LinearLayout content;

  /**
   * This is typed as plain View, so any kind of view with this id is accepted without a cast
   * failure.
   */
  @NonNull
  public final View dividerWarranty;

  @NonNull
  public final LinearLayout headerWrap;

  @NonNull
  public final ImageView ivMenuSetting;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llSales;

  @NonNull
  public final RelativeLayout rlDataCenter;

  @NonNull
  public final RelativeLayout rlGuide;

  @NonNull
  public final RelativeLayout rlWarranty;

  /**
   * This is the same object as rootView, since bind casts the single root for both fields.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userType;

  private FragmentMineBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull LinearLayout content, @NonNull View dividerWarranty,
      @NonNull LinearLayout headerWrap, @NonNull ImageView ivMenuSetting,
      @NonNull LinearLayout llAccount, @NonNull LinearLayout llFeedback,
      @NonNull LinearLayout llSales, @NonNull RelativeLayout rlDataCenter,
      @NonNull RelativeLayout rlGuide, @NonNull RelativeLayout rlWarranty,
      @NonNull ConstraintLayout root, @NonNull TextView userName, @NonNull TextView userType) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.content = content;
    this.dividerWarranty = dividerWarranty;
    this.headerWrap = headerWrap;
    this.ivMenuSetting = ivMenuSetting;
    this.llAccount = llAccount;
    this.llFeedback = llFeedback;
    this.llSales = llSales;
    this.rlDataCenter = rlDataCenter;
    this.rlGuide = rlGuide;
    this.rlWarranty = rlWarranty;
    this.root = root;
    this.userName = userName;
    this.userType = userType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider_warranty;
      View dividerWarranty = ViewBindings.findChildViewById(rootView, id);
      if (dividerWarranty == null) {
        break missingId;
      }

      id = R.id.header_wrap;
      LinearLayout headerWrap = ViewBindings.findChildViewById(rootView, id);
      if (headerWrap == null) {
        break missingId;
      }

      id = R.id.iv_menu_setting;
      ImageView ivMenuSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuSetting == null) {
        break missingId;
      }

      id = R.id.ll_account;
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.ll_sales;
      LinearLayout llSales = ViewBindings.findChildViewById(rootView, id);
      if (llSales == null) {
        break missingId;
      }

      id = R.id.rl_data_center;
      RelativeLayout rlDataCenter = ViewBindings.findChildViewById(rootView, id);
      if (rlDataCenter == null) {
        break missingId;
      }

      id = R.id.rl_guide;
      RelativeLayout rlGuide = ViewBindings.findChildViewById(rootView, id);
      if (rlGuide == null) {
        break missingId;
      }

      id = R.id.rl_warranty;
      RelativeLayout rlWarranty = ViewBindings.findChildViewById(rootView, id);
      if (rlWarranty == null) {
        break missingId;
      }

      // The root is cast only after the eleven lookups above. So a layout with the wrong root type
      // and a missing avatar reports the avatar with NullPointerException, not a
      // ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userType;
      TextView userType = ViewBindings.findChildViewById(rootView, id);
      if (userType == null) {
        break missingId;
      }

      // This is reached only when all thirteen lookups succeeded. The root cast is repeated for
      // the constructor's first argument.
      return new FragmentMineBinding((ConstraintLayout) rootView, avatar, content, dividerWarranty,
          headerWrap, ivMenuSetting, llAccount, llFeedback, llSales, rlDataCenter, rlGuide,
          rlWarranty, root, userName, userType);
    }
    // The integer id is turned into its package:type/name resource name, so the exception shows
    // which layout id was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
