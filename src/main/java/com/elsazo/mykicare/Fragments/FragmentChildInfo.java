/*
 * Shows one child's live thermometer screen inside InfoActivity's pager, with the profile, the
 * current temperature and its colored oval, battery, pill and chill markers, the predicted value
 * and a short history chart. getData picks the child by the 1-based "position" argument and finds
 * its thermometer. setView then binds the views and calls updateData, which either renders the
 * latest reading or, when there is no thermometer, builds a picker whose choice is sent as a
 * "th2c" command. Readings enter through onNewTempReceived, and each pass through updateData with
 * a thermometer restarts a two-minute Timer; if that Timer expires, the screen switches to the
 * disconnected state. Requests ("stat", "getlist", "cmtstat") go out from lifecycle and visibility
 * callbacks, and answers come back through updateGraphicAfterLogin and two receivers that are
 * registered between onStart and onStop.
 */
package com.elsazo.mykicare.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.elsazo.mykicare.Activities.InfoActivity;
import com.elsazo.mykicare.Activities.LauncherActivity;
import com.elsazo.mykicare.Activities.RegisterActivity;
import com.elsazo.mykicare.Activities.WebViewTutorialActivity;
import com.elsazo.mykicare.CurrentTempGraphic;
import com.elsazo.mykicare.CurrentTempGrid;
import com.elsazo.mykicare.Items.Child;
import com.elsazo.mykicare.Items.GraphicData;
import com.elsazo.mykicare.Items.Thermo;
import com.elsazo.mykicare.Preferences;
import com.elsazo.mykicare.R;
import com.elsazo.mykicare.Services.WebSocketHandler;
import com.elsazo.mykicare.Utils;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentChildInfo extends Fragment {
    RelativeLayout rlHeader, rlChart;
    TextView txtName, txtBirthday, txtHeight, txtWeight, txtCeliusOrFahrenheit, txtThermoId, txtLastInfo, txtDegreesLastDigit;
    TextView txtDegrees, txtDegreesFahrenheit, txtDegreesDotCenter;
    TextView txtPill, txtChill;
    ImageView ivBattery, ivCamera, ivPill, ivChill, ivNoBluetooth, ivNoInternet;
    View viewDegree;
    TextView txtPredictedTempText, txtPredictedTemp;
    /**
     * This field is static, so every FragmentChildInfo page in the pager shares it. While one
     * tooltip is showing, getTipInfo on any page returns at once until that tooltip's dismiss
     * listener clears the flag.
     */
    public static boolean isToolTipOpend = false;
    /**
     * updateData sets this to true whenever a thermometer is present. noConnectionTermoChild and
     * firstTimeInitializationTermoChild set it to false. The delayed check in
     * firstTimeInitializationTermoChild reads it after ten seconds to decide whether to show the
     * disconnected label.
     */
    public boolean hasDeviceBeenConnected120Seconds = true;
    private final String LOG_TAG = "FragmentChildInfo";
    private View view;
    /**
     * This is a 1-based index into the account's children, read from the "position" argument, so
     * position 1 selects the first child. setUserVisibleHint also publishes it as
     * InfoActivity.currentChildPosition and saves it as the last child shown.
     */
    int position;
    /**
     * Holds the device id chosen in the wheel or the number picker. runnableTempSelected sends
     * nothing while this value is -1.
     */
    long selectedDevId;
    boolean isVisible = false;
    public Child currentChild;
    public Thermo currentThermo;
    private SimpleDateFormat fullUTCFormat, hoursFormat, monthHoursFormat;
    /**
     * setUserVisibleHint stores the last visibility hint here, so onCreateView can replay it once
     * the views exist.
     */
    private boolean lastVisibility;
    public BroadcastReceiver fragmentChildInfoBroadcastReceiver;
    public BroadcastReceiver chillPillOnStartReceiver;
    private Context context;
    /**
     * Limits firstTimeInitializationTermoChild to the first updateData call that finds a
     * thermometer. Later readings skip it and only refresh the values.
     */
    boolean firstTimeInitializeView = true;


    /**
     * This Handler is bound to the looper of the thread that constructs the fragment. Timer
     * callbacks post through it, so view changes leave the Timer's background thread.
     */
    private Handler mTimerHandler = new Handler();
    private Timer mTimer1;
    private TimerTask mTt1;

    private Handler mHandlerForInternetAndBluetoothIcon;
    private int mIntervalForInternetAndBluetoothIcon = 3000; // 3 seconds
    /**
     * Polls the shared connection flags in Utils. The repost sits in finally, so the three-second
     * loop continues even if a view call throws; onDestroy removes the pending callback to end it.
     */
    Runnable mStatusCheckerForInternetAndBluetoothIcon = new Runnable() {
        @Override
        public void run() {
            try {
                if (!Utils.isBluetoothConnectionWithDeviceOn) {
                    ivNoBluetooth.setVisibility(View.INVISIBLE);
                } else {
                    ivNoBluetooth.setVisibility(View.INVISIBLE);
                }

                if (!Utils.isInternetWebSocketConnectionOn) {

                    ivNoInternet.setVisibility(View.INVISIBLE);
                } else {
                    ivNoInternet.setVisibility(View.INVISIBLE);
                }
            } finally {
                mHandlerForInternetAndBluetoothIcon.postDelayed(mStatusCheckerForInternetAndBluetoothIcon, mIntervalForInternetAndBluetoothIcon);
            }
        }
    };
    /**
     * Holds the last temperature accepted for this child's thermometer. The two-minute watchdog
     * resets it to 0 when it fires without a new reading.
     */
    public double staticTemperature;
    Handler handler = new Handler();
    /**
     * Becomes true only after updateGraphicAfterLogin has filled list with history. Until then,
     * updateGraphic draws nothing and the ten-second loop only appends points.
     */
    private boolean isOlderDataLoaded = false;
    /**
     * One-shot guard: updateGraphicAfterLogin processes a history payload only while this is true,
     * and it clears the flag before parsing.
     */
    public boolean firtTimeAfterLoginInitializeView = true;
    private boolean newTempAvailable = true;
    /**
     * Binds the chosen thermometer to the child with a "th2c" command that carries devid and cid,
     * then sends "getlist" to fetch the account data again. The wheel and the single-thermometer
     * shortcut post it at once; the number picker posts it after a one-second debounce.
     */
    private Runnable runnableTempSelected = new Runnable() {
        @Override
        public void run() {
            if (selectedDevId != -1) {
                JSONObject json = new JSONObject();
                try {
                    json.put("cmd", "th2c");
                    json.put("devid", selectedDevId);
                    json.put("cid", currentChild.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((InfoActivity) context).sendMessage(json.toString());

                JSONObject jsonGetList = new JSONObject();
                try {
                    jsonGetList.put("cmd", "getlist");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((InfoActivity) context).sendMessage(jsonGetList.toString());
            }
        }
    };
    /**
     * Every ten seconds, appends one chart point stamped with the current local HH:mm and the
     * thermometer's last temperature rounded to one decimal, so 36.66 becomes 36.7 with flag 0.
     * txtLastInfo is empty only while the last reading is under two minutes old or has no time, so
     * points are added only for live data.
     */
    private Runnable runnableUpdateGraphic = new Runnable() {
        @Override
        public void run() {
            if (txtLastInfo.getText().toString().equals("")) {
                try {
                    String txt = "";
                    Date date = new Date();
                    if (currentThermo != null) {
                        txt = hoursFormat.format(date);
                        list.add(new GraphicData(txt, round(currentThermo.getLastt(), 1), 0));
                        updateGraphic();
                        newTempAvailable  = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The repost sits outside the if, so the loop keeps running on its own. Callers
            // therefore remove the callback before posting it again; otherwise two chains would
            // run and append twice as many points.
            handler.postDelayed(runnableUpdateGraphic, 10000);
        }
    };

    /**
     * Two-minute no-data watchdog. updateData cancels it and starts a new one on every pass with a
     * thermometer, so it fires only after 120 seconds with no reading for this thermometer.
     */
    private void startTimer() {
        // A new Timer is created each time because a cancelled java.util.Timer cannot schedule any
        // more tasks.
        mTimer1 = new Timer();
        //initialize the TimerTask's job
        mTt1 = new TimerTask() {
            public void run() {

                // The Timer runs its task on its own thread. Posting through mTimerHandler moves
                // the disconnect handling to the handler's thread, where the views may be changed.
                mTimerHandler.post(new Runnable() {
                    public void run() {
                        try {
                            staticTemperature = 0;
                            noConnectionTermoChild();
                            // Runnable has no cancel method, so cancel() here resolves to the
                            // enclosing TimerTask. stopTimer then cancels and purges the Timer
                            // itself, which lets its thread end.
                            cancel();
                            stopTimer();
                            // Clearing the shared flag marks the device link as down for other
                            // code that reads Utils.
                            Utils.isBluetoothConnectionWithDeviceOn = false;
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        mTimer1.schedule(mTt1, 120000); // 2 minutes
    }

    /**
     * The null check covers the first reading, which arrives before startTimer has ever run. purge
     * drops the cancelled tasks from the Timer's queue.
     */
    private void stopTimer() {
        if (mTimer1 != null) {
            mTimer1.cancel();
            mTimer1.purge();
        }
    }

    /**
     * The receivers are built in the constructor so they exist before onStart registers them. Both
     * ignore any broadcast whose "id" extra differs from the current child's id.
     */
    public FragmentChildInfo() {
        fragmentChildInfoBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int id = intent.getIntExtra("id", -1);
                String comment = intent.getStringExtra("comment");
                String date = intent.getStringExtra("time");

                if (id == currentChild.getId()) {
                    if (comment.contains("e")) { // ignore empty comment
                        return;
                    }

                    // The comment is a code string: a "1" marks a pill and a "2" marks a chill, so
                    // "12" shows both markers. Each marker shows the broadcast's "time" extra
                    // exactly as it arrives.
                    if (comment.contains("1")) {
                        ivPill.setVisibility(View.VISIBLE);
                        txtPill.setVisibility(View.VISIBLE);
                        txtPill.setText(date);
                    }
                    if (comment.contains("2")) {
                        ivChill.setVisibility(View.VISIBLE);
                        txtChill.setVisibility(View.VISIBLE);
                        txtChill.setText(date);
                    }
                }
            }
        };

        // Handles the 24-hour "CHILL_PILL_INFO_24" list. Each entry whose comment contains "1" or
        // "2" shows the matching marker. Because the loop overwrites the text, each marker ends
        // with the time of the last matching entry in array order, and a marker with no matching
        // entry is hidden.
        chillPillOnStartReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int id = intent.getIntExtra("id", -1);
                String data = intent.getStringExtra("data");
                if (id == currentChild.getId()) {
                    Date date = new Date();
                    SimpleDateFormat fullUTCFormatLocal;
                    // No zone is set on this pattern, so dt is read in the device zone and
                    // Utils.gmtToLocalDateForShortGrahpic then shifts it. The field fullUTCFormat
                    // is not used here.
                    fullUTCFormatLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                    int totalPillCounts = 0;
                    int totalChillCounts = 0;
                    JSONArray jsonArr;
                    try {
                        jsonArr = new JSONArray(data);
                    } catch (JSONException e) {
                        // A payload that is not a JSON array is treated as an empty list, so both
                        // markers end hidden below.
                        jsonArr = new JSONArray();
                        e.printStackTrace();
                    }

                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonObj;
                        try {
                            jsonObj = jsonArr.getJSONObject(i);
                        } catch (JSONException e) {
                            // An element that is not an object becomes an empty object, so its dt
                            // and comment fall back to "empty" and it adds no marker.
                            jsonObj = new JSONObject();
                            e.printStackTrace();
                        }

                        String dt = jsonObj.optString("dt", "empty");
                        String comment = jsonObj.optString("comment", "empty");

                        Calendar currentTime = Calendar.getInstance();
                        // An entry without dt is placed one minute after the previous entry's
                        // time, or one minute after now for the first entry. If dt fails to parse,
                        // the previous time stays in date.
                        if (!dt.equalsIgnoreCase("empty")) {
                            try {
                                date = new Date(fullUTCFormatLocal.parse(dt).getTime());
                                date = Utils.gmtToLocalDateForShortGrahpic(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            currentTime.setTime(date);
                        } else {
                            date = new Date(date.getTime() + TimeUnit.MINUTES.toMillis(1));
                            currentTime.setTime(date);
                        }

                        String txt = hoursFormat.format(date);

                        if (comment.contains("1")) {
                            ivPill.setVisibility(View.VISIBLE);
                            txtPill.setVisibility(View.VISIBLE);
                            txtPill.setText(txt);
                            totalPillCounts = totalPillCounts + 1;
                        }

                        if (comment.contains("2")) {
                            ivChill.setVisibility(View.VISIBLE);
                            txtChill.setVisibility(View.VISIBLE);
                            txtChill.setText(txt);
                            totalChillCounts = totalChillCounts + 1;
                        }
                    }

                    // The counts are checked only after the whole array is read. A marker set
                    // earlier by a "pill_chill_added" broadcast is therefore hidden when this list
                    // has no entry of its kind.
                    if (totalPillCounts == 0) {
                        ivPill.setVisibility(View.INVISIBLE);
                        txtPill.setVisibility(View.INVISIBLE);
                    }

                    if (totalChillCounts == 0) {
                        ivChill.setVisibility(View.INVISIBLE);
                        txtChill.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Replays the visibility hint stored before the view existed, so the visible page also
        // runs the work in setUserVisibleHint.
        setUserVisibleHint(lastVisibility);
        view = inflater.inflate(R.layout.child_info, container, false);
        // The formats are built before setView because updateData, reached through setView, parses
        // and prints with them. fullUTCFormat reads server times as UTC, while hoursFormat and
        // monthHoursFormat print in the device zone, so 10:00 UTC shows as 12:00 on a UTC+2
        // device.
        fullUTCFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        fullUTCFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        hoursFormat = new SimpleDateFormat("HH:mm");
        monthHoursFormat = new SimpleDateFormat("MMM dd HH:mm");

        // getData must run before setView because updateData reads currentChild and currentThermo.
        getData();
        setView(view);
        Log.i(LOG_TAG, "onCreate");

        if (context == null) {
            context = getActivity().getWindow().getContext();
        }
        // A bare grid is drawn at once. Once the history is loaded, updateGraphic replaces it with
        // the chart plus a grid.
        CurrentTempGrid mChart = new CurrentTempGrid(context);
        rlChart.addView(mChart);

        // Removing the callback first keeps only one ten-second chart loop alive when the view is
        // created again.
        handler.removeCallbacks(runnableUpdateGraphic);
        handler.postDelayed(runnableUpdateGraphic, 1000);

        // The 50 ms Timer moves the "stat" request off the creation path. Its task posts back to
        // mTimerHandler, so sendMessageToGetData runs on the handler's thread.
        if (currentThermo != null) {
            Timer timerClick = new Timer();
            timerClick.schedule(new TimerTask() {
                @Override
                public void run() {
                    mTimerHandler.post(new Runnable() {
                        public void run() {
                            sendMessageToGetData();
                        }
                    });
                }
            }, 50);
        }

        return view;
    }

    /**
     * Shows the next step of a five-step tooltip tutorial whose step is stored in Preferences as
     * "toottipPosition" 0 to 4. Outside touches do not close a tooltip, so it ends only through
     * its dismissal. Dismissing stores the next step, clears isToolTipOpend and, for steps 0 to 3,
     * broadcasts "startAnimationTutorialLeft". The next step appears on a later call such as
     * onResume.
     */
    public void getTipInfo() {
        if (!isToolTipOpend) {
            int toottipPosition = Preferences.getInt(context, "toottipPosition", 0);
            String text = "";
            // The flag is set before the tooltip is built, so a second call during setup stops at
            // the guard.
            isToolTipOpend = true;
            SimpleTooltip.Builder tooltip = new SimpleTooltip.Builder(view.getContext());
            switch (toottipPosition) {
                case 0:
                    text = getResources().getString(R.string.tip_swipe_left);
                    // Anchors are looked up with getActivity().findViewById, so they can be any
                    // view in the activity's layout, not only in this fragment's view.
                    View view1 = getActivity().findViewById(R.id.leftViewTooltip);
                    tooltip.onDismissListener(new SimpleTooltip.OnDismissListener() {
                        @Override
                        public void onDismiss(SimpleTooltip tooltip) {
                            Preferences.putInt(context, "toottipPosition", 1);
                            FragmentChildInfo.isToolTipOpend = false;
                            Intent send = new Intent("startAnimationTutorialLeft");
                            send.putExtra("startAnimationTutorialLeft", "startAnimationTutorialLeft");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(send);
                        }
                    })
                            .maxWidth(650f)
                            .dismissOnOutsideTouch(false)
                            .anchorView(view1)
                            .text(text)
                            .gravity(Gravity.END)
                            .animated(true)
                            .transparentOverlay(false)
                            .focusable(true)
                            .arrowColor(Color.WHITE)
                            .backgroundColor(Color.WHITE)
                            .build()
                            .show();
                    break;

                case 1:
                    text = getResources().getString(R.string.tip_edit_child);
                    View view2 = getActivity().findViewById(R.id.iv_edit_child);
                    tooltip.onDismissListener(new SimpleTooltip.OnDismissListener() {
                        @Override
                        public void onDismiss(SimpleTooltip tooltip) {
                            Preferences.putInt(context, "toottipPosition", 2);
                            FragmentChildInfo.isToolTipOpend = false;
                            Intent send = new Intent("startAnimationTutorialLeft");
                            send.putExtra("startAnimationTutorialLeft", "startAnimationTutorialLeft");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(send);
                        }
                    })
                            .maxWidth(650f)
                            .dismissOnOutsideTouch(false)
                            .anchorView(view2)
                            .text(text)
                            .gravity(Gravity.END)
                            .animated(true)
                            .transparentOverlay(false)
                            .focusable(true)
                            .arrowColor(Color.WHITE)
                            .backgroundColor(Color.WHITE)
                            .build()
                            .show();
                    break;

                case 2:
                    text = getResources().getString(R.string.tip_calendar);
                    View view3 = getActivity().findViewById(R.id.iv_change_type);
                    tooltip.onDismissListener(new SimpleTooltip.OnDismissListener() {
                        @Override
                        public void onDismiss(SimpleTooltip tooltip) {
                            Preferences.putInt(context, "toottipPosition", 3);
                            FragmentChildInfo.isToolTipOpend = false;
                            Intent send = new Intent("startAnimationTutorialLeft");
                            send.putExtra("startAnimationTutorialLeft", "startAnimationTutorialLeft");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(send);
                        }
                    })
                            .maxWidth(650f)
                            .dismissOnOutsideTouch(false)
                            .anchorView(view3)
                            .text(text)
                            .gravity(Gravity.TOP)
                            .animated(true)
                            .transparentOverlay(false)
                            .focusable(true)
                            .arrowColor(Color.WHITE)
                            .backgroundColor(Color.WHITE)
                            .build()
                            .show();
                    break;

                case 3:
                    text = getResources().getString(R.string.tip_share);
                    View view5 = getActivity().findViewById(R.id.iv_share);
                    tooltip.onDismissListener(new SimpleTooltip.OnDismissListener() {
                        @Override
                        public void onDismiss(SimpleTooltip tooltip) {
                            Preferences.putInt(context, "toottipPosition", 4);
                            FragmentChildInfo.isToolTipOpend = false;
                            Intent send = new Intent("startAnimationTutorialLeft");
                            send.putExtra("startAnimationTutorialLeft", "startAnimationTutorialLeft");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(send);
                        }
                    })
                            .maxWidth(650f)
                            .dismissOnOutsideTouch(false)
                            .anchorView(view5)
                            .text(text)
                            .gravity(Gravity.START)
                            .animated(true)
                            .transparentOverlay(false)
                            .focusable(true)
                            .arrowColor(Color.WHITE)
                            .backgroundColor(Color.WHITE)
                            .build()
                            .show();
                    break;

                case 4:
                    text = getResources().getString(R.string.tip_swipe_right);
                    View view4 = getActivity().findViewById(R.id.rightViewTooltip);
                    tooltip.onDismissListener(new SimpleTooltip.OnDismissListener() {
                        @Override
                        public void onDismiss(SimpleTooltip tooltip) {
                            Preferences.putInt(context, "toottipPosition", 5);
                            FragmentChildInfo.isToolTipOpend = false;
                            // The last step records "hasApplicationWentToToolTips" instead of
                            // broadcasting, and stores step 5, which no case handles.
                            Preferences.putBoolean(view.getContext().getApplicationContext(), "hasApplicationWentToToolTips", true);
                        }
                    })
                            .maxWidth(650f)
                            .dismissOnOutsideTouch(false)
                            .anchorView(view4)
                            .text(text)
                            .gravity(Gravity.START)
                            .animated(true)
                            .transparentOverlay(false)
                            .focusable(true)
                            .arrowColor(Color.WHITE)
                            .backgroundColor(Color.WHITE)
                            .build()
                            .show();
                    break;

                default:
                    // A stored step outside 0 to 4, including 5 after the last tip, only releases
                    // the guard and shows nothing.
                    isToolTipOpend = false;
                    break;
            }
        }
    }

    /**
     * Sets enabled on a view and, for a ViewGroup, on every descendant depth-first. For example, a
     * layout holding a button and a nested layout with one text view ends with all four views set.
     */
    public static void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int idx = 0; idx < group.getChildCount(); idx++) {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }

    WheelPicker wheel;

    /**
     * Binds every view field from the inflated layout before updateData uses them; calling
     * updateData before these lookups would reach null fields.
     */
    public void setView(View view) {
        txtName = (TextView) view.findViewById(R.id.txt_name);
        txtBirthday = (TextView) view.findViewById(R.id.txt_birthtday);
        txtDegrees = (TextView) view.findViewById(R.id.txt_degrees);
        txtDegreesFahrenheit = (TextView) view.findViewById(R.id.txt_degrees_fahrenheit);
        txtDegreesLastDigit = (TextView) view.findViewById(R.id.txt_degrees_lastdigit);
        txtDegreesDotCenter = (TextView) view.findViewById(R.id.txt_degrees_center);
        txtHeight = (TextView) view.findViewById(R.id.txt_height);
        txtWeight = (TextView) view.findViewById(R.id.txt_weight);
        txtCeliusOrFahrenheit = (TextView) view.findViewById(R.id.txt_celsius_fahrenheit);
        txtThermoId = (TextView) view.findViewById(R.id.txt_thermo_id);
        txtLastInfo = (TextView) view.findViewById(R.id.txt_last_info);
        ivBattery = (ImageView) view.findViewById(R.id.iv_battery);
        ivNoBluetooth = (ImageView) view.findViewById(R.id.iv_no_bluetooth);
        ivNoBluetooth.setImageResource(R.drawable.no_bluetooth_icon);
        ivNoInternet = (ImageView) view.findViewById(R.id.iv_no_internet);
        ivNoInternet.setImageResource(R.drawable.no_internet_icon);
        rlHeader = (RelativeLayout) view.findViewById(R.id.rl_header);
        viewDegree = view.findViewById(R.id.rl_top_degree);
        rlChart = (RelativeLayout) view.findViewById(R.id.chart);
        ivCamera = (ImageView) view.findViewById(R.id.iv_camera);
        npSelectThermo = (NumberPicker) view.findViewById(R.id.np_select_thermo);
        wheel = (WheelPicker) view.findViewById(R.id.wheel_picker);
        txtPredictedTempText = (TextView) view.findViewById(R.id.txt_predicted_temp_txt);
        txtPredictedTemp = (TextView) view.findViewById(R.id.predicted_temp);
        txtPill = (TextView) view.findViewById(R.id.text_pill);
        txtChill = (TextView) view.findViewById(R.id.text_chill);
        ivChill = (ImageView) view.findViewById(R.id.iv_chill);
        ivPill = (ImageView) view.findViewById(R.id.iv_pill);

        Utils.setDividerColor(npSelectThermo, getResources().getColor(R.color.light_gray));

        // Tapping the photo opens the camera or gallery dialog. onActivityResult later shows the
        // chosen image in this same view.
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogChooseImageSource();
            }
        });

        updateData();

        //start ping for bluetooth and internet icons
        mHandlerForInternetAndBluetoothIcon = new Handler();
        // The handler is assigned on the line above before run() because the runnable's finally
        // reposts through it. Calling run() directly makes the first check happen now and then
        // every three seconds.
        mStatusCheckerForInternetAndBluetoothIcon.run();
        // On the first visit to this screen, a pending dongle registration opens the add-dongle
        // fragment; otherwise the tutorial activity starts.
        if (!LauncherActivity.hasApplicationWentToChildInfoBefore) {
            if (Utils.firstTimeRegisterDongle) {
                addNewDongle();
            } else {
                Intent list = new Intent(context, WebViewTutorialActivity.class);
                startActivity(list);

            }
        }
    }

    /**
     * Hides InfoActivity's pager and places AddDongleFragment in R.id.container under the tag
     * "AddDongleFragment". It adds a back-stack entry so Back pops this transaction.
     */
    public void addNewDongle() {
        ((InfoActivity) getActivity()).currentFragment = new AddDongleFragment();
        ((InfoActivity) getActivity()).pager.setVisibility(View.GONE);
        if (((InfoActivity) getActivity()).currentFragment == null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, ((InfoActivity) getActivity()).currentFragment);
            fragmentTransaction.addToBackStack("AddDongleFragment");
            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.container, ((InfoActivity) getActivity()).currentFragment, "AddDongleFragment");
            transaction.addToBackStack("AddDongleFragment");
            transaction.commit();
        }
    }

    /**
     * Accepts a reading only when macAdress equals the current thermometer's devId, so readings
     * from other children's devices are ignored. It stores the temperature, battery and UTC
     * receive time on currentThermo, then updateData redraws the screen and restarts the watchdog.
     */
    public void onNewTempReceived(double temp, int battery, long macAdress, String last_recieved_time, Double predictedTemp) {
        if (currentThermo != null && macAdress == currentThermo.getDevId()) {
            this.staticTemperature = temp;
            currentThermo.setLastt(temp);
            currentThermo.setLastb(battery);
            currentThermo.setLastr(last_recieved_time);
            updateData();
            newTempAvailable = true;
        }
    }

    /**
     * Shows the predicted value only when it lies in 1 to 99, so 37.8 is shown and 0 is not.
     * Outside that range only the label view is hidden, and the number view keeps its previous
     * text. The catch keeps any view error from reaching the caller.
     */
    public void updatePredicted(double predictedTemp) {
        if (currentThermo != null) {
            try {
                txtPredictedTemp.setVisibility(View.VISIBLE);
                txtPredictedTempText.setVisibility(View.VISIBLE);
                currentThermo.setPredictedTemp(predictedTemp);
                if (currentThermo.getPredictedTemp() >= 1 && currentThermo.getPredictedTemp() <= 99) {
                    txtPredictedTemp.setText(currentThermo.getPredictedTemp() + "");
                } else {
                    txtPredictedTempText.setVisibility(View.INVISIBLE);
                }
                txtPredictedTempText.setText(view.getResources().getString(R.string.predicted_temp));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Renders the screen from currentChild and currentThermo. With a thermometer it fills the id,
     * temperature, last-seen time and battery and restarts the watchdog; without one it builds the
     * thermometer picker. setView, onResume and onNewTempReceived call it.
     */
    private void updateData() {
        try {
            txtName.setText(currentChild.getName());
            txtBirthday.setText(Utils.getAge(currentChild.getBday(), context));
            // Only the unit text follows the isCelsius preference; height and weight are shown as
            // stored. A value of -1 shows only the unit, as in " cm", and height is truncated, so
            // 87.6 shows as "87 cm".
            if (Preferences.getBoolean(context, "isCelsius", true)) {
                txtHeight.setText((((int) currentChild.getHeight()) == -1 ? "" : ((int) currentChild.getHeight())) + " cm");
                txtWeight.setText((currentChild.getWeight() == -1 ? "" : currentChild.getWeight()) + " kg");
            } else {
                txtHeight.setText((((int) currentChild.getHeight()) == -1 ? "" : ((int) currentChild.getHeight())) + " ft");
                txtWeight.setText((currentChild.getWeight() == -1 ? "" : currentChild.getWeight()) + " lb");
            }

            // The photo path is stored in Preferences under the child's name by onActivityResult,
            // and an empty value means no photo. Bitmap errors, including OutOfMemoryError, are
            // only logged, and the view keeps its previous image.
            if (!Preferences.getString(context, currentChild.getName(), "").equals("")) {
                try {
                    Uri bitmapLocalUri = Uri.parse("file:///" + Preferences.getString(context, currentChild.getName(), ""));
                    Bitmap originalBmp = MediaStore.Images.Media.getBitmap(context.getContentResolver(), bitmapLocalUri);
                    Bitmap quadradBmp = Utils.getQuadradBitmap(originalBmp);
                    Bitmap croppedImageAsset = Utils.getCroppedBitmap(quadradBmp);
                    ivCamera.setImageBitmap(croppedImageAsset);
                    ivCamera.setVisibility(View.VISIBLE);
                    ivCamera.setPadding(0, 0, 0, 0);

                } catch (OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
        }

        // Any failure in the profile part above is swallowed so that this part still runs. Having
        // a thermometer marks the Bluetooth link as on and the device as connected before the
        // watchdog is restarted below.
        if (currentThermo != null) {
            Utils.isBluetoothConnectionWithDeviceOn = true;
            hasDeviceBeenConnected120Seconds = true;
            // The code is shown in upper-case hex and padded to six digits only when it has
            // exactly five. For example, 703710 gives "ABCDE" and then "0ABCDE", while shorter
            // codes stay unpadded.
            String hexString = Long.toString(currentThermo.getCode(), 16).toUpperCase();
            if (hexString.length() == 5) {
                hexString = "0" + hexString;
            }
            txtThermoId.setText(hexString);
            String txt = "";
            String txt2 = "";
            // Below 33.0 shows "Lo" and above 42.0 shows "Hi", with the decimal dot hidden.
            // Otherwise the integer and tenths are shown separately, so 37.46 gives "37" and "5",
            // and 37.96 gives "38" and "0".
            if (currentThermo.getLastt() < 33.0) {
                txt = "Lo";
                txtDegreesDotCenter.setVisibility(View.INVISIBLE);
            } else if (currentThermo.getLastt() > 42.0) {
                txt = "Hi";
                txtDegreesDotCenter.setVisibility(View.INVISIBLE);
            } else {
                txtDegreesDotCenter.setVisibility(View.VISIBLE);
                txt = "" + (int) roundTemperature(currentThermo.getLastt(), 0);
                txt2 = "" + (int) roundTemperatureLastDigit(currentThermo.getLastt(), 1);
            }

            setTxtDegreesAllTextViews(txt, txt2);
            Date date = null;
            try {
                // lastr is a UTC "yyyy-MM-dd HH:mm" string. An empty value leaves date null, which
                // makes the text empty.
                if (!currentThermo.getLastr().equals("")) {
                    date = fullUTCFormat.parse(currentThermo.getLastr());
                }
                // A last-seen time is shown only for a reading more than two minutes old: HH:mm if
                // it is from today, otherwise "MMM dd HH:mm". Fresher readings leave txtLastInfo
                // empty, which is also the condition runnableUpdateGraphic needs to add chart
                // points.
                if (date != null && (date.getTime() + 120000) < System.currentTimeMillis()) {
                    if (DateUtils.isToday(date.getTime())) {
                        txt = hoursFormat.format(date);
                    } else {
                        txt = monthHoursFormat.format(date);
                    }
                } else {
                    txt = "";
                }
                txtPredictedTempText.setVisibility(View.VISIBLE);
                txtLastInfo.setText(txt);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Maps the battery level to one of four icons. A level of 0 or less gives id 0, which
            // hides the icon.
            int id = getBatteryDrawId(currentThermo.getLastb());
            if (id > 0) {
                ivBattery.setImageResource(id);
                ivBattery.setVisibility(View.VISIBLE);
            } else {
                ivBattery.setVisibility(View.GONE);
            }


            // Restarts the two-minute watchdog, hides the last-seen line and colors the oval by
            // the temperature band from getOvalColor.
            if (hasDeviceBeenConnected120Seconds) {
                if (mTimer1 != null) {
                    stopTimer();
                }
                startTimer();
                txtLastInfo.setVisibility(View.GONE);
                viewDegree.setBackgroundResource(getOvalColor(currentThermo.getLastt()));
            } else {
                stopTimer();
            }

            // The predicted value is refreshed from the stored field on every pass.
            // firstTimeInitializationTermoChild then runs once and can replace the display with
            // its fresh, saved or connecting state.
            updatePredicted(currentThermo.getPredictedTemp());
            if (firstTimeInitializeView) {
                firstTimeInitializationTermoChild();
                firstTimeInitializeView = false;
            }

        } else {
            Log.i(LOG_TAG, "No thermo for this child");
            // The picker list has the prompt at index 0, followed by each account thermometer's
            // code as a decimal string, so index n is thermometer n-1. With two thermometers the
            // array has three entries.
            int size = ((InfoActivity) context).accountData.getThermos().size();
            final String[] thermos = new String[size + 1];
            thermos[0] = context.getResources().getString(R.string.select_thermo);
            for (int i = 0; i < size; i++) {
                thermos[i + 1] = String.valueOf(((InfoActivity) context).accountData.getThermos().get(i).getCode());
            }
            txtDegrees.setText("--");
            txtDegreesLastDigit.setText("-");
            viewDegree.setBackgroundResource(R.drawable.shape_oval_gray_dark);

            // With exactly one child and exactly one thermometer, so that the array length is 2,
            // the only thermometer is bound at once without a picker choice.
            if (((InfoActivity) getActivity()).accountData.getChildren().size() == 1 && thermos.length == 2 && currentThermo == null) {
                //then you need to give the same selected thermo for this paticular child
                Log.i(LOG_TAG, "Adding thermo to ONLY child");
                selectedDevId = ((InfoActivity) context).getThermoIdFormCode(Integer.parseInt(thermos[1]));
                handler.post(runnableTempSelected);
                RegisterActivity.firstTimeChildPicker = false;

                Utils.showLogoutButtonAddThermoFragment = false;
                firstTimeInitializationTermoChild();
            }

            if (size >= 0) {
                wheel.setVisibility(View.VISIBLE);
                ArrayList<String> data = new ArrayList<String>(Arrays.asList(thermos));
                wheel.setData(data);
                wheel.setAtmospheric(true);
                wheel.setItemTextSize(Utils.convertDpToPx(14, context));
                wheel.setItemTextColor(context.getResources().getColor(R.color.black));
                wheel.setCurved(true);
                wheel.setCyclic(false);
                wheel.setVisibleItemCount(6);

                // Index 0 is the prompt and is ignored. Any other choice is converted from its
                // code string back to a device id and sent immediately; a parse failure is only
                // logged.
                wheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(WheelPicker picker, Object data, int position) {
                        Log.i(LOG_TAG, "onItemSelected");

                        if (position != 0) {
                            try {
                                selectedDevId = ((InfoActivity) context).getThermoIdFormCode(Integer.parseInt(thermos[position]));
                                handler.post(runnableTempSelected);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                // The range 0 to size matches the thermos array, so the picker's value is an index
                // into it.
                npSelectThermo.setDisplayedValues(thermos);
                npSelectThermo.setMinValue(0);
                npSelectThermo.setMaxValue(size);

                int count = npSelectThermo.getChildCount();
                // The loop runs up to count inclusive. getChildAt(count) returns null, and the
                // null check skips it. Every other child gets a rounded background tinted with the
                // color Utils derives from thermos[i].
                for (int i = 0; i <= count; i++) {
                    if (i == 0) {
                        //first child is always empty
                        //so skip it
                        continue;
                    }
                    View child = npSelectThermo.getChildAt(i);
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(Utils.convertDpToPx(160, context), Utils.convertDpToPx(100, context));
                    if (child != null) {
                        Log.i(LOG_TAG, "set color to child with id:" + i);
                        Drawable d = context.getResources().getDrawable(R.drawable.round_shape_left_right);
                        d.setColorFilter(new PorterDuffColorFilter(Utils.getSelectedColor(Long.parseLong(thermos[i])), PorterDuff
                                .Mode.MULTIPLY));
                        child.setLayoutParams(lparams);
                        child.setBackgroundDrawable(d);
                    }
                }

                // The chart area stays hidden while no thermometer is bound.
                rlChart.setVisibility(View.GONE);
            }

            // Debounced: each change removes any pending send and schedules a new one a second
            // later. Scrolling through several values therefore sends only the value that stays
            // selected for one second.
            npSelectThermo.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    int count = npSelectThermo.getChildCount();
                    handler.removeCallbacks(runnableTempSelected);
                    if (newVal != 0) {
                        try {
                            selectedDevId = ((InfoActivity) context).getThermoIdFormCode(Integer.parseInt(thermos[newVal]));
                            handler.postDelayed(runnableTempSelected, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // With no thermometer, setThermoColor paints the header with a fixed color instead of
            // a thermometer color.
            setThermoColor();
        }
    }

    /**
     * In Celsius mode, txt and txt2 go to the integer and tenths views. In Fahrenheit mode, a
     * single view shows currentThermo.getLastt() converted by Utils.toFahrenheit with one decimal,
     * and String.format uses the default locale's separator. Only "Hi" and "Lo" are taken from txt
     * there, and this branch needs currentThermo to be non-null.
     */
    private void setTxtDegreesAllTextViews(String txt, String txt2) {
        if (Preferences.getBoolean(context, "isCelsius", true)) {
            txtDegreesFahrenheit.setVisibility(View.INVISIBLE);
            txtDegrees.setVisibility(View.VISIBLE);
            txtDegreesLastDigit.setVisibility(View.VISIBLE);
            txtDegrees.setText(txt);
            txtDegreesLastDigit.setText(txt2);
            txtCeliusOrFahrenheit.setText(Utils.celsiusToString);
        } else {
            txtDegreesDotCenter.setVisibility(View.INVISIBLE);
            txtDegrees.setVisibility(View.INVISIBLE);
            txtDegreesLastDigit.setVisibility(View.INVISIBLE);
            txtDegreesFahrenheit.setVisibility(View.VISIBLE);
            txtCeliusOrFahrenheit.setText(Utils.fahrenheitToString);
            txtDegreesFahrenheit.setText("" + String.format("%.1f", (Utils.toFahrenheit(context, currentThermo.getLastt()))));
            if (txt.equals("Hi") || txt.equals("Lo")) {
                txtDegreesDotCenter.setVisibility(View.INVISIBLE);
                txtDegreesFahrenheit.setText(txt);
            }
        }
    }


    /**
     * Rounds to the given decimal places with Math.round, which rounds halves up. For example,
     * round(36.66, 1) turns 366.6 into 367 and returns 36.7.
     */
    private static double round(double value, int places) {
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Returns the tenths digit of temp rounded to one decimal, as a double. Precision values 0 and
     * 1 both leave factor at 10. For 37.46, 374.6 rounds up to 375, which gives 37.5, m = 0.5 and
     * Math.round(50)/10.0 = 5.0.
     */
    public static double roundTemperatureLastDigit(double temp, int precision) {
        int factor = 10;
        for (int i = 1; i < precision; i++) {
            factor = factor * 10;
        }
        double newTemp = temp * factor;
        newTemp = (int) newTemp + ((newTemp - (int) newTemp >= 0.5) ? 1 : 0);
        newTemp = newTemp / factor;
        double m = newTemp - (int) newTemp;

        // Scaling by 100 and rounding absorbs binary noise. For 36.7, m is about
        // 0.7000000000000028, which becomes 70 and then 7.0, so the cast to int at the callers
        // gives 7 and not 6.
        m = Math.round(m * 100) / 10.0;
        return m;
    }

    /**
     * Rounds temp to one decimal by adding one when the fraction of temp times ten is at least
     * 0.5. Precision values 0 and 1 both use factor 10. Callers cast the result to int, so 37.46
     * becomes 37.5 and shows as "37", and 37.96 becomes 38.0 and shows as "38".
     */
    public static double roundTemperature(double temp, int precision) {
        int factor = 10;
        for (int i = 1; i < precision; i++) {
            factor = factor * 10;
        }
        double newTemp = temp * factor;
        newTemp = (int) newTemp + ((newTemp - (int) newTemp >= 0.5) ? 1 : 0);
        newTemp = newTemp / factor;
        return newTemp;
    }

    /**
     * Picks the first display after a thermometer appears. If the last reading, or now when there
     * is no thermometer, is within two minutes, the oval is colored from it. Otherwise a
     * temperature saved in Preferences within two minutes is shown, and the method returns.
     * Failing both, it shows "connecting" and, ten seconds later, "disconnect" unless a reading
     * has arrived in the meantime.
     */
    public void firstTimeInitializationTermoChild() {
        txtPredictedTemp.setVisibility(View.GONE);
        txtPredictedTempText.setVisibility(View.GONE);
        try {
            Date date = null;
            Log.i(LOG_TAG, "firstTimeInitializationTermoChild 1 try beggining");
            txtLastInfo.setVisibility(View.VISIBLE);
            if (currentThermo != null) {
                if (!currentThermo.getLastr().equals("")) {
                    date = fullUTCFormat.parse(currentThermo.getLastr());
                }
            } else {
                date = new Date();
            }
            double temp;
            // Fresh-reading branch. Its inner last-seen check reuses the two-minute rule from
            // updateData, and it marks the device as not yet connected until a reading passes
            // through updateData.
            if (date != null && (date.getTime() + 120000) >= System.currentTimeMillis()) {
                Log.i(LOG_TAG, "firstTimeInitializationTermoChild 2 ifs");
                temp = 0;
                if (currentThermo != null) {
                    temp = currentThermo.getLastt();
                }

                // Uses the same bands as getOvalColor: below 35 blue, below 37 green, below 39
                // orange, otherwise red. So 36.9 is green and 37.0 is orange.
                int ovalId = R.drawable.shape_oval_gray;
                if (temp < 35) {
                    ovalId = R.drawable.shape_oval_blue_gradient;
                } else if (temp < 37) {
                    ovalId = R.drawable.shape_oval_green_gradient;
                } else if (temp < 39) {
                    ovalId = R.drawable.shape_oval_orange_gradient;
                } else {
                    ovalId = R.drawable.shape_oval_red_gradient;
                }
                viewDegree.setBackgroundResource(ovalId);

                String txt = "";
                if (date != null && (date.getTime() + 120000) < System.currentTimeMillis()) {
                    if (DateUtils.isToday(date.getTime())) {
                        txt = hoursFormat.format(date);
                    } else {
                        txt = monthHoursFormat.format(date);
                    }
                } else {
                    txt = "";
                }
                hasDeviceBeenConnected120Seconds = false;
                txtLastInfo.setVisibility(View.VISIBLE);
                txtLastInfo.setText(txt);
            } else {

                Log.i(LOG_TAG, "firstTimeInitializationTermoChild 3 else");
                try {
                    String deviceID = String.valueOf(currentThermo.getDevId());
                    // Both keys hold floats that default to 0. The device id string holds the
                    // temperature, and the id plus "timeLastSaved" holds its save time in
                    // milliseconds. A default time of 0 fails the two-minute test, so the method
                    // falls through to the connecting state.
                    Float startTemp = Preferences.getFloat(context, deviceID, 0);
                    Float timeLastSaved = Preferences.getFloat(context, deviceID+"timeLastSaved",0);

                    // a temperature saved within the last two minutes is still shown as valid
                    if (System.currentTimeMillis() - (2 * 60000) <= timeLastSaved) {
                        Log.i(LOG_TAG, "firstTimeInitializationTermoChild 4 else");
                        temp = 0;
                        if (currentThermo != null) {
                            temp = startTemp.floatValue();
                        }

                        int ovalId = R.drawable.shape_oval_gray;
                        if (temp < 35) {
                            ovalId = R.drawable.shape_oval_blue_gradient;
                        } else if (temp < 37) {
                            ovalId = R.drawable.shape_oval_green_gradient;
                        } else if (temp < 39) {
                            ovalId = R.drawable.shape_oval_orange_gradient;
                        } else {
                            ovalId = R.drawable.shape_oval_red_gradient;
                        }
                        viewDegree.setBackgroundResource(ovalId);

                        String txt = "";
                        String txt2 = "";
                        if (startTemp < 33.0f) {
                            txt = "Lo";
                            txtDegreesDotCenter.setVisibility(View.INVISIBLE);
                        } else if (startTemp > 42.0f) {
                            txt = "Hi";
                            txtDegreesDotCenter.setVisibility(View.INVISIBLE);
                        } else {
                            txtDegreesDotCenter.setVisibility(View.VISIBLE);
                            txt = "" + (int) roundTemperature(startTemp, 0);
                            txt2 = "" + (int) roundTemperatureLastDigit(startTemp, 1);
                        }
                        setTxtDegreesAllTextViews(txt, txt2);
                        txtLastInfo.setVisibility(View.INVISIBLE);
                        Log.i(LOG_TAG, "firstTimeInitializationTermoChild 5 RETURNING THE CODE IF THERE IS VALID INFO");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached when neither a fresh reading nor a recent saved temperature exists. Any
                // exception in the saved-temperature lookup also ends up here.
                txtPredictedTempText.setVisibility(View.VISIBLE);
                txtPredictedTempText.setText(getResources().getString(R.string.connecting));
                viewDegree.setBackgroundResource(R.drawable.shape_oval_gray_dark);

                // After ten seconds, the disconnected label and the last temperature are shown
                // only if this fragment is still the activity's current fragment, is still added,
                // and no reading has set hasDeviceBeenConnected120Seconds in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ((((InfoActivity) context).currentFragment instanceof FragmentChildInfo) &&
                                !hasDeviceBeenConnected120Seconds &&
                                isAdded()) {
                            txtLastInfo.setVisibility(View.VISIBLE);
                            txtPredictedTempText.setText(getResources().getString(R.string.disconnect));
                            viewDegree.setBackgroundResource(R.drawable.shape_oval_gray);

                            String txt = "";
                            String txt2 = "";
                            if (currentThermo.getLastt() < 33.0) {
                                txt = "Lo";
                                txtDegreesDotCenter.setVisibility(View.INVISIBLE);
                            } else if (currentThermo.getLastt() > 42.0) {
                                txt = "Hi";
                                txtDegreesDotCenter.setVisibility(View.INVISIBLE);
                            } else {
                                txtDegreesDotCenter.setVisibility(View.VISIBLE);
                                txt = "" + (int) roundTemperature(currentThermo.getLastt(), 0);
                                txt2 = "" + (int) roundTemperatureLastDigit(currentThermo.getLastt(), 1);
                            }

                            setTxtDegreesAllTextViews(txt, txt2);
                        }
                    }
                }, 10000);


                // Dashes fill the temperature until the delayed check or a new reading replaces
                // them.
                txtDegrees.setText("--");
                txtDegreesLastDigit.setText("-");
                hasDeviceBeenConnected120Seconds = false;
                txtLastInfo.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        Log.e(LOG_TAG, "onresume ");

        Log.e(LOG_TAG, " starting new cycle for updating, inside lastTimeAppMinimized 2 minutes ");
        Log.e(LOG_TAG, " firstTimeInitializationTermoChild ");

        // The 200 ms delay lets the resume finish first. The loaded history is then redrawn, and
        // "stat" asks for the last two hours.
        Handler handlerData = new Handler();
        handlerData.postDelayed(new Runnable() {
            public void run() { //This method runs in the same thread as the UI.
                if (isOlderDataLoaded) {
                    updateGraphic();
                }
                sendMessageToGetDataOnResume();
            }
        }, 200);

        Handler handlerChillPill = new Handler();
        // After 600 ms, the last 24 hours of pill and chill comments are requested if the page is
        // visible. "getlist" is sent at most once every two minutes per child, using the timestamp
        // key shared with setUserVisibleHint, and child id 0 is used when no child is set.
        handlerChillPill.postDelayed(new Runnable() {
            public void run() { //This method runs in the same thread as the UI.
                if (isVisible)
                    getChillPillInfo24Hours();

                int childId = 0;
                try {
                    if (currentChild != null) {
                        childId = currentChild.getId();
                    }
                } catch (Exception e) {

                }

                try {
                    if ((System.currentTimeMillis() - Preferences.getLong(getActivity(), "last_update_time_from_indofragment" + childId, 0)) > 120000) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("cmd", "getlist");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        WebSocketHandler.instance.sendMessage(json.toString());
                        Preferences.putLong(getActivity(), "last_update_time_from_indofragment" + childId, System.currentTimeMillis());
                    }
                } catch (Exception e) {
                }
            }
        }, 600);

        // Replays a reading that the calendar screen stored in Utils while this activity was
        // inactive, stamped with the current UTC time as its receive time. Clearing
        // isCalendarActivityActive makes the replay happen only once.
        if (Utils.isCalendarActivityActive && Utils.intentDataFromCalendarActivityListWhileInfoActivityIsInactive != null) {
            Double temp = Utils.intentDataFromCalendarActivityListWhileInfoActivityIsInactive.getDoubleExtra("temp", -1);
            int battery = Utils.intentDataFromCalendarActivityListWhileInfoActivityIsInactive.getIntExtra("battery", -1);
            long mac = Utils.intentDataFromCalendarActivityListWhileInfoActivityIsInactive.getLongExtra("mac", -1);
            Double predicted_temo = Utils.intentDataFromCalendarActivityListWhileInfoActivityIsInactive.getDoubleExtra("predicted_temp", -1);


            SimpleDateFormat fullUTCFormat;
            fullUTCFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            fullUTCFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            onNewTempReceived(temp, battery,
                    mac, fullUTCFormat.format(System.currentTimeMillis()), predicted_temo);
            Utils.isCalendarActivityActive = false;
        }


        super.onResume();
        // The tooltip, the redraw and the chart loop run after super.onResume, once the fragment
        // is in the resumed state.
        getTipInfo();
        updateData();
        // Removing the callback first keeps resuming from starting a second ten-second loop next
        // to the one started in onCreateView.
        handler.removeCallbacks(runnableUpdateGraphic);
        handler.postDelayed(runnableUpdateGraphic, 1000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both receivers are registered on the activity for "pill_chill_added" and
        // "CHILL_PILL_INFO_24". onStop unregisters them, and the pairing matters because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        startReceiver();
        startCilPillReceiver();
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop keeps broadcasts from reaching the views after the
        // fragment stops.
        stopReceiver();
        stopChillPillReceiver();
        super.onStop();
    }

    /**
     * Switches to the disconnected state: gray oval, "disconnect" label and the last-seen time,
     * using the same today and other-day formats as updateData. Clearing
     * hasDeviceBeenConnected120Seconds marks the device as not connected until updateData sees a
     * thermometer again.
     */
    private void noConnectionTermoChild() {
        txtPredictedTemp.setVisibility(View.GONE);
        txtPredictedTempText.setVisibility(View.GONE);
        try {
            txtLastInfo.setVisibility(View.VISIBLE);
            viewDegree.setBackgroundResource(R.drawable.shape_oval_gray);
            Date date = null;
            if (!currentThermo.getLastr().equals("")) {
                date = fullUTCFormat.parse(currentThermo.getLastr());
            }
            String txt = "";
            if (date != null && (date.getTime() + 120000) < System.currentTimeMillis()) {
                if (DateUtils.isToday(date.getTime())) {
                    txt = hoursFormat.format(date);
                } else {
                    txt = monthHoursFormat.format(date);
                }
            } else {
                txt = "";
            }
            hasDeviceBeenConnected120Seconds = false;
            Log.i(LOG_TAG, "NO CONNECTION");
            txtPredictedTempText.setVisibility(View.VISIBLE);
            txtPredictedTempText.setText(view.getContext().getResources().getString(R.string.disconnect));
            txtLastInfo.setVisibility(View.VISIBLE);
            txtLastInfo.setText(txt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests "stat" for this child from two hours ago until now, and only when a thermometer
     * exists. Calendar holds the instant and the formatter prints it in UTC with seconds, so at
     * 14:00 on a UTC+2 device it sends 10:00:00 to 12:00:00.
     */
    private void sendMessageToGetData() {
        if (currentThermo != null) {
            SimpleDateFormat fullUTCFormat;
            fullUTCFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            fullUTCFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR_OF_DAY, -2);

            JSONObject json = new JSONObject();
            try {
                json.put("cmd", "stat");
                json.put("cid", currentChild.getId());
                json.put("from", fullUTCFormat.format(calendar.getTime()));
                json.put("to", fullUTCFormat.format(Calendar.getInstance().getTime()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ((InfoActivity) context).sendMessage(json.toString());
        }
    }

    /**
     * Sends the same request as sendMessageToGetData but without the thermometer check, so it
     * needs only currentChild to be set.
     */
    private void sendMessageToGetDataOnResume() {
        SimpleDateFormat fullUTCFormat;
        fullUTCFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        fullUTCFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, -2);

        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "stat");
            json.put("cid", currentChild.getId());
            json.put("from", fullUTCFormat.format(calendar.getTime()));
            json.put("to", fullUTCFormat.format(Calendar.getInstance().getTime()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((InfoActivity) context).sendMessage(json.toString());
    }

    /**
     * The header takes the color Utils derives from the thermometer code, the same color
     * setUserVisibleHint applies to the bar.
     */
    private void setThermoColor() {
        if (currentThermo == null) {
            rlHeader.setBackgroundColor(0xffdedede);
        } else {
            int color = Utils.getSelectedColor(currentThermo.getCode());
            rlHeader.setBackgroundColor(color);
        }
    }

    /**
     * Chart points in time order. updateGraphicAfterLogin fills it from history, and
     * runnableUpdateGraphic appends a live point every ten seconds.
     */
    ArrayList<GraphicData> list = new ArrayList<>();
    NumberPicker npSelectThermo;

    /**
     * Rebuilds the chart area from scratch by removing the old views, then adding the history
     * chart built from list with a grid on top. It does nothing until the history has loaded.
     */
    public void updateGraphic() {
        if (isOlderDataLoaded) {
            rlChart.setVisibility(View.VISIBLE);
            rlChart.removeAllViews();
            rlChart.removeAllViewsInLayout();
            rlChart.destroyDrawingCache();
            CurrentTempGraphic mChart = new CurrentTempGraphic(context, list, isOlderDataLoaded);
            rlChart.addView(mChart);

            CurrentTempGrid mChart2 = new CurrentTempGrid(context);
            rlChart.addView(mChart2);
        }
    }

    /**
     * Turns the history payload into chart points once. Each entry adds a point at its local HH:mm
     * with flag 1 for pill, 2 for chill or 3 for both. The gap to the next entry is filled with
     * one point per minute at the fixed value 0.34, carrying the next entry's flag.
     */
    public void updateGraphicAfterLogin(String jsonArrString) {
        if (firtTimeAfterLoginInitializeView == false) {
            return;
        }
        // The guard is cleared before parsing, so a payload that throws is not parsed again and
        // the chart stays unloaded.
        firtTimeAfterLoginInitializeView = false;

        try {

            if (currentThermo != null) {
                JSONArray jsonArr = new JSONArray(jsonArrString);

                Date date = new Date();
                Date predictedDate = new Date();
                Date dateNext = new Date();
                SimpleDateFormat fullUTCFormatLocal;
                fullUTCFormatLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);


                    String dt = jsonObj.optString("dt");
                    // optDouble without a default returns NaN when "temp" is missing or not
                    // numeric, and that NaN is stored in the point.
                    Double temp = jsonObj.optDouble("temp");
                    String comment = jsonObj.optString("comment", "empty");
                    int flag = 0;
                    Calendar currentTime = Calendar.getInstance();
                    Calendar nextTime = Calendar.getInstance();
                    int currentHour;
                    int currentMinutes;

                    // dt is handled as in the 24-hour receiver, read in the device zone and then
                    // shifted by Utils. An entry without dt is placed one minute after the
                    // previous one.
                    if (!dt.equals("")) {
                        date = new Date(fullUTCFormatLocal.parse(dt).getTime());
                        date = Utils.gmtToLocalDateForShortGrahpic(date);
                        currentTime.setTime(date);
                        currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
                        currentMinutes = currentTime.get(Calendar.MINUTE);
                    } else {
                        date = new Date(date.getTime() + TimeUnit.MINUTES.toMillis(1));
                        currentTime.setTime(date);
                        currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
                        currentMinutes = currentTime.get(Calendar.MINUTE);
                    }

                    String txt = hoursFormat.format(date);

                    // A comment containing "e", such as "empty", adds no flag and no marker.
                    if (!comment.contains("e")) { // ignore empty comment
                        if (comment.contains("1")) {
                            flag = flag + 1;
                            ivPill.setVisibility(View.VISIBLE);
                            txtPill.setVisibility(View.VISIBLE);
                            txtPill.setText(txt);
                        }

                        if (comment.contains("2")) {
                            flag = flag + 2;
                            ivChill.setVisibility(View.VISIBLE);
                            txtChill.setVisibility(View.VISIBLE);
                            txtChill.setText(txt);
                        }
                    }

                    list.add(new GraphicData(txt, temp, flag));
                    if (i + 1 == jsonArr.length()) {
                        long lastEntryTime = currentTime.getTimeInMillis();
                        long minutesDifference = TimeUnit.MILLISECONDS.toMinutes((System.currentTimeMillis()) - lastEntryTime);

                        for (int y = 0; y <= minutesDifference; y++) {
                            flag = 0;
                            date = new Date(date.getTime() + TimeUnit.MINUTES.toMillis(1));
                        }
                    }

                    // Only entries that have a successor get filler points; the last entry adds
                    // just its own point.
                    if ((i + 2) <= jsonArr.length()) {
                        JSONObject jsonObjNext = jsonArr.getJSONObject(i + 1);

                        String dtnext = jsonObjNext.optString("dt");
                        Double tempNext = jsonObjNext.optDouble("temp");
                        int nexCurrentHour;
                        int nextCurrentMinutes;
                        String commentNext = jsonObjNext.optString("comment", "empty");
                        int nextFlag = 0;
                        if (!commentNext.contains("e")) { // ignore empty comment
                            if (commentNext.contains("1")) {
                                nextFlag = nextFlag + 1;
                            }

                            if (commentNext.contains("2")) {
                                nextFlag = nextFlag + 2;
                            }
                        }
                        if (!dtnext.equals("")) {
                            dateNext = fullUTCFormatLocal.parse(dtnext);
                            dateNext = new Date(dateNext.getTime());
                            dateNext = Utils.gmtToLocalDateForShortGrahpic(dateNext);
                            nextTime.setTime(dateNext);
                            nexCurrentHour = nextTime.get(Calendar.HOUR_OF_DAY);
                            nextCurrentMinutes = nextTime.get(Calendar.MINUTE);

                            // The gap is measured in minutes of the day. From 10:05 to 10:08 the
                            // loop runs for 605, 606 and 607 and adds 10:06, 10:07 and 10:08, so
                            // the last filler label equals the next entry's time. If the next
                            // entry is at or before the current one, such as 23:58 followed by
                            // 00:02, no filler is added.
                            int currentTimeInMinutes = currentHour * 60 + currentMinutes;
                            int nextTimeInMinutes = nexCurrentHour * 60 + nextCurrentMinutes;

                            for (int k = currentTimeInMinutes; k < nextTimeInMinutes; k++) {
                                date = new Date(date.getTime() + TimeUnit.MINUTES.toMillis(1));
                                list.add(new GraphicData(hoursFormat.format(date), 0.34, nextFlag));
                            }
                        }
                    }
                }
                Log.d(LOG_TAG, "isOlderDataLoaded = true");
                // The flag is set only after the whole array is parsed, so updateGraphic draws the
                // full list. A parse error leaves the flag false, and nothing is drawn.
                isOlderDataLoaded = true;
                updateGraphic();
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "JSONException");
            e.printStackTrace();
        } catch (ParseException e) {
            Log.e(LOG_TAG, "ParseException");
            e.printStackTrace();
        }
    }

    /**
     * Reads the 1-based position and takes the child at position-1 as currentChild and its
     * thermometer as currentThermo. When the arguments are missing, position stays 0, get(-1)
     * throws, and the catch leaves both fields unchanged.
     */
    private void getData() {
        Bundle extras = getArguments();
        try {
            position = extras.getInt("position");
        } catch (Exception e) {
            Log.i(LOG_TAG, "No position in the extras");
        }
        try {
            if (((InfoActivity) getActivity()).accountData.getChildren().get(position - 1) != null) {
                currentChild = ((InfoActivity) getActivity()).accountData.getChildren().get(position - 1);
            }
            currentThermo = ((InfoActivity) getActivity()).getThermoFromChild(currentChild.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pager calls this when the page is shown or hidden, possibly before the view exists. On
     * becoming visible, it sends "getlist" at most once every two minutes per child. It also makes
     * this fragment InfoActivity's current fragment, saves the position as the last child shown,
     * requests two hours of "stat" and colors the bar from the thermometer code.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i(LOG_TAG, "setUserVisibleHint");
        lastVisibility = isVisibleToUser;
        int child_id;
        try {
            child_id = currentChild.getId();
        } catch (Exception e) {
            // Before getData has run, currentChild is null, so the throttle key falls back to
            // child id 0.
            child_id = 0;
        }

        try {
            if (isVisibleToUser && ((System.currentTimeMillis() - Preferences.getLong(getActivity(), "last_update_time_from_indofragment" + child_id, 0)) > 120000)) { // 120.000 - 2 minutes
                JSONObject json = new JSONObject();
                try {
                    json.put("cmd", "getlist");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WebSocketHandler.instance.sendMessage(json.toString());

                Preferences.putLong(getActivity(), "last_update_time_from_indofragment" + child_id, System.currentTimeMillis());
            }
        } catch (Exception e) {
        }

        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible == true) {
            if (context == null) {
                // The hint can arrive before onAttach, so the activity is fetched here. While the
                // fragment is detached, getActivity is null and the block below is skipped.
                context = getActivity();
            }
            if (context != null) {
                ((InfoActivity) context).currentFragment = this;
                InfoActivity.currentChildPosition = position;
                sendMessageToGetData();
                Preferences.putInt(context, "PREFERENCES_KEY_LAST_CHILD", position);
            }
            if (currentThermo != null) {
                int color = Utils.getSelectedColor(currentThermo.getCode());
                Utils.changeBarColor(color, context);
            }
        }
    }

    /**
     * The framework calls only onAttach(Activity) below API 23, so context is set here on those
     * versions. From API 23 onward, onAttach(Context) sets it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            context = activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        Log.i(LOG_TAG, "onAttach");
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Removes both self-reposting loops so that neither the chart loop nor the icon loop keeps
     * running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnableUpdateGraphic);
        mHandlerForInternetAndBluetoothIcon.removeCallbacks(mStatusCheckerForInternetAndBluetoothIcon);
    }

    /**
     * The dialog is not cancelable, so Back and outside touches do nothing, and only Cancel,
     * Camera or Gallery closes it. Each choice starts its action before dismissing.
     */
    private void openDialogChooseImageSource() {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(R.layout.custom_dialog_select_icons);
        ImageView imageViewCamera = (ImageView) dialog.findViewById(R.id.iv_camera);
        ImageView imageViewGallery = (ImageView) dialog.findViewById(R.id.iv_gallery);
        Button button = (Button) dialog.findViewById(R.id.btn_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        imageViewCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makePicture();
                dialog.dismiss();
            }
        });

        imageViewGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPictureFromGallery();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Acts only on devices with a camera. With both permissions granted, it starts the capture
     * intent for Utils.TAKE_PICTURE. If no rationale is due for either permission, which is the
     * case before the first request and after a permanent denial, both are requested together; if
     * a rationale is due, a dialog names that permission instead.
     */
    private void makePicture() {
        String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Log.i(LOG_TAG, "check permission status 0 device has camera");
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(takePicture, Utils.TAKE_PICTURE);
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, Utils.allowPicture);

                } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                    Utils.openDialogPermissionDisabled(getActivity(), "Camera");
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Utils.openDialogPermissionDisabled(getActivity(), "Storage");
                }
            }
        }
    }

    /**
     * The gallery needs only WRITE_EXTERNAL_STORAGE. When a rationale is due, no request is made
     * and nothing is shown.
     */
    private void getPictureFromGallery() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String PERMISSIONFROMGALLERY[] = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };

                ActivityCompat.requestPermissions(getActivity(), PERMISSIONFROMGALLERY,
                        Utils.allowGallery);
            }
        } else {
            Intent openGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(openGallery, Utils.GET_PICTURE_FROM_GALLERY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Without EXTRA_OUTPUT, the camera returns a small thumbnail Bitmap in the "data"
            // extra. It is inserted into MediaStore so that a file path can be stored under the
            // child's name, which updateData uses to reload the photo; the cropped bitmap is shown
            // at once.
            case Utils.TAKE_PICTURE: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bitmap originalBmp = (Bitmap) data.getExtras().get("data");
                    Uri uri = getImageUri(getActivity(), originalBmp);

                    Preferences.putString(getActivity(), currentChild.getName(), getRealPathFromURI(uri));
                    Bitmap quadradBmp = Utils.getQuadradBitmap(originalBmp);
                    Bitmap croppedImageAsset = Utils.getCroppedBitmap(quadradBmp);
                    if (croppedImageAsset != null) {
                        ivCamera.setImageBitmap(croppedImageAsset);
                        ivCamera.setPadding(0, 0, 0, 0);
                    }
                }
                break;
            }
            // Resolves the picked image to a file path through the MediaStore DATA column and
            // decodes it, and a null cursor ends the handling. The decoded image is then copied
            // into MediaStore through getImageUri, and the copy's path is the one stored.
            case Utils.GET_PICTURE_FROM_GALLERY: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();

                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = null;
                    try {
                        cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cursor == null) {
                        return;
                    }
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    Bitmap originalBmp = null;
                    try {
                        originalBmp = BitmapFactory.decodeFile(picturePath);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    if (originalBmp == null) {
                        Log.d(LOG_TAG, "image bitmap is null");
                    }
                    Uri uri = getImageUri(getActivity(), originalBmp);

                    Preferences.putString(getActivity(), currentChild.getName(), getRealPathFromURI(uri));
                    Bitmap quadradBmp = Utils.getQuadradBitmap(originalBmp);
                    Bitmap croppedImageAsset = Utils.getCroppedBitmap(quadradBmp);
                    ivCamera.setImageBitmap(croppedImageAsset);
                    ivCamera.setPadding(0, 0, 0, 0);
                }
                break;
            }
        }
    }

    /**
     * Inserts the bitmap into MediaStore under the title "Title" and returns the resulting content
     * URI. When insertImage returns null, the result is Uri.parse("").
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        if (path == null) {
            return Uri.parse("");
        } else {
            return Uri.parse(path);
        }
    }

    /**
     * Returns the DATA column of the first row for uri, or "" when the query throws or returns no
     * cursor.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        if (cursor != null) {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        } else {
            return "";
        }
    }

    /**
     * The picture request needs both camera and storage, so it checks that there are more than one
     * result and both are granted; the gallery request checks only the first. A cancelled request
     * gives empty arrays and falls through to the not-granted log.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        Log.e(LOG_TAG, "onRequestPermissionsResult activity");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Utils.allowPicture: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(LOG_TAG, "Permission is granted");
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePicture, Utils.TAKE_PICTURE);
                } else {
                    Log.e(LOG_TAG, "Permission is not granted");
                }
                break;
            }
            case Utils.allowGallery: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(LOG_TAG, "Permission is granted");
                    Intent openGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(openGallery, Utils.GET_PICTURE_FROM_GALLERY);
                } else {
                    Log.e(LOG_TAG, "Permission is not granted");
                }
                break;
            }
        }
    }

    /**
     * Registers for the 24-hour pill and chill list, which chillPillOnStartReceiver turns into
     * markers; it is paired with stopChillPillReceiver in onStop.
     */
    private void startCilPillReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("CHILL_PILL_INFO_24");
        getActivity().registerReceiver(chillPillOnStartReceiver, filter);
    }

    private void stopChillPillReceiver() {
        getActivity().unregisterReceiver(chillPillOnStartReceiver);
    }

    /**
     * Registers for single pill and chill additions, which fragmentChildInfoBroadcastReceiver
     * shows at once; it is paired with stopReceiver in onStop.
     */
    private void startReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("pill_chill_added");
        getActivity().registerReceiver(fragmentChildInfoBroadcastReceiver, filter);
    }

    private void stopReceiver() {
        getActivity().unregisterReceiver(fragmentChildInfoBroadcastReceiver);
    }

    /**
     * Requests the "cmtstat" pill and chill comments for the last 24 hours, with both ends printed
     * in UTC. It is sent through the view's context cast to InfoActivity, and any failure is only
     * logged.
     */
    private void getChillPillInfo24Hours() {
        SimpleDateFormat fullUTCFormat;
        fullUTCFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        fullUTCFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "cmtstat");
            json.put("cid", currentChild.getId());
            json.put("from", fullUTCFormat.format(calendar.getTime()));
            json.put("to", fullUTCFormat.format(Calendar.getInstance().getTime()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            ((InfoActivity) view.getContext()).sendMessage(json.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The bands run 71 and up to batt3, 31 to 70 to batt2, 11 to 30 to batt1, and 1 to 10 to
     * batt0. So 70 gives batt2, 10 gives batt0, and 0 gives 0, which hides the icon.
     */
    private int getBatteryDrawId(int value) {
        int id = 0;
        if (value > 70) {
            id = R.drawable.batt3;
        } else if (value > 30) {
            id = R.drawable.batt2;
        } else if (value > 10) {
            id = R.drawable.batt1;
        } else if (value > 0) {
            id = R.drawable.batt0;
        }

        return id;
    }

    /**
     * updateData uses this to color the oval for live readings. For example, 34.9 is blue, 38.5 is
     * orange and 39.0 is red.
     */
    private int getOvalColor(double temp) {
        int ovalId = R.drawable.shape_oval_gray;
        if (temp < 35) {
            ovalId = R.drawable.shape_oval_blue_gradient;
        } else if (temp < 37) {
            ovalId = R.drawable.shape_oval_green_gradient;
        } else if (temp < 39) {
            ovalId = R.drawable.shape_oval_orange_gradient;
        } else {
            ovalId = R.drawable.shape_oval_red_gradient;
        }
        return ovalId;
    }
}
