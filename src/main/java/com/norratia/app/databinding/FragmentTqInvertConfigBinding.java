/*
 * Binds the fragment_tq_invert_config layout, a NestedScrollView root holding a RecyclerView and a
 * tips TextView. Callers either inflate the layout through one of the two inflate methods or pass
 * an existing view tree straight to bind. Both paths end in bind, which requires rv_content and
 * tv_tips under the root and throws NullPointerException naming the first one it cannot find.
 * Otherwise it wraps the root and both views in a binding.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

/**
 * A new binding is built on every call to bind, with fields fixed at construction and never
 * changed.
 */
public final class FragmentTqInvertConfigBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvTips;

  private FragmentTqInvertConfigBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView rvContent, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTqInvertConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, which means the root is neither attached nor
    // given parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTqInvertConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, and a true flag with a
    // null parent throws NullPointerException on addView.
    View root = inflater.inflate(R.layout.fragment_tq_invert_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTqInvertConfigBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The lookups run rv_content then tv_tips, and the first one returning null ends the block
    // with id left pointing at it.
    missingId: {
      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView, so a layout whose root element has another type
      // fails here with ClassCastException.
      return new FragmentTqInvertConfigBinding((NestedScrollView) rootView, rvContent, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
