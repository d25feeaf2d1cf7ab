/*
 * Binds the fragment_invert_detail layout, a FrameLayout root holding one RecyclerView found under
 * rv_content. Either inflate method leads to bind, which throws with that id's resource name if
 * the list is absent.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class FragmentInvertDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The single bound child, the only view bind has to find.
   */
  @NonNull
  public final RecyclerView rvContent;

  private FragmentInvertDetailBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvertDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvertDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root. addView attaches it
    // afterwards if asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_invert_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvertDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // With one lookup, the break can only ever report rv_content.
      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      // The root is cast only after rv_content is found. A root of another type throws
      // ClassCastException here.
      return new FragmentInvertDetailBinding((FrameLayout) rootView, rvContent);
    }
    // Builds the error from the resource name of rv_content so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
