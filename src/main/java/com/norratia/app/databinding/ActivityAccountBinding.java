/*
 * Binds the activity_account layout. Each required child view is looked up by ID and kept in a
 * final field, so callers reach views without findViewById. inflate always builds the tree
 * detached, optionally attaches it, and then calls bind. bind checks the IDs one by one and throws
 * on the first that is absent.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.SimpleValueTile;

public final class ActivityAccountBinding implements ViewBinding {
  /**
   * The layout's top FrameLayout, returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleValueTile account;

  @NonNull
  public final ImageView back;

  @NonNull
  public final SimpleValueTile businessCode;

  @NonNull
  public final SimpleValueTile businessName;

  @NonNull
  public final SimpleValueTile contactName;

  @NonNull
  public final SimpleValueTile contactTelephone;

  @NonNull
  public final SimpleValueTile email;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final SimpleValueTile name;

  @NonNull
  public final SimpleValueTile phone;

  @NonNull
  public final SimpleValueTile region;

  /**
   * The same FrameLayout object as rootView, set from the cast in bind, exposed as a public field.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final SimpleValueTile userType;

  @NonNull
  public final SimpleValueTile zone;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private ActivityAccountBinding(@NonNull FrameLayout rootView, @NonNull SimpleValueTile account,
      @NonNull ImageView back, @NonNull SimpleValueTile businessCode,
      @NonNull SimpleValueTile businessName, @NonNull SimpleValueTile contactName,
      @NonNull SimpleValueTile contactTelephone, @NonNull SimpleValueTile email,
      @NonNull ConstraintLayout header, @NonNull SimpleValueTile name,
      @NonNull SimpleValueTile phone, @NonNull SimpleValueTile region, @NonNull FrameLayout root,
      @NonNull TextView title, @NonNull SimpleValueTile userType, @NonNull SimpleValueTile zone) {
    this.rootView = rootView;
    this.account = account;
    this.back = back;
    this.businessCode = businessCode;
    this.businessName = businessName;
    this.contactName = contactName;
    this.contactTelephone = contactTelephone;
    this.email = email;
    this.header = header;
    this.name = name;
    this.phone = phone;
    this.region = region;
    this.root = root;
    this.title = title;
    this.userType = userType;
    this.zone = zone;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach=false so the parent only supplies LayoutParams, then adds the view
   * explicitly. attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step sets id before its lookup, so when a lookup comes back null and breaks out of the
   * labeled block, id still names the missing view. A complete tree returns from inside the block.
   */
  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account;
      SimpleValueTile account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.business_code;
      SimpleValueTile businessCode = ViewBindings.findChildViewById(rootView, id);
      if (businessCode == null) {
        break missingId;
      }

      id = R.id.business_name;
      SimpleValueTile businessName = ViewBindings.findChildViewById(rootView, id);
      if (businessName == null) {
        break missingId;
      }

      id = R.id.contact_name;
      SimpleValueTile contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contact_telephone;
      SimpleValueTile contactTelephone = ViewBindings.findChildViewById(rootView, id);
      if (contactTelephone == null) {
        break missingId;
      }

      id = R.id.email;
      SimpleValueTile email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.name;
      SimpleValueTile name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone;
      SimpleValueTile phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.region;
      SimpleValueTile region = ViewBindings.findChildViewById(rootView, id);
      if (region == null) {
        break missingId;
      }

      // Needs no lookup and cannot trigger the missing-ID path; a root that is not a FrameLayout
      // throws ClassCastException here instead.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_type;
      SimpleValueTile userType = ViewBindings.findChildViewById(rootView, id);
      if (userType == null) {
        break missingId;
      }

      id = R.id.zone;
      SimpleValueTile zone = ViewBindings.findChildViewById(rootView, id);
      if (zone == null) {
        break missingId;
      }

      return new ActivityAccountBinding((FrameLayout) rootView, account, back, businessCode,
          businessName, contactName, contactTelephone, email, header, name, phone, region, root,
          title, userType, zone);
    }
    // Turns the numeric ID into its resource name, such as "com.norratia.app:id/zone", for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, not as a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
