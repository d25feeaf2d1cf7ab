/*
 * Binds the inverter detail row layout: a divider, a data text, a title text and the
 * RelativeLayout root. bind looks up the three children by id and reuses the root itself for
 * rlParent. It returns a holder with fixed references, or throws naming the first id it could not
 * find.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ItemInverterDetailDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so any view class under line_divide satisfies the lookup.
   */
  @NonNull
  public final View lineDivide;

  /**
   * Refers to the same object as the private root; it is public so callers can reach it directly.
   */
  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvTitle;

  private ItemInverterDetailDataBinding(@NonNull RelativeLayout rootView,
      @NonNull View lineDivide, @NonNull RelativeLayout rlParent, @NonNull TextView tvData,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.lineDivide = lineDivide;
    this.rlParent = rlParent;
    this.tvData = tvData;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same instance that rlParent refers to.
    return rootView;
  }

  @NonNull
  public static ItemInverterDetailDataBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so root layout attributes are not resolved and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInverterDetailDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; a true attachToParent is honoured by the addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_inverter_detail_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInverterDetailDataBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.line_divide;
      View lineDivide = ViewBindings.findChildViewById(rootView, id);
      if (lineDivide == null) {
        break missingId;
      }

      // The root carries this role itself, so it is taken by casting rather than searched for, and
      // no missing-id check applies to it.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.tv_data;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root appears twice, once as the private root and once as rlParent.
      return new ItemInverterDetailDataBinding((RelativeLayout) rootView, lineDivide, rlParent,
          tvData, tvTitle);
    }
    // For example, if tv_data is absent, line_divide has already passed and the message names
    // id/tv_data.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
