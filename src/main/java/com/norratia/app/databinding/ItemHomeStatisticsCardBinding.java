/*
 * Holds typed references to the twelve required child views of one item_home_statistics_card
 * layout, whose root is a ShadowLayout. The inflate overloads create the view tree and hand it to
 * bind. bind finds each child by id in a fixed order and returns a complete object. If any lookup
 * finds nothing, it throws an exception naming that id. All fields are final and are set once in
 * the private constructor, so a binding always refers to the same views.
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
import com.norratia.app.ui.widgets.CircularProgressBar;
import com.lihang.ShadowLayout;

public final class ItemHomeStatisticsCardBinding implements ViewBinding {
  /**
   * Returned by getRoot(). It is the view placed into a parent when attachToParent is true.
   */
  @NonNull
  private final ShadowLayout rootView;

  /**
   * Declared as the app's CircularProgressBar, so the view under energy_progress_bar must be of
   * that class or a subclass.
   */
  @NonNull
  public final CircularProgressBar energyProgressBar;

  @NonNull
  public final LinearLayout llAmountArea;

  @NonNull
  public final TextView totalUnit;

  @NonNull
  public final TextView tvElectricityAmount;

  @NonNull
  public final TextView tvEnergyType;

  @NonNull
  public final TextView tvKwh1;

  @NonNull
  public final TextView tvKwh2;

  @NonNull
  public final TextView tvPercent1;

  @NonNull
  public final TextView tvPercent2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType1;

  @NonNull
  public final TextView tvType2;

  /**
   * Private: reached only from bind, after all twelve lookups returned non-null views.
   */
  private ItemHomeStatisticsCardBinding(@NonNull ShadowLayout rootView,
      @NonNull CircularProgressBar energyProgressBar, @NonNull LinearLayout llAmountArea,
      @NonNull TextView totalUnit, @NonNull TextView tvElectricityAmount,
      @NonNull TextView tvEnergyType, @NonNull TextView tvKwh1, @NonNull TextView tvKwh2,
      @NonNull TextView tvPercent1, @NonNull TextView tvPercent2, @NonNull TextView tvTitle,
      @NonNull TextView tvType1, @NonNull TextView tvType2) {
    this.rootView = rootView;
    this.energyProgressBar = energyProgressBar;
    this.llAmountArea = llAmountArea;
    this.totalUnit = totalUnit;
    this.tvElectricityAmount = tvElectricityAmount;
    this.tvEnergyType = tvEnergyType;
    this.tvKwh1 = tvKwh1;
    this.tvKwh2 = tvKwh2;
    this.tvPercent1 = tvPercent1;
    this.tvPercent2 = tvPercent2;
    this.tvTitle = tvTitle;
    this.tvType1 = tvType1;
    this.tvType2 = tvType2;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeStatisticsCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is neither given parent layout params
    // nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeStatisticsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root is returned. Attaching is done by hand, and
    // a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_home_statistics_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeStatisticsCardBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so the code after the labeled block knows which id was
    // missing.
    int id;
    missingId: {
      id = R.id.energy_progress_bar;
      // findChildViewById is generic, so the cast to CircularProgressBar happens at this
      // assignment. A view of another class under this id throws ClassCastException here instead
      // of giving null.
      CircularProgressBar energyProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (energyProgressBar == null) {
        break missingId;
      }

      id = R.id.ll_amount_area;
      LinearLayout llAmountArea = ViewBindings.findChildViewById(rootView, id);
      if (llAmountArea == null) {
        break missingId;
      }

      id = R.id.total_unit;
      TextView totalUnit = ViewBindings.findChildViewById(rootView, id);
      if (totalUnit == null) {
        break missingId;
      }

      id = R.id.tv_electricity_amount;
      TextView tvElectricityAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvElectricityAmount == null) {
        break missingId;
      }

      id = R.id.tv_energy_type;
      TextView tvEnergyType = ViewBindings.findChildViewById(rootView, id);
      if (tvEnergyType == null) {
        break missingId;
      }

      // The numbered views are looked up in pairs: kwh 1 and 2, then percent 1 and 2, then type 1
      // and 2. If both views of a pair are missing, the one with suffix 1 is reported.
      id = R.id.tv_kwh_1;
      TextView tvKwh1 = ViewBindings.findChildViewById(rootView, id);
      if (tvKwh1 == null) {
        break missingId;
      }

      id = R.id.tv_kwh_2;
      TextView tvKwh2 = ViewBindings.findChildViewById(rootView, id);
      if (tvKwh2 == null) {
        break missingId;
      }

      id = R.id.tv_percent_1;
      TextView tvPercent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent1 == null) {
        break missingId;
      }

      id = R.id.tv_percent_2;
      TextView tvPercent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_type_1;
      TextView tvType1 = ViewBindings.findChildViewById(rootView, id);
      if (tvType1 == null) {
        break missingId;
      }

      id = R.id.tv_type_2;
      TextView tvType2 = ViewBindings.findChildViewById(rootView, id);
      if (tvType2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ShadowLayout.
      return new ItemHomeStatisticsCardBinding((ShadowLayout) rootView, energyProgressBar,
          llAmountArea, totalUnit, tvElectricityAmount, tvEnergyType, tvKwh1, tvKwh2, tvPercent1,
          tvPercent2, tvTitle, tvType1, tvType2);
    }
    // For example, a missing tv_type_2 gives "Missing required view with ID:
    // com.norratia.app:id/tv_type_2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
