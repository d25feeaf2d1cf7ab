/*
 * Gives typed final access to five children of the fragment_local_bms_data layout: back, header,
 * lastUpdate, rvCards and title. Inflation goes through bind, which requires all five ids under
 * the root. Otherwise it throws a NullPointerException naming the first one it could not find.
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

public final class FragmentLocalBmsDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView lastUpdate;

  @NonNull
  public final RecyclerView rvCards;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after every lookup returned non-null.
   */
  private FragmentLocalBmsDataBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout header, @NonNull TextView lastUpdate,
      @NonNull RecyclerView rvCards, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.lastUpdate = lastUpdate;
    this.rvCards = rvCards;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocalBmsDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocalBmsDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate returning the layout root; the optional attach follows and
    // fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_local_bms_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because the view is attached first, a bind failure here leaves it already inside parent.
    return bind(root);
  }

  /**
   * Takes a tree already inflated from this layout; rootView itself is not matched by id, only its
   * descendants.
   */
  @NonNull
  public static FragmentLocalBmsDataBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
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

      id = R.id.last_update;
      TextView lastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdate == null) {
        break missingId;
      }

      id = R.id.rv_cards;
      RecyclerView rvCards = ViewBindings.findChildViewById(rootView, id);
      if (rvCards == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; a non-LinearLayout root throws
      // ClassCastException at the cast.
      return new FragmentLocalBmsDataBinding((LinearLayout) rootView, back, header, lastUpdate,
          rvCards, title);
    }
    // id holds the failed lookup, e.g. com.norratia.app:id/rv_cards when rvCards is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
