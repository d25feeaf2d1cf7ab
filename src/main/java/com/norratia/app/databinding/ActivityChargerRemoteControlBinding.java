/*
 * Binds the six views of the activity_charger_remote_control layout: a header with back and title,
 * a serial-number text, and a menu list inside a refresh layout. The inflate overloads build the
 * tree and delegate to bind, which looks up each id in turn and passes the results to the private
 * constructor, or throws naming the first id it could not find.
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

public final class ActivityChargerRemoteControlBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; the six children are public final fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvSn;

  /**
   * Private, so instances only come from bind with all six views non-null.
   */
  private ActivityChargerRemoteControlBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull ConstraintLayout header, @NonNull RecyclerView rvMenu,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TextView title, @NonNull TextView tvSn) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.rvMenu = rvMenu;
    this.smartRefresh = smartRefresh;
    this.title = title;
    this.tvSn = tvSn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent or attachment, leaving the caller to place the root.
   */
  @NonNull
  public static ActivityChargerRemoteControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because it receives addView.
   */
  @NonNull
  public static ActivityChargerRemoteControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind gets the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_charger_remote_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargerRemoteControlBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup leaves the block and skips the constructor. If rv_menu and tv_sn are both
    // missing, rv_menu is reported because it is checked first.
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

      id = R.id.tv_sn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      // Reached only when all six views were found; the cast requires the root to be a
      // LinearLayout.
      return new ActivityChargerRemoteControlBinding((LinearLayout) rootView, back, header, rvMenu,
          smartRefresh, title, tvSn);
    }
    // id still holds the id whose lookup returned null, because the break skipped any later
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException with its resource name, such as
    // "com.norratia.app:id/tv_sn".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
