/*
 * Inflates the item_pump_power layout, or wraps an inflated one, and holds its RelativeLayout root
 * with one ImageView and two TextViews found by id. bind is the only way in: it checks iv_switch,
 * tv_off and tv_on in that order, aliases the root as llParent, and throws naming the first child
 * it cannot find.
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

public final class ItemPumpPowerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final RelativeLayout llParent;

  @NonNull
  public final TextView tvOff;

  @NonNull
  public final TextView tvOn;

  private ItemPumpPowerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSwitch,
      @NonNull RelativeLayout llParent, @NonNull TextView tvOff, @NonNull TextView tvOn) {
    this.rootView = rootView;
    this.ivSwitch = ivSwitch;
    this.llParent = llParent;
    this.tvOff = tvOff;
    this.tvOn = tvOn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPumpPowerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPumpPowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater hands back the layout root for bind. The parent is added to
    // afterwards only if attachToParent is true, and then must be non-null.
    View root = inflater.inflate(R.layout.item_pump_power, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPumpPowerBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // id is reassigned before every lookup, so after a break it names the child that came back
    // null. With tv_off and tv_on both missing, tv_off is the one reported.
    missingId: {
      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      // llParent is the root cast to RelativeLayout, the same object getRoot returns. A root of
      // another type fails here with ClassCastException instead of the NullPointerException below.
      RelativeLayout llParent = (RelativeLayout) rootView;

      id = R.id.tv_off;
      TextView tvOff = ViewBindings.findChildViewById(rootView, id);
      if (tvOff == null) {
        break missingId;
      }

      id = R.id.tv_on;
      TextView tvOn = ViewBindings.findChildViewById(rootView, id);
      if (tvOn == null) {
        break missingId;
      }

      // The constructor is reached only after all three lookups succeed.
      return new ItemPumpPowerBinding((RelativeLayout) rootView, ivSwitch, llParent, tvOff, tvOn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException with its name, e.g.
    // "com.norratia.app:id/tv_on".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
