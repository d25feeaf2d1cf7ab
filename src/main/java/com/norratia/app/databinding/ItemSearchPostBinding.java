/*
 * Binds the item_search_post layout, exposing the post_name text view found beneath the root and
 * the root itself under the name tabArea. Instances are built only in bind, which both inflate
 * overloads end in.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ItemSearchPostBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView postName;

  /**
   * Alias of rootView, filled by a cast rather than a lookup, so it can never trigger the
   * missing-view error.
   */
  @NonNull
  public final RelativeLayout tabArea;

  private ItemSearchPostBinding(@NonNull RelativeLayout rootView, @NonNull TextView postName,
      @NonNull RelativeLayout tabArea) {
    this.rootView = rootView;
    this.postName = postName;
    this.tabArea = tabArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach fixed at false still lets parent shape the layout params, and returns
    // the item root for bind instead of the parent.
    View root = inflater.inflate(R.layout.item_search_post, parent, false);
    if (attachToParent) {
      // Fails with a NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchPostBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.post_name;
      TextView postName = ViewBindings.findChildViewById(rootView, id);
      if (postName == null) {
        break missingId;
      }

      // Throws ClassCastException, not the missing-view error, if the root is not a
      // RelativeLayout.
      RelativeLayout tabArea = (RelativeLayout) rootView;

      return new ItemSearchPostBinding((RelativeLayout) rootView, postName, tabArea);
    }
    // post_name is the only lookup, so whenever this runs the message names post_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
