/*
 * Runs the account screen shown after login. It reads account JSON from the launching intent or
 * from socket broadcasts and builds an AccountData from it, then shows an add-thermometer
 * fragment, an add-child fragment, or a pager of child pages with a bottom action bar. Requests go
 * out through sendMessage to the bound WebSocketHandler service, and replies come back as
 * broadcasts that socketReceiver uses to refresh AccountData, preferences and the current
 * fragment. The fields accountData, currentFragment and pager are shared state, and loadInfo must
 * assign pager and the bar views before the page listener, the buttons or showAddNewDongleFragment
 * touch them. Receivers are registered and removed across the lifecycle callbacks, so socket
 * replies are only handled while the activity is resumed.
 */
package com.elsazo.mykicare.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.StrictMode;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import com.google.android.material.tabs.TabLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.allterco.tcpp.TCAndPP;
import com.elsazo.mykicare.Adapters.FragmentsPagerAdapter;
import com.elsazo.mykicare.Fragments.AddChildFragment;
import com.elsazo.mykicare.Fragments.AddDongleFragment;
import com.elsazo.mykicare.Fragments.AddThermoFragment;
import com.elsazo.mykicare.Fragments.BaseDataFragment;
import com.elsazo.mykicare.Fragments.FragmentChildInfo;
import com.elsazo.mykicare.Fragments.FragmentSelectInclusionType;
import com.elsazo.mykicare.Fragments.FragmentSettings;
import com.elsazo.mykicare.Items.AccountData;
import com.elsazo.mykicare.Items.Child;
import com.elsazo.mykicare.Items.LocaleHelper;
import com.elsazo.mykicare.Items.Thermo;
import com.elsazo.mykicare.MyViewPager;
import com.elsazo.mykicare.Preferences;
import com.elsazo.mykicare.R;
import com.elsazo.mykicare.Services.BluetoothService;
import com.elsazo.mykicare.Services.WebSocketHandler;
import com.elsazo.mykicare.Utils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the fragments' ActivityCommunicatior callback through notifyActivity, and exposes
 * public members such as sendMessage, setCurrentItem, getThermoFromChild and the tutorial pager
 * helpers.
 */
public class InfoActivity extends Activity implements BaseDataFragment.ActivityCommunicatior {

   private final String LOG_TAG = InfoActivity.class.getSimpleName();
   public static HashMap<String, Integer> pairOfThermoAndChildMap = new HashMap<>();
   ImageView ivShare, ivChangeType, ivEditChild, ivAddMedecine;
   FragmentsPagerAdapter pagerAdapter;
   /**
    * Set when the web socket service binds and cleared on disconnect. onCreate only starts and
    * binds the service when a network is available, so this field can stay null, and sendMessage
    * drops messages until it is set.
    */
   public WebSocketHandler webSocketHandler;
   /**
    * Set once BluetoothService binds through mServiceConnectionBluetooth; GET_LIST only asks it to
    * update devices when it is non-null.
    */
   public BluetoothService bluetoothServiceHandler;

   /**
    * Assigned in loadInfo and nulled during a refresh. Methods that use it directly, such as
    * showAddNewDongleFragment, showCalendarView, the medicine buttons and the tutorial helpers,
    * need loadInfo to have run first.
    */
   public MyViewPager pager;


   /**
    * The fragment that broadcasts and activity results are routed to. The show* methods here
    * assign it, and the instanceof checks in socketReceiver decide which fragment method receives
    * each event.
    */
   public Fragment currentFragment;

   /**
    * Built once in onCreate and reused on every tap of the add-medicine button.
    */
   private Dialog medicineDialog;
   public RelativeLayout rlBottom;
   public AccountData accountData;
   TabLayout tabLayout;
   /**
    * The last page reported by onPageSelected; onBackPressed compares it with children.size()+1 to
    * detect the last page. It is static, so it outlives this activity instance.
    */
   public static int currentFragmentPosition = 0;
   /**
    * The child page to return to. It is read from PREFERENCES_KEY_LAST_CHILD, and 0 is forced to 1
    * so the pager never restores onto the outer first page.
    */
   public static int currentChildPosition = 1;
   /**
    * Pixel offset last applied by animationTutorialMovePagerLeft or
    * animationTutorialMovePagerRight.
    */
   public static int staticPixelsForMovingThePager;

   /**
    * Tip counter advanced by screenTapped; it starts at -1 and stops at 5.
    */
   int currentTip = -1;
   Handler handler = new Handler();

   private BroadcastReceiver newDongleDataReceived = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         if (currentFragment instanceof AddDongleFragment) {
         }
      }
   };
   /**
    * Shows the no-such-id error each time this local broadcast arrives; it is registered in
    * onCreate and unregistered in onDestroy.
    */
   private BroadcastReceiver sendMessageToLoginCloseThermoDialogAndOpenNoSuchDevID = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         Utils.showErrorDialog(getResources().getString(R.string.no_such_id), InfoActivity.this);
      }
   };
   /**
    * Drops the fragment, pager and adapter references and rebuilds the screen with setView.
    * setView re-parses the launching intent's data extra, so accountData goes back to that
    * snapshot rather than keeping the latest GET_LIST result.
    */
   private BroadcastReceiver refreshFragmentMessageReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         Log.i("FragmentsPagerAdapter", "refreweshFragmentMessageReceiver 2");
         currentFragment = null;
         pager = null;
         pagerAdapter = null;
         setView();
      }
   };
   /**
    * Registered only between onResume and onPause; it passes the tutorial trigger on only when the
    * child info fragment is current.
    */
   private BroadcastReceiver startAnimationTutorialLeft = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {

         if (currentFragment != null && currentFragment instanceof FragmentChildInfo) {
            ((FragmentChildInfo) currentFragment).getTipInfo();
         }
      }
   };


   /**
    * Takes the WebSocketHandler instance from its local binder. Binding starts in bindToServices,
    * and both sendMessage and the unbind check in onDestroy rely on this reference.
    */
   private final ServiceConnection mServiceConnectionWebSocket = new ServiceConnection() {

      @Override
      public void onServiceConnected(ComponentName name, IBinder binder) {
         webSocketHandler = ((WebSocketHandler.LocalBinder) binder).getService();
      }

      public void onServiceDisconnected(ComponentName name) {
         webSocketHandler = null;
      }
   };


   /**
    * Same pattern for BluetoothService; it is bound from startBleSocketService.
    */
   private final ServiceConnection mServiceConnectionBluetooth = new ServiceConnection() {

      @Override
      public void onServiceConnected(ComponentName name, IBinder binder) {
         bluetoothServiceHandler = ((BluetoothService.LocalBinder) binder).getService();
      }

      public void onServiceDisconnected(ComponentName name) {
         bluetoothServiceHandler = null;
      }
   };


   /**
    * Sets up the session in order: login hook, layout, shared progress dialog, services, first
    * screen, local receivers, notification registration, and finally the treatment dialog and its
    * buttons.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Passes the stored Email and the lowercased language to TCAndPP.startOnLogin; a missing
      // preference becomes an empty string here.
      new TCAndPP().startOnLogin(this, Preferences.getString(this, "Email", ""), Preferences.getString(this, "language", "").toLowerCase());

      setContentView(R.layout.activity_info);
      // Keeps the display awake while this window is visible.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      // Installs a VM policy built with no detections or penalties, which replaces whatever VM
      // policy was set before.
      StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
      StrictMode.setVmPolicy(builder.build());

      // Utils.pd is a static progress dialog held in Utils. It is created against this activity,
      // so it belongs to this activity's window.
      Utils.pd = new Dialog(this, R.style.DialogTheme);
      Utils.pd.setContentView(R.layout.custom_progress_dialog);

      // The web socket service is only started and bound if a network is present at creation,
      // while the Bluetooth service is always started.
      if (Utils.isNetworkAvailable(this)) {
         startWebSocketService();
      }
      startBleSocketService();

      // Builds the first screen from the intent's data extra, then cancels any progress dialog
      // left open from adding a thermometer.
      setView();
      if (Utils.progressDialogWhileAddingThermo != null) {
         Utils.progressDialogWhileAddingThermo.cancel();
      }

      // These local receivers live until onDestroy; newDongleDataReceived is also unregistered
      // earlier, in onStop.
      LocalBroadcastManager.getInstance(this).registerReceiver(refreshFragmentMessageReceiver, new IntentFilter("refreshFragmentMessageReceiver"));
      LocalBroadcastManager.getInstance(this).registerReceiver(newDongleDataReceived, new IntentFilter("newDongleDataReceived"));
      LocalBroadcastManager.getInstance(this).registerReceiver(sendMessageToLoginCloseThermoDialogAndOpenNoSuchDevID, new IntentFilter("sendMessageToLoginCloseThermoDialogAndOpenNoSuchDevID"));

      // Registers for notifications under the stored Email, or an empty string if none is stored.
      Utils.registerForNotifications(this, Preferences.getString(this, "Email", ""));

      medicineDialog = new Dialog(this, R.style.DialogTheme);
      // Back and outside taps cannot close this dialog; only its buttons dismiss it.
      medicineDialog.setCancelable(false);
      medicineDialog.setContentView(R.layout.custom_dialog_treatment);
      medicineDialog.findViewById(R.id.dialog_medicine_cancel).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (medicineDialog.isShowing()) {
               medicineDialog.dismiss();
            }
         }
      });
      // Sends an addcomment command with comment "1" for the child on the current page. Page p
      // maps to child p-1, so on page 2 the request is {"cmd":"addcomment","id":<id of
      // getChildren().get(1)>,"comment":"1"}.
      medicineDialog.findViewById(R.id.dialog_medicine_pill).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            JSONObject jsonObject = new JSONObject();
            try {
               jsonObject.put("cmd", "addcomment");
               jsonObject.put("id", accountData.getChildren().get(pager.getCurrentItem() - 1).getId());
               jsonObject.put("comment", "1");
            } catch (JSONException e) {
               e.printStackTrace();
            }
            sendMessage(jsonObject.toString());
            if (medicineDialog.isShowing()) {
               medicineDialog.dismiss();
            }
         }
      });

      // Same command as the pill button, but with comment "2".
      medicineDialog.findViewById(R.id.dialog_medicine_chill).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            JSONObject jsonObject = new JSONObject();
            try {
               jsonObject.put("cmd", "addcomment");
               jsonObject.put("id", accountData.getChildren().get(pager.getCurrentItem() - 1).getId());
               jsonObject.put("comment", "2");
            } catch (JSONException e) {
               e.printStackTrace();
            }
            sendMessage(jsonObject.toString());
            if (medicineDialog.isShowing()) {
               medicineDialog.dismiss();
            }
         }
      });
   }

   /**
    * Callable counterpart of refreshFragmentMessageReceiver: it clears the fragment, pager and
    * adapter and rebuilds the screen from the launch intent through setView.
    */
   public void refreshFragmentMessageReceiverVoidMethod() {
      Log.i("FragmentsPagerAdapter", "refreweshFragmentMessageReceiver 2");
      currentFragment = null;
      pager = null;
      pagerAdapter = null;
      setView();
   }

   /**
    * Registers socketReceiver for every action it handles. It is called from onResume and balanced
    * by the unregister in onPause.
    */
   private void setReceiver() {

      IntentFilter intentFilter = new IntentFilter();

      intentFilter.addAction("ADD_THERMO");
      intentFilter.addAction("REMOVE_THERMO");
      intentFilter.addAction("ADD_CHILD");
      intentFilter.addAction("ADD_DONGLE");
      intentFilter.addAction("GET_LIST");
      intentFilter.addAction("NEW_TEMP");
      intentFilter.addAction("r_");
      intentFilter.addAction("stat_");
      intentFilter.addAction("setup_");


      // Not exported, so broadcasts from other apps do not reach it; onResume's own GET_LIST
      // broadcast is scoped to this package so that it does.
      ContextCompat.registerReceiver(this, socketReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

   }

   /**
    * Dispatches socket replies by action. Adding or removing a thermometer and adding a child lead
    * to a fresh getlist request. GET_LIST rebuilds AccountData and the pager, while setup_ only
    * updates AccountData and preferences. Temperature, prediction and statistics actions go to the
    * current FragmentChildInfo.
    */
   public BroadcastReceiver socketReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {

         // Intents without an action are ignored.
         if (intent.getAction() == null) {
            return;
         }

         if (intent.getAction().equals("ADD_THERMO")) {

            // The result extra defaults to false, so a reply without it is handled as a failure.
            if (intent.getBooleanExtra("result", false)) {
               intent.getStringExtra("data");

               // The success dialog only appears when the adding progress dialog exists, so a
               // success with no pending dialog shows nothing.
               if (Utils.progressDialogWhileAddingThermo != null) {
                  Utils.progressDialogWhileAddingThermo.cancel();

                  Utils.showAddThermoSuccessOrRemoveDialog(getResources().getString(R.string.yourMyKi_Thermo_is_active), InfoActivity.this);
               }


               // thermo added: stop the add thermo fragment's attempts
               if (currentFragment instanceof AddThermoFragment) {
                  ((AddThermoFragment) currentFragment).stopAttempts();
               }

               // With no children yet, the next step is the add-child form; otherwise a getlist
               // request refreshes the account, and its GET_LIST reply rebuilds the pager.
               if (accountData.getChildren().size() == 0) {
                  showAddNewChildFragment();
               } else {
                  try {
                     JSONObject jsonObject = new JSONObject();
                     jsonObject.put("cmd", "getlist");
                     sendMessage(jsonObject.toString());
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }
               }

            } else {
               // Shows the error text carried by the reply.
               String error = intent.getStringExtra("error");
               Utils.showErrorDialog(error, InfoActivity.this);
            }
         } else if (intent.getAction().equals("REMOVE_THERMO")) {

            try {
               // Removal is treated as a success without reading any result extra: the message is
               // shown and the list is requested again.
               Utils.showAddThermoSuccessOrRemoveDialog(getResources().getString(R.string.yourMyKi_Thermo_is_removed), InfoActivity.this);

               JSONObject jsonObject = new JSONObject();
               jsonObject.put("cmd", "getlist");
               sendMessage(jsonObject.toString());

            } catch (JSONException e) {
               e.printStackTrace();
            }

         } else if (intent.getAction().equals("ADD_CHILD")) {

            boolean isChildAdded = intent.getBooleanExtra("result", false);

            // The add-child dialog is closed on both success and failure.
            if (currentFragment instanceof AddChildFragment) {
               Log.i("InfoActivity", "log action: " + "isInstance");
               ((AddChildFragment) currentFragment).closeDialog();
            }

            if (isChildAdded) {
               try {
                  // The reply's data object is reused as the request: cmd is set to getlist on it,
                  // and all its other fields are sent along.
                  String result = intent.getStringExtra("data");
                  JSONObject jsonObject = new JSONObject(result);

                  jsonObject.put("cmd", "getlist");
                  sendMessage(jsonObject.toString());

               } catch (JSONException e) {
                  e.printStackTrace();
               }
            } else {
               String error = intent.getStringExtra("error");
               Utils.showErrorDialog(error, InfoActivity.this);
            }
         } else if (intent.getAction().equals("GET_LIST")) {

            // Clears the flag that onResume checks, so the cached list is not replayed again until
            // something sets the flag.
            WebSocketHandler.needReload = false;

            // A pending add-child dialog or add-thermometer retry loop ends once the list arrives.
            if (currentFragment instanceof AddChildFragment) {
               ((AddChildFragment) currentFragment).closeDialog();
            } else if (currentFragment instanceof AddThermoFragment) {
               ((AddThermoFragment) currentFragment).stopAttempts();
            }

            String data = intent.getStringExtra("data");

            if (data != null && !data.equals("")) {

               try {

                  // Celsius is the default: a missing setup object or celsius field leaves 1, and
                  // any other value stores isCelsius as false. For example, the "{}" that onResume
                  // can replay has no setup, so it keeps Celsius.
                  int celsius = 1;
                  try {
                     JSONObject jobj = new JSONObject(data);
                     JSONObject setup = jobj.getJSONObject("setup");
                     celsius = setup.getInt("celsius");
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  if (celsius == 1) {
                     Preferences.putBoolean(InfoActivity.this.getApplicationContext(), "isCelsius", true);
                  } else {
                     Preferences.putBoolean(InfoActivity.this.getApplicationContext(), "isCelsius", false);
                  }

                  // The whole account is replaced, saved to preferences and shown again by
                  // loadInfo. If parsing throws first, a generic error appears and the previous
                  // accountData and screen stay.
                  accountData = new AccountData(new JSONObject(data));

                  saveInfoInPrefs();

                  loadInfo();


                  // Device refresh only happens once the Bluetooth service has bound.
                  if (bluetoothServiceHandler != null) {
                     bluetoothServiceHandler.updateBleDevices();
                  }

               } catch (JSONException e) {
                  Utils.showErrorDialog("Unexpected error", InfoActivity.this);
               }

            } else {
               // A missing or empty list also gets the generic error.
               Utils.showErrorDialog("Unexpected error", InfoActivity.this);
            }


         } else if (intent.getAction().equals("NEW_TEMP")) {

            // Any missing extra defaults to -1.
            double temp_new = intent.getDoubleExtra("temp", -1);
            int battery = intent.getIntExtra("battery", -1);
            long mac = intent.getLongExtra("mac", -1);
            double temp_predicted = intent.getDoubleExtra("predicted_temp", -1);

            // The reading's timestamp is the time of receipt, formatted in UTC to the minute as
            // yyyy-MM-dd HH:mm, not a time carried by the broadcast.
            @SuppressLint("SimpleDateFormat") DateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date_for_predicting = new Date();
            formatDate.setTimeZone(TimeZone.getTimeZone("UTC"));
            String date = formatDate.format(date_for_predicting.getTime());

            if (currentFragment instanceof FragmentChildInfo) {
               ((FragmentChildInfo) currentFragment).onNewTempReceived(temp_new, battery, mac, date, temp_predicted);
            }

         } else if (intent.getAction().equals("r_")) {

            intent.getIntExtra("k", -1);
            // Only the predicted value is passed on, and only to a current child info fragment.
            double predicted = intent.getDoubleExtra("predicted", -1);

            if (currentFragment instanceof FragmentChildInfo) {
               ((FragmentChildInfo) currentFragment).updatePredicted(predicted);
            }

         } else if (intent.getAction().equals("stat_")) {

            // Raw statistics data goes to the child info fragment for its graph.
            if (currentFragment instanceof FragmentChildInfo) {
               ((FragmentChildInfo) currentFragment).updateGraphicAfterLogin(intent.getStringExtra("data"));
            }
         } else if (intent.getAction().equals("setup_")) {
            // Unlike GET_LIST, setup_ only replaces accountData and saves the alarm settings
            // without rebuilding the pager; empty data is ignored without a message.
            String data = intent.getStringExtra("data");

            if (data != null && !data.equals("")) {

               try {
                  accountData = new AccountData(new JSONObject(data));
                  saveInfoInPrefs();
               } catch (JSONException e) {
                  Utils.showErrorDialog("Unexpected error", InfoActivity.this);
               }

            }
         }

      }
   };

   /**
    * Chooses the first screen from the launching intent's data extra. No thermos and no children
    * opens the add-thermometer fragment, thermos but no children opens the add-child fragment, and
    * any children show the pager. For example, {"thermo":[…],"childs":[]} opens add-child. Missing
    * or empty data only logs, and leaves the inflated layout as it is.
    */
   private void setView() {
      Intent intent = getIntent();

      if (intent != null && intent.hasExtra("data")) {

         String data = intent.getStringExtra("data");

         if (data != null && !data.equals("")) {
            try {
               JSONObject dataObject = new JSONObject(data);

               accountData = new AccountData(dataObject);

               // optJSONArray gives null for a missing key, which the checks below treat the same
               // as an empty array.
               JSONArray thermosArray = dataObject.optJSONArray("thermo");
               JSONArray childsArray = dataObject.optJSONArray("childs");

               // show add thermo fragment
               if ((thermosArray == null || thermosArray.length() == 0) && (childsArray == null || childsArray.length() == 0)) {
                  showAddNewThermoFragment();
                  // Sets the shared Utils flag only on this no-thermometer, no-child path.
                  Utils.showLogoutButtonAddThermoFragment = true;

               // new child
               } else if (childsArray == null || childsArray.length() == 0) {
                  showAddNewChildFragment();

               // show graph fragment
               } else {
                  loadInfo();
               }


            } catch (JSONException e) {
               e.printStackTrace();
            }

         } else {
            Log.i("InfoActivity", "data is : Empty ");
         }
      }
   }

   /**
    * Builds the child pager and the bottom action bar from accountData. It runs from setView and
    * again on every GET_LIST, so old page listeners are cleared before a new one is added, a new
    * adapter replaces the old one, and the button listeners are reassigned.
    */
   private void loadInfo() {

      Log.i("InfoActivity", "Load main screen");
      // Stores the current thermos JSON under account_termos each time the pager is rebuilt.
      Preferences.putString(InfoActivity.this.getApplicationContext(), "account_termos", accountData.getThermosJSON());

      rlBottom = findViewById(R.id.rl_bottom);
      ivEditChild = findViewById(R.id.iv_edit_child);
      ivChangeType = findViewById(R.id.iv_change_type);
      ivAddMedecine = findViewById(R.id.iv_add_medicine);
      ivShare = findViewById(R.id.iv_share);
      pager = findViewById(R.id.pager);
      // Removes listeners from earlier loadInfo calls; without this, each GET_LIST would stack one
      // more onPageSelected handler.
      pager.clearOnPageChangeListeners();
      pager.setVisibility(View.VISIBLE);
      // Keeps up to six pages on each side of the current one alive.
      pager.setOffscreenPageLimit(6);
      tabLayout = findViewById(R.id.tabDots);
      // The dots follow the pager, and the true argument makes them refresh when the adapter's
      // content changes.
      tabLayout.setupWithViewPager(pager, true);
      pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
         }

         @Override
         public void onPageSelected(int position) {
            // Pages 0 and children.size()+1 are the outer pages, and child pages are 1..size. With
            // 3 children, pages 0 and 4 hide the dots and bottom bar and ask for location
            // permission, while pages 1 to 3 show them.
            currentFragmentPosition = position;
            if (position == 0 || position == (accountData.getChildren().size() + 1)) {
               tabLayout.setVisibility(View.GONE);
               rlBottom.setVisibility(View.GONE);
            } else {
               tabLayout.setVisibility(View.VISIBLE);
               rlBottom.setVisibility(View.VISIBLE);
            }

            if (position == 0 || position == (accountData.getChildren().size() + 1)) {

               // request location permission on the first and last page
               requestLocationPermision();
            }


            // Offline, the outer pages are blocked: an error is shown and the pager jumps back to
            // the saved child page, with 0 turned into 1. That jump triggers onPageSelected again
            // for a child page, which passes this check. Every offline selection returns here, so
            // the checks below only run online.
            if (!Utils.isNetworkAvailable(InfoActivity.this)) {

               if (position == 0 || position == (accountData.getChildren().size() + 1)) {
                  Utils.showErrorDialog(getResources().getString(R.string.offline_mode_button), InfoActivity.this);

                  currentChildPosition = Preferences.getInt(InfoActivity.this, "PREFERENCES_KEY_LAST_CHILD", 1);
                  if (currentChildPosition == 0) {
                     currentChildPosition = 1;
                  }
                  pager.setCurrentItem(currentChildPosition);
               }


               return;
            }

            // Hospital accounts cannot open the last page and are sent back to the saved child
            // page. Every selection returns here, so the dongle step below never runs for them.
            if (Utils.isHostitalAcc != null && Utils.isHostitalAcc) {
               if (position == (accountData.getChildren().size() + 1)) {
                  Utils.showErrorDialog(getResources().getString(R.string.hospital_demo_err), InfoActivity.this);

                  currentChildPosition = Preferences.getInt(InfoActivity.this, "PREFERENCES_KEY_LAST_CHILD", 1);
                  if (currentChildPosition == 0) {
                     currentChildPosition = 1;
                  }
                  pager.setCurrentItem(currentChildPosition);
               }
               return;
            }


            // open add dongle fragment
            if (Utils.firstTimeRegisterDongle) {
               // While the first-dongle flag is set, each online page selection opens the
               // add-dongle fragment, unless the add-thermometer fragment is current.
               if (!(currentFragment instanceof AddThermoFragment)) {
                  showAddNewDongleFragment();
               }
            }
         }

         @Override
         public void onPageScrollStateChanged(int state) {
         }
      });
      // A new adapter is created on every call; if setAdapter throws, the error is logged and the
      // page restore below still runs.
      pagerAdapter = new FragmentsPagerAdapter(this, getFragmentManager());
      if (pager != null) {
         try {
            pager.setAdapter(pagerAdapter);
         } catch (Exception e) {
            e.printStackTrace();
         }

         // Restores the last child page, forcing 0 to 1 as elsewhere.
         currentChildPosition = Preferences.getInt(this, "PREFERENCES_KEY_LAST_CHILD", 1);

         if (currentChildPosition == 0) {
            currentChildPosition = 1;
         }

         pager.setCurrentItem(currentChildPosition);
      }

      Parcel parcel = Parcel.obtain();

      DragEvent.CREATOR.createFromParcel(parcel);

      parcel.writeInt(100);
      parcel.writeFloat(200);
      parcel.writeFloat(200);
      parcel.writeInt(0);
      parcel.writeInt(0);
      parcel.writeInt(0);

      // After writing, reposition at beginning to read.
      parcel.setDataPosition(0);

      // Sharing needs a non-hospital account, a network and write-storage permission. Without
      // permission it requests it with code 2909, unless a rationale should be shown, in which
      // case the tap does nothing. A granted request continues in onRequestPermissionsResult.
      ivShare.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            if (Utils.isHostitalAcc != null && Utils.isHostitalAcc) {
               Utils.showErrorDialog(getResources().getString(R.string.hospital_demo_err), InfoActivity.this);
               return;
            }

            if (!Utils.isNetworkAvailable(InfoActivity.this)) {
               Utils.showErrorDialog(getResources().getString(R.string.offline_mode_button), InfoActivity.this);
               return;
            }

            // Check if we have write permission
            int permission = ContextCompat.checkSelfPermission(InfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
               // We don't have permission so prompt the user
               if (!ActivityCompat.shouldShowRequestPermissionRationale(InfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                  String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

                  ActivityCompat.requestPermissions(InfoActivity.this, PERMISSIONS_STORAGE, 2909);
               }

            } else {
               // If no screenshot file is produced, nothing is shared.
               File file = Utils.takeScreenshot(InfoActivity.this);
               if (file != null) {
                  Utils.shareImage(InfoActivity.this, file);
               }
            }
         }
      });

      // Opens the calendar after checking only the network; the hospital flag is not checked here.
      ivChangeType.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            if (!Utils.isNetworkAvailable(InfoActivity.this)) {
               Utils.showErrorDialog(getResources().getString(R.string.offline_mode_button), InfoActivity.this);
               return;
            }
            showCalendarView();
         }
      });

      // Passes the current child, its thermometer and every thermometer to the edit dialog; the
      // tap has no effect unless the child info fragment is current.
      ivEditChild.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            if (Utils.isHostitalAcc != null && Utils.isHostitalAcc) {
               Utils.showErrorDialog(getResources().getString(R.string.hospital_demo_err), InfoActivity.this);
               return;
            }

            if (!Utils.isNetworkAvailable(InfoActivity.this)) {
               Utils.showErrorDialog(getResources().getString(R.string.offline_mode_button), InfoActivity.this);
               return;
            }

            if (currentFragment instanceof FragmentChildInfo) {
               Utils.showDialogEditChild(InfoActivity.this, ((FragmentChildInfo) currentFragment).currentChild, ((FragmentChildInfo) currentFragment).currentThermo, accountData.getThermos());
            }
         }
      });

      // Shows the treatment dialog built in onCreate, after the same hospital and network checks
      // as sharing.
      ivAddMedecine.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            if (Utils.isHostitalAcc != null && Utils.isHostitalAcc) {
               Utils.showErrorDialog(getResources().getString(R.string.hospital_demo_err), InfoActivity.this);
               return;
            }

            if (!Utils.isNetworkAvailable(InfoActivity.this)) {
               Utils.showErrorDialog(getResources().getString(R.string.offline_mode_button), InfoActivity.this);
               return;
            }

            medicineDialog.show();
         }
      });

   }

   /**
    * Runs when an outer page is selected. If fine location is missing and a rationale is due, the
    * permission-disabled dialog opens; otherwise the system prompt is requested with
    * Utils.allowLocation as the request code. Once the permission is granted, this does nothing.
    */
   private void requestLocationPermision() {
      if (ContextCompat.checkSelfPermission(InfoActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

         Log.i("InfoActivity", "check permission status 1");
         // Should we show an explanation?
         if (ActivityCompat.shouldShowRequestPermissionRationale(InfoActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {

            Log.i("InfoActivity", "check permission status 2");
            Utils.openDialogPermissionDisabled(InfoActivity.this, "Location");

         } else {
            Log.i("InfoActivity", "check permission status 3");

            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(InfoActivity.this,
                   new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                   Utils.allowLocation);
         }
      }
   }

   /************** Open fragment for add new child *******************/
   private void showAddNewChildFragment() {

      Bundle args = new Bundle();
      args.putInt("type", 2);

      AddChildFragment childFragment = new AddChildFragment();
      childFragment.setArguments(args);
      // currentFragment is assigned before the transaction so that ADD_CHILD and GET_LIST replies
      // can find this fragment.
      currentFragment = childFragment;

      if (currentFragment == null) {
         FragmentManager frManager = getFragmentManager();
         FragmentTransaction frTrans = frManager.beginTransaction();
         frTrans.add(R.id.container, currentFragment);
         frTrans.commit();

         frManager.executePendingTransactions();
      } else {
         // Replaces whatever the container holds and tags it AddChildFragment, without adding a
         // back-stack entry.
         FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
         fragmentTransaction.replace(R.id.container, currentFragment, "AddChildFragment");
         fragmentTransaction.commit();
      }
   }

   /******** show add new thermo fragment *****************/
   private void showAddNewThermoFragment() {

      // Stores the thermos JSON first. It then adds, rather than replaces, a new AddThermoFragment
      // in the container and runs the transaction right away, so the fragment is attached before
      // setView continues.
      Preferences.putString(InfoActivity.this.getApplicationContext(), "account_termos", accountData.getThermosJSON());

      FragmentManager fm = getFragmentManager();
      currentFragment = new AddThermoFragment();
      FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
      fragmentTransaction.add(R.id.container, currentFragment);
      fragmentTransaction.commit();

      fm.executePendingTransactions();
   }

   /*************** Open fragment add new dongle ****************/
   public void showAddNewDongleFragment() {
      // Hides the pager, dots and bottom bar, then puts an AddDongleFragment in the container
      // under the back-stack name AddDongleFragment, the name onBackPressed matches to show those
      // views again. This needs loadInfo to have set pager, tabLayout and rlBottom.
      currentFragment = new AddDongleFragment();

      pager.setVisibility(View.GONE);
      tabLayout.setVisibility(View.GONE);
      rlBottom.setVisibility(View.GONE);


      if (currentFragment == null) {
         FragmentManager fm = getFragmentManager();
         FragmentTransaction fragmentTransaction = fm.beginTransaction();
         fragmentTransaction.add(R.id.container, currentFragment);
         fragmentTransaction.addToBackStack("AddDongleFragment");
         fragmentTransaction.commit();

         fm.executePendingTransactions();
      } else {
         FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
         fragmentTransaction.replace(R.id.container, currentFragment, "AddDongleFragment");
         fragmentTransaction.addToBackStack("AddDongleFragment");
         fragmentTransaction.commit();
      }
   }

   /************** Show calendar activity ****************/
   private void showCalendarView() {
      // Picks the child for the current page (page p gives child p-1) and falls back to the first
      // child when the page is outside 1..size. With 2 children, both page 3 and page 0 pass child
      // 0. The child's thermometer is looked up and may be null.
      Utils.isCalendarActivityActive = true;
      Intent calendarIntent = new Intent(this, CalendarActivity.class);

      Child child;

      if (accountData.getChildren().size() < pager.getCurrentItem() || pager.getCurrentItem() < 1) {
         child = accountData.getChildren().get(0);
      } else {
         child = accountData.getChildren().get(pager.getCurrentItem() - 1);
      }

      calendarIntent.putExtra("currentChild", child);
      // Child and AccountData go into the intent as extras, so they must be Parcelable or
      // Serializable for these putExtra overloads.
      calendarIntent.putExtra("data", accountData);

      calendarIntent.putExtra("currentThermo", getThermoFromChild(child.getId()));

      startActivity(calendarIntent);
   }

   /*** Bind to a service  **/
   private void bindToServices() {
      // BIND_AUTO_CREATE creates the service if it is not already running.
      Log.i(LOG_TAG, "bindToServices");
      bindService(new Intent(this, WebSocketHandler.class), mServiceConnectionWebSocket, BIND_AUTO_CREATE);
   }

   /*** start a service  **/
   private void startWebSocketService() {
      // The static isRunning flag decides whether to start the service, and it is bound in either
      // case.
      if (!WebSocketHandler.isRunning) {
         Log.e(LOG_TAG, "SocketService is not running, starting it");
         startService(new Intent(InfoActivity.this, WebSocketHandler.class));
      } else {
         Log.e(LOG_TAG, "SocketService is running");
      }
      bindToServices();
   }

   /*** start a service  **/
   private void startBleSocketService() {
      // Same start-then-bind sequence for the Bluetooth service.
      if (!BluetoothService.isRunning) {
         Log.e(LOG_TAG, "BluetoothService is not running, starting it");
         startService(new Intent(InfoActivity.this, BluetoothService.class));
      } else {
         Log.e(LOG_TAG, "BluetoothService is running");
      }

      /********* bind ble *********/
      bindService(new Intent(InfoActivity.this, BluetoothService.class), mServiceConnectionBluetooth, BIND_AUTO_CREATE);
   }

   /** Send a message to webSocketService **/
   public void sendMessage(String text) {
      // Messages are dropped without notice when offline or before the web socket service has
      // bound; nothing is queued here.
      if (!Utils.isNetworkAvailable(InfoActivity.this)) {
         return;
      }

      if (webSocketHandler != null) {
         webSocketHandler.sendMessage(text);
      }

   }


   /**
    * Copies alarm settings from accountData's setup info into preferences. Each value has its own
    * try block, so one failing getter does not stop the others. A threshold of -1 turns the alarm
    * off and leaves the stored level unchanged; for example, getTemp2() returning 37.5 turns the
    * low alarm on and stores 37.5f.
    */
   private void saveInfoInPrefs() {
      if (accountData != null) {
         // notification alerts
         try {
            if (accountData.getSetupInfo().getTemp2() == -1) {
               Preferences.putBoolean(InfoActivity.this, "PREFERENCES_KEY_ALARM_LOW_ON", false);
            } else {
               Preferences.putBoolean(InfoActivity.this, "PREFERENCES_KEY_ALARM_LOW_ON", true);
               Preferences.putFloat(InfoActivity.this, "PREFERENCES_KEY_ALARM_LOW_LEVEL", (float) accountData.getSetupInfo().getTemp2());
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         try {
            Preferences.putString(InfoActivity.this, "PREFERENCES_KEY_ALARM_LOW_MELODY", accountData.getSetupInfo().getSound2());
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         try {
            // temp1 feeds the high alarm keys in the same way temp2 feeds the low ones.
            if (accountData.getSetupInfo().getTemp1() == -1) {
               Preferences.putBoolean(InfoActivity.this, "PREFERENCES_KEY_ALARM_HIGH_ON", false);
            } else {
               Preferences.putBoolean(InfoActivity.this, "PREFERENCES_KEY_ALARM_HIGH_ON", true);
               Preferences.putFloat(InfoActivity.this, "PREFERENCES_KEY_ALARM_HIGH_LEVEL", (float) accountData.getSetupInfo().getTemp1());
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         try {
            Preferences.putString(InfoActivity.this, "PREFERENCES_KEY_ALARM_HIGH_MELODY", accountData.getSetupInfo().getSound1());
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         try {
            // The alarm interval is saved as an int.
            Preferences.putInt(InfoActivity.this, "PREFERENCES_KEY_ALARM_INTERVAL", accountData.getSetupInfo().getInterval());
         } catch (Exception ex) {
            ex.printStackTrace();
         }
      }
   }

   /**
    * Pops every fragment back-stack entry, then inspects what remains. With no accountData, or
    * from the last page, it returns to page 1. Otherwise it only acts when this activity is the
    * only one in the top task. With no entries left, the settings or inclusion-type fragment
    * returns to page 1 when children exist, and anything else sends the app home. With entries
    * left, the default back runs.
    */
   @Override
   public void onBackPressed() {

      getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

      int indexFragment = getFragmentManager().getBackStackEntryCount() - 1;


      if (indexFragment != -1) {
         String name = getFragmentManager().getBackStackEntryAt(indexFragment).getName();

         // Entries from the add flows had hidden the pager, so the pager, dots and bottom bar are
         // shown again.
         if (name.equals("addNewThermo") || name.equals("addNewChild") || name.equals("AddDongleFragment")) {
            pager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.VISIBLE);
         }


         if (name.equals("AddDongleFragment")) {
            currentFragment = null;
         }

         if (name.equals("addNewThermo")) {
            currentFragment = null;
         }

         if (name.equals("AddDongleFragment")) {
            currentFragment = null;
         }
      }

      // Without account data there is no child count to compare, so it goes to page 1;
      // setCurrentItem ignores this if the pager is null.
      if (accountData == null) {
         setCurrentItem(1, true);
         return;
      }

      // Index size+1 is the last, outer page; back from there lands on the first child page.
      if (currentFragmentPosition == (accountData.getChildren().size() + 1)) {
         setCurrentItem(1, true);
      } else {
         ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
         List<ActivityManager.RunningTaskInfo> taskInfo = null;
         try {
            // Fetches up to ten running tasks; if this throws, the default back handling runs
            // instead.
            taskInfo = am.getRunningTasks(10);
         } catch (Exception ex) {
            super.onBackPressed();
            return;
         }

         // Only when this activity is both the top and the only activity of the first task;
         // otherwise back does nothing further.
         if (taskInfo.get(0).numActivities == 1 && taskInfo.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
            if (indexFragment == -1) {
               if (currentFragment instanceof FragmentSelectInclusionType || currentFragment instanceof FragmentSettings) {
                  if (accountData.getChildren().size() != 0) {
                     setCurrentItem(1, true);
                  } else {
                     minimizeApp();
                  }
               } else {
                  minimizeApp();
               }

            } else {
               super.onBackPressed();
            }
         }
      }
   }

   /**
    * Does nothing until loadInfo has assigned the pager.
    */
   public void setCurrentItem(int currentItem, boolean smoothScroll) {
      if (pager != null) {
         pager.setCurrentItem(currentItem, smoothScroll);
      }
   }

   /**
    * Linear scan that returns the first thermometer whose cid equals the child id, or null when
    * none matches.
    */
   public Thermo getThermoFromChild(int id) {
      for (Thermo thermo : accountData.getThermos()) {
         if (thermo.getCid() == id) {
            return thermo;
         }
      }
      return null;
   }

   /**
    * Returns the device id of the first thermometer with the given code, or -1 when none matches.
    */
   public long getThermoIdFormCode(int code) {
      for (Thermo thermo : accountData.getThermos()) {
         if (thermo.getCode() == code) {
            return thermo.getDevId();
         }
      }
      return -1;
   }

   /**
    * Draws a black rectangle over the whole group through its overlay. dimAmount from 0 to 1
    * becomes alpha 0 to 255; for example, 0.5 gives (int)127.5 = 127. The size is taken at call
    * time, so the rectangle does not follow a later resize.
    */
   public static void applyDim(@NonNull ViewGroup parent, float dimAmount) {
      Drawable dim = new ColorDrawable(Color.BLACK);
      dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
      dim.setAlpha((int) (255 * dimAmount));

      ViewGroupOverlay overlay = parent.getOverlay();
      overlay.add(dim);
   }

   /**
    * Clears every drawable in the group's overlay, not only the dim added by applyDim.
    */
   public static void clearDim(@NonNull ViewGroup parent) {
      ViewGroupOverlay overlay = parent.getOverlay();
      overlay.clear();
   }

   /**
    * Advances currentTip from -1 up to 5, then leaves it at 5.
    */
   public void screenTapped(View view) {
      if (currentTip < 5) {
         currentTip++;
      }
   }

   /**
    * Brings up the home screen in a new task; this activity stays alive in the background and is
    * not finished.
    */
   public void minimizeApp() {
      Intent i = new Intent(Intent.ACTION_MAIN);
      i.addCategory(Intent.CATEGORY_HOME);
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(i);
   }

   @Override
   protected void onPause() {
      super.onPause();

      // Saves alarm settings on every pause, so values from setup_ replies are stored even if the
      // screen is not rebuilt.
      saveInfoInPrefs();

      Log.e("InfoActivity", "On Pause");
      // Socket replies that arrive while paused are missed; the needReload replay in onResume
      // covers the account list.
      unregisterReceiver(socketReceiver);
      LocalBroadcastManager.getInstance(InfoActivity.this.getApplicationContext()).unregisterReceiver(startAnimationTutorialLeft);
   }

   @Override
   protected void onResume() {
      super.onResume();
      LocalBroadcastManager.getInstance(InfoActivity.this.getApplicationContext()).registerReceiver(startAnimationTutorialLeft, new IntentFilter("startAnimationTutorialLeft"));

      Log.e("InfoActivity", "On Resume");

      // socketReceiver is registered before the cached list is broadcast below, so that broadcast
      // can reach it.
      setReceiver();


      // When the socket service has set needReload, the cached raw list, or "{}" if none is
      // cached, is broadcast as a successful GET_LIST. socketReceiver handles it like a live reply
      // and clears the flag.
      if (WebSocketHandler.needReload) {
         Intent intent = new Intent();
         intent.setPackage(getPackageName());
         intent.setAction("GET_LIST");
         intent.putExtra("result", true);
         intent.putExtra("data", Preferences.getString(InfoActivity.this, "cached_list_raw", "{}"));
         sendBroadcast(intent);
      }
   }

   @Override
   protected void onStop() {
      super.onStop();

      Log.e("InfoActivity", "On onStop");
      // The dongle receiver is removed when the activity stops; onDestroy also tries to remove it,
      // inside a try block.
      LocalBroadcastManager.getInstance(this).unregisterReceiver(newDongleDataReceived);
   }

   @Override
   protected void onDestroy() {

      // Unregisters every local receiver and unbinds only the services whose connection delivered
      // an instance. Errors are logged so that the logout handling below still runs.
      try {
         Log.i("InfoActivity", "destroying startAnimationTutorialLeft");
         LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshFragmentMessageReceiver);
         LocalBroadcastManager.getInstance(this).unregisterReceiver(startAnimationTutorialLeft);
         LocalBroadcastManager.getInstance(this).unregisterReceiver(newDongleDataReceived);
         LocalBroadcastManager.getInstance(this).unregisterReceiver(sendMessageToLoginCloseThermoDialogAndOpenNoSuchDevID);

         if (webSocketHandler != null) {
            unbindService(mServiceConnectionWebSocket);
         }

         if (bluetoothServiceHandler != null) {
            unbindService(mServiceConnectionBluetooth);
         }

      } catch (Exception ex) {
         ex.printStackTrace();
      }

      // Unless something cleared Utils.isLogoutInInfoActivityOnDestroyPermitted before this
      // destroy, destroying the screen logs out: the web socket service gets a logout action, and
      // a logoutBle broadcast is sent.
      if (Utils.isLogoutInInfoActivityOnDestroyPermitted) {
         Intent intent = new Intent(this, WebSocketHandler.class);
         intent.setAction("logout");
         startService(intent);

         Intent intentLogoutBle = new Intent();
         intentLogoutBle.setAction("logoutBle");
         sendBroadcast(intentLogoutBle);
      }

      // The flag is reset to true, so skipping logout applies to a single destroy only.
      Utils.isLogoutInInfoActivityOnDestroyPermitted = true;

      super.onDestroy();
   }


   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      // Camera and gallery results go to the current fragment only when it is a child info or
      // add-child fragment.
      if (requestCode != 666) {
         switch (requestCode) {
            case Utils.TAKE_PICTURE:
               if (currentFragment instanceof FragmentChildInfo || currentFragment instanceof AddChildFragment) {
                  currentFragment.onActivityResult(requestCode, resultCode, data);
               }
               break;
            case Utils.GET_PICTURE_FROM_GALLERY:
               if (currentFragment instanceof FragmentChildInfo || currentFragment instanceof AddChildFragment) {
                  currentFragment.onActivityResult(requestCode, resultCode, data);
               }
               break;
         }
      } else {
         // For request code 666, any result other than RESULT_OK clears the stored password, marks
         // the user as logged out and calls Utils.logOut.
         if (resultCode != Activity.RESULT_OK) {
            Preferences.putString(InfoActivity.this, "Password", "");
            Preferences.putBoolean(this, "isUserLoggedIn", false);
            Utils.logOut(this);
         }
      }

   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      Log.e(LOG_TAG, "onRequestPermissionsResult activity");
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);

      switch (requestCode) {
         // The camera needs two grants: there must be more than one result and both of the first
         // two must be granted. A cancelled request returns empty arrays and falls to the else
         // branch.
         case Utils.allowPicture: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 1 &&
                   grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                   grantResults[1] == PackageManager.PERMISSION_GRANTED) {
               Log.e(LOG_TAG, "Permission is granted");
               Intent capturePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
               startActivityForResult(capturePhoto, Utils.TAKE_PICTURE);
            } else {
               Log.e(LOG_TAG, "Permission is not granted");
            }
            return;
         }
         // The gallery needs a single granted permission before the picker opens.
         case Utils.allowGallery: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               Log.e(LOG_TAG, "Permission is granted");
               Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
               startActivityForResult(photoPickerIntent, Utils.GET_PICTURE_FROM_GALLERY);
            } else {
               Log.e(LOG_TAG, "Permission is not granted");
            }
            return;
         }

         //file share
         case 2909: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               // Code 2909 comes from the share button; once granted, the screenshot is taken and
               // shared straight away.
               Log.e("Permission", "Granted");
               File fileScreenshot = Utils.takeScreenshot(InfoActivity.this);
               if (fileScreenshot != null) {
                  Utils.shareImage(InfoActivity.this, fileScreenshot);
               }
            } else {
               Log.e("Permission", "Denied");
            }
            return;
         }
      }
   }

   /**
    * Shifts the pager content for the tutorial by giving it opposite left and right padding while
    * clipping to padding is off. For 40 px the padding becomes (-40, 0, 40, 0), which moves the
    * pages 40 px left. The value is also kept in the static field.
    */
   public void animationTutorialMovePagerLeft(int staticPixelsForMovingThePager) {
      InfoActivity.staticPixelsForMovingThePager = staticPixelsForMovingThePager;

      pager.setClipToPadding(false);
      pager.setPadding(-InfoActivity.staticPixelsForMovingThePager, 0, InfoActivity.staticPixelsForMovingThePager, 0);
   }

   /**
    * Mirror of the left shift: for 40 px the padding becomes (40, 0, -40, 0), moving the pages 40
    * px right.
    */
   public void animationTutorialMovePagerRight(int staticPixelsForMovingThePager) {
      InfoActivity.staticPixelsForMovingThePager = staticPixelsForMovingThePager;

      pager.setClipToPadding(false);
      pager.setPadding(InfoActivity.staticPixelsForMovingThePager, 0, -InfoActivity.staticPixelsForMovingThePager, 0);
   }


   /**
    * Callback from BaseDataFragment.ActivityCommunicatior; it shows a short toast with the web
    * socket service as its context.
    */
   @Override
   public void notifyActivity() {
      Toast.makeText(webSocketHandler, "i was notified", Toast.LENGTH_SHORT).show();
   }

   @Override
   protected void attachBaseContext(Context newBase) {
      // Reads the saved language, defaulting to "en", lowercases it and passes it to
      // LocaleHelper.wrap before the activity uses any resources. The read of the same key in
      // onCreate defaults to an empty string instead.
      String currentLanguage = Preferences.getString(newBase.getApplicationContext(), "language", "en").toLowerCase();
      if (!currentLanguage.isEmpty()) {
         super.attachBaseContext(LocaleHelper.wrap(newBase, currentLanguage));
      } else {
         super.attachBaseContext(newBase);
      }
   }
}
