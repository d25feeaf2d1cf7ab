/*
 * Binds the fragment_tool_box layout, whose root is a LinearLayout, to references for a
 * RecyclerView and a title TextView. inflate creates the views, adds the root to a parent only
 * when asked, and calls bind. bind looks up rv_tools first and then title, and throws
 * NullPointerException naming the first of the two that is absent. Only when both are found does
 * it build the binding.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

/**
 * Holds the two views found by bind plus the root. All fields are final and set once through the
 * private constructor.
 */
public final class FragmentToolBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTools;

  @NonNull
  public final TextView title;

  private FragmentToolBoxBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvTools,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.rvTools = rvTools;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; when attachToParent is true the root is added
    // here instead, so parent must then not be null.
    View root = inflater.inflate(R.layout.fragment_tool_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolBoxBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // rv_tools is checked before title, so if both are missing the error names rv_tools.
    missingId: {
      id = R.id.rv_tools;
      RecyclerView rvTools = ViewBindings.findChildViewById(rootView, id);
      if (rvTools == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout, and ClassCastException
      // is thrown otherwise.
      return new FragmentToolBoxBinding((LinearLayout) rootView, rvTools, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
