/*
 * Holds typed references to the views of the view_bind_steps layout, whose root is a LinearLayout
 * holding 23 image, text and wrapper views. Callers either inflate the layout through inflate,
 * which always ends in bind, or pass an already inflated view straight to bind. bind looks up
 * every child id in a fixed order and either builds the binding or throws with the first id it
 * could not find, so a returned binding never holds a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

/**
 * The child views are public final fields that callers reach directly, while the root stays
 * private and is exposed only through getRoot, the single method the ViewBinding interface
 * declares.
 */
public final class ViewBindStepsBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to LinearLayout before storing it
   * here.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field matches one id in the layout by the same camel-case mapping, so bindImg comes from
   * bind_img, bleSnErrorWrap from ble_sn_error_wrap, and so on.
   */
  @NonNull
  public final ImageView bindImg;

  @NonNull
  public final TextView bindText;

  @NonNull
  public final LinearLayout bindWrap;

  @NonNull
  public final ImageView bindingImg;

  @NonNull
  public final LinearLayout bindingWrap;

  @NonNull
  public final ImageView bleConnectImg;

  @NonNull
  public final LinearLayout bleConnectWrap;

  @NonNull
  public final ImageView bleImg;

  @NonNull
  public final LinearLayout bleSnErrorWrap;

  @NonNull
  public final TextView bleText;

  @NonNull
  public final LinearLayout bleWrap;

  @NonNull
  public final LinearLayout connectServerWrap;

  @NonNull
  public final ImageView currentImg;

  @NonNull
  public final TextView currentText;

  @NonNull
  public final LinearLayout currentWrap;

  @NonNull
  public final ImageView netImg;

  @NonNull
  public final TextView netText;

  @NonNull
  public final LinearLayout netWrap;

  @NonNull
  public final ImageView serverImg;

  @NonNull
  public final TextView serverText;

  @NonNull
  public final ImageView snImg;

  @NonNull
  public final TextView snText;

  @NonNull
  public final LinearLayout snWrap;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so each argument here is
   * a view that was actually found.
   */
  private ViewBindStepsBinding(@NonNull LinearLayout rootView, @NonNull ImageView bindImg,
      @NonNull TextView bindText, @NonNull LinearLayout bindWrap, @NonNull ImageView bindingImg,
      @NonNull LinearLayout bindingWrap, @NonNull ImageView bleConnectImg,
      @NonNull LinearLayout bleConnectWrap, @NonNull ImageView bleImg,
      @NonNull LinearLayout bleSnErrorWrap, @NonNull TextView bleText,
      @NonNull LinearLayout bleWrap, @NonNull LinearLayout connectServerWrap,
      @NonNull ImageView currentImg, @NonNull TextView currentText,
      @NonNull LinearLayout currentWrap, @NonNull ImageView netImg, @NonNull TextView netText,
      @NonNull LinearLayout netWrap, @NonNull ImageView serverImg, @NonNull TextView serverText,
      @NonNull ImageView snImg, @NonNull TextView snText, @NonNull LinearLayout snWrap) {
    this.rootView = rootView;
    this.bindImg = bindImg;
    this.bindText = bindText;
    this.bindWrap = bindWrap;
    this.bindingImg = bindingImg;
    this.bindingWrap = bindingWrap;
    this.bleConnectImg = bleConnectImg;
    this.bleConnectWrap = bleConnectWrap;
    this.bleImg = bleImg;
    this.bleSnErrorWrap = bleSnErrorWrap;
    this.bleText = bleText;
    this.bleWrap = bleWrap;
    this.connectServerWrap = connectServerWrap;
    this.currentImg = currentImg;
    this.currentText = currentText;
    this.currentWrap = currentWrap;
    this.netImg = netImg;
    this.netText = netText;
    this.netWrap = netWrap;
    this.serverImg = serverImg;
    this.serverText = serverText;
    this.snImg = snImg;
    this.snText = snText;
    this.snWrap = snWrap;
  }

  /**
   * Returns the same LinearLayout that was passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root gets no layout params from a
   * container and is not attached anywhere, so the caller must add getRoot() itself.
   */
  @NonNull
  public static ViewBindStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBindStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for the
    // parent's type without adding the view. Attaching is left to the explicit addView below, so
    // bind always gets the layout's own root; with attachToRoot true, inflate would return the
    // parent instead.
    View root = inflater.inflate(R.layout.view_bind_steps, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes a view already inflated from view_bind_steps. A root that is not a LinearLayout fails
   * with ClassCastException at the constructor call.
   */
  @NonNull
  public static ViewBindStepsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step stores the id before its lookup, so after a break, id still names the missing
    // view. For example, if bind_img and bind_text are found but bind_wrap is not, the checks stop
    // there and the message names bind_wrap, even when later views are also absent.
    missingId: {
      id = R.id.bind_img;
      ImageView bindImg = ViewBindings.findChildViewById(rootView, id);
      if (bindImg == null) {
        break missingId;
      }

      id = R.id.bind_text;
      TextView bindText = ViewBindings.findChildViewById(rootView, id);
      if (bindText == null) {
        break missingId;
      }

      id = R.id.bind_wrap;
      LinearLayout bindWrap = ViewBindings.findChildViewById(rootView, id);
      if (bindWrap == null) {
        break missingId;
      }

      id = R.id.binding_img;
      ImageView bindingImg = ViewBindings.findChildViewById(rootView, id);
      if (bindingImg == null) {
        break missingId;
      }

      id = R.id.binding_wrap;
      LinearLayout bindingWrap = ViewBindings.findChildViewById(rootView, id);
      if (bindingWrap == null) {
        break missingId;
      }

      id = R.id.ble_connect_img;
      ImageView bleConnectImg = ViewBindings.findChildViewById(rootView, id);
      if (bleConnectImg == null) {
        break missingId;
      }

      id = R.id.ble_connect_wrap;
      LinearLayout bleConnectWrap = ViewBindings.findChildViewById(rootView, id);
      if (bleConnectWrap == null) {
        break missingId;
      }

      id = R.id.ble_img;
      ImageView bleImg = ViewBindings.findChildViewById(rootView, id);
      if (bleImg == null) {
        break missingId;
      }

      id = R.id.ble_sn_error_wrap;
      LinearLayout bleSnErrorWrap = ViewBindings.findChildViewById(rootView, id);
      if (bleSnErrorWrap == null) {
        break missingId;
      }

      id = R.id.ble_text;
      TextView bleText = ViewBindings.findChildViewById(rootView, id);
      if (bleText == null) {
        break missingId;
      }

      id = R.id.ble_wrap;
      LinearLayout bleWrap = ViewBindings.findChildViewById(rootView, id);
      if (bleWrap == null) {
        break missingId;
      }

      id = R.id.connect_server_wrap;
      LinearLayout connectServerWrap = ViewBindings.findChildViewById(rootView, id);
      if (connectServerWrap == null) {
        break missingId;
      }

      id = R.id.current_img;
      ImageView currentImg = ViewBindings.findChildViewById(rootView, id);
      if (currentImg == null) {
        break missingId;
      }

      id = R.id.current_text;
      TextView currentText = ViewBindings.findChildViewById(rootView, id);
      if (currentText == null) {
        break missingId;
      }

      id = R.id.current_wrap;
      LinearLayout currentWrap = ViewBindings.findChildViewById(rootView, id);
      if (currentWrap == null) {
        break missingId;
      }

      id = R.id.net_img;
      ImageView netImg = ViewBindings.findChildViewById(rootView, id);
      if (netImg == null) {
        break missingId;
      }

      id = R.id.net_text;
      TextView netText = ViewBindings.findChildViewById(rootView, id);
      if (netText == null) {
        break missingId;
      }

      id = R.id.net_wrap;
      LinearLayout netWrap = ViewBindings.findChildViewById(rootView, id);
      if (netWrap == null) {
        break missingId;
      }

      id = R.id.server_img;
      ImageView serverImg = ViewBindings.findChildViewById(rootView, id);
      if (serverImg == null) {
        break missingId;
      }

      id = R.id.server_text;
      TextView serverText = ViewBindings.findChildViewById(rootView, id);
      if (serverText == null) {
        break missingId;
      }

      id = R.id.sn_img;
      ImageView snImg = ViewBindings.findChildViewById(rootView, id);
      if (snImg == null) {
        break missingId;
      }

      id = R.id.sn_text;
      TextView snText = ViewBindings.findChildViewById(rootView, id);
      if (snText == null) {
        break missingId;
      }

      id = R.id.sn_wrap;
      LinearLayout snWrap = ViewBindings.findChildViewById(rootView, id);
      if (snWrap == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded. The arguments follow the constructor's
      // parameter order, which matches the order of the field declarations.
      return new ViewBindStepsBinding((LinearLayout) rootView, bindImg, bindText, bindWrap,
          bindingImg, bindingWrap, bleConnectImg, bleConnectWrap, bleImg, bleSnErrorWrap, bleText,
          bleWrap, connectServerWrap, currentImg, currentText, currentWrap, netImg, netText, netWrap,
          serverImg, serverText, snImg, snText, snWrap);
    }
    // getResourceName turns the numeric id into its full resource name for the message. If the id
    // has no resource entry, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
