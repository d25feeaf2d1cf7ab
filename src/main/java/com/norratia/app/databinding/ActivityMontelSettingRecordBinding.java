/*
 * Turns an inflated LinearLayout-rooted layout into an object with six typed, final references to
 * its descendant views, including a ConstraintLayout header and a SmartTable. The inflate
 * overloads create the view tree and hand its root to bind. bind resolves the ids in order and
 * either returns a fully populated binding or throws, naming the first id it did not find. No
 * field is ever left null.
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

import com.bin.david.form.core.SmartTable;
import com.norratia.app.R;

/**
 * View binding for activity_montel_setting_record. All 6 child views are required.
 */
public final class ActivityMontelSettingRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final RelativeLayout rlEmpty;

  /**
   * The lookup result in bind is assigned to this SmartTable type, so a view with the table id of
   * any other class makes bind throw ClassCastException rather than return null.
   */
  @NonNull
  public final SmartTable table;

  @NonNull
  public final TextView title;

  private ActivityMontelSettingRecordBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull ConstraintLayout header, @NonNull ImageView ivRotate,
      @NonNull RelativeLayout rlEmpty, @NonNull SmartTable table, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.ivRotate = ivRotate;
    this.rlEmpty = rlEmpty;
    this.table = table;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMontelSettingRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMontelSettingRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false while still passing parent gives the root layout params
    // suited to parent; attaching is left to the explicit addView, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_montel_setting_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMontelSettingRecordBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id first and breaks out on a null lookup, so control reaches the throw with
    // id pointing at the first missing view. With back, header and iv_rotate present but rl_empty
    // absent, the message names rl_empty.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_rotate;
      ImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.rl_empty;
      RelativeLayout rlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rlEmpty == null) {
        break missingId;
      }

      id = R.id.table;
      SmartTable table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityMontelSettingRecordBinding((LinearLayout) rootView, back, header, ivRotate,
          rlEmpty, table, title);
    }
    // The int id becomes a readable package:id/entry name, so the message identifies the missing
    // view by its name in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
