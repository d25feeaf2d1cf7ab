/*
 * Gives typed access to the activity_log_viewer layout, a ScrollView root whose single required
 * child is the MaterialTextView textLog. inflate builds the tree and delegates to bind, which also
 * serves a view inflated elsewhere; bind throws a NullPointerException naming text_log if that
 * child is absent.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.norratia.app.R;

public final class ActivityLogViewerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialTextView textLog;

  private ActivityLogViewerBinding(@NonNull ScrollView rootView,
      @NonNull MaterialTextView textLog) {
    this.rootView = rootView;
    this.textLog = textLog;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_log_viewer, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogViewerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.text_log;
      MaterialTextView textLog = ViewBindings.findChildViewById(rootView, id);
      if (textLog == null) {
        break missingId;
      }

      // The cast assumes bind was given the layout's root; any view that is not a ScrollView
      // throws ClassCastException here, even when text_log was found.
      return new ActivityLogViewerBinding((ScrollView) rootView, textLog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
