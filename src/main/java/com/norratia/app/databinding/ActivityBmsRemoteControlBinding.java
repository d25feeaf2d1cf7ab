/*
 * Wraps the views of the activity_bms_remote_control layout in typed, final fields so callers
 * reach them without repeated lookups. Either inflate overload builds the view tree and hands it
 * to bind, which finds six required children by ID and passes them, with the root, to the private
 * constructor. A caller that already holds an inflated tree can call bind directly and skip
 * inflation.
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

public final class ActivityBmsRemoteControlBinding implements ViewBinding {
  /**
   * Top of the view tree, reachable only through getRoot. bind casts it to LinearLayout after all
   * lookups, so a layout with another root type throws ClassCastException there rather than the
   * missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView battery;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView title;

  private ActivityBmsRemoteControlBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView battery, @NonNull ConstraintLayout header, @NonNull RecyclerView rvMenu,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.battery = battery;
    this.header = header;
    this.rvMenu = rvMenu;
    this.smartRefresh = smartRefresh;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBmsRemoteControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachment off so the parent only supplies layout parameters, then adds the view
   * itself when asked. attachToParent true needs a non-null parent, because parent.addView is
   * called directly.
   */
  @NonNull
  public static ActivityBmsRemoteControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bms_remote_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBmsRemoteControlBinding bind(@NonNull View rootView) {
    // id always holds the ID currently being looked up, so a break out of the labelled block
    // leaves it pointing at the first missing view. Later views are not checked.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.battery;
      TextView battery = ViewBindings.findChildViewById(rootView, id);
      if (battery == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rv_menu;
      RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view.
      return new ActivityBmsRemoteControlBinding((LinearLayout) rootView, back, battery, header,
          rvMenu, smartRefresh, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
