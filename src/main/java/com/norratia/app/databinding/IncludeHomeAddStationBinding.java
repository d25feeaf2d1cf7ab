/*
 * Binds include_home_add_station, a LinearLayout root with one AppCompatButton inside it. inflate
 * creates the view tree, adds it to a parent only on request, and calls bind. bind requires
 * child_add_station and throws NullPointerException naming it when absent. The root is exposed
 * both through getRoot and as llAddStation, which refer to the same object.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

/**
 * A binding holds three references covering two distinct views: the button and the root container,
 * which is stored twice.
 */
public final class IncludeHomeAddStationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton childAddStation;

  /**
   * Always the same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final LinearLayout llAddStation;

  private IncludeHomeAddStationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton childAddStation, @NonNull LinearLayout llAddStation) {
    this.rootView = rootView;
    this.childAddStation = childAddStation;
    this.llAddStation = llAddStation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHomeAddStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHomeAddStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only after inflation, when attachToParent is true. In that case
    // a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.include_home_add_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHomeAddStationBinding bind(@NonNull View rootView) {
    // Only the button is searched for, and it must be a descendant of the root for the lookup to
    // succeed.
    AppCompatButton childAddStation = ViewBindings.findChildViewById(rootView, R.id.child_add_station);
    if (childAddStation == null) {
      String missingId = rootView.getResources().getResourceName(R.id.child_add_station);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The container is the root itself, so it is cast directly instead of being looked up. A
    // non-LinearLayout root throws ClassCastException here.
    LinearLayout llAddStation = (LinearLayout) rootView;

    // Passes the same root object as both the root and llAddStation.
    return new IncludeHomeAddStationBinding((LinearLayout) rootView, childAddStation, llAddStation);
  }
}
