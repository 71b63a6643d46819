/*
 * Stand-in for com.michalsvec.singlerowcalendar (a one-row scrolling calendar strip), which no registry serves.
 * It holds only the members the app calls (viewmodels/MeasurementHistoryViewModel.kt).
 */
package com.michalsvec.singlerowcalendar.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

/** One item per day; the item's layout (its view type) comes from the CalendarViewManager. */
public class SingleRowCalendarAdapter extends RecyclerView.Adapter<SingleRowCalendarAdapter.CalendarViewHolder> {

    public static class CalendarViewHolder extends RecyclerView.ViewHolder {
        public CalendarViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private final SingleRowCalendar calendar;

    SingleRowCalendarAdapter(SingleRowCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public int getItemCount() {
        return calendar.getDates().size();
    }

    @Override
    public int getItemViewType(int position) {
        Date date = calendar.getDates().get(position);
        return calendar.getCalendarViewManager()
                .setCalendarViewResourceId(position, date, calendar.isSelected(position));
    }

    @NonNull
    @Override
    public CalendarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final CalendarViewHolder holder = new CalendarViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                calendar.select(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarViewHolder holder, int position) {
        calendar.getCalendarViewManager().bindDataToCalendarView(holder, calendar.getDates().get(position), position,
                calendar.isSelected(position));
    }
}
