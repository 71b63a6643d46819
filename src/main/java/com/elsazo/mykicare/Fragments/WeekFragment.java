/*
 * Shows one Monday-to-Sunday week, chosen by the "position" argument counted back from the current
 * week, with day numbers, a temperature-coloured dot per day and a highlight on the selected day.
 * onCreateView computes monday. If the host CalendarActivity's eventsByDate has no entry for that
 * Monday, it sends an "mstat" month request; otherwise setDayStatus colours the dots now. Tapping
 * a day with data, becoming visible, or running setDayStatus leads to sendMessageToGetData, which
 * sends a one-day "stat" request after a one-second delay. The static selectedDate is shared by
 * all week pages, and the calendar field is a cursor that several methods move and then put back.
 */
package com.elsazo.mykicare.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsazo.mykicare.Activities.CalendarActivity;
import com.elsazo.mykicare.Items.MonthStats;
import com.elsazo.mykicare.R;
import com.elsazo.mykicare.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class WeekFragment extends Fragment {
    private final String LOG_TAG = "WeekFragment";
    /**
     * Shared date cursor. onCreateView and setDayStatus reset it to this page's week start, and
     * selectedDate(View) moves it forward and back to monday. Locale.GERMANY makes
     * getFirstDayOfWeek return Monday.
     */
    Calendar calendar = Calendar.getInstance(Locale.GERMANY);
    Context context;
    /**
     * Week index from the arguments. Position 51 is the current week and each step lower is one
     * week earlier.
     */
    int position = 0;
    TextView txtMon,txtTue,txtWed,txtThu, txtFri, txtSat, txtSun;
    RelativeLayout rl1,rl2,rl3,rl4,rl5, rl6, rl7;
    TextView txtMonth;
    View indicator1,indicator2,indicator3,indicator4, indicator5,indicator6,indicator7;
    /**
     * Key format for eventsByDate lookups, so lookups only hit entries keyed in yyyy-MM-dd form.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Static, so one selected day is shared by every WeekFragment instance and is kept while
     * paging between weeks.
     */
    public static Date selectedDate;
    /**
     * First day of this page's week, set in onCreateView. checkSelectedDate does nothing while it
     * is null.
     */
    Date monday;
    /**
     * Progress dialog, created on the first showProgressDialog call and reused after that.
     */
    Dialog pd;
    /**
     * Last value passed to setUserVisibleHint, replayed from both onAttach overloads.
     */
    private boolean lastVisibility = false;

    public WeekFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_month, container, false);
        context = layout.getContext();
        initView(layout);
        Bundle extras = getArguments();
        // A missing key makes getInt return 0, and a null bundle throws and is caught. Both leave
        // position at 0, which means 51 weeks before the current one.
        try {
            position = extras.getInt("position");
        } catch (Exception e) {
            Log.i(LOG_TAG, "No position in the extras");
        }
        calendar = Calendar.getInstance(Locale.GERMANY);
        // Move to this week's Monday, then shift by (51 - position) weeks. Position 51 adds 0
        // days, 50 adds -7 and 49 adds -14.
        calendar.set( Calendar.DAY_OF_WEEK,calendar.getFirstDayOfWeek());
        calendar.add(Calendar.DATE, (51-position) * -7 );
        monday = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("MMMM, yyyy");
        // The header uses the Monday's month and year, so a week that spans two months is labelled
        // with the earlier month.
        txtMonth.setText(format.format(calendar.getTime()));
        // Each add moves one day forward, filling the Monday to Sunday day-of-month numbers. The
        // calendar is set back to monday afterwards.
        txtMon.setText(""+calendar.get(Calendar.DAY_OF_MONTH));
        calendar.add(Calendar.DATE, 1);
        txtTue.setText(""+calendar.get(Calendar.DAY_OF_MONTH));
        calendar.add(Calendar.DATE, 1);
        txtWed.setText(""+calendar.get(Calendar.DAY_OF_MONTH));
        calendar.add(Calendar.DATE, 1);
        txtThu.setText(""+calendar.get(Calendar.DAY_OF_MONTH));
        calendar.add(Calendar.DATE, 1);
        txtFri.setText(""+calendar.get(Calendar.DAY_OF_MONTH));
        calendar.add(Calendar.DATE, 1);
        txtSat.setText(""+calendar.get(Calendar.DAY_OF_MONTH));
        calendar.add(Calendar.DATE, 1);
        txtSun.setText(""+calendar.get(Calendar.DAY_OF_MONTH));
        calendar.setTime(monday);
        format = new SimpleDateFormat("yyyy-MM-dd");
        if (getActivity() != null) {
            // Stats are looked up by the Monday's key. When it is missing, a month-stats request
            // for the Monday's month goes to the activity and no dots are coloured here. Otherwise
            // the data already present colours them at once.
            if (!((CalendarActivity) getActivity()).eventsByDate.containsKey(format.format(monday))) {
                // The default time zone's offset from UTC at the current instant, in seconds. For
                // example, UTC+2 gives 7200000 ms / 1000 = 7200.
                int offsetSeconds = TimeZone.getDefault().getOffset(new Date().getTime()) / 1000;
                JSONObject request = new JSONObject();
                try {
                    request.put("cmd", "mstat");
                    request.put("cid", ((CalendarActivity) getActivity()).currentChild.getId());
                    request.put("year", calendar.get(Calendar.YEAR));
                    // Calendar.MONTH is zero-based, so January's 0 is sent as 1.
                    request.put("month", (calendar.get(Calendar.MONTH) + 1));
                    request.put("tzshifts", offsetSeconds);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((CalendarActivity) getActivity()).sendMessage(request.toString());

            } else {
                setDayStatus(context, position);
            }
        }


        return layout;
    }

    private void initView(View view) {
        txtMon =  (TextView) view.findViewById(R.id.txt_day_of_month1);
        txtTue =  (TextView) view.findViewById(R.id.txt_day_of_month2);
        txtWed =  (TextView) view.findViewById(R.id.txt_day_of_month3);
        txtThu =  (TextView) view.findViewById(R.id.txt_day_of_month4);
        txtFri =  (TextView) view.findViewById(R.id.txt_day_of_month5);
        txtSat =  (TextView) view.findViewById(R.id.txt_day_of_month6);
        txtSun =  (TextView) view.findViewById(R.id.txt_day_of_month7);
        txtMonth =  (TextView) view.findViewById(R.id.txt_month_name);
        rl1 = (RelativeLayout) view.findViewById(R.id.rl_1);
        rl2 = (RelativeLayout) view.findViewById(R.id.rl_2);
        rl3 = (RelativeLayout) view.findViewById(R.id.rl_3);
        rl4 = (RelativeLayout) view.findViewById(R.id.rl_4);
        rl5 = (RelativeLayout) view.findViewById(R.id.rl_5);
        rl6 = (RelativeLayout) view.findViewById(R.id.rl_6);
        rl7 = (RelativeLayout) view.findViewById(R.id.rl_7);
        indicator1 =  view.findViewById(R.id.indicator1);
        indicator2 =  view.findViewById(R.id.indicator2);
        indicator3 =  view.findViewById(R.id.indicator3);
        indicator4 =  view.findViewById(R.id.indicator4);
        indicator5 =  view.findViewById(R.id.indicator5);
        indicator6 =  view.findViewById(R.id.indicator6);
        indicator7 =  view.findViewById(R.id.indicator7);
        // Seeded with the current time only when no page has set a day. initView runs before
        // monday is computed, so on a fresh instance this checkSelectedDate call returns without
        // highlighting anything.
        if(selectedDate == null) {
            Log.i(LOG_TAG,"No selected day, make it today");

            selectedDate = Calendar.getInstance(Locale.GERMANY).getTime();
            checkSelectedDate();
        }
        // All seven cells use the same action, and selectedDate(View) tells them apart by view id.
        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDate(v);
            }
        });
        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDate(v);
            }
        });
        rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDate(v);
            }
        });
        rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDate(v);
            }
        });
        rl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDate(v);
            }
        });
        rl6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDate(v);
            }
        });
        rl7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDate(v);
            }
        });
    }

    /**
     * Recomputes the week start from the given position instead of reading monday. The context
     * parameter is only null-checked.
     */
    public void setDayStatus( Context context, int position){
        calendar = Calendar.getInstance(Locale.GERMANY);
        calendar.set( Calendar.DAY_OF_WEEK,calendar.getFirstDayOfWeek());
        calendar.add(Calendar.DATE, (51 - position) * -7);
        if (context == null) {
            Log.e(LOG_TAG, "context is null");
            return;
        }
        // Each day's stats entry sets its dot colour. A max temperature above 37 gives red, above
        // 36 up to 37 gives orange, and anything lower gives blue. For example, 37.0 gives orange
        // and 36.0 gives blue. A day with no entry keeps its current dot background.
        MonthStats day = ((CalendarActivity) getActivity()).eventsByDate.get(format.format(calendar.getTime()));
        if (day != null) {
            if (day.getMaxTemp() > 37) {
                indicator1.setBackgroundResource(R.color.red);
            } else if (day.getMaxTemp() > 36) {
                indicator1.setBackgroundResource(R.color.orange);
            } else {
                indicator1.setBackgroundResource(R.color.blue);
            }
        }
        // Moves to the next day before each lookup. The same thresholds apply to indicator2
        // through indicator7.
        calendar.add(Calendar.DATE, 1);
        day = ((CalendarActivity) getActivity()).eventsByDate.get(format.format(calendar.getTime()));
        if (day != null) {
            if (day.getMaxTemp() > 37) {
                indicator2.setBackgroundResource(R.color.red);
            } else if (day.getMaxTemp() > 36) {
                indicator2.setBackgroundResource(R.color.orange);
            } else {
                indicator2.setBackgroundResource(R.color.blue);
            }
        }
        calendar.add(Calendar.DATE, 1);
        day = ((CalendarActivity) getActivity()).eventsByDate.get(format.format(calendar.getTime()));
        if (day != null) {
            if (day.getMaxTemp() > 37) {
                indicator3.setBackgroundResource(R.color.red);
            } else if (day.getMaxTemp() > 36) {
                indicator3.setBackgroundResource(R.color.orange);
            } else {
                indicator3.setBackgroundResource(R.color.blue);
            }
        }
        calendar.add(Calendar.DATE, 1);
        day = ((CalendarActivity) getActivity()).eventsByDate.get(format.format(calendar.getTime()));
        if (day != null) {
            if (day.getMaxTemp() > 37) {
                indicator4.setBackgroundResource(R.color.red);
            } else if (day.getMaxTemp() > 36) {
                indicator4.setBackgroundResource(R.color.orange);
            } else {
                indicator4.setBackgroundResource(R.color.blue);
            }
        }
        calendar.add(Calendar.DATE, 1);
        day = ((CalendarActivity) getActivity()).eventsByDate.get(format.format(calendar.getTime()));
        if (day != null) {
            if (day.getMaxTemp() > 37) {
                indicator5.setBackgroundResource(R.color.red);
            } else if (day.getMaxTemp() > 36) {
                indicator5.setBackgroundResource(R.color.orange);
            } else {
                indicator5.setBackgroundResource(R.color.blue);
            }
        }
        calendar.add(Calendar.DATE, 1);
        day = ((CalendarActivity) getActivity()).eventsByDate.get(format.format(calendar.getTime()));
        if (day != null) {
            if (day.getMaxTemp() > 37) {
                indicator6.setBackgroundResource(R.color.red);
            } else if (day.getMaxTemp() > 36) {
                indicator6.setBackgroundResource(R.color.orange);
            } else {
                indicator6.setBackgroundResource(R.color.blue);
            }
        }
        calendar.add(Calendar.DATE, 1);
        day = ((CalendarActivity) getActivity()).eventsByDate.get(format.format(calendar.getTime()));
        if (day != null) {
            if (day.getMaxTemp() > 37) {
                indicator7.setBackgroundResource(R.color.red);
            } else if (day.getMaxTemp() > 36) {
                indicator7.setBackgroundResource(R.color.orange);
            } else {
                indicator7.setBackgroundResource(R.color.blue);
            }
        }
        // After colouring, re-highlight selectedDate if it falls in this week, then request that
        // day's stats.
        checkSelectedDate();
        sendMessageToGetData();
    }

    /**
     * Highlights the tapped cell and moves the calendar forward from monday by the cell's index,
     * from 0 days for rl_1 up to 6 days for rl_7.
     */
    public void selectedDate(View v) {
        calendar.setTime(monday);
        clearSelectionColor();
         switch (v.getId()) {
             case R.id.rl_1:
                 rl1.setBackgroundResource(R.drawable.shape_oval_blue);
                 txtMon.setTextColor(context.getResources().getColor(R.color.white));
                 break;
             case R.id.rl_2:
                 rl2.setBackgroundResource(R.drawable.shape_oval_blue);
                 txtTue.setTextColor(context.getResources().getColor(R.color.white));
                 calendar.add(Calendar.DATE, 1);
                 break;
             case R.id.rl_3:
                 rl3.setBackgroundResource(R.drawable.shape_oval_blue);
                 txtWed.setTextColor(context.getResources().getColor(R.color.white));
                 calendar.add(Calendar.DATE, 2);
                 break;
             case R.id.rl_4:
                 rl4.setBackgroundResource(R.drawable.shape_oval_blue);
                 txtThu.setTextColor(context.getResources().getColor(R.color.white));
                 calendar.add(Calendar.DATE, 3);
                 break;
             case R.id.rl_5:
                 rl5.setBackgroundResource(R.drawable.shape_oval_blue);
                 txtFri.setTextColor(context.getResources().getColor(R.color.white));
                 calendar.add(Calendar.DATE, 4);
                 break;
             case R.id.rl_6:
                 rl6.setBackgroundResource(R.drawable.shape_oval_blue);
                 txtSat.setTextColor(context.getResources().getColor(R.color.white));
                 calendar.add(Calendar.DATE, 5);
                 break;
             case R.id.rl_7:
                 rl7.setBackgroundResource(R.drawable.shape_oval_blue);
                 txtSun.setTextColor(context.getResources().getColor(R.color.white));
                 calendar.add(Calendar.DATE, 6);
                 break;
         }
        // A day with no eventsByDate entry cannot be selected. Its highlight is removed again,
        // selectedDate stays unchanged and no request is sent.
        if( !((CalendarActivity) getActivity()).eventsByDate.containsKey(format.format(calendar.getTime()))) {
            clearSelectionColor();
            return;
        }
        // The stored value keeps monday's time of day, which sendMessageToGetData truncates to
        // midnight. The cursor is put back to monday for later taps.
        selectedDate = calendar.getTime();
        calendar.setTime(monday);
        sendMessageToGetData();
    }

    /**
     * Builds a one-day window from midnight of selectedDate (or today when it is null) to the next
     * midnight. For example, a selection at 14:30 gives from 00:00:00 that day to 00:00:00 the
     * following day, and both ends pass through Utils.gmtToLocalDate before formatting.
     */
    public void sendMessageToGetData(){
        // The outer try is needed because put("cid", 1) inside the inner catch can still throw
        // JSONException.
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar cal = Calendar.getInstance(Locale.GERMANY);
            if(selectedDate != null) {
                cal.setTime(selectedDate);
            }
            cal.set(Calendar.HOUR_OF_DAY,0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date start = cal.getTime();
            cal.add(Calendar.DAY_OF_YEAR, 1);
            Date last = cal.getTime();

            JSONObject requestStat = new JSONObject();
            try {
                requestStat.put("cmd", "stat");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                requestStat.put("cid", ((CalendarActivity)getActivity()).currentChild.getId());
            } catch (Exception e) {
                // Any failure reading the current child, such as a null activity or child, falls
                // back to cid 1.
                requestStat.put("cid", 1);
            }
            try {
                requestStat.put("from", df.format(Utils.gmtToLocalDate(start)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                requestStat.put("to", df.format(Utils.gmtToLocalDate(last)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            final String msg = requestStat.toString();
            // Sending is delayed by 1000 ms on a Handler for the calling thread's looper. If the
            // fragment is detached by then, getActivity() returns null and the resulting exception
            // is only printed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((CalendarActivity)getActivity()).sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once with the fragment's context and shown again on later calls.
     */
    public void showProgressDialog() {
        if(pd == null) {
            pd = new Dialog(context, R.style.DialogTheme);
            pd.setContentView(R.layout.custom_progress_dialog);
        }
        pd.show();
    }

    /**
     * Does nothing when the dialog was never created or is not currently showing.
     */
    public void hideProgressDialog() {
        if(pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Removes the highlight from all seven cells and sets their day numbers back to black.
     * selectedDate(View) calls it before highlighting and again when a day cannot be selected.
     */
    private void clearSelectionColor() {
        rl1.setBackground(null);
        rl2.setBackground(null);
        rl3.setBackground(null);
        rl4.setBackground(null);
        rl5.setBackground(null);
        rl6.setBackground(null);
        rl7.setBackground(null);
        txtMon.setTextColor(context.getResources().getColor(R.color.black));
        txtTue.setTextColor(context.getResources().getColor(R.color.black));
        txtWed.setTextColor(context.getResources().getColor(R.color.black));
        txtThu.setTextColor(context.getResources().getColor(R.color.black));
        txtFri.setTextColor(context.getResources().getColor(R.color.black));
        txtSat.setTextColor(context.getResources().getColor(R.color.black));
        txtSun.setTextColor(context.getResources().getColor(R.color.black));

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so that onAttach can replay the hint.
        lastVisibility = isVisibleToUser;
        // On becoming visible, the page re-requests the selected day's stats and re-applies the
        // highlight, because another page may have changed the shared selectedDate.
        if (isVisibleToUser) {
            sendMessageToGetData();
            checkSelectedDate();
        }
    }

    /**
     * Highlights selectedDate only when it lies in this page's week. It moves a copy to its week's
     * Monday and compares it with monday as yyyyMMdd, so time of day is ignored.
     */
    private void checkSelectedDate(){
        if(selectedDate!= null && monday != null) {
            Calendar c = Calendar.getInstance(Locale.GERMANY);
            c.setTime(selectedDate);
            c.set( Calendar.DAY_OF_WEEK ,c.getFirstDayOfWeek());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            if(sdf.format(monday).equals(sdf.format(c.getTime()))) {
                c.setTime(selectedDate);
                // Map DAY_OF_WEEK to a Monday-based index: Monday = 1 ... Sunday = 7
                switch ((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1) {
                    // For example, Calendar.SUNDAY is 1, so (1 + 5) % 7 + 1 = 7, and MONDAY is 2,
                    // so 7 % 7 + 1 = 1.
                    case 1:
                        selectedDate(rl1);
                        break;
                    case 2:
                        selectedDate(rl2);
                        break;
                    case 3:
                        selectedDate(rl3);
                        break;
                    case 4:
                        selectedDate(rl4);
                        break;
                    case 5:
                        selectedDate(rl5);
                        break;
                    case 6:
                        selectedDate(rl6);
                        break;
                    case 7:
                        selectedDate(rl7);
                        break;
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and later, onAttach(Context) sets the context and replays the hint, so this
        // branch covers only older releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            context = activity;
            setUserVisibleHint(lastVisibility);
            super.onAttach(activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The context is set before the hint is replayed because the highlighting reached through
        // checkSelectedDate reads colours from it.
        this.context = context;
        setUserVisibleHint(lastVisibility);
        super.onAttach(context);
    }

    public void onSelectedDayInfoObtained(){
        // Only hides the progress dialog, if it is showing.
        hideProgressDialog();
    }
}
