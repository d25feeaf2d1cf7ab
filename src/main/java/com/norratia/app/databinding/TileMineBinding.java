/*
 * Binds a mine tile layout whose root is a ConstraintLayout, exposing a LinearLayout account_wrap
 * and a TextView tm_title. bind looks up both in that order and throws with the resource name of
 * the first one absent; otherwise it casts the root and returns the binding.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class TileMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout accountWrap;

  @NonNull
  public final TextView tmTitle;

  private TileMineBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout accountWrap,
      @NonNull TextView tmTitle) {
    this.rootView = rootView;
    this.accountWrap = accountWrap;
    this.tmTitle = tmTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TileMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TileMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here; attaching happens afterwards through addView, so
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.tile_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TileMineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.account_wrap;
      LinearLayout accountWrap = ViewBindings.findChildViewById(rootView, id);
      if (accountWrap == null) {
        break missingId;
      }

      id = R.id.tm_title;
      TextView tmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tmTitle == null) {
        break missingId;
      }

      // Unlike the popup bindings, the root is cast to ConstraintLayout, and only after both
      // children are found.
      return new TileMineBinding((ConstraintLayout) rootView, accountWrap, tmTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
