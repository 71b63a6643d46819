/*
 * Gives typed access to the two indicator images and the date and day texts of the
 * selected_calendar_item layout. inflate inflates without attaching, optionally adds the root to
 * the parent by hand, and then calls bind. bind looks up each child by id and throws
 * NullPointerException naming the first one it cannot find. The root must be a ConstraintLayout,
 * and it also serves as clCalendarItem.
 */
package com.elsazo.mykicare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsazo.mykicare.R;

public final class SelectedCalendarItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView calendarIndicator;

  @NonNull
  public final ConstraintLayout clCalendarItem;

  @NonNull
  public final ImageView clickIndicator;

  @NonNull
  public final TextView tvDateCalendarItem;

  @NonNull
  public final TextView tvDayCalendarItem;

  private SelectedCalendarItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView calendarIndicator, @NonNull ConstraintLayout clCalendarItem,
      @NonNull ImageView clickIndicator, @NonNull TextView tvDateCalendarItem,
      @NonNull TextView tvDayCalendarItem) {
    this.rootView = rootView;
    this.calendarIndicator = calendarIndicator;
    this.clCalendarItem = clCalendarItem;
    this.clickIndicator = clickIndicator;
    this.tvDateCalendarItem = tvDateCalendarItem;
    this.tvDayCalendarItem = tvDayCalendarItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedCalendarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectedCalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only provides layout parameters; attaching happens below, and bind runs on
    // the inflated root.
    View root = inflater.inflate(R.layout.selected_calendar_item, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedCalendarItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Lookups run calendar_indicator, click_indicator, tv_date_calendar_item, then
    // tv_day_calendar_item; the first failure jumps to the throw.
    missingId: {
      id = R.id.calendar_indicator;
      ImageView calendarIndicator = ViewBindings.findChildViewById(rootView, id);
      if (calendarIndicator == null) {
        break missingId;
      }

      // The root itself is used as clCalendarItem, so this entry needs no lookup and can never be
      // missing. It and rootView are the same object.
      ConstraintLayout clCalendarItem = (ConstraintLayout) rootView;

      id = R.id.click_indicator;
      ImageView clickIndicator = ViewBindings.findChildViewById(rootView, id);
      if (clickIndicator == null) {
        break missingId;
      }

      id = R.id.tv_date_calendar_item;
      TextView tvDateCalendarItem = ViewBindings.findChildViewById(rootView, id);
      if (tvDateCalendarItem == null) {
        break missingId;
      }

      id = R.id.tv_day_calendar_item;
      TextView tvDayCalendarItem = ViewBindings.findChildViewById(rootView, id);
      if (tvDayCalendarItem == null) {
        break missingId;
      }

      return new SelectedCalendarItemBinding((ConstraintLayout) rootView, calendarIndicator,
          clCalendarItem, clickIndicator, tvDateCalendarItem, tvDayCalendarItem);
    }
    // The full resource name of the failed id is placed in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
