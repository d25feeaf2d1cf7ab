/*
 * Binds the children of the fragment_inverter_setting layout to typed final fields. The inflate
 * overloads create the tree and delegate to bind, which looks up back, empty, rvInverters and
 * smartRefresh in that order. It builds the binding only when all four exist; otherwise it throws
 * a NullPointerException naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentInverterSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView rvInverters;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  private FragmentInverterSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView empty, @NonNull RecyclerView rvInverters,
      @NonNull SmartRefreshLayout smartRefresh) {
    this.rootView = rootView;
    this.back = back;
    this.empty = empty;
    this.rvInverters = rvInverters;
    this.smartRefresh = smartRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInverterSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInverterSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout root itself; attaching happens
    // separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_inverter_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches only the descendants of rootView, so the root's own id
   * is never matched; any tree already inflated from this layout can be passed.
   */
  @NonNull
  public static FragmentInverterSettingBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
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

      id = R.id.rv_inverters;
      RecyclerView rvInverters = ViewBindings.findChildViewById(rootView, id);
      if (rvInverters == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      // The LinearLayout cast is checked only after all lookups succeed.
      return new FragmentInverterSettingBinding((LinearLayout) rootView, back, empty, rvInverters,
          smartRefresh);
    }
    // id holds the failed lookup, e.g. com.norratia.app:id/empty if the empty view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
