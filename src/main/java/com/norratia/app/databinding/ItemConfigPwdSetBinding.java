/*
 * Gives typed access to the views of the item_config_pwd_set layout: a LinearLayout root, two
 * ImageViews, one plain View, one RelativeLayout and three TextViews. inflate creates the tree and
 * passes it to bind. bind can also be called on a tree that already exists. bind finds the seven
 * children in a fixed order and throws when one is missing, so a binding it returns has no null
 * fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ItemConfigPwdSetBinding implements ViewBinding {
  /**
   * The top view, returned by getRoot; llParent refers to this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPwdShow;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final View lineDivide;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final RelativeLayout rlPwdSet;

  @NonNull
  public final TextView tvNewTitle;

  @NonNull
  public final TextView tvPwd;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ItemConfigPwdSetBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPwdShow,
      @NonNull ImageView ivTips, @NonNull View lineDivide, @NonNull LinearLayout llParent,
      @NonNull RelativeLayout rlPwdSet, @NonNull TextView tvNewTitle, @NonNull TextView tvPwd,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPwdShow = ivPwdShow;
    this.ivTips = ivTips;
    this.lineDivide = lineDivide;
    this.llParent = llParent;
    this.rlPwdSet = rlPwdSet;
    this.tvNewTitle = tvNewTitle;
    this.tvPwd = tvPwd;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigPwdSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigPwdSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept away from the inflater; parent only supplies layout params, and the
    // root is added below, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.item_config_pwd_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigPwdSetBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_pwd_show;
      // Each step assigns id first, so the same error path below can report whichever lookup comes
      // back null.
      ImageView ivPwdShow = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdShow == null) {
        break missingId;
      }

      id = R.id.iv_tips;
      ImageView ivTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.line_divide;
      View lineDivide = ViewBindings.findChildViewById(rootView, id);
      if (lineDivide == null) {
        break missingId;
      }

      // The root itself is llParent, and it is cast because the lookups only search below it; a
      // root that is not a LinearLayout throws ClassCastException.
      LinearLayout llParent = (LinearLayout) rootView;

      id = R.id.rl_pwd_set;
      // rl_pwd_set is a RelativeLayout nested below the root, so unlike llParent it has to be
      // found by id.
      RelativeLayout rlPwdSet = ViewBindings.findChildViewById(rootView, id);
      if (rlPwdSet == null) {
        break missingId;
      }

      id = R.id.tv_new_title;
      TextView tvNewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewTitle == null) {
        break missingId;
      }

      id = R.id.tv_pwd;
      TextView tvPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvPwd == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemConfigPwdSetBinding((LinearLayout) rootView, ivPwdShow, ivTips, lineDivide,
          llParent, rlPwdSet, tvNewTitle, tvPwd, tvTitle);
    }
    // Reached only by a break; if tv_pwd is missing, id equals R.id.tv_pwd, its resource name goes
    // into the message, and tv_title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
