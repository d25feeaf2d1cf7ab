/*
 * Binds the high-voltage BMS control menu layout, which has a LinearLayout root, a
 * ConstraintLayout header, back and re-read images, a title and a RecyclerView for the content.
 * inflate builds the tree and calls bind. bind resolves the five children in field order and
 * throws on the first missing id.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

/**
 * 高压控制
 */
public final class ActivityHvBmsControlMenuBinding implements ViewBinding
{
  private final LinearLayout rootView;

  public final ImageView back;

  /**
   * The header is a ConstraintLayout found by its id under the root, not the root itself, which is
   * a LinearLayout.
   */
  public final ConstraintLayout header;

  public final ImageView reRead;

  /**
   * The lookup is typed, so the view under rv_content must be a RecyclerView or a subclass, or
   * bind fails with a cast error.
   */
  public final RecyclerView rvContent;

  public final TextView title;

  /**
   * The constructor is private; bind calls it only once every lookup has succeeded.
   */
  private ActivityHvBmsControlMenuBinding(LinearLayout rootView, ImageView back,
      ConstraintLayout header, ImageView reRead, RecyclerView rvContent, TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.reRead = reRead;
    this.rvContent = rvContent;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityHvBmsControlMenuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is only used for layout params during inflation, and attaching happens via addView.
   * A null parent with attachToParent true throws there.
   */
  public static ActivityHvBmsControlMenuBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_hv_bms_control_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order runs from back to title. For example, if both re_read and title are absent,
   * the exception names re_read.
   */
  public static ActivityHvBmsControlMenuBinding bind(View rootView) {
    int id;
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

      id = R.id.re_read;
      ImageView reRead = ViewBindings.findChildViewById(rootView, id);
      if (reRead == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a non-LinearLayout root throws
      // ClassCastException after all children have been found.
      return new ActivityHvBmsControlMenuBinding((LinearLayout) rootView, back, header, reRead,
          rvContent, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
