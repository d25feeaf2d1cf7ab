/*
 * Gives typed access to a layout rooted in a LinearLayout. Its six required children are a back
 * image, a ConstraintLayout header, two text views, a RecyclerView menu and a SmartRefreshLayout.
 * Both inflate overloads end in bind. bind looks each child up by id and either returns a complete
 * holder or throws, naming the first id it could not find.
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

public final class ActivityRemoteControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Found by id among the root's descendants, and a different object from the LinearLayout that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView inverter;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView title;

  private ActivityRemoteControlBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout header, @NonNull TextView inverter,
      @NonNull RecyclerView rvMenu, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.inverter = inverter;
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
  public static ActivityRemoteControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params, and nothing is attached; the caller adds
    // getRoot where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not parent, comes back and is passed to
    // bind.
    View root = inflater.inflate(R.layout.activity_remote_control, parent, false);
    if (attachToParent) {
      // parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteControlBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A null lookup breaks to the code after this block, with id left at the failing view; the
    // return inside is reached only when all six are found.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.inverter;
      TextView inverter = ViewBindings.findChildViewById(rootView, id);
      if (inverter == null) {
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

      // The top element of the layout must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new ActivityRemoteControlBinding((LinearLayout) rootView, back, header, inverter,
          rvMenu, smartRefresh, title);
    }
    // The message carries the entry name, for example ending in :id/rv_menu if the menu list is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
