/*
 * Binds a layout rooted in a LinearLayout that holds a clearable search field inside a
 * ShadowLayout, a ListView, an empty-state LinearLayout and a cancel text. The inflate overloads
 * create the tree and pass its root to bind. bind resolves the five children by id and either
 * returns the filled holder or throws, naming the first absent id.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.ClearableEditText;
import com.lihang.ShadowLayout;

public final class ActivitySearchPostCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClearableEditText etSearch;

  @NonNull
  public final ListView listView;

  /**
   * A LinearLayout found by id, distinct from the root LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final ShadowLayout searchArea;

  @NonNull
  public final TextView tvCancel;

  /**
   * Private, so a binding can only come from bind, after all five lookups have succeeded.
   */
  private ActivitySearchPostCodeBinding(@NonNull LinearLayout rootView,
      @NonNull ClearableEditText etSearch, @NonNull ListView listView,
      @NonNull LinearLayout llEmpty, @NonNull ShadowLayout searchArea,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.listView = listView;
    this.llEmpty = llEmpty;
    this.searchArea = searchArea;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchPostCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller then adds getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchPostCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root, which is what bind needs; a given
    // parent still shapes the layout params.
    View root = inflater.inflate(R.layout.activity_search_post_code, parent, false);
    if (attachToParent) {
      // A null parent here, with attachToParent true, fails before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchPostCodeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Any null lookup breaks out of this block with id naming that view. The return inside runs
    // only when all five are present.
    missingId: {
      id = R.id.et_search;
      ClearableEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.search_area;
      ShadowLayout searchArea = ViewBindings.findChildViewById(rootView, id);
      if (searchArea == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new ActivitySearchPostCodeBinding((LinearLayout) rootView, etSearch, listView, llEmpty,
          searchArea, tvCancel);
    }
    // Reached only through a break. For instance, a layout missing only the cancel text gives a
    // name ending in :id/tv_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
