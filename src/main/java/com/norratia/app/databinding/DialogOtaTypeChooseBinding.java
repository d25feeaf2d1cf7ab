/*
 * Maps dialog_ota_type_choose onto fields: a LinearLayout root, two RelativeLayouts, three
 * ImageViews and a TextView. A caller gets a binding from inflate, which builds the views and
 * calls bind, or from bind on a root it already has. bind checks six IDs one after another and
 * throws at the first absent one, so a binding never exists with a view missing. Besides these
 * final view references it keeps no state.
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

/**
 * View binding for dialog_ota_type_choose. All 6 child views are required.
 */
public final class DialogOtaTypeChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlNormalMode;

  @NonNull
  public final RelativeLayout rlParallelMode;

  @NonNull
  public final ImageView ivNormalSelect;

  @NonNull
  public final ImageView ivParallelSelect;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView confirm;

  /**
   * Only bind calls this, after all six lookups returned views.
   */
  private DialogOtaTypeChooseBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlNormalMode, @NonNull RelativeLayout rlParallelMode,
      @NonNull ImageView ivNormalSelect, @NonNull ImageView ivParallelSelect,
      @NonNull ImageView close, @NonNull TextView confirm) {
    this.rootView = rootView;
    this.rlNormalMode = rlNormalMode;
    this.rlParallelMode = rlParallelMode;
    this.ivNormalSelect = ivNormalSelect;
    this.ivParallelSelect = ivParallelSelect;
    this.close = close;
    this.confirm = confirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOtaTypeChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOtaTypeChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached; when attachToParent is true it is added afterwards with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ota_type_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOtaTypeChooseBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in the order rl_normal_mode, rl_parallel_mode, iv_normal_select,
    // iv_parallel_select, close, confirm, and the first null breaks out with id still naming it;
    // e.g. if both RelativeLayouts are found but iv_normal_select is not, the remaining three IDs
    // are never looked up.
    missingId: {
      id = R.id.rl_normal_mode;
      RelativeLayout rlNormalMode = ViewBindings.findChildViewById(rootView, id);
      if (rlNormalMode == null) {
        break missingId;
      }

      id = R.id.rl_parallel_mode;
      RelativeLayout rlParallelMode = ViewBindings.findChildViewById(rootView, id);
      if (rlParallelMode == null) {
        break missingId;
      }

      id = R.id.iv_normal_select;
      ImageView ivNormalSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivNormalSelect == null) {
        break missingId;
      }

      id = R.id.iv_parallel_select;
      ImageView ivParallelSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivParallelSelect == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      return new DialogOtaTypeChooseBinding((LinearLayout) rootView, rlNormalMode, rlParallelMode,
          ivNormalSelect, ivParallelSelect, close, confirm);
    }
    // The exception reports the missing view by its resource name, not by the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
