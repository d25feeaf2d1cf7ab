/*
 * Binds the item_config_title layout, whose RelativeLayout root holds an arrow image, a tips
 * image, a title text and a divider. inflate creates the tree and passes its root to bind. bind
 * looks up four views by id and either returns a full binding or throws a NullPointerException
 * naming the first absent one. Its field set is the tips item's plus ivArrow, and llParent is
 * again the root itself.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ItemConfigTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final View lineDivide;

  /**
   * Not a LinearLayout despite its name: it is the RelativeLayout root, identical to getRoot().
   */
  @NonNull
  public final RelativeLayout llParent;

  @NonNull
  public final TextView tvTitle;

  private ItemConfigTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivTips, @NonNull View lineDivide, @NonNull RelativeLayout llParent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivTips = ivTips;
    this.lineDivide = lineDivide;
    this.llParent = llParent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes produce no LayoutParams; prefer the
    // three-argument form for list or container items.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root for bind. Passing parent
    // still lets it generate LayoutParams for that root.
    View root = inflater.inflate(R.layout.item_config_title, parent, false);
    // Manual attach; with attachToParent true and a null parent, addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigTitleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order: iv_arrow, iv_tips, line_divide, tv_title. If iv_tips and
    // tv_title were both absent, only iv_tips is reported.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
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

      // Taken from the root without a lookup; the cast requires rootView to be a RelativeLayout.
      RelativeLayout llParent = (RelativeLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemConfigTitleBinding((RelativeLayout) rootView, ivArrow, ivTips, lineDivide,
          llParent, tvTitle);
    }
    // id still holds the value that caused the break, and getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
