/*
 * Binds the views of the fragment_home layout to final fields, resolved once when the binding is
 * built. Both inflate methods inflate that layout and hand the root to bind, which checks twelve
 * child ids in a fixed order and throws on the first one that is absent. The root field is not
 * looked up like the other views. It is the same LinearLayout object that getRoot returns.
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
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The outermost view, returned by getRoot. bind fills it by casting, so the inflated root must
   * be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView beta;

  @NonNull
  public final ShadowLayout createStation;

  @NonNull
  public final TextView greeting;

  @NonNull
  public final TextView quickGuide;

  /**
   * The same object as rootView. bind fills it by casting the root rather than by id, so it can
   * never be reported missing.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final ConstraintLayout station;

  @NonNull
  public final TextView tabBattery;

  @NonNull
  public final TextView tabLogger;

  @NonNull
  public final LinearLayout titleWrap;

  @NonNull
  public final TextView tvSection;

  /**
   * Private, so instances come only from bind after all twelve lookups have succeeded. Each
   * argument is stored as given.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView beta, @NonNull ShadowLayout createStation, @NonNull TextView greeting,
      @NonNull TextView quickGuide, @NonNull LinearLayout root, @NonNull RecyclerView rvList,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull ConstraintLayout station,
      @NonNull TextView tabBattery, @NonNull TextView tabLogger, @NonNull LinearLayout titleWrap,
      @NonNull TextView tvSection) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.beta = beta;
    this.createStation = createStation;
    this.greeting = greeting;
    this.quickGuide = quickGuide;
    this.root = root;
    this.rvList = rvList;
    this.smartRefresh = smartRefresh;
    this.station = station;
    this.tabBattery = tabBattery;
    this.tabLogger = tabLogger;
    this.titleWrap = titleWrap;
    this.tvSection = tvSection;
  }

  /**
   * Returns the root held since construction, the same object as the public root field.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container layout parameters and stays detached.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so that the parent supplies layout parameters while inflate
   * still returns the root itself for bind. Attaching is then done by addView, which needs a
   * non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below, and the first null ends the block, so only the earliest
   * missing id is reported.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.beta;
      TextView beta = ViewBindings.findChildViewById(rootView, id);
      if (beta == null) {
        break missingId;
      }

      id = R.id.create_station;
      // The lookup's result type is taken from this variable. A view of another class under
      // create_station would fail here with ClassCastException.
      ShadowLayout createStation = ViewBindings.findChildViewById(rootView, id);
      if (createStation == null) {
        break missingId;
      }

      id = R.id.greeting;
      TextView greeting = ViewBindings.findChildViewById(rootView, id);
      if (greeting == null) {
        break missingId;
      }

      id = R.id.quick_guide;
      TextView quickGuide = ViewBindings.findChildViewById(rootView, id);
      if (quickGuide == null) {
        break missingId;
      }

      // The root is taken by cast, not by id, in the middle of the lookups. A root that is not a
      // LinearLayout throws ClassCastException at this point, before the later ids are checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.station;
      ConstraintLayout station = ViewBindings.findChildViewById(rootView, id);
      if (station == null) {
        break missingId;
      }

      id = R.id.tab_battery;
      TextView tabBattery = ViewBindings.findChildViewById(rootView, id);
      if (tabBattery == null) {
        break missingId;
      }

      id = R.id.tab_logger;
      TextView tabLogger = ViewBindings.findChildViewById(rootView, id);
      if (tabLogger == null) {
        break missingId;
      }

      id = R.id.title_wrap;
      LinearLayout titleWrap = ViewBindings.findChildViewById(rootView, id);
      if (titleWrap == null) {
        break missingId;
      }

      id = R.id.tv_section;
      TextView tvSection = ViewBindings.findChildViewById(rootView, id);
      if (tvSection == null) {
        break missingId;
      }

      // The root ends up in two fields: the private rootView and the public root.
      return new FragmentHomeBinding((LinearLayout) rootView, avatar, beta, createStation, greeting,
          quickGuide, root, rvList, smartRefresh, station, tabBattery, tabLogger, titleWrap,
          tvSection);
    }
    // Reached only through a break, when id holds the first missing view. Its resource name makes
    // the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
