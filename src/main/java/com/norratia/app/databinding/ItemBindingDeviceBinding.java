/*
 * Gives typed access to the nine child views of the item_binding_device layout, whose root is a
 * ShadowLayout. Callers get an instance either from inflate, which builds the layout and then
 * delegates to bind, or from bind on a view inflated elsewhere. bind resolves each child by id and
 * stops at the first one it cannot find. The fields are final and set once in the private
 * constructor, so the binding keeps referring to the views it was created with.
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
import com.norratia.app.ui.widgets.ProgressBarView;
import com.lihang.ShadowLayout;

public final class ItemBindingDeviceBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView errorCode;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ProgressBarView pbBinding;

  @NonNull
  public final ConstraintLayout policy;

  @NonNull
  public final TextView sn;

  @NonNull
  public final ConstraintLayout target;

  @NonNull
  public final MarqueeTextView tvBindStatus;

  @NonNull
  public final TextView type;

  private ItemBindingDeviceBinding(@NonNull ShadowLayout rootView, @NonNull ImageView checkbox,
      @NonNull TextView errorCode, @NonNull ImageView img, @NonNull ProgressBarView pbBinding,
      @NonNull ConstraintLayout policy, @NonNull TextView sn, @NonNull ConstraintLayout target,
      @NonNull MarqueeTextView tvBindStatus, @NonNull TextView type) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.errorCode = errorCode;
    this.img = img;
    this.pbBinding = pbBinding;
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
  public static ItemBindingDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBindingDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from the
    // parent without adding the root to it. The root is added explicitly only when attachToParent
    // is true, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.item_binding_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBindingDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order checkbox, error_code, img, pb_binding, policy, sn, target,
    // tv_bind_status, type. id is reassigned before each lookup, so a break leaves it naming the
    // first missing view. For example, a layout lacking pb_binding fails with that name even if
    // later ids are also absent.
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.error_code;
      TextView errorCode = ViewBindings.findChildViewById(rootView, id);
      if (errorCode == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.pb_binding;
      ProgressBarView pbBinding = ViewBindings.findChildViewById(rootView, id);
      if (pbBinding == null) {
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

      // The root is cast to ShadowLayout, so binding a view of another type throws
      // ClassCastException rather than the missing-view error.
      return new ItemBindingDeviceBinding((ShadowLayout) rootView, checkbox, errorCode, img,
          pbBinding, policy, sn, target, tvBindStatus, type);
    }
    // getResourceName turns the int id into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
