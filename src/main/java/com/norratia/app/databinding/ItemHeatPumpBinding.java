/*
 * Holds typed references to the eleven required child views of one item_heat_pump layout, with a
 * LinearLayout root. The inflate overloads create the view tree and pass it to bind. bind looks up
 * each child by id in the same order as the constructor parameters, stops at the first one that is
 * absent and throws with that id's name. The private constructor only stores what bind found, so a
 * returned object always has every field set and every field is final.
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

public final class ItemHeatPumpBinding implements ViewBinding {
  /**
   * Returned by getRoot(). It is the view a caller adds to a parent or hands to a list holder.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivHeatPump;

  @NonNull
  public final ImageView ivNetwork;

  @NonNull
  public final LinearLayout llTitleArea;

  @NonNull
  public final RelativeLayout rlPumpArea;

  @NonNull
  public final TextView tvGateSn;

  @NonNull
  public final TextView tvNetwork;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTemp;

  /**
   * Private: bind is the only caller, and it passes each argument only after its null check has
   * passed.
   */
  private ItemHeatPumpBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivDelete, @NonNull ImageView ivHeatPump, @NonNull ImageView ivNetwork,
      @NonNull LinearLayout llTitleArea, @NonNull RelativeLayout rlPumpArea,
      @NonNull TextView tvGateSn, @NonNull TextView tvNetwork, @NonNull TextView tvSn,
      @NonNull TextView tvStatus, @NonNull TextView tvTemp) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivDelete = ivDelete;
    this.ivHeatPump = ivHeatPump;
    this.ivNetwork = ivNetwork;
    this.llTitleArea = llTitleArea;
    this.rlPumpArea = rlPumpArea;
    this.tvGateSn = tvGateSn;
    this.tvNetwork = tvNetwork;
    this.tvSn = tvSn;
    this.tvStatus = tvStatus;
    this.tvTemp = tvTemp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeatPumpBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false). The root gets no parent layout params and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeatPumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is this layout's root. When
    // attachToParent is true, parent must be non-null, because addView is then called on it
    // directly.
    View root = inflater.inflate(R.layout.item_heat_pump, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeatPumpBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Every break leaves it pointing at the child that was
    // missing, and the message after the block uses it.
    int id;
    missingId: {
      // The first of eleven lookups. Each null result jumps straight past the constructor call, so
      // the remaining ids are never searched.
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_heat_pump;
      ImageView ivHeatPump = ViewBindings.findChildViewById(rootView, id);
      if (ivHeatPump == null) {
        break missingId;
      }

      id = R.id.iv_network;
      ImageView ivNetwork = ViewBindings.findChildViewById(rootView, id);
      if (ivNetwork == null) {
        break missingId;
      }

      id = R.id.ll_title_area;
      LinearLayout llTitleArea = ViewBindings.findChildViewById(rootView, id);
      if (llTitleArea == null) {
        break missingId;
      }

      id = R.id.rl_pump_area;
      RelativeLayout rlPumpArea = ViewBindings.findChildViewById(rootView, id);
      if (rlPumpArea == null) {
        break missingId;
      }

      id = R.id.tv_gate_sn;
      TextView tvGateSn = ViewBindings.findChildViewById(rootView, id);
      if (tvGateSn == null) {
        break missingId;
      }

      id = R.id.tv_network;
      TextView tvNetwork = ViewBindings.findChildViewById(rootView, id);
      if (tvNetwork == null) {
        break missingId;
      }

      id = R.id.tv_sn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The last lookup. If only tv_temp is missing, the block exits here and the exception names
      // tv_temp.
      id = R.id.tv_temp;
      TextView tvTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvTemp == null) {
        break missingId;
      }

      // Cast requires the layout root to be a LinearLayout, or ClassCastException is thrown.
      return new ItemHeatPumpBinding((LinearLayout) rootView, ivArrow, ivDelete, ivHeatPump,
          ivNetwork, llTitleArea, rlPumpArea, tvGateSn, tvNetwork, tvSn, tvStatus, tvTemp);
    }
    // Resolves the failed numeric id to a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
