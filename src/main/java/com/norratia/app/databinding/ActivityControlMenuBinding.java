/*
 * Exposes the six views of R.layout.activity_control_menu as typed fields of one immutable object.
 * inflate creates the tree and passes it to bind. bind checks each ID in field order and throws
 * NullPointerException naming the first absent view; otherwise it casts the root to LinearLayout
 * and constructs the binding.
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

public final class ActivityControlMenuBinding implements ViewBinding {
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

  @NonNull
  public final TextView tvTips;

  /**
   * Only bind calls this, after confirming every view exists.
   */
  private ActivityControlMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout header, @NonNull ImageView reRead,
      @NonNull RecyclerView rvContent, @NonNull TextView title, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.reRead = reRead;
    this.rvContent = rvContent;
    this.title = title;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityControlMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the result equal to the layout root; the parent,
    // when given, only shapes layout params, and attachToParent true requires it to be non-null
    // for addView below.
    View root = inflater.inflate(R.layout.activity_control_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityControlMenuBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out with id still set to that lookup's ID, skipping
    // the remaining lookups and the constructor.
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

      // Example: if back and header resolve but re_read does not, the exception names re_read, and
      // rv_content, title and tv_tips are never looked up.
      id = R.id.re_read;
      ImageView reRead = ViewBindings.findChildViewById(rootView, id);
      if (reRead == null) {
        break missingId;
      }

      id = R.id.rv_content;
      // The assignment casts the generic lookup result; a view with this ID that is not a
      // RecyclerView throws ClassCastException.
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all six lookups succeed.
      return new ActivityControlMenuBinding((LinearLayout) rootView, back, header, reRead,
          rvContent, title, tvTips);
    }
    // getResourceName renders the failing ID in package:id/entry form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
