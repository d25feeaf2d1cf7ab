/*
 * Inflates the item_parallel_device layout, or wraps an inflated one, and exposes its
 * RelativeLayout root, an ImageView and three TextViews found by id. bind is the only path to an
 * instance: it checks each child in turn, reuses the root as rlContent, and throws naming the
 * first absent id.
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

public final class ItemParallelDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDeviceFlag;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvAdr;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSn;

  private ItemParallelDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDeviceFlag, @NonNull RelativeLayout rlContent, @NonNull TextView tvAdr,
      @NonNull TextView tvName, @NonNull TextView tvSn) {
    this.rootView = rootView;
    this.ivDeviceFlag = ivDeviceFlag;
    this.rlContent = rlContent;
    this.tvAdr = tvAdr;
    this.tvName = tvName;
    this.tvSn = tvSn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParallelDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParallelDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false so the inflater returns the layout root, which bind casts. The
    // parent is attached manually only when asked, and must then be non-null.
    View root = inflater.inflate(R.layout.item_parallel_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParallelDeviceBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Lookup order is iv_device_flag, tv_adr, tv_name, tv_sn. When several are missing, the
    // exception names only the earliest in that order.
    missingId: {
      id = R.id.iv_device_flag;
      ImageView ivDeviceFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceFlag == null) {
        break missingId;
      }

      // No lookup is made for rlContent; it is the root cast to RelativeLayout, identical to
      // getRoot, and placing it mid-sequence leaves id unchanged.
      RelativeLayout rlContent = (RelativeLayout) rootView;

      id = R.id.tv_adr;
      TextView tvAdr = ViewBindings.findChildViewById(rootView, id);
      if (tvAdr == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_sn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      // By here every lookup returned non-null, so each constructor argument satisfies its
      // @NonNull field.
      return new ItemParallelDeviceBinding((RelativeLayout) rootView, ivDeviceFlag, rlContent,
          tvAdr, tvName, tvSn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
