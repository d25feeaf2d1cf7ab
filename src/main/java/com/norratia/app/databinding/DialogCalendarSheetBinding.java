/*
 * Binds the dialog_calendar_sheet layout, whose LinearLayout root holds a third-party
 * CalendarView, a close ImageView and two TextView fields. Instances come only from bind, called
 * directly or through inflate. bind looks up the four ids in order and throws on the first one
 * that has no view.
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
import com.sy007.calendar.widget.CalendarView;

public final class DialogCalendarSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final CalendarView cvSingleCalendarView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvCurrentSelectedDate;

  /**
   * Private and used only by bind, once all four lookups have returned views.
   */
  private DialogCalendarSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView confirm,
      @NonNull CalendarView cvSingleCalendarView, @NonNull ImageView ivClose,
      @NonNull TextView tvCurrentSelectedDate) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.cvSingleCalendarView = cvSingleCalendarView;
    this.ivClose = ivClose;
    this.tvCurrentSelectedDate = tvCurrentSelectedDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The return type is narrowed to LinearLayout, matching the cast in bind.
    return rootView;
  }

  @NonNull
  public static DialogCalendarSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalendarSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns this layout's root; the addView below does any
    // attaching.
    View root = inflater.inflate(R.layout.dialog_calendar_sheet, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalendarSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.cv_single_calendar_view;
      // The result is assigned to CalendarView, so a view with this id but of another class throws
      // ClassCastException here instead of taking the missing-view path.
      CalendarView cvSingleCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (cvSingleCalendarView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_current_selected_date;
      TextView tvCurrentSelectedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSelectedDate == null) {
        break missingId;
      }

      return new DialogCalendarSheetBinding((LinearLayout) rootView, confirm, cvSingleCalendarView,
          ivClose, tvCurrentSelectedDate);
    }
    // Converts the int id held at the break into its resource name, so a missing iv_close produces
    // a message ending in its name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
