/*
 * Binds the BMS config layout, a NestedScrollView around one RecyclerView, to an object exposing
 * that list. inflate builds R.layout.fragment_bms_config, can add it to a parent and then hands
 * the root to bind. bind looks up rv_content and throws with its resource name if it is absent.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class FragmentBmsConfigBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The only child looked up; bind fails if the layout lacks it.
   */
  @NonNull
  public final RecyclerView rvContent;

  private FragmentBmsConfigBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBmsConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBmsConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bms_config, parent, false);
    // True needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBmsConfigBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NestedScrollView; any other type fails here
      // with ClassCastException.
      return new FragmentBmsConfigBinding((NestedScrollView) rootView, rvContent);
    }
    // With one lookup, id can only hold R.id.rv_content when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
