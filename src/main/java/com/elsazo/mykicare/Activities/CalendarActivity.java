/*
 * Shows one child's temperature history as a swipeable week calendar above a horizontally
 * scrolling graph of a single day, and manages the child's profile picture. Data arrives
 * asynchronously: the activity binds to WebSocketHandler in onStart, sends requests through
 * sendMessage, and receives answers as broadcasts on socketReceiver. A "stat_" broadcast rebuilds
 * the day graph through drawGraphic and then tells the visible WeekFragment. A "mstat_" broadcast
 * fills eventsByDate through loadMonth and asks the visible fragment to refresh its day markers.
 * The picture flow runs from the camera icon through a source dialog, runtime permission checks,
 * onRequestPermissionsResult and onActivityResult, and stores the chosen image path in Preferences
 * under the child's name.
 */
package com.elsazo.mykicare.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsazo.mykicare.Adapters.WeeksAdapter;
import com.elsazo.mykicare.Fragments.WeekFragment;
import com.elsazo.mykicare.HistoryTempGraphic;
import com.elsazo.mykicare.Items.AccountData;
import com.elsazo.mykicare.Items.Child;
import com.elsazo.mykicare.Items.GraphicData;
import com.elsazo.mykicare.Items.LocaleHelper;
import com.elsazo.mykicare.Items.MonthStats;
import com.elsazo.mykicare.Items.Thermo;
import com.elsazo.mykicare.Preferences;
import com.elsazo.mykicare.R;
import com.elsazo.mykicare.Services.WebSocketHandler;
import com.elsazo.mykicare.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarActivity extends Activity {

    private final String LOG_TAG = "CalendarActivity";
    // Value of Context.RECEIVER_NOT_EXPORTED (API 33)
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;
    /**
     * Month statistics keyed by the "date" string of each received entry; it is public so the week
     * fragments can read it. Entries build up over all "mstat_" messages, and a repeated date
     * replaces its value but keeps its first insertion position.
     */
    public LinkedHashMap<String, MonthStats> eventsByDate = new LinkedHashMap<>();
    /**
     * These three objects come from the launching Intent as serializable extras named "data",
     * "currentThermo" and "currentChild". currentChild is dereferenced right away in onCreate, so
     * the extra must be present.
     */
    public AccountData accountData;
    public Thermo currentThermo;
    public Child currentChild;
    /**
     * Stays null until onServiceConnected runs and becomes null again on disconnect, so every use
     * must check it.
     */
    WebSocketHandler webSocketHandler;
    WeeksAdapter pagerAdapter;
    TextView txtToday, txtChildName;
    ImageView ivEditChild, ivChangeType, ivCamera, ivShare;
    RelativeLayout rlHeader, rlGraphic;
    HorizontalScrollView svGraphic;
    ViewPager pager;

    /**
     * Receives the service instance from the LocalBinder once the bind made in onStart completes.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            webSocketHandler = ((WebSocketHandler.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            webSocketHandler = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        // Registered before the views exist, but broadcasts are delivered on the main thread after
        // onCreate returns, so drawGraphic and loadMonth find their views set up.
        setReceiver();
        currentChild = (Child) getIntent().getSerializableExtra("currentChild");
        currentThermo = (Thermo) getIntent().getSerializableExtra("currentThermo");
        accountData = (AccountData) getIntent().getSerializableExtra("data");
        ivChangeType = findViewById(R.id.iv_change_type);
        ivEditChild = findViewById(R.id.iv_edit_child);
        ivCamera = findViewById(R.id.iv_camera);
        rlGraphic = findViewById(R.id.rl_graphic);
        svGraphic = findViewById(R.id.sv_graphic);
        txtToday = findViewById(R.id.txt_today);
        txtChildName = findViewById(R.id.txt_child_name);
        rlHeader = findViewById(R.id.rl_profile_name);
        ivShare = findViewById(R.id.iv_share);
        txtChildName.setText(currentChild.getName());

        checkForChildPicture();

        pager = findViewById(R.id.calendar_pager);
        pagerAdapter = new WeeksAdapter(this, getFragmentManager());
        if (pager != null) {
            try {
                pager.setAdapter(pagerAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Opens the pager at page index 51. The Today button returns to the same index, so
            // both calls must change together.
            pager.setCurrentItem(51);
        }
        ivChangeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivEditChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isHostitalAcc is a Boolean that may be null; null is treated like false, and
                // only a true value blocks editing with the demo error dialog.
                if (Utils.isHostitalAcc != null && Utils.isHostitalAcc) {
                    Utils.showErrorDialog(getResources().getString(R.string.hospital_demo_err), CalendarActivity.this);
                } else {
                    Utils.showDialogEditChild(CalendarActivity.this, currentChild, currentThermo, accountData.getThermos());
                }

            }
        });

        txtToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the static selection before moving the pager lets the week page fall
                // back to its default day instead of a previously picked one.
                WeekFragment.selectedDate = null;
                pager.setCurrentItem(51);
            }
        });

        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogChooseImageSource();
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isHostitalAcc != null && Utils.isHostitalAcc) {
                    Utils.showErrorDialog(getResources().getString(R.string.hospital_demo_err), CalendarActivity.this);
                } else {
                    // When storage permission is granted, the screenshot is shared at once.
                    // Otherwise the permission is requested with code 2909, and
                    // onRequestPermissionsResult finishes the share for that code. When a
                    // rationale should be shown, nothing happens.
                    if (ContextCompat.checkSelfPermission(CalendarActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(CalendarActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        } else {
                            // No explanation needed, we can request the permission.
                            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            ActivityCompat.requestPermissions(CalendarActivity.this, permissions, 2909);                        }
                    } else {
                        File imageFile = Utils.takeScreenshot(CalendarActivity.this);
                        if (imageFile != null) {
                            Utils.shareImage(CalendarActivity.this, imageFile);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Sets the shared Utils flag before the normal back handling finishes this activity.
        Utils.isCalendarActivityActive = true;
        super.onBackPressed();
    }

    /**
     * Loads the child's saved picture, if any, into the camera icon. The path is the preference
     * stored under the child's name by onActivityResult; an empty value keeps the default icon.
     * The bitmap is made square, then cropped, and the padding is removed so the picture fills the
     * view. Both OutOfMemoryError and other failures are caught, which leaves the default icon in
     * place.
     */
    private void checkForChildPicture() {
        if (!Preferences.getString(this, currentChild.getName(), "").equals("")) {
            try {
                Bitmap profilePic = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse("file:///" + Preferences.getString(this, currentChild.getName(), "")));
                Bitmap bitmapResized = Utils.getQuadradBitmap(profilePic);
                Bitmap finalPicture = Utils.getCroppedBitmap(bitmapResized);
                ivCamera.setImageBitmap(finalPicture);
                ivCamera.setVisibility(View.VISIBLE);
                ivCamera.setPadding(0, 0, 0, 0);
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scrolls the graph so the current time of day sits about 1/3.5 of the screen width from the
     * left edge. The work is posted to rlGraphic, so it runs after the view added in drawGraphic
     * has been measured and its width is known. The delay argument is not read.
     */
    private void focusOnView(final int delay) {
        rlGraphic.post(new Runnable() {
            @Override
            public void run() {
                Calendar now = Calendar.getInstance();
                Calendar then = Calendar.getInstance();
                then.set(Calendar.HOUR_OF_DAY, 0);
                then.set(Calendar.MINUTE, 0);
                then.set(Calendar.SECOND, 0);
                then.set(Calendar.MILLISECOND, 0);
                // Milliseconds since local midnight, found by zeroing the time fields of a second
                // Calendar.
                long differenceMs = now.getTimeInMillis() - then.getTimeInMillis();
                // Share of the day already passed, in percent
                long timePercentage = differenceMs * 100 / 86400000L;
                // Worked example: at 12:00 the difference is 43,200,000 ms, which gives 50
                // percent. With a child width of 8650 px that makes scrollX 4325. On a 1080 px
                // wide screen, x is 308.57, so the view scrolls to 4325 - 308 = 4017. Integer
                // division limits the position to whole percent steps.
                Long scrollX = (timePercentage * svGraphic.getChildAt(0).getWidth()) / 100;
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int width = displaymetrics.widthPixels;
                float x = width / 3.5f;
                svGraphic.scrollTo(scrollX.intValue() - (int) x, 0);
                svGraphic.setDrawingCacheEnabled(true);

            }
        });
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running. The connection is released in
     * onDestroy, not in onStop, so each onStart adds another bind call on the same connection.
     */
    private void bindToService() {
        Intent i = new Intent(this, WebSocketHandler.class);
        bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        // Each time the activity returns to the foreground, the visible week page asks for fresh
        // data. The getFragment result can be null before the adapter has created that page.
        WeekFragment weekFragment = (WeekFragment) pagerAdapter.getFragment(pager.getCurrentItem());
        if (weekFragment != null && weekFragment instanceof WeekFragment) {
            weekFragment.sendMessageToGetData();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering can throw if registration never succeeded; the exception is only logged so
        // that the unbind below still runs.
        try {
            unregisterReceiver(socketReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        unbindService(mServiceConnection);
    }

    /**
     * Without network access the user sees an error dialog. If the service is not yet bound, the
     * message is dropped without notice.
     */
    public void sendMessage(String data) {
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showErrorDialog(getResources().getString(R.string.no_internet), this);
        } else {
            if (webSocketHandler != null) {
                webSocketHandler.sendMessage(data);
            }
        }
    }

    /**
     * Expects a JSON array of objects that each have "date" and "maxtemp". A missing date is
     * stored under the empty key, and a missing maxtemp becomes NaN through optDouble. A parse
     * error stops the loop, but entries already added are kept and the fragment is refreshed
     * anyway.
     */
    private void loadMonth(String monthInfo) {
        Log.i(LOG_TAG, "month info: " + monthInfo);
        try {
            JSONArray jsonArray = new JSONArray(monthInfo);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                eventsByDate.put(jsonObject.optString("date"), new MonthStats(jsonObject.optString("date"), jsonObject.optDouble("maxtemp")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(LOG_TAG, "current item: " + pager.getCurrentItem());
        WeekFragment weekFragment = (WeekFragment) pagerAdapter.getFragment(pager.getCurrentItem());
        // Only the page currently shown is refreshed; other pages read eventsByDate when they are
        // shown.
        if (weekFragment != null) {
            weekFragment.setDayStatus(this, pager.getCurrentItem());
        }
    }

    /**
     * Dispatches on the action string. "stat_" carries one day of readings for the graph, and
     * "mstat_" carries month statistics. For both, the JSON text is in the "data" extra.
     */
    public BroadcastReceiver socketReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(LOG_TAG, "onReceive action: " + intent.getAction());
            if (intent.getAction() != null) {
                if (intent.getAction().equals("stat_")) {
                    drawGraphic(intent.getStringExtra("data"));
                    Log.i(LOG_TAG, "data received in CalendarActivity -" + intent.getStringExtra("data"));
                    // The graph is rebuilt before the fragment is notified, so the fragment reacts
                    // after rlGraphic has its new child view.
                    notifyFragment();
                } else if (intent.getAction().equals("mstat_")) {
                    loadMonth(intent.getStringExtra("data"));
                } else if (intent.getAction().equals("NEW_TEMP")) {
                    Log.i(LOG_TAG, "New Temperataure received in CalendarActivity -" + intent.getStringExtra("NEW_TEMP"));
                }
            }
        }
    };

    private void setReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("stat_");
        intentFilter.addAction("mstat_");
        intentFilter.addAction("mstat_");
        // Android 13 and later accept receiver flags. The not-exported flag limits delivery to
        // broadcasts sent by this app; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(socketReceiver, intentFilter, RECEIVER_NOT_EXPORTED_FLAG);
        } else {
            registerReceiver(socketReceiver, intentFilter);
        }
    }

    private void notifyFragment() {
        WeekFragment weekFragment = (WeekFragment) pagerAdapter.getFragment(pager.getCurrentItem());
        if (weekFragment != null) {
            weekFragment.onSelectedDayInfoObtained();
        }
    }

    /**
     * Rebuilds the day graph from a JSON array of readings. Each reading has "dt", a UTC
     * "yyyy-MM-dd HH:mm" string; "temp"; and an optional "comment". Text that is not valid JSON is
     * treated as an empty array, which gives a flat graph of zeros. The readings are first keyed
     * by local minute, then spread over a fixed grid of 24 × 60 = 1440 minutes that
     * HistoryTempGraphic draws.
     */
    private void drawGraphic(final String dayInfo) {
        Log.i(LOG_TAG, "draw graphic: " + dayInfo);
        rlGraphic.removeAllViews();
        final int hours = 24;
        final int minutes = 60;
        final ArrayList<GraphicData> graphicDataList = new ArrayList<>();
        Map<String, GraphicData> readingsByTime = new HashMap<>();

        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat parseFormatToShow = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The input is parsed as UTC and the keys are written in the device time zone. Example: a
        // "dt" of 08:00 becomes 08:15 after the 15-minute shift below and, at UTC+2, produces a
        // key ending in 10:15.
        parseFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        parseFormatToShow.setTimeZone(TimeZone.getDefault());
        try {
            JSONArray array;
            try {
                array = new JSONArray(dayInfo);
            } catch (Exception e) {
                array = new JSONArray("[]");
            }
            Date previousDate = null;
            String currentDate = "";
            for (int i = 0; i < array.length(); i++) {
                JSONObject current = array.getJSONObject(i);
                Date newDate;
                String value;
                Double temp;
                int event;
                String time = current.optString("dt");
                temp = current.optDouble("temp");
                value = current.optString("comment", "empty");
                Date parsedTime;
                if (!time.equals("")) {
                    try {
                        parsedTime = parseFormat.parse(time);
                        newDate = addMinutesToDate(15, parsedTime);
                    } catch (ParseException e) {
                        newDate = null;
                        e.printStackTrace();
                    }
                } else {
                    // A reading without "dt" is placed one minute after the previous reading's
                    // time, so these readings depend on their order in the array.
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(previousDate);
                    cal.add(Calendar.MINUTE, 1);
                    newDate = cal.getTime();
                }
                // Any "e" in the comment gives event 0; this includes the default "empty" used
                // when "comment" is missing. Otherwise a "1" adds 1 and a "2" adds 2, so "12"
                // gives 3 and "1" gives 1.
                if (!value.contains("e")) {
                    event = 0;
                    if (value.contains("1")) {
                        event += 1;
                    }
                    if (value.contains("2")) {
                        event += 2;
                    }
                } else {
                    event = 0;
                }
                previousDate = newDate;
                // Two readings that fall on the same local minute share one key, and the later one
                // in the array wins.
                readingsByTime.put(parseFormatToShow.format(newDate), new GraphicData(parseFormatToShow.format(newDate), temp, event));
                // The calendar day of the first reading names every minute of the grid. Readings
                // whose local time falls on another day never match a grid key and are not drawn.
                if (currentDate.equals("")) {
                    currentDate = parseFormatToShow.format(previousDate).split(" ")[0];
                }

            }
            // One entry per minute of the day; minutes without a reading get zero
            GraphicData actual = null;
            for (int i = 0; i < hours; i++) {
                for (int j = 0; j <= minutes - 1; j++) {
                    // Hours and minutes below 10 get a leading zero so the built string matches
                    // the keys written by parseFormatToShow. For example, i = 7 and j = 5 give
                    // "07:05".
                    String currentTime = currentDate + " " + ((i / 10 == 0) ? "0" + i : i) + ":" + ((j / 10 == 0) ? "0" + j : j);
                    final GraphicData actualValue;
                    if (readingsByTime.containsKey(currentTime)) {
                        if (actual != null) {
                            if (readingsByTime.get(currentTime).getTemp() > actual.getTemp()) {
                                actualValue = readingsByTime.get(currentTime);
                                actual = actualValue;
                            } else {
                                actualValue = actual;
                            }
                        } else {
                            actualValue = readingsByTime.get(currentTime);
                            actual = actualValue;
                        }
                    } else {
                        // Minutes without a reading get a zero temperature and no event, so the
                        // list always holds exactly 1440 entries even when the array is empty.
                        actualValue = new GraphicData(currentTime, 0.0, 0);
                        actual = null;
                    }


                    // j % 1 is zero for every j. Each minute is therefore appended once and actual
                    // is cleared, so a later minute is never compared with an earlier one.
                    if (j % 1 == 0) {
                        actualValue.setHour(currentTime);
                        graphicDataList.add(actualValue);
                        actual = null;
                    }


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HistoryTempGraphic graphic = new HistoryTempGraphic(this, graphicDataList);

        // Two dp per minute across 1440 minutes, plus 10 px. For example, if 2 dp is 6 px, the
        // graph is 8650 px wide. The height copies rlGraphic's current height, which is 0 if the
        // layout has not been measured yet.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.convertDpToPx(2, this) * 1440 + 10,
                rlGraphic.getHeight());
        rlGraphic.addView(graphic, params);
        focusOnView(500);
    }

    /**
     * Returns a new Date shifted by the given number of minutes; the argument is not changed. The
     * product is computed in long because ONE_MINUTE_IN_MILLIS is long.
     */
    private static Date addMinutesToDate(int minutes, Date beforeTime) {
        final long ONE_MINUTE_IN_MILLIS = 60000;
        long curTimeInMs = beforeTime.getTime();
        Date afterAddingMins = new Date(curTimeInMs + (minutes * ONE_MINUTE_IN_MILLIS));
        return afterAddingMins;
    }

    /**
     * The dialog cannot be cancelled with back or an outside tap, so it closes only through one of
     * its three buttons. Each option dismisses it after starting its flow.
     */
    private void openDialogChooseImageSource() {
        final Dialog dialogChooseImageSource = new Dialog(this, R.style.DialogTheme);
        dialogChooseImageSource.setContentView(R.layout.custom_dialog_select_icons);

        ImageView ivCameraOption = dialogChooseImageSource.findViewById(R.id.iv_camera);
        ImageView ivGalleryOption = dialogChooseImageSource.findViewById(R.id.iv_gallery);
        Button btnCancel = dialogChooseImageSource.findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogChooseImageSource.dismiss();
            }
        });

        ivCameraOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makePicture();
                dialogChooseImageSource.dismiss();
            }
        });

        ivGalleryOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPictureFromGallery();
                dialogChooseImageSource.dismiss();
            }
        });

        dialogChooseImageSource.setCancelable(false);
        dialogChooseImageSource.show();
    }

    /**
     * Does nothing on devices without a camera. If both permissions are granted, the capture
     * intent starts. If neither permission needs a rationale, both are requested under
     * Utils.allowPicture, and onRequestPermissionsResult continues from there. Otherwise a dialog
     * names the first permission that needs a rationale, camera before storage.
     */
    private void makePicture() {
        String[] permissionsList = new String[2];
        permissionsList[0] = Manifest.permission.CAMERA;
        permissionsList[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Log.i(LOG_TAG, "device has camera");
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(takePictureIntent, Utils.TAKE_PICTURE);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, permissionsList, Utils.allowPicture);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Utils.openDialogPermissionDisabled(this, "Camera");
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Utils.openDialogPermissionDisabled(this, "Storage");
            }
        }

    }

    /**
     * Binding here, before super.onStart, means the service connection is being set up by the time
     * onResume asks for data. The binding is asynchronous, though, so webSocketHandler can still
     * be null then.
     */
    @Override
    protected void onStart() {
        bindToService();
        super.onStart();
    }

    /**
     * Mirrors makePicture for the gallery. A missing storage permission is requested under
     * Utils.allowGallery unless a rationale is due, and when it is granted the picker opens with
     * request code GET_PICTURE_FROM_GALLERY.
     */
    private void getPictureFromGallery() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        Utils.allowGallery);
            }
        } else {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoPickerIntent, Utils.GET_PICTURE_FROM_GALLERY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The camera result holds only the small bitmap in the "data" extra. It is written to
            // MediaStore so that a file path exists, and that path is stored under the child's
            // name for checkForChildPicture to load on later launches.
            case Utils.TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        try {
                            Bitmap profilePic = (Bitmap) data.getExtras().get("data");
                            Uri uri = getImageUri(this, profilePic);
                            Preferences.putString(this, currentChild.getName(), getRealPathFromURI(uri));
                            Bitmap bitmapResized = Utils.getQuadradBitmap(profilePic);
                            Bitmap finalPicture = Utils.getCroppedBitmap(bitmapResized);
                            if (finalPicture != null) {
                                ivCamera.setImageBitmap(finalPicture);
                                ivCamera.setPadding(0, 0, 0, 0);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;
            case Utils.GET_PICTURE_FROM_GALLERY:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The picked content Uri is turned into a file path through the MediaStore
                        // DATA column, decoded into a bitmap, and then stored and shown the same
                        // way as a camera picture.
                        Uri selectedImageUri = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = null;
                        try {
                            cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A failed or null query ends handling at once, so the preference and icon
                        // stay unchanged.
                        if (cursor == null) {
                            return;
                        }
                        // A picker result without a row or without the path column gives no image.
                        if (!cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) == -1) {
                            cursor.close();
                            return;
                        }
                        String filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));

                        cursor.close();
                        Bitmap bit = null;
                        try {
                            bit = BitmapFactory.decodeFile(filePath);
                        } catch (OutOfMemoryError error) {
                            error.printStackTrace();
                        }
                        if (bit == null) {
                            Log.d(LOG_TAG, "image bitmap is null");
                        }
                        Uri uri = getImageUri(this, bit);
                        Preferences.putString(this, currentChild.getName(), getRealPathFromURI(uri));
                        Log.e(LOG_TAG, "profile image is " + getRealPathFromURI(uri));
                        Bitmap bitmapResized = Utils.getQuadradBitmap(bit);
                        Bitmap finalPicture = Utils.getCroppedBitmap(bitmapResized);
                        ivCamera.setImageBitmap(finalPicture);
                        ivCamera.setPadding(0, 0, 0, 0);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Inserts the bitmap into the MediaStore image collection with the title "Title". If the
     * insert returns null, an empty Uri comes back instead of null, so callers get a non-null
     * value.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString());
        }
        String result = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        if (result == null) {
            return Uri.parse("");
        }
        return Uri.parse(result);
    }

    /**
     * Reads the DATA column from the first row the resolver returns. A null cursor yields "",
     * which onActivityResult then stores as the child's picture path, and checkForChildPicture
     * treats "" as no picture.
     */
    public String getRealPathFromURI(Uri contentURI) {
        Cursor cursor = this.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return "";
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        Log.e(LOG_TAG, "onRequestPermissionsResult activity");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Utils.allowPicture:
                // Code 100 requested two permissions, so both results must be granted before the
                // capture intent starts.
                // A cancelled request delivers empty arrays.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    Log.e(LOG_TAG, "Permission is granted");
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePictureIntent, Utils.TAKE_PICTURE);
                } else {
                    Log.e(LOG_TAG, "Permission is not granted");
                }
                break;
            case Utils.allowGallery:
                // The gallery request asked for one permission, so only the first result is
                // checked; the length check covers the empty arrays of a cancelled request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(LOG_TAG, "Permission is granted");
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, Utils.GET_PICTURE_FROM_GALLERY);
                } else {
                    Log.e(LOG_TAG, "Permission is not granted");
                }
                break;
            // Finishes the share action started by the share button, which requested storage
            // permission with this same code.
            case 2909:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission", "Granted");

                    File imageFile = Utils.takeScreenshot(CalendarActivity.this);
                    if (imageFile != null) {
                        Utils.shareImage(CalendarActivity.this, imageFile);
                    }

                } else {
                    Log.e("Permission", "Denied");
                }

                break;
        }
    }

    /**
     * Applies the language saved in Preferences, or "en" if none is saved, before any resources
     * load. The value is lowercased before it is passed to LocaleHelper.wrap; a stored empty
     * string keeps the device locale.
     */
    @Override
    protected void attachBaseContext(Context base) {
        String language = Preferences.getString(base.getApplicationContext(), "language", "en").toLowerCase();
        if (!language.isEmpty()) {
            super.attachBaseContext(LocaleHelper.wrap(base, language));
        } else {
            super.attachBaseContext(base);
        }
    }
}
