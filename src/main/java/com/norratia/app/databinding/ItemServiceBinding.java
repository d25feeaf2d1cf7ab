/*
 * Binds the item_service layout, whose root is a ShadowLayout, to an image, a bordered
 * RelativeLayout and a name text view found beneath that root. Both inflate overloads end in bind,
 * which builds the binding only after all three lookups return non-null views. Otherwise bind
 * throws a NullPointerException naming the first ID it could not find.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.lihang.ShadowLayout;

public final class ItemServiceBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ImageView ivService;

  @NonNull
  public final RelativeLayout rlHintBorder;

  @NonNull
  public final TextView serviceName;

  private ItemServiceBinding(@NonNull ShadowLayout rootView, @NonNull ImageView ivService,
      @NonNull RelativeLayout rlHintBorder, @NonNull TextView serviceName) {
    this.rootView = rootView;
    this.ivService = ivService;
    this.rlHintBorder = rlHintBorder;
    this.serviceName = serviceName;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed at false so the inflater returns the item root; parent only supplies layout
    // params here.
    View root = inflater.inflate(R.layout.item_service, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true; a null parent makes this
      // throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.iv_service;
      ImageView ivService = ViewBindings.findChildViewById(rootView, id);
      if (ivService == null) {
        break missingId;
      }

      id = R.id.rl_hint_border;
      RelativeLayout rlHintBorder = ViewBindings.findChildViewById(rootView, id);
      if (rlHintBorder == null) {
        break missingId;
      }

      id = R.id.service_name;
      TextView serviceName = ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups; a root that is not a ShadowLayout
      // throws ClassCastException instead of the missing-view error.
      return new ItemServiceBinding((ShadowLayout) rootView, ivService, rlHintBorder,
          serviceName);
    }
    // Lookups run in the order iv_service, rl_hint_border, service_name; e.g. with rl_hint_border
    // and service_name both absent, id still holds rl_hint_border, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
