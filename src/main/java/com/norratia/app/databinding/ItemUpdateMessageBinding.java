/*
 * Binds the item_update_message layout: a ShadowLayout root, also exposed as stationContent, and
 * four text views found beneath it. Both inflate overloads end in bind, which casts the root first
 * and then runs the four lookups in field order. It builds the binding only if every lookup
 * succeeds; otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.lihang.ShadowLayout;

public final class ItemUpdateMessageBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  /**
   * Same object as rootView, taken by casting the root, so it is never looked up and never
   * reported missing.
   */
  @NonNull
  public final ShadowLayout stationContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final TextView tvVersion;

  private ItemUpdateMessageBinding(@NonNull ShadowLayout rootView,
      @NonNull ShadowLayout stationContent, @NonNull TextView tvContent,
      @NonNull TextView tvTitle, @NonNull TextView tvUpdateTime, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.stationContent = stationContent;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.tvUpdateTime = tvUpdateTime;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUpdateMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUpdateMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed at false so bind gets the item root back; parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.item_update_message, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUpdateMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error names the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ShadowLayout throws
      // ClassCastException before any ID is checked.
      ShadowLayout stationContent = (ShadowLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_update_time;
      TextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      return new ItemUpdateMessageBinding((ShadowLayout) rootView, stationContent, tvContent,
          tvTitle, tvUpdateTime, tvVersion);
    }
    // Order is tv_content, tv_title, tv_update_time, tv_version; e.g. if tv_title and tv_version
    // are both absent, the block breaks at tv_title, so the message names tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
