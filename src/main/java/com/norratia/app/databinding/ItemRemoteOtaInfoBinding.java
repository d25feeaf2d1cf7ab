/*
 * Binds the item_remote_ota_info layout: both inflate overloads build the view tree and hand its
 * root to bind, which finds the arrow image and two text views beneath it. bind is the only caller
 * of the private constructor, and it calls it only after every lookup succeeds. So each instance
 * holds non-null views, with rlParent pointing at the root itself.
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

public final class ItemRemoteOtaInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  /**
   * Same object as rootView; bind fills it by casting the root, not by searching for an ID.
   */
  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdateInfo;

  private ItemRemoteOtaInfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivArrow,
      @NonNull RelativeLayout rlParent, @NonNull TextView tvTitle,
      @NonNull TextView tvUpdateInfo) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.rlParent = rlParent;
    this.tvTitle = tvTitle;
    this.tvUpdateInfo = tvUpdateInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRemoteOtaInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRemoteOtaInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false, so the inflater only uses parent to build layout
    // params and returns the item root; attaching separately below keeps bind working on that root
    // rather than on parent.
    View root = inflater.inflate(R.layout.item_remote_ota_info, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRemoteOtaInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_update_info;
      TextView tvUpdateInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateInfo == null) {
        break missingId;
      }

      return new ItemRemoteOtaInfoBinding((RelativeLayout) rootView, ivArrow,
          rlParent, tvTitle, tvUpdateInfo);
    }
    // Reached only through a break, with id left at the failed lookup; e.g. if tv_title and
    // tv_update_info are both absent, tv_title is checked first, so the message names tv_title, in
    // the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
