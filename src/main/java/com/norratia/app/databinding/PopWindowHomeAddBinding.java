/*
 * Binds the home add popup, a LinearLayout root listing four text entries. bind finds add_device,
 * add_heat_pump, add_station and apply_warranty in that order and stops at the first one that is
 * absent. Only after that does it take the root as llParent, so a complete layout yields a binding
 * whose llParent and rootView are the same view.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class PopWindowHomeAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addDevice;

  @NonNull
  public final TextView addHeatPump;

  @NonNull
  public final TextView addStation;

  @NonNull
  public final TextView applyWarranty;

  @NonNull
  public final LinearLayout llParent;

  /**
   * The parameter order differs from the bind lookup order: llParent comes last, after the four
   * TextViews.
   */
  private PopWindowHomeAddBinding(@NonNull LinearLayout rootView, @NonNull TextView addDevice,
      @NonNull TextView addHeatPump, @NonNull TextView addStation,
      @NonNull TextView applyWarranty, @NonNull LinearLayout llParent) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.addHeatPump = addHeatPump;
    this.addStation = addStation;
    this.applyWarranty = applyWarranty;
    this.llParent = llParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowHomeAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and does not attach, so the returned root has no layout params from a
    // container until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowHomeAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_window_home_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowHomeAddBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each assignment to id comes before its lookup, so a break leaves the missing view's ID
      // behind. With add_device found and add_heat_pump absent, the message names add_heat_pump
      // and add_station is never searched.
      id = R.id.add_device;
      TextView addDevice = ViewBindings.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }

      id = R.id.add_heat_pump;
      TextView addHeatPump = ViewBindings.findChildViewById(rootView, id);
      if (addHeatPump == null) {
        break missingId;
      }

      id = R.id.add_station;
      TextView addStation = ViewBindings.findChildViewById(rootView, id);
      if (addStation == null) {
        break missingId;
      }

      id = R.id.apply_warranty;
      TextView applyWarranty = ViewBindings.findChildViewById(rootView, id);
      if (applyWarranty == null) {
        break missingId;
      }

      // The root cast happens only after all four lookups succeed, so a missing child is reported
      // before a wrong root type would be.
      LinearLayout llParent = (LinearLayout) rootView;

      return new PopWindowHomeAddBinding((LinearLayout) rootView, addDevice, addHeatPump,
          addStation, applyWarranty, llParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
