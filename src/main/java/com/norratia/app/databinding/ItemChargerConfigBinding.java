/*
 * Provides the charger name text, serial-number text and charger image views of the
 * item_charger_config layout, whose root is a ShadowLayout. inflate builds that layout and always
 * finishes through bind, so both entry points share the same checks. Each child must be present;
 * otherwise a NullPointerException names the first missing id.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.lihang.ShadowLayout;

public final class ItemChargerConfigBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView charger;

  @NonNull
  public final TextView chargerSn;

  @NonNull
  public final ImageView ivCharger;

  private ItemChargerConfigBinding(@NonNull ShadowLayout rootView, @NonNull TextView charger,
      @NonNull TextView chargerSn, @NonNull ImageView ivCharger) {
    this.rootView = rootView;
    this.charger = charger;
    this.chargerSn = chargerSn;
    this.ivCharger = ivCharger;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChargerConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChargerConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but attachToParent false, so the view
    // returned is the layout's own root. Adding it afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.item_charger_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChargerConfigBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.charger;
      TextView charger = ViewBindings.findChildViewById(rootView, id);
      if (charger == null) {
        break missingId;
      }

      id = R.id.charger_sn;
      TextView chargerSn = ViewBindings.findChildViewById(rootView, id);
      if (chargerSn == null) {
        break missingId;
      }

      id = R.id.iv_charger;
      ImageView ivCharger = ViewBindings.findChildViewById(rootView, id);
      if (ivCharger == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ShadowLayout; the checks above only cover the
      // children.
      return new ItemChargerConfigBinding((ShadowLayout) rootView, charger, chargerSn, ivCharger);
    }
    // For example, if iv_charger is missing, id still holds R.id.iv_charger here and the message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
