/*
 * Binds the inverter list item layout to twelve typed child references plus its ConstraintLayout
 * root. Inflation always goes through bind, which fetches each required child by id in declaration
 * order. bind either builds the holder from all twelve views or throws, naming the first id that
 * resolved to nothing. After construction the references are fixed, so the holder can be kept for
 * as long as the view it wraps, for example in a recycled list row.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ItemInverterBinding implements ViewBinding {
  /**
   * Returned only through getRoot, which exposes the ConstraintLayout type so callers need no
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionMore;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final LinearLayout create;

  @NonNull
  public final ImageView gridImg;

  @NonNull
  public final TextView gridTv;

  @NonNull
  public final LinearLayout gridWrap;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView onlineImg;

  @NonNull
  public final TextView onlineTv;

  @NonNull
  public final LinearLayout onlineWrap;

  @NonNull
  public final TextView tvPower;

  @NonNull
  public final TextView tvSn;

  /**
   * Only bind calls this, and only once every argument has been checked non-null.
   */
  private ItemInverterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView actionMore,
      @NonNull ConstraintLayout content, @NonNull LinearLayout create, @NonNull ImageView gridImg,
      @NonNull TextView gridTv, @NonNull LinearLayout gridWrap, @NonNull ImageView image,
      @NonNull ImageView onlineImg, @NonNull TextView onlineTv, @NonNull LinearLayout onlineWrap,
      @NonNull TextView tvPower, @NonNull TextView tvSn) {
    this.rootView = rootView;
    this.actionMore = actionMore;
    this.content = content;
    this.create = create;
    this.gridImg = gridImg;
    this.gridTv = gridTv;
    this.gridWrap = gridWrap;
    this.image = image;
    this.onlineImg = onlineImg;
    this.onlineTv = onlineTv;
    this.onlineWrap = onlineWrap;
    this.tvPower = tvPower;
    this.tvSn = tvSn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInverterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so root layout attributes from the XML are not applied against a
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInverterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params here; the view is added manually below when
    // requested. Asking to attach with a null parent fails on the addView call.
    View root = inflater.inflate(R.layout.item_inverter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInverterBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // id is updated before every lookup so that, on a break, it still holds the id that was not
    // found.
    missingId: {
      id = R.id.action_more;
      ImageView actionMore = ViewBindings.findChildViewById(rootView, id);
      if (actionMore == null) {
        break missingId;
      }

      id = R.id.content;
      // Found among the root's descendants; it is a different ConstraintLayout from the root,
      // which is never searched for itself.
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.create;
      // The declared type drives the cast inside the generic lookup, so a view of another class
      // under this id would fail with a ClassCastException rather than return null.
      LinearLayout create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.grid_img;
      ImageView gridImg = ViewBindings.findChildViewById(rootView, id);
      if (gridImg == null) {
        break missingId;
      }

      id = R.id.grid_tv;
      TextView gridTv = ViewBindings.findChildViewById(rootView, id);
      if (gridTv == null) {
        break missingId;
      }

      id = R.id.grid_wrap;
      LinearLayout gridWrap = ViewBindings.findChildViewById(rootView, id);
      if (gridWrap == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.online_img;
      ImageView onlineImg = ViewBindings.findChildViewById(rootView, id);
      if (onlineImg == null) {
        break missingId;
      }

      id = R.id.online_tv;
      TextView onlineTv = ViewBindings.findChildViewById(rootView, id);
      if (onlineTv == null) {
        break missingId;
      }

      id = R.id.online_wrap;
      LinearLayout onlineWrap = ViewBindings.findChildViewById(rootView, id);
      if (onlineWrap == null) {
        break missingId;
      }

      id = R.id.tv_power;
      TextView tvPower = ViewBindings.findChildViewById(rootView, id);
      if (tvPower == null) {
        break missingId;
      }

      id = R.id.tv_sn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new ItemInverterBinding((ConstraintLayout) rootView, actionMore, content, create,
          gridImg, gridTv, gridWrap, image, onlineImg, onlineTv, onlineWrap, tvPower, tvSn);
    }
    // Only the first miss is reported. For example, if create and tv_sn are both absent, lookups
    // stop at create, so the message names id/create and tv_sn is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
