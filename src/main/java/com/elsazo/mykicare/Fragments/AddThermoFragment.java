/*
 * Lists nearby thermometers that the host activity's Bluetooth scan has found but that are not yet
 * saved, and lets the user pick one to add. A handler drives the timing. Three seconds after the
 * view is created, tryToAdd starts rebuilding the list from the scan map every two seconds. At the
 * same moment a one-shot runnable starts an add-device scan. Tapping a row stops the polling,
 * registers the host's receiver for ADD_THERMO and broadcasts add_new_dev with the chosen id.
 * Destroying the view restarts the normal scan.
 */
package com.elsazo.mykicare.Fragments;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elsazo.mykicare.Activities.InfoActivity;
import com.elsazo.mykicare.Activities.RegisterActivity;
import com.elsazo.mykicare.Items.Thermo;
import com.elsazo.mykicare.R;
import com.elsazo.mykicare.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Checks for found unpaired devices.
 */
public class AddThermoFragment extends Fragment {
    /**
     * The adapter is bound to this list object, and tryToAdd changes it in place and then notifies
     * the adapter. The list must not be replaced after onCreateView binds it.
     */
    ArrayAdapter<String> itemsAdapter;
    ArrayList<String> listDevices;

    private ListView listview;
    private final String LOG_TAG = "AddThermoFragment";
    /**
     * Both runnables below are posted to this handler, so list rebuilds run on the thread that
     * created the fragment.
     */
    Handler handler = new Handler();
    /**
     * One polling step. tryToAdd posts this same runnable again, so it repeats every 2 s until
     * onStop, stopAttempts or a row tap removes it.
     */
    private Runnable newThermoAttempt = new Runnable() {
        @Override
        public void run() {
            tryToAdd();
        }
    };


    Button logout;

    /**
     * One-shot start. It asks the host's Bluetooth handler for an add-device scan only when
     * Bluetooth is on, then schedules a poll 2 s later. The cast assumes an InfoActivity host; any
     * exception is printed and that extra poll is skipped.
     */
    private Runnable startBluetoothWithDelay = new Runnable() {
        @Override
        public void run() {
            try {
                if (((InfoActivity) getActivity()).bluetoothServiceHandler != null) {
                    if (Utils.isBluetoothConnectionOn())
                        ((InfoActivity) getActivity()).bluetoothServiceHandler.scanForAddDevice();
                }
                handler.postDelayed(newThermoAttempt, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.add_new_thermo, container, false);
        // Calls the reset on the host's Bluetooth handler. A failing cast or a null handler is
        // only printed, and view creation goes on.
        try {
            ((InfoActivity) getActivity()).bluetoothServiceHandler.samsungReset();
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressDialog = new Dialog(getActivity(), R.style.DialogTheme);
        listview = (ListView) v.findViewById(R.id.listDevices);
        // The logout button appears only while the global flag is set and a container is given.
        // Clearing the flag after logout keeps it hidden later.
        if (Utils.showLogoutButtonAddThermoFragment && container != null) {
            logout = (Button) v.findViewById(R.id.logoutNoThermoButton);
            logout.setVisibility(View.VISIBLE);
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.logOut(getActivity());
                    logout.setVisibility(View.INVISIBLE);
                    Utils.showLogoutButtonAddThermoFragment = false;
                }
            });
        }

        listDevices = new ArrayList<>();
        itemsAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item_1, listDevices);
        listview.setVisibility(View.VISIBLE);
        listview.setAdapter(itemsAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                // Clears the highlight on every visible row before marking the tapped one, so only
                // one row looks selected. getChildCount covers only the rows currently on screen.
                for (int i = 0; i < adapter.getChildCount(); i++) {
                    adapter.getChildAt(i).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    ((TextView) adapter.getChildAt(i)).setTextColor(Color.parseColor("#000000"));
                }
                v.setBackgroundColor(getResources().getColor(R.color.purple));
                TextView macTextView = (TextView) v;
                macTextView.setTextColor(Color.parseColor("#FFFFFF"));
                // The receiver is registered before the broadcast so the ADD_THERMO reply is not
                // missed. Polling stops so the list is not rebuilt under the selection.
                registerListener();
                handler.removeCallbacks(newThermoAttempt);
                // Rows hold the id as hex text written by tryToAdd; for example, "0ABCDE" parses
                // to 703710.
                int devId = Integer.parseInt(macTextView.getText().toString(), 16);

                Utils.addTermoDialog(getResources().getString(R.string.wait_message), getActivity());
                // The wait dialog is already up. With no network only the error dialog is shown,
                // and nothing is broadcast.
                if (!Utils.isNetworkAvailable(getActivity())) {
                    Utils.showErrorDialog(getResources().getString(R.string.no_internet), getActivity());
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("add_new_dev");
                intent.putExtra("devid", (long) devId);
                getActivity().sendBroadcast(intent);

            }
        });

        blinkingAnimation = (TextView) v.findViewById(R.id.blinkingTextViewForThermo);
        setUpFadeAnimation(blinkingAnimation);

        // Both runnables are posted with the same 3 s delay, so the first poll and the scan start
        // together.
        handler.postDelayed(newThermoAttempt, 3000);
        handler.postDelayed(startBluetoothWithDelay, 3000);
        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only polling is cancelled here. The pending Bluetooth start is removed in onDestroyView.
        handler.removeCallbacks(newThermoAttempt);
    }

    private TextView blinkingAnimation;

    /**
     * Two alpha animations start each other from their end listeners. Each waits 600 ms, then
     * fades over 200 ms, so one blink takes 1.6 s. The loop begins with a fade-out because the
     * text starts visible.
     */
    private void setUpFadeAnimation(final TextView view) {
        final Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(200);
        fadeInAnimation.setStartOffset(600);

        final Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(200);
        fadeOutAnimation.setStartOffset(600);

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(fadeOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

        });
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(fadeInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

        });
        view.startAnimation(fadeOutAnimation);
    }

    /**
     * Hides the progress dialog and registers the host's own receiver for ADD_THERMO as not
     * exported. Which receiver is used depends on the host type; any other host registers nothing.
     */
    private void registerListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ADD_THERMO");
        closeDialog();
        if (getActivity() instanceof RegisterActivity)
            ContextCompat.registerReceiver(getActivity(), ((RegisterActivity) getActivity()).loginReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        else if (getActivity() instanceof InfoActivity)
            ContextCompat.registerReceiver(getActivity(), ((InfoActivity) getActivity()).socketReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(LOG_TAG, "Destroy fragment");
        // The normal scan is restarted before the pending add-device scan start is removed.
        restartBleScan();
        handler.removeCallbacks(startBluetoothWithDelay);
    }

    /**
     * Lets the host stop polling and hide the dialog.
     */
    public void stopAttempts() {
        handler.removeCallbacks(newThermoAttempt);
        closeDialog();
    }

    Dialog progressDialog;

    /**
     * hide() keeps the dialog instance, so later calls can reuse the same object.
     */
    private void closeDialog() {
        Log.e("closeDialog", "" + progressDialog);
        if (progressDialog != null) progressDialog.hide();
    }

    private void restartBleScan() {
        if (Utils.isBluetoothConnectionOn())
            try {
                if (((InfoActivity) getActivity()).bluetoothServiceHandler != null)
                    ((InfoActivity) getActivity()).bluetoothServiceHandler.restartScan();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Empties the list, then refills it from the host's scan map. A null Bluetooth handler or null
     * map returns without rescheduling, which ends polling. A host that is not an InfoActivity
     * leaves the empty map, so the list stays empty while polling continues.
     */
    private void tryToAdd() {
        listDevices.clear();
        LinkedHashMap<String, Thermo> foundDevices = new LinkedHashMap<String, Thermo>();
        if (getActivity() instanceof InfoActivity) {
            if (((InfoActivity) getActivity()).bluetoothServiceHandler == null) return;
            foundDevices = ((InfoActivity) getActivity()).bluetoothServiceHandler.foundDevices;
        }
        if (foundDevices == null) return;
        ArrayList<Thermo> addedThermos = Utils.getSavedThermos(getActivity());
        // The Bluetooth-off error is shown once, because the global flag blocks repeats across
        // polls. The list is still rebuilt afterwards.
        if (!Utils.isBluetoothConnectionOn()) {
            if (!Utils.isDialogShown) {
                Utils.showErrorDialog(getResources().getString(R.string.turn_on_blut), getActivity());
                Utils.isDialogShown = true;
            }
        }
        requestLocationPermision();
        for (Map.Entry<String, Thermo> entry : foundDevices.entrySet()) {
            long check = entry.getValue().getDevId();
            boolean hasThermo = false;
            // Compares each found device's devId with every saved thermometer; matches are left
            // off the list.
            for (int i = 0; i < addedThermos.size(); i++) {
                if (addedThermos.get(i).getDevId() == check) hasThermo = true;
            }
            if (!hasThermo) {
                // The id is cast to int and written as uppercase hex. A 5-digit result gets a
                // leading zero, so 0xABCDE becomes "0ABCDE". Other lengths are kept as they are.
                String s = Integer.toString((int) check, 16).toUpperCase();
                if (s.length() == 5) s = "0" + s;
                listDevices.add(s);
            }
        }
        itemsAdapter.notifyDataSetChanged();

        // Schedules the next poll on each pass that reaches the end.
        handler.postDelayed(newThermoAttempt, 2000);
    }

    /**
     * Runs on every poll and skips while a permission dialog object exists. If the permission is
     * granted it does nothing. If a rationale should be shown it opens the app's own dialog.
     * Otherwise it makes the system request with Utils.allowLocation as the request code.
     */
    private void requestLocationPermision() {
        if (Utils.dialogPermission != null) return;
        try {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.i(LOG_TAG, "check permission status 1");
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Log.i(LOG_TAG, "check permission status 2");
                    Utils.openDialogPermissionDisabled(getActivity(), "Location");
                } else {
                    Log.i(LOG_TAG, "check permission status 3");
                    String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
                    ActivityCompat.requestPermissions(getActivity(), permissions,
                            Utils.allowLocation);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
