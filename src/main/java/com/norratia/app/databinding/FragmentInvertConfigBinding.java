/*
 * Binds the fragment_invert_config layout, whose root is a NestedScrollView, to a list view and a
 * tips text. inflate builds the tree and bind looks up rv_content, then tv_tips, throwing with the
 * resource name of the first one that is absent.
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

public final class FragmentInvertConfigBinding implements ViewBinding {
  /**
   * The scrolling root returned by getRoot. bind's cast fails with ClassCastException for any
   * other root type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvTips;

  private FragmentInvertConfigBinding(@NonNull NestedScrollView rootView,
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
  public static FragmentInvertConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvertConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only provides layout parameters here. Attaching is done by addView so
    // that the root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.fragment_invert_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvertConfigBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Example: a layout with tv_tips but no rv_content stops here, and the message names
      // rv_content. tv_tips is then never searched.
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

      // Both children were found, so the only remaining failure is a root that is not a
      // NestedScrollView.
      return new FragmentInvertConfigBinding((NestedScrollView) rootView, rvContent, tvTips);
    }
    // The id left by the break becomes a readable resource name in the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
