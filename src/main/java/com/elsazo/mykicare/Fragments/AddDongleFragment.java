/*
 * Lists Bluetooth dongles found by the host InfoActivity's bluetoothServiceHandler and walks the
 * user through adding one. onCreateView registers the local broadcast receivers, starts a dongle
 * scan and posts the first tryToAdd, which copies the handler's foundDongles into the on-screen
 * list and reposts itself every second. Tapping a row passes that entry's map value to connect.
 * Later steps arrive as broadcasts: WiFi results open a picker dialog whose OK sends credentials,
 * "setup done" shows a completion dialog and leaves, and "showerror" shows a timeout and rescans.
 * onStop and onDestroyView remove pending polls through the field handler, and onDestroyView also
 * unregisters the receivers.
 */
package com.elsazo.mykicare.Fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.elsazo.mykicare.Activities.InfoActivity;
import com.elsazo.mykicare.Activities.LauncherActivity;
import com.elsazo.mykicare.Activities.WebViewTutorialActivity;
import com.elsazo.mykicare.BleDongle;
import com.elsazo.mykicare.R;
import com.elsazo.mykicare.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AddDongleFragment extends BaseDataFragment {

    private final String LOG_TAG = "AddDongleFragment";
    /**
     * Each poll appends the value of every found entry here, and nothing in this class clears it.
     */
    public ArrayList<String> listDevicesOnlyValue;
    private Handler handler;
    /**
     * Backing list of the adapter, holding the keys shown as rows, so a clicked row's position
     * indexes straight into it.
     */
    private ArrayList<String> dongles;
    public ListView listview;
    public ArrayAdapter<String> itemsAdapter;
    /**
     * Maps each displayed key to the value handed to connect; insertion order matches the order of
     * keys in dongles.
     */
    LinkedHashMap<String, String> listDongles;

    /**
     * Shows an error dialog when no WiFi dongle is available
     */
    private BroadcastReceiver receiverForDongleNotFoundWiFiDialog = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Utils.showErrorDialog(getActivity().getResources().getString(R.string.noWifiDongleAvailable), getActivity());
        }
    };

    /**
     * Time of the last clear of the handler's foundDongles; starting at 0 makes the first tryToAdd
     * clear it.
     */
    long dongleTimeStamp = 0;

    /**
     * Runs one poll; because tryToAdd reposts this runnable, it forms a one-second polling loop
     * until removed.
     */
    private Runnable newAttempt = new Runnable() {
        public void run() {
                tryToAdd();
            }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        /* Register broadcast receiver for the fragment */
        IntentFilter filter = new IntentFilter();
        // The receivers are registered on each view creation and unregistered in onDestroyView, so
        // the two calls must stay paired.
        filter.addAction(BleDongle.action_wifi_results);
        filter.addAction(BleDongle.action_bt_setup_done);
        filter.addAction("showerror");

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dongleActionReceiver, filter);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiverForDongleNotFoundWiFiDialog, new IntentFilter("receiverForDongleNotFoundWiFiDialog"));
        View v = inflater.inflate(R.layout.add_new_dongle_1, container, false);
        handler = new Handler();
        listview = (ListView) v.findViewById(R.id.listDongles);
        listDevicesOnlyValue = new ArrayList<>();
        dongles = new ArrayList<>();
        listDongles = new LinkedHashMap<>();
        // The adapter reads dongles directly, so changes to that list appear only after
        // notifyDataSetChanged.
        itemsAdapter = new ArrayAdapter<>(getActivity(), R.layout.simple_list_item_1, dongles);
        View skipButton = v.findViewById(R.id.skip_add_dongle_btn);
        if (Utils.showLogoutButtonAddThermoFragment) {
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            skipButton.setVisibility(View.INVISIBLE);
        }
        Handler mainHandler = new Handler();
        // Scanning starts only when hosted by InfoActivity with a non-null handler; otherwise
        // polls find an empty map.
        if (getActivity() instanceof InfoActivity) {
            /* Start scanning for dongles */
            Log.e(LOG_TAG, "Trytoadd  with scanForDongles");
            if (((InfoActivity) getActivity()).bluetoothServiceHandler != null) {
                ((InfoActivity) getActivity()).bluetoothServiceHandler.scanForDongles();
            }
        }
        // The first poll is posted on this local Handler rather than the field handler.
        mainHandler.postDelayed(newAttempt, 100);
        listview.setAdapter(itemsAdapter);
        // The click handler casts to InfoActivity without a check, so this list relies on that
        // host.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((InfoActivity) getActivity()).bluetoothServiceHandler.connect(listDongles.get(dongles.get(position)));
                // Rows are cleared right after connecting so stale entries vanish; the next poll
                // refills them from foundDongles.
                listDongles.clear();
                dongles.clear();
                itemsAdapter.notifyDataSetChanged();
                Utils.showWaitingProgressDialog();
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dongleActionReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiverForDongleNotFoundWiFiDialog);

        Log.d(LOG_TAG, "Destroy fragment");
        // Inclusion is stopped and the general LE scan resumed only when Bluetooth is on, the
        // handler exists and BleDongle.setup is set.
        if(Utils.isBluetoothConnectionOn()) {
            if (((InfoActivity) getActivity()).bluetoothServiceHandler != null) {
                Log.d(LOG_TAG, "Fragment stopped");
                if(BleDongle.setup)
                {
                    ((InfoActivity) getActivity()).bluetoothServiceHandler.stopDongleInclude(BleDongle.getGatt());
                    ((InfoActivity) getActivity()).bluetoothServiceHandler.scanLeDevice(true);
                }
            }
        }

        handler.removeCallbacks(newAttempt);
    }

    /**
     * Two animations restart each other endlessly: each waits 600 ms and then runs 200 ms, so one
     * fade-out plus fade-in cycle takes 1600 ms.
     */
    private void setUpFadeAnimation(final TextView txt) {
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(200);
        fadeIn.setStartOffset(600);

        final Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(200);
        fadeOut.setStartOffset(600);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                txt.startAnimation(fadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                txt.startAnimation(fadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        txt.startAnimation(fadeOut);
    }

    /**
     * The list is emptied first and rebuilt from the handler's foundDongles, so the rows always
     * mirror the latest scan results.
     */
    private void tryToAdd() {
        Log.d(LOG_TAG, "Trytoadd Bluetooth");

        Utils.firstTimeRegisterDongle = false;

        listDongles.clear();
        dongles.clear();
        itemsAdapter.notifyDataSetChanged();

        LinkedHashMap<String, String> foundDongles = new LinkedHashMap<>();
        // With 1 s polling, a stamp of 2000 and a poll at 10000 give 8000 > 7000, so the map is
        // cleared and the stamp becomes 10000; polls at 11000 to 17000 keep it, so dongles not
        // rediscovered drop out about every 8 s.
        if ((System.currentTimeMillis() - dongleTimeStamp) > 7000) {
            /* Clear the found dongles at most every 7 seconds */
            dongleTimeStamp = System.currentTimeMillis();

            // Any exception here, such as a non-InfoActivity host or a null handler, is only
            // logged.
            try {
                ((InfoActivity) getActivity()).bluetoothServiceHandler.foundDongles.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Under another host, foundDongles stays the new empty map, so the loop adds nothing but
        // the poll still reposts.
        if (getActivity() instanceof InfoActivity) {

            // Returning here skips the repost, ending the polling loop until onResume posts a new
            // attempt.
            if(((InfoActivity) getActivity()).bluetoothServiceHandler == null)
                return;

            foundDongles = ((InfoActivity) getActivity()).bluetoothServiceHandler.foundDongles;
        }

        if(foundDongles == null)
            return;

        // Entries are copied rather than referenced, because the handler's map may be cleared
        // while rows are shown.
        for(Map.Entry<String, String> entry : foundDongles.entrySet()){
            listDongles.put(entry.getKey(),entry.getValue());
            Log.d(LOG_TAG, "list of dongles:" + entry.getValue());
            listDevicesOnlyValue.add(entry.getValue());
            dongles.add(entry.getKey());
        }

        itemsAdapter.notifyDataSetChanged();
        handler.postDelayed(newAttempt, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts polling after returning to the foreground, since onStop removed pending
        // attempts from the field handler.
        handler.postDelayed(newAttempt, 300);
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(newAttempt);
    }

    /**
     * Each branch casts the host to InfoActivity and uses its handler without a null check.
     */
    private BroadcastReceiver dongleActionReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                // WiFi scan results from the dongle close the waiting dialog and reset the
                // stalled-adding watchdog before the list is offered.
                if (action.equals(BleDongle.action_wifi_results)) {
                    Utils.closeDialog();

                    /* Reset the frozen adding process */
                    ((InfoActivity) getActivity()).bluetoothServiceHandler.stopresetFreezedAdding();

                    // If the list is empty no dialog opens, which also keeps showWifiDongleDialog
                    // from reading index 0 of an empty list.
                    ArrayList<String> results = (ArrayList<String>) intent.getSerializableExtra("wifi_results");

                    /* If wifi list has items then go to wifi selection dialog */
                    if(results.size() > 0)
                        showWifiDongleDialog(context.getResources().getString(R.string.Dongle_INFO),
                                getActivity().getResources().getString(R.string.Type_Password_Network),
                                getActivity().getResources().getString(R.string.ok_text),
                                getActivity().getResources().getString(R.string.cancel_text),
                                getActivity(),
                                results);

                } else if (action.equals(BleDongle.action_bt_setup_done)) {

                    /* Stop the dongle inclusion */
                    ((InfoActivity) getActivity()).bluetoothServiceHandler.stopDongleInclude(BleDongle.getGatt());
                    Utils.closeDialog();
                    // Setup finished: inclusion is stopped before this dialog so the dongle link
                    // is released.
                    final Dialog dialog = Utils.showBtDoneDialog(getActivity().getResources().getString(R.string.SETUP_MyKi_Care_BT),
                            getActivity().getResources().getString(R.string.SETUP_MyKi_Care_BT_text),
                            getActivity());
                    Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
                    btnOk.setText(getActivity().getResources().getString(R.string.ok_text));
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            /* Resume scanning for BLE devices */
                            ((InfoActivity) getActivity()).bluetoothServiceHandler.scanLeDevice(true);
                            // Pending polls are removed before leaving so tryToAdd does not run
                            // against a fragment being popped.
                            handler.removeCallbacks(newAttempt);
                            getActivity().onBackPressed();
                            // The tutorial opens only if the static flag shows the child info
                            // screen was not reached before; a failing start is logged.
                            if (!LauncherActivity.hasApplicationWentToChildInfoBefore) {
                                Intent child = new Intent(context, WebViewTutorialActivity.class);
                                try {
                                    startActivity(child);
                                } catch (Exception exc) {
                                    exc.printStackTrace();
                                }
                            }
                        }
                    });
                    // A failure to show the dialog is logged instead of being thrown from the
                    // receiver.
                    try {
                        dialog.show();
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                } else if (action.equals("showerror"))  {
                    Utils.closeDialog();
                    ((InfoActivity) getActivity()).bluetoothServiceHandler.stopDongleInclude(BleDongle.getGatt());
                    String msg = intent.getStringExtra("msg");
                    String timeOutTxt = getActivity().getResources().getString(R.string.timeout);
                    // msg itself is never displayed; a non-empty msg only appends a space and
                    // newline to the timeout text.
                    if (!msg.isEmpty())
                        Utils.showErrorDialog(timeOutTxt + " \n", getActivity());
                    else
                        Utils.showErrorDialog(timeOutTxt, getActivity());

                    /* Now we continue the scan */
                    ((InfoActivity) getActivity()).bluetoothServiceHandler.scanForDongles();
                }
            }
        }
    };

    /**
     * The context must be an InfoActivity, because the cancel button casts it to reach
     * bluetoothServiceHandler.
     */
    public static void showWifiDongleDialog(String title, String message, String positiveButton, String negativeButton, final Context context, final ArrayList wifiList) {
        final Dialog dialogMessage = new Dialog(context, R.style.DialogTheme);
        // A one-element array lets the anonymous listener overwrite the chosen network from inside
        // its callback.
        final String[] selectedWifiFromWheel = new String[1];

        dialogMessage.setCancelable(false);
        dialogMessage.setContentView(R.layout.custom_dialog_wifi_confirmation);

        GradientDrawable bgMessage = (GradientDrawable) context.getResources().getDrawable(R.drawable.round_shape_gray_settings_1);
        bgMessage.setColor(context.getResources().getColor(R.color.white));
        bgMessage.setStroke(1, Color.GRAY);

        final EditText txtWifiPass = (EditText) dialogMessage.findViewById(R.id.et_wifi_password);
        txtWifiPass.setText("");

        WheelPicker wheelPicker = (WheelPicker) dialogMessage.findViewById(R.id.wheel_picker_wifi);
        wheelPicker.setVisibility(View.VISIBLE);
        // The wheel shows three rows, uncurved and not wrapping around, with text size and spacing
        // converted from dp.
        wheelPicker.setData(wifiList);
        wheelPicker.setItemTextSize(Utils.convertDpToPx(15, context));
        wheelPicker.setItemTextColor(context.getResources().getColor(R.color.black));
        wheelPicker.setItemSpace(Utils.convertDpToPx(12, context));
        wheelPicker.setCurved(false);
        wheelPicker.setCyclic(false);
        wheelPicker.setCurtain(true);
        wheelPicker.setAtmospheric(true);
        wheelPicker.setVisibleItemCount(3);
        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // The choice is read back from the picker's own data at the selected position, as
                // a string.
                selectedWifiFromWheel[0] = picker.getData().get(position).toString();
            }
        });
        // The selection listener fires only when the wheel moves, so the first network is preset
        // as the default; wifiList must be non-empty.
        selectedWifiFromWheel[0] = wifiList.get(0).toString();

        Button buttonPositive = (Button) dialogMessage.findViewById(R.id.btn_ok);
        buttonPositive.setText(positiveButton);
        buttonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the chosen network and typed password through BleDongle, then shows the
                // waiting dialog that the later setup-done or showerror branch closes.
                BleDongle.addDongleCredentials(selectedWifiFromWheel[0], txtWifiPass.getText().toString(), context);
                dialogMessage.dismiss();
                Utils.isDialogShown = false;
                Utils.canErrorDialogShow = true;
                Utils.showWaitingProgressDialog();
            }
        });

        Button buttonNegative = (Button) dialogMessage.findViewById(R.id.btn_cancel);
        buttonNegative.setText(negativeButton);
        // Cancelling aborts the current inclusion and restarts the dongle scan so the list can
        // repopulate.
        buttonNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InfoActivity) context).bluetoothServiceHandler.stopDongleInclude(BleDongle.getGatt());
                ((InfoActivity) context).bluetoothServiceHandler.scanForDongles();
                dialogMessage.dismiss();
                Utils.closeDialog();
            }
        });
        // Showing may throw if the context can no longer host a window; that is logged and the
        // dialog stays hidden.
        try {
            dialogMessage.show();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}
