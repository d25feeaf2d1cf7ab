/*
 * Binds the views of the fragment_station_list layout to typed final fields. Both inflate
 * overloads build the layout and hand its root to bind, and bind can also be called on an existing
 * tree. bind resolves each required child ID in a fixed order and throws a NullPointerException
 * naming the first one it cannot find, so a returned instance has every field set. getRoot returns
 * the outer LinearLayout.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.ClearableEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentStationListBinding implements ViewBinding {
  /**
   * Outer view. bind casts the given view to LinearLayout, so a root of another class fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView beta;

  @NonNull
  public final TextView createStation;

  /**
   * findChildViewById's generic result is assigned to the ClearableEditText type, so a view of a
   * different class under et_search fails with ClassCastException at that assignment.
   */
  @NonNull
  public final ClearableEditText etSearch;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final LinearLayout llCreateStation;

  @NonNull
  public final LinearLayout llMyStation;

  @NonNull
  public final LinearLayout llUserStation;

  @NonNull
  public final TextView myCount;

  @NonNull
  public final RelativeLayout rlEmpty;

  @NonNull
  public final RelativeLayout rlNoneStation;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RecyclerView rvStations;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvMyStation;

  @NonNull
  public final TextView tvUserStation;

  @NonNull
  public final TextView userCount;

  /**
   * Private, so instances come only from bind after all its lookups succeeded.
   */
  private FragmentStationListBinding(@NonNull LinearLayout rootView, @NonNull TextView beta,
      @NonNull TextView createStation, @NonNull ClearableEditText etSearch,
      @NonNull ConstraintLayout header, @NonNull LinearLayout llCreateStation,
      @NonNull LinearLayout llMyStation, @NonNull LinearLayout llUserStation,
      @NonNull TextView myCount, @NonNull RelativeLayout rlEmpty,
      @NonNull RelativeLayout rlNoneStation, @NonNull RelativeLayout rlSearch,
      @NonNull RecyclerView rvStations, @NonNull NestedScrollView scrollView,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TextView title,
      @NonNull TextView tvMyStation, @NonNull TextView tvUserStation, @NonNull TextView userCount) {
    this.rootView = rootView;
    this.beta = beta;
    this.createStation = createStation;
    this.etSearch = etSearch;
    this.header = header;
    this.llCreateStation = llCreateStation;
    this.llMyStation = llMyStation;
    this.llUserStation = llUserStation;
    this.myCount = myCount;
    this.rlEmpty = rlEmpty;
    this.rlNoneStation = rlNoneStation;
    this.rlSearch = rlSearch;
    this.rvStations = rvStations;
    this.scrollView = scrollView;
    this.smartRefresh = smartRefresh;
    this.title = title;
    this.tvMyStation = tvMyStation;
    this.tvUserStation = tvUserStation;
    this.userCount = userCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStationListBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the root gets no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, which keeps the returned view as the layout root that bind needs.
    // Attaching happens through addView below only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_station_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStationListBinding bind(@NonNull View rootView) {
    // Holds the lookup in progress. Breaking out of the labeled block leaves it on the missing ID
    // for the message below.
    int id;
    missingId: {
      // The search stops at the first absent view. If beta and user_count are both missing, only
      // beta is reported.
      id = R.id.beta;
      TextView beta = ViewBindings.findChildViewById(rootView, id);
      if (beta == null) {
        break missingId;
      }

      id = R.id.create_station;
      TextView createStation = ViewBindings.findChildViewById(rootView, id);
      if (createStation == null) {
        break missingId;
      }

      id = R.id.et_search;
      ClearableEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ll_create_station;
      LinearLayout llCreateStation = ViewBindings.findChildViewById(rootView, id);
      if (llCreateStation == null) {
        break missingId;
      }

      id = R.id.ll_my_station;
      LinearLayout llMyStation = ViewBindings.findChildViewById(rootView, id);
      if (llMyStation == null) {
        break missingId;
      }

      id = R.id.ll_user_station;
      LinearLayout llUserStation = ViewBindings.findChildViewById(rootView, id);
      if (llUserStation == null) {
        break missingId;
      }

      id = R.id.my_count;
      TextView myCount = ViewBindings.findChildViewById(rootView, id);
      if (myCount == null) {
        break missingId;
      }

      id = R.id.rl_empty;
      RelativeLayout rlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rlEmpty == null) {
        break missingId;
      }

      id = R.id.rl_none_station;
      RelativeLayout rlNoneStation = ViewBindings.findChildViewById(rootView, id);
      if (rlNoneStation == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rv_stations;
      RecyclerView rvStations = ViewBindings.findChildViewById(rootView, id);
      if (rvStations == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The IDs smart_refresh, header and title also occur in the other layouts bound in these
      // files. findChildViewById searches only beneath rootView, so views from another screen's
      // tree are never picked up here.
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

      id = R.id.tv_my_station;
      TextView tvMyStation = ViewBindings.findChildViewById(rootView, id);
      if (tvMyStation == null) {
        break missingId;
      }

      id = R.id.tv_user_station;
      TextView tvUserStation = ViewBindings.findChildViewById(rootView, id);
      if (tvUserStation == null) {
        break missingId;
      }

      id = R.id.user_count;
      TextView userCount = ViewBindings.findChildViewById(rootView, id);
      if (userCount == null) {
        break missingId;
      }

      // Reached only when all lookups above succeeded.
      return new FragmentStationListBinding((LinearLayout) rootView, beta, createStation, etSearch,
          header, llCreateStation, llMyStation, llUserStation, myCount, rlEmpty, rlNoneStation,
          rlSearch, rvStations, scrollView, smartRefresh, title, tvMyStation, tvUserStation,
          userCount);
    }
    // getResourceName turns the int ID into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
