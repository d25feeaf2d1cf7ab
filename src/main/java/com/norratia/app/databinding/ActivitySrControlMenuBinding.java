/*
 * Binds the activity_sr_control_menu layout to six typed child views under a LinearLayout root.
 * inflate creates the tree and delegates to bind. bind resolves the IDs in declaration order and
 * builds the object only if all are present; otherwise it throws with the name of the first absent
 * ID.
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

public final class ActivitySrControlMenuBinding implements ViewBinding {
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
   * Reachable only from bind, so callers never see a partly filled binding.
   */
  private ActivitySrControlMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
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
  public static ActivitySrControlMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root gets no parent-derived layout params and must be placed
    // in a container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySrControlMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so the method returns the layout root; attaching is done
    // afterwards by addView.
    View root = inflater.inflate(R.layout.activity_sr_control_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySrControlMenuBinding bind(@NonNull View rootView) {
    int id;
    // If re_read were the only absent view, the first two checks would pass and id would be set to
    // R.id.re_read. Its lookup would return null, and the break would carry that id to the error
    // path.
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

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws a
      // ClassCastException here even though all children were found.
      return new ActivitySrControlMenuBinding((LinearLayout) rootView, back, header, reRead,
          rvContent, title, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
