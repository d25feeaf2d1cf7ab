/*
 * Gives typed access to the views of dialog_device_bind: a LinearLayout root, a RecyclerView, two
 * button classes from the app's widgets and plain image, text and layout views. A binding is
 * created by inflate, which then calls bind, or by calling bind directly on a root made elsewhere.
 * bind checks the seven IDs in a fixed order and stops at the first absent one. A binding is built
 * only once all seven were found, and it keeps nothing but these references.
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
import com.norratia.app.ui.widgets.buttons.FilledButton;
import com.norratia.app.ui.widgets.buttons.OutlinedButton;

/**
 * View binding for dialog_device_bind. All 7 child views are required.
 */
public final class DialogDeviceBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView tips;

  @NonNull
  public final LinearLayout retryBar;

  @NonNull
  public final FilledButton next;

  @NonNull
  public final OutlinedButton rebind;

  @NonNull
  public final FilledButton retry;

  private DialogDeviceBindBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvList,
      @NonNull ImageView close, @NonNull TextView tips, @NonNull LinearLayout retryBar,
      @NonNull FilledButton next, @NonNull OutlinedButton rebind, @NonNull FilledButton retry) {
    this.rootView = rootView;
    this.rvList = rvList;
    this.close = close;
    this.tips = tips;
    this.retryBar = retryBar;
    this.next = next;
    this.rebind = rebind;
    this.retry = retry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceBindBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes get no layout params, and the view is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from adding the root, while a given parent still supplies
    // layout params. The add below happens only on request, and then parent must not be null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_device_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceBindBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups share one exit: each failed check breaks out with id still set to that
    // view's ID; e.g. if rv_list and close are found but tips is not, the error names tips.
    missingId: {
      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.retry_bar;
      LinearLayout retryBar = ViewBindings.findChildViewById(rootView, id);
      if (retryBar == null) {
        break missingId;
      }

      id = R.id.next;
      FilledButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.rebind;
      OutlinedButton rebind = ViewBindings.findChildViewById(rootView, id);
      if (rebind == null) {
        break missingId;
      }

      id = R.id.retry;
      FilledButton retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout; any other type ends in ClassCastException.
      return new DialogDeviceBindBinding((LinearLayout) rootView, rvList, close, tips, retryBar,
          next, rebind, retry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
