/*
 * Binds the activity_setting_record layout. bind finds the back button, header, rotate icon,
 * empty-state container, SmartTable and title beneath a LinearLayout root, and either inflate
 * overload funnels into it. A missing child aborts construction with an exception naming that ID,
 * so any binding that exists has all six references set.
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

public final class ActivitySettingRecordBinding implements ViewBinding {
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
   * Typed as the SmartTable library class. bind's generic lookup assigns the found view to this
   * type, so a layout element of another class fails there with a ClassCastException.
   */
  @NonNull
  public final SmartTable table;

  @NonNull
  public final TextView title;

  private ActivitySettingRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout header, @NonNull ImageView ivRotate,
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
  public static ActivitySettingRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached by the inflater, so the returned view is the layout
    // root and its layout params come from parent. A true attach flag with a null parent fails in
    // addView.
    View root = inflater.inflate(R.layout.activity_setting_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingRecordBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed check jump straight to the error path, with id already
    // holding the ID that was searched last.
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

      return new ActivitySettingRecordBinding((LinearLayout) rootView, back, header, ivRotate,
          rlEmpty, table, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
