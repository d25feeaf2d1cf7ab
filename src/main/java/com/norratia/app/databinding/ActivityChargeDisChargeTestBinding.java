/*
 * Collects the 25 named views of the activity_charge_dis_charge_test layout, plus its root, into
 * one object with final, non-null fields. Among them are two animated GifImageViews from the
 * pl.droidsonroids.gif library, several ImageViews, TextViews and LinearLayouts, and one
 * RelativeLayout. Both inflate overloads end in bind, which checks each required ID in a fixed
 * order and fails fast on the first absent one. Because the constructor is private, every instance
 * comes from bind and therefore holds a view in every field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

import pl.droidsonroids.gif.GifImageView;

public final class ActivityChargeDisChargeTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView bmsState;

  /**
   * Typed as GifImageView, so the layout must place that class at charge_gif. A plain ImageView
   * with this ID would pass the null check but fail with ClassCastException when bind assigns it.
   */
  @NonNull
  public final GifImageView chargeGif;

  @NonNull
  public final TextView chargeTest;

  @NonNull
  public final GifImageView dischargeGif;

  @NonNull
  public final TextView dischargeTest;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivChargeHint;

  @NonNull
  public final ImageView ivDischargeHint;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivLine1;

  @NonNull
  public final ImageView ivLine2;

  @NonNull
  public final ImageView ivLineDown;

  @NonNull
  public final ImageView ivLineUp;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final LinearLayout llChooseCharge;

  @NonNull
  public final LinearLayout llChooseDischarge;

  @NonNull
  public final LinearLayout llLine;

  @NonNull
  public final RelativeLayout rlEms;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCharge;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvDataTitle;

  @NonNull
  public final TextView tvDischarge;

  /**
   * Takes the root and the 25 child views in the same order bind finds them. Only bind calls it,
   * after every lookup has succeeded.
   */
  private ActivityChargeDisChargeTestBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull TextView bmsState, @NonNull GifImageView chargeGif,
      @NonNull TextView chargeTest, @NonNull GifImageView dischargeGif,
      @NonNull TextView dischargeTest, @NonNull ConstraintLayout header,
      @NonNull ImageView ivBattery, @NonNull ImageView ivChargeHint,
      @NonNull ImageView ivDischargeHint, @NonNull ImageView ivHead, @NonNull ImageView ivLine1,
      @NonNull ImageView ivLine2, @NonNull ImageView ivLineDown, @NonNull ImageView ivLineUp,
      @NonNull ImageView ivTips, @NonNull LinearLayout llChooseCharge,
      @NonNull LinearLayout llChooseDischarge, @NonNull LinearLayout llLine,
      @NonNull RelativeLayout rlEms, @NonNull TextView title, @NonNull TextView tvCharge,
      @NonNull TextView tvCurrent, @NonNull TextView tvDataTitle, @NonNull TextView tvDischarge) {
    this.rootView = rootView;
    this.back = back;
    this.bmsState = bmsState;
    this.chargeGif = chargeGif;
    this.chargeTest = chargeTest;
    this.dischargeGif = dischargeGif;
    this.dischargeTest = dischargeTest;
    this.header = header;
    this.ivBattery = ivBattery;
    this.ivChargeHint = ivChargeHint;
    this.ivDischargeHint = ivDischargeHint;
    this.ivHead = ivHead;
    this.ivLine1 = ivLine1;
    this.ivLine2 = ivLine2;
    this.ivLineDown = ivLineDown;
    this.ivLineUp = ivLineUp;
    this.ivTips = ivTips;
    this.llChooseCharge = llChooseCharge;
    this.llChooseDischarge = llChooseDischarge;
    this.llLine = llLine;
    this.rlEms = rlEms;
    this.title = title;
    this.tvCharge = tvCharge;
    this.tvCurrent = tvCurrent;
    this.tvDataTitle = tvDataTitle;
    this.tvDischarge = tvDischarge;
  }

  /**
   * Returns the root typed as LinearLayout, narrower than the View that ViewBinding declares.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment. The root then gets no layout
   * parameters from a parent.
   */
  @NonNull
  public static ActivityChargeDisChargeTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater and calling addView separately keeps bind working on the
   * layout's own root even when a parent is given. attachToParent true with a null parent fails at
   * addView.
   */
  @NonNull
  public static ActivityChargeDisChargeTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_charge_dis_charge_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargeDisChargeTestBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. Each failed check breaks out of the labelled block
    // with id still set, so the code after the block can report it.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bms_state;
      TextView bmsState = ViewBindings.findChildViewById(rootView, id);
      if (bmsState == null) {
        break missingId;
      }

      id = R.id.charge_gif;
      // The generic lookup returns whatever view sits at this ID. The cast to GifImageView happens
      // on assignment, so a wrong type throws ClassCastException before the null check can run.
      GifImageView chargeGif = ViewBindings.findChildViewById(rootView, id);
      if (chargeGif == null) {
        break missingId;
      }

      id = R.id.charge_test;
      TextView chargeTest = ViewBindings.findChildViewById(rootView, id);
      if (chargeTest == null) {
        break missingId;
      }

      id = R.id.discharge_gif;
      GifImageView dischargeGif = ViewBindings.findChildViewById(rootView, id);
      if (dischargeGif == null) {
        break missingId;
      }

      id = R.id.discharge_test;
      TextView dischargeTest = ViewBindings.findChildViewById(rootView, id);
      if (dischargeTest == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_battery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.iv_charge_hint;
      ImageView ivChargeHint = ViewBindings.findChildViewById(rootView, id);
      if (ivChargeHint == null) {
        break missingId;
      }

      id = R.id.iv_discharge_hint;
      ImageView ivDischargeHint = ViewBindings.findChildViewById(rootView, id);
      if (ivDischargeHint == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_line1;
      ImageView ivLine1 = ViewBindings.findChildViewById(rootView, id);
      if (ivLine1 == null) {
        break missingId;
      }

      id = R.id.iv_line2;
      ImageView ivLine2 = ViewBindings.findChildViewById(rootView, id);
      if (ivLine2 == null) {
        break missingId;
      }

      id = R.id.iv_line_down;
      ImageView ivLineDown = ViewBindings.findChildViewById(rootView, id);
      if (ivLineDown == null) {
        break missingId;
      }

      id = R.id.iv_line_up;
      ImageView ivLineUp = ViewBindings.findChildViewById(rootView, id);
      if (ivLineUp == null) {
        break missingId;
      }

      id = R.id.iv_tips;
      ImageView ivTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.ll_choose_charge;
      LinearLayout llChooseCharge = ViewBindings.findChildViewById(rootView, id);
      if (llChooseCharge == null) {
        break missingId;
      }

      id = R.id.ll_choose_discharge;
      LinearLayout llChooseDischarge = ViewBindings.findChildViewById(rootView, id);
      if (llChooseDischarge == null) {
        break missingId;
      }

      id = R.id.ll_line;
      LinearLayout llLine = ViewBindings.findChildViewById(rootView, id);
      if (llLine == null) {
        break missingId;
      }

      id = R.id.rl_ems;
      RelativeLayout rlEms = ViewBindings.findChildViewById(rootView, id);
      if (rlEms == null) {
        break missingId;
      }

      // The order of checks decides which view an error names. If both iv_tips and title were
      // absent, iv_tips would be reported because it is checked first, and title would never be
      // looked up.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_charge;
      TextView tvCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvCharge == null) {
        break missingId;
      }

      id = R.id.tv_current;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.tv_data_title;
      TextView tvDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDataTitle == null) {
        break missingId;
      }

      id = R.id.tv_discharge;
      TextView tvDischarge = ViewBindings.findChildViewById(rootView, id);
      if (tvDischarge == null) {
        break missingId;
      }

      // Reached only after all 25 lookups succeeded. The cast of rootView to LinearLayout comes
      // last, so a wrong root type is detected only when every child is present.
      return new ActivityChargeDisChargeTestBinding((LinearLayout) rootView, back, bmsState,
          chargeGif, chargeTest, dischargeGif, dischargeTest, header, ivBattery, ivChargeHint,
          ivDischargeHint, ivHead, ivLine1, ivLine2, ivLineDown, ivLineUp, ivTips, llChooseCharge,
          llChooseDischarge, llLine, rlEms, title, tvCharge, tvCurrent, tvDataTitle, tvDischarge);
    }
    // Builds the message from the resource name of the failing ID. The exception type is
    // NullPointerException, so callers catching a different type will not intercept it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
