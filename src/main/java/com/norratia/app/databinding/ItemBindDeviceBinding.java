/*
 * Holds typed references to the seven required children of the item_bind_device layout beneath a
 * ShadowLayout root. inflate produces the view tree and hands the root to bind. bind looks each
 * child up by ID in a fixed order and constructs the binding once all are found; the first missing
 * ID ends the lookups with a NullPointerException naming it.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.MarqueeTextView;
import com.lihang.ShadowLayout;

public final class ItemBindDeviceBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ConstraintLayout policy;

  @NonNull
  public final TextView sn;

  @NonNull
  public final ConstraintLayout target;

  /**
   * Typed as the custom MarqueeTextView, so the element with this ID must be that class, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final MarqueeTextView tvBindStatus;

  @NonNull
  public final TextView type;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private ItemBindDeviceBinding(@NonNull ShadowLayout rootView, @NonNull ImageView checkbox,
      @NonNull ImageView img, @NonNull ConstraintLayout policy, @NonNull TextView sn,
      @NonNull ConstraintLayout target, @NonNull MarqueeTextView tvBindStatus,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.img = img;
    this.policy = policy;
    this.sn = sn;
    this.target = target;
    this.tvBindStatus = tvBindStatus;
    this.type = type;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBindDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBindDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives this layout's root instead of the parent;
    // the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.item_bind_device, parent, false);
    if (attachToParent) {
      // NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBindDeviceBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup under way, so the exception after this block reports the first child
    // not found.
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.policy;
      ConstraintLayout policy = ViewBindings.findChildViewById(rootView, id);
      if (policy == null) {
        break missingId;
      }

      id = R.id.sn;
      TextView sn = ViewBindings.findChildViewById(rootView, id);
      if (sn == null) {
        break missingId;
      }

      id = R.id.target;
      ConstraintLayout target = ViewBindings.findChildViewById(rootView, id);
      if (target == null) {
        break missingId;
      }

      id = R.id.tv_bind_status;
      MarqueeTextView tvBindStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBindStatus == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Casting the root to ShadowLayout throws ClassCastException if the layout's top element is
      // another type.
      return new ItemBindDeviceBinding((ShadowLayout) rootView, checkbox, img, policy, sn, target,
          tvBindStatus, type);
    }
    // For example, if tv_bind_status is absent and the five lookups before it succeed, the lookup
    // of type never runs and the message names tv_bind_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
