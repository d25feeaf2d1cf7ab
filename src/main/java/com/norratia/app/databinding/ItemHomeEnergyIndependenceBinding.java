/*
 * Holds typed references to the four required child views of one item_home_energy_independence
 * layout, whose root is a ShadowLayout. The inflate overloads build the view tree and pass it to
 * bind. bind looks up each child by id, returns a fully filled object when all are found, and
 * otherwise throws naming the first missing id.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.lihang.ShadowLayout;

public final class ItemHomeEnergyIndependenceBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  /**
   * Typed as plain View, so bind accepts a view of any class under this id; only its presence is
   * checked.
   */
  @NonNull
  public final View progressBg;

  @NonNull
  public final View progressCurrent;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvRate;

  /**
   * Private: instances come only from bind, after all four children were found.
   */
  private ItemHomeEnergyIndependenceBinding(@NonNull ShadowLayout rootView,
      @NonNull View progressBg, @NonNull View progressCurrent, @NonNull TextView tvPercent,
      @NonNull TextView tvRate) {
    this.rootView = rootView;
    this.progressBg = progressBg;
    this.progressCurrent = progressCurrent;
    this.tvPercent = tvPercent;
    this.tvRate = tvRate;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeEnergyIndependenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeEnergyIndependenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. A true attachToParent together with a null parent
    // fails at addView below.
    View root = inflater.inflate(R.layout.item_home_energy_independence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeEnergyIndependenceBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup. If both progress views are missing, progress_bg is the
    // one reported, because it is checked first.
    int id;
    missingId: {
      id = R.id.progress_bg;
      View progressBg = ViewBindings.findChildViewById(rootView, id);
      if (progressBg == null) {
        break missingId;
      }

      id = R.id.progress_current;
      View progressCurrent = ViewBindings.findChildViewById(rootView, id);
      if (progressCurrent == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      TextView tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      // The root cast requires a ShadowLayout at the top of the layout.
      return new ItemHomeEnergyIndependenceBinding((ShadowLayout) rootView, progressBg,
          progressCurrent, tvPercent, tvRate);
    }
    // Converts the id that failed into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
