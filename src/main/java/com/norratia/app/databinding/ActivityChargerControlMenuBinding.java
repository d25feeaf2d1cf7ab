/*
 * Binds the activity_charger_control_menu layout: a LinearLayout root containing a header with
 * back, title and reRead views, and a RecyclerView named rvContent. The inflate overloads produce
 * the tree and pass it to bind, which looks up those five children by ID, stops at the first
 * missing one and otherwise builds the instance.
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

public final class ActivityChargerControlMenuBinding implements ViewBinding {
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

  private ActivityChargerControlMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout header, @NonNull ImageView reRead, @NonNull RecyclerView rvContent,
      @NonNull TextView title) {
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
  public static ActivityChargerControlMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly. The parent, when given, only shapes the root's layout
   * parameters until addView runs for attachToParent true, which then needs a non-null parent.
   */
  @NonNull
  public static ActivityChargerControlMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_charger_control_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargerControlMenuBinding bind(@NonNull View rootView) {
    // The check order back, header, re_read, rv_content, title fixes which ID an error names. With
    // both re_read and title missing, the message cites re_read.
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

      // Only reachable when every lookup found a view, so all public fields are set.
      return new ActivityChargerControlMenuBinding((LinearLayout) rootView, back, header, reRead,
          rvContent, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
