/*
 * Binds the inflated activity_bms_detail_data layout. Its LinearLayout root holds an ImageView, a
 * ConstraintLayout, a RecyclerView and two TextViews looked up as title and tv_title. The inflate
 * overloads inflate the layout and call bind. bind checks back, header, rv_content, title and
 * tv_title in that order, and builds the object only when every lookup succeeds.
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

public final class ActivityBmsDetailDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RecyclerView rvContent;

  /**
   * Found by the id title; tvTitle below is a different view found by tv_title.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind's null checks are the only guard on these arguments.
   */
  private ActivityBmsDetailDataBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout header, @NonNull RecyclerView rvContent, @NonNull TextView title,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.rvContent = rvContent;
    this.title = title;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBmsDetailDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBmsDetailDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params. Attaching happens on the next line, so bind
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_bms_detail_data, parent, false);
    // attachToParent true with a null parent makes the addView call throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBmsDetailDataBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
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

      // Last lookup. If only tv_title is absent, every earlier lookup succeeds and the exception
      // names tv_title.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityBmsDetailDataBinding((LinearLayout) rootView, back, header, rvContent,
          title, tvTitle);
    }
    // Only reached after a break, with id holding the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
