/*
 * Binds the home station popup, a LinearLayout root with three numbered station entries and a
 * further "more" entry. bind takes the root as llParent, then looks up tv_station_1, tv_station_2,
 * tv_station_3 and tv_station_more in that order. It returns a binding only when all four are
 * found, and otherwise throws with the name of the first one that is absent.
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

public final class PopWindowHomeStationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final TextView tvStation1;

  @NonNull
  public final TextView tvStation2;

  @NonNull
  public final TextView tvStation3;

  @NonNull
  public final TextView tvStationMore;

  /**
   * Each TextView field maps to one ID; llParent is not a separate child but the root, passed in a
   * second time.
   */
  private PopWindowHomeStationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llParent, @NonNull TextView tvStation1, @NonNull TextView tvStation2,
      @NonNull TextView tvStation3, @NonNull TextView tvStationMore) {
    this.rootView = rootView;
    this.llParent = llParent;
    this.tvStation1 = tvStation1;
    this.tvStation2 = tvStation2;
    this.tvStation3 = tvStation3;
    this.tvStationMore = tvStationMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowHomeStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowHomeStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the parent's layout params while letting bind run
    // before the view enters any hierarchy. An attachToParent of true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.pop_window_home_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowHomeStationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException
      // before any missing child can be reported.
      LinearLayout llParent = (LinearLayout) rootView;

      id = R.id.tv_station_1;
      TextView tvStation1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStation1 == null) {
        break missingId;
      }

      id = R.id.tv_station_2;
      TextView tvStation2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStation2 == null) {
        break missingId;
      }

      id = R.id.tv_station_3;
      TextView tvStation3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStation3 == null) {
        break missingId;
      }

      id = R.id.tv_station_more;
      TextView tvStationMore = ViewBindings.findChildViewById(rootView, id);
      if (tvStationMore == null) {
        break missingId;
      }

      return new PopWindowHomeStationBinding((LinearLayout) rootView, llParent, tvStation1,
          tvStation2, tvStation3, tvStationMore);
    }
    // id here is the last ID assigned before the break; with stations 1 and 2 present but 3
    // absent, it is R.id.tv_station_3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
