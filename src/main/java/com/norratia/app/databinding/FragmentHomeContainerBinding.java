/*
 * Gives typed access to the fragment_home_container layout, whose root is a FrameLayout. The
 * inflate methods build the view tree and pass its root to bind. bind resolves twelve children by
 * id in order and constructs the binding only when all are found, otherwise it throws naming the
 * first missing id. Every field is final and set once, so callers can hold the binding and read
 * its views without further lookups.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class FragmentHomeContainerBinding implements ViewBinding {
  /**
   * The outermost FrameLayout, returned by getRoot. bind casts the given root to this type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView beta;

  /**
   * In this layout create_station is a TextView, while fragment_home binds the same id as a
   * ShadowLayout. Each binding casts only within its own layout.
   */
  @NonNull
  public final TextView createStation;

  /**
   * A child FrameLayout found by id, separate from the root. fragment_home_mix instead uses its
   * root itself as fl_container.
   */
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBind;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final LinearLayout llHomeContainer;

  @NonNull
  public final LinearLayout llStationArea;

  @NonNull
  public final RelativeLayout rlEmpty;

  @NonNull
  public final TextView tvDevices;

  @NonNull
  public final TextView tvStationName;

  @NonNull
  public final TextView tvView;

  /**
   * Private, so a binding exists only once bind has found every view. Fields are assigned once and
   * never change.
   */
  private FragmentHomeContainerBinding(@NonNull FrameLayout rootView, @NonNull TextView beta,
      @NonNull TextView createStation, @NonNull FrameLayout flContainer, @NonNull ImageView ivBack,
      @NonNull ImageView ivBind, @NonNull ImageView ivChange,
      @NonNull LinearLayout llHomeContainer, @NonNull LinearLayout llStationArea,
      @NonNull RelativeLayout rlEmpty, @NonNull TextView tvDevices, @NonNull TextView tvStationName,
      @NonNull TextView tvView) {
    this.rootView = rootView;
    this.beta = beta;
    this.createStation = createStation;
    this.flContainer = flContainer;
    this.ivBack = ivBack;
    this.ivBind = ivBind;
    this.ivChange = ivChange;
    this.llHomeContainer = llHomeContainer;
    this.llStationArea = llStationArea;
    this.rlEmpty = rlEmpty;
    this.tvDevices = tvDevices;
    this.tvStationName = tvStationName;
    this.tvView = tvView;
  }

  /**
   * Returns the FrameLayout root stored at construction.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply layout parameters.
   */
  @NonNull
  public static FragmentHomeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is kept out of inflate so it returns the root, not the parent. parent must be
   * non-null if attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static FragmentHomeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step records its id before searching, so a break leaves id pointing at the view that was
   * not found.
   */
  @NonNull
  public static FragmentHomeContainerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Example: if beta exists but create_station does not, the block breaks at the second step
      // and the error names create_station. No later id is searched.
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

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bind;
      ImageView ivBind = ViewBindings.findChildViewById(rootView, id);
      if (ivBind == null) {
        break missingId;
      }

      id = R.id.iv_change;
      ImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
        break missingId;
      }

      id = R.id.ll_home_container;
      LinearLayout llHomeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llHomeContainer == null) {
        break missingId;
      }

      id = R.id.ll_station_area;
      LinearLayout llStationArea = ViewBindings.findChildViewById(rootView, id);
      if (llStationArea == null) {
        break missingId;
      }

      id = R.id.rl_empty;
      RelativeLayout rlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rlEmpty == null) {
        break missingId;
      }

      id = R.id.tv_devices;
      TextView tvDevices = ViewBindings.findChildViewById(rootView, id);
      if (tvDevices == null) {
        break missingId;
      }

      id = R.id.tv_station_name;
      TextView tvStationName = ViewBindings.findChildViewById(rootView, id);
      if (tvStationName == null) {
        break missingId;
      }

      id = R.id.tv_view;
      TextView tvView = ViewBindings.findChildViewById(rootView, id);
      if (tvView == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all lookups pass. A root of another type throws
      // ClassCastException here.
      return new FragmentHomeContainerBinding((FrameLayout) rootView, beta, createStation,
          flContainer, ivBack, ivBind, ivChange, llHomeContainer, llStationArea, rlEmpty, tvDevices,
          tvStationName, tvView);
    }
    // Converts the recorded id to its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
