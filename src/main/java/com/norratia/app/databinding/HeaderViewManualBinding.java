/*
 * Binds header_view_manual, a LinearLayout root with a single tv_dev_model TextView, for use
 * through either inflate or bind. With only one view to find, bind checks it directly instead of
 * using a labeled block. It throws NullPointerException with the resource name when tv_dev_model
 * is absent, and otherwise wraps the root and that view.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

/**
 * Holds only the root and tv_dev_model, both final and non-null once bind returns.
 */
public final class HeaderViewManualBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDevModel;

  private HeaderViewManualBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDevModel) {
    this.rootView = rootView;
    this.tvDevModel = tvDevModel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderViewManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderViewManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params while the inflater leaves attaching to the next
    // step. A null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.header_view_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderViewManualBinding bind(@NonNull View rootView) {
    // The id is searched among the root's descendants, so the text view must sit below the root in
    // the layout.
    TextView tvDevModel = ViewBindings.findChildViewById(rootView, R.id.tv_dev_model);
    if (tvDevModel == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_dev_model);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to LinearLayout, which throws ClassCastException for any other root element
    // type.
    return new HeaderViewManualBinding((LinearLayout) rootView, tvDevModel);
  }
}
