/*
 * Gives typed access to a screen's views: a RecyclerView, an ObservableScrollView, a
 * SmartRefreshLayout, two text views, and the ConstraintLayout root, which is exposed both through
 * getRoot and the root field. inflate creates the tree from its layout resource and passes it to
 * bind. bind casts the root first and then finds each child by id, throwing an exception that
 * names the first one missing.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.ObservableScrollView;
import com.norratia.app.ui.widgets.SDAdaptiveTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentMiddleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * root is the same object that getRoot returns, because bind casts the single root view for
   * both.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final ObservableScrollView scrollView;

  /**
   * Unlike the meter screens, the SmartRefreshLayout here is a child found by id, not the root.
   */
  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tvTotal;

  /**
   * The view at this id must be an SDAdaptiveTextView, not just a TextView, or bind throws
   * ClassCastException when assigning it.
   */
  @NonNull
  public final SDAdaptiveTextView tvTotalCapacity;

  private FragmentMiddleBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout root,
      @NonNull RecyclerView rvList, @NonNull ObservableScrollView scrollView,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TextView tvTotal,
      @NonNull SDAdaptiveTextView tvTotalCapacity) {
    this.rootView = rootView;
    this.root = root;
    this.rvList = rvList;
    this.scrollView = scrollView;
    this.smartRefresh = smartRefresh;
    this.tvTotal = tvTotal;
    this.tvTotalCapacity = tvTotalCapacity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMiddleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMiddleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_middle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMiddleBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException
      // before any child is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ObservableScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_total_capacity;
      SDAdaptiveTextView tvTotalCapacity = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCapacity == null) {
        break missingId;
      }

      return new FragmentMiddleBinding((ConstraintLayout) rootView, root, rvList, scrollView,
          smartRefresh, tvTotal, tvTotalCapacity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
