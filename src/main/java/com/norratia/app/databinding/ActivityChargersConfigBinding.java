/*
 * Holds typed references to six views of R.layout.activity_chargers_config under a LinearLayout
 * root, among them a RecyclerView and a SmartRefreshLayout. inflate builds the tree and delegates
 * to bind, which fetches each view by ID in field order and throws on the first that is absent;
 * otherwise the private constructor stores them all.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityChargersConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RecyclerView rvChargers;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView title;

  /**
   * Every argument has been checked non-null by bind, the only caller.
   */
  private ActivityChargersConfigBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView empty, @NonNull ConstraintLayout header,
      @NonNull RecyclerView rvChargers, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.empty = empty;
    this.header = header;
    this.rvChargers = rvChargers;
    this.smartRefresh = smartRefresh;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChargersConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChargersConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root for bind, not the parent;
    // attaching, if asked, happens next through addView.
    View root = inflater.inflate(R.layout.activity_chargers_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargersConfigBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup skips the constructor call and leaves id set to the ID that was not
    // found.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rv_chargers;
      RecyclerView rvChargers = ViewBindings.findChildViewById(rootView, id);
      if (rvChargers == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      // The generic result is cast to SmartRefreshLayout at this assignment; a view with this ID
      // of some other class throws ClassCastException.
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; the cast is reached only once all six views are found.
      return new ActivityChargersConfigBinding((LinearLayout) rootView, back, empty, header,
          rvChargers, smartRefresh, title);
    }
    // Here id holds the ID of the lookup that returned null; if back, empty, header and
    // rv_chargers were found, that is R.id.smart_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked NullPointerException carries the full resource name, for example
    // com.norratia.app:id/rv_chargers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
