/*
 * Binds the parallel device screen, whose twelve child views include the pairing and search
 * panels, a device list, a scan animation, a bind button and several labels. Both inflate
 * overloads inflate the layout and pass the root to bind. Bind looks up every child by id in a
 * fixed order and stops at the first one that is absent. A binding is built only when all twelve
 * are found, so every public field is non-null for its whole life.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.norratia.app.R;
import com.norratia.app.ui.widgets.buttons.FilledButton;
import com.lihang.ShadowLayout;

public final class ActivityParallelDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout areaPairDevice;

  @NonNull
  public final ShadowLayout areaSearchInfo;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FilledButton bindButton;

  /**
   * A nested ConstraintLayout found by id under the root; it is a separate view from the root,
   * which stays in the private rootView field.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final LottieAnimationView scanImg;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topWrap;

  @NonNull
  public final TextView tvDeviceCount;

  @NonNull
  public final TextView tvScanTitle;

  @NonNull
  public final TextView tvSearchInfo;

  /**
   * Reached only from bind, once each of the twelve lookups has returned a view.
   */
  private ActivityParallelDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout areaPairDevice, @NonNull ShadowLayout areaSearchInfo,
      @NonNull ImageView back, @NonNull FilledButton bindButton,
      @NonNull ConstraintLayout header, @NonNull RecyclerView rvList,
      @NonNull LottieAnimationView scanImg, @NonNull TextView title,
      @NonNull RelativeLayout topWrap, @NonNull TextView tvDeviceCount,
      @NonNull TextView tvScanTitle, @NonNull TextView tvSearchInfo) {
    this.rootView = rootView;
    this.areaPairDevice = areaPairDevice;
    this.areaSearchInfo = areaSearchInfo;
    this.back = back;
    this.bindButton = bindButton;
    this.header = header;
    this.rvList = rvList;
    this.scanImg = scanImg;
    this.title = title;
    this.topWrap = topWrap;
    this.tvDeviceCount = tvDeviceCount;
    this.tvScanTitle = tvScanTitle;
    this.tvSearchInfo = tvSearchInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityParallelDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityParallelDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only to resolve layout params; false keeps the inflater from attaching, and the
    // manual addView below does it instead when requested.
    View root = inflater.inflate(R.layout.activity_parallel_device, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityParallelDeviceBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // Each lookup stores its id before searching, so after a break, id names the first view that
    // was not found and the code below reports it.
    missingId: {
      id = R.id.area_pair_device;
      ShadowLayout areaPairDevice = ViewBindings.findChildViewById(rootView, id);
      if (areaPairDevice == null) {
        break missingId;
      }

      id = R.id.area_search_info;
      ShadowLayout areaSearchInfo = ViewBindings.findChildViewById(rootView, id);
      if (areaSearchInfo == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // This id and topWrap use a different naming style from the snake_case ids; each lookup uses
      // the R.id constant exactly as the layout declares it, so renaming one in the layout means
      // changing the constant used here.
      id = R.id.bindButton;
      FilledButton bindButton = ViewBindings.findChildViewById(rootView, id);
      if (bindButton == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.scan_img;
      LottieAnimationView scanImg = ViewBindings.findChildViewById(rootView, id);
      if (scanImg == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topWrap;
      RelativeLayout topWrap = ViewBindings.findChildViewById(rootView, id);
      if (topWrap == null) {
        break missingId;
      }

      id = R.id.tv_device_count;
      TextView tvDeviceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceCount == null) {
        break missingId;
      }

      id = R.id.tv_scan_title;
      TextView tvScanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTitle == null) {
        break missingId;
      }

      id = R.id.tv_search_info;
      TextView tvSearchInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchInfo == null) {
        break missingId;
      }

      // Assumes the root passed in is this layout's top ConstraintLayout; any other view type
      // makes this cast throw a ClassCastException.
      return new ActivityParallelDeviceBinding((ConstraintLayout) rootView, areaPairDevice,
          areaSearchInfo, back, bindButton, header, rvList, scanImg, title, topWrap, tvDeviceCount,
          tvScanTitle, tvSearchInfo);
    }
    // Resolves the missing id to its resource name, so the NullPointerException message points at
    // the view to restore in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
