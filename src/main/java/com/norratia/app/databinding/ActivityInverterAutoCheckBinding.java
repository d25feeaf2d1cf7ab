/*
 * Holds typed references to the five views of the activity_inverter_auto_check layout. The inflate
 * overloads read the layout and hand its root to bind, which finds each view by id and passes them
 * all to the private constructor. Callers then use the public fields and show getRoot. A missing
 * id, or a root that is not a LinearLayout, makes bind throw rather than return a partial binding.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

/**
 * View binding for activity_inverter_auto_check. All 5 child views are required.
 */
public final class ActivityInverterAutoCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView startAutoCheck;

  @NonNull
  public final TextView exportPdf;

  private ActivityInverterAutoCheckBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull RecyclerView rvContent, @NonNull ProgressBar pbProgress,
      @NonNull TextView startAutoCheck, @NonNull TextView exportPdf) {
    this.rootView = rootView;
    this.back = back;
    this.rvContent = rvContent;
    this.pbProgress = pbProgress;
    this.startAutoCheck = startAutoCheck;
    this.exportPdf = exportPdf;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInverterAutoCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInverterAutoCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root for bind and attaching
    // is done by hand below. That step needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_inverter_auto_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInverterAutoCheckBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view in this
    // order. For example, with back present and rv_content absent, id is R.id.rv_content and the
    // later views are never looked up.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.start_auto_check;
      TextView startAutoCheck = ViewBindings.findChildViewById(rootView, id);
      if (startAutoCheck == null) {
        break missingId;
      }

      id = R.id.export_pdf;
      TextView exportPdf = ViewBindings.findChildViewById(rootView, id);
      if (exportPdf == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; the cast needs a LinearLayout root.
      return new ActivityInverterAutoCheckBinding((LinearLayout) rootView, back, rvContent,
          pbProgress, startAutoCheck, exportPdf);
    }
    // The message carries the resource name, such as package:id/rv_content, rather than the
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
