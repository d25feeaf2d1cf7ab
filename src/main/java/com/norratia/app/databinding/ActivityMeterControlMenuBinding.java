/*
 * Exposes the activity_meter_control_menu layout as typed fields: a LinearLayout root with a
 * ConstraintLayout header, the ImageViews back and reRead, a RecyclerView rvContent and a TextView
 * title. inflate builds the tree, and bind resolves the five children in the order back, header,
 * re_read, rv_content, title. A binding is created only when all five are found; otherwise bind
 * throws a NullPointerException naming the first absent id.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ActivityMeterControlMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView reRead;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView title;

  /**
   * back and reRead share the ImageView type, so their positions here and in bind's call must stay
   * aligned, or each field would point at the other's view.
   */
  private ActivityMeterControlMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout header, @NonNull ImageView reRead,
      @NonNull RecyclerView rvContent, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.reRead = reRead;
    this.rvContent = rvContent;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeterControlMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterControlMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attaching is done separately so bind receives the
    // layout's root, not the parent.
    View root = inflater.inflate(R.layout.activity_meter_control_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterControlMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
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

      id = R.id.re_read;
      ImageView reRead = ViewBindings.findChildViewById(rootView, id);
      if (reRead == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException even
      // after all lookups have passed.
      return new ActivityMeterControlMenuBinding((LinearLayout) rootView, back, header, reRead,
          rvContent, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
