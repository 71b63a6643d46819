/*
 * Runs the sign-up flow in one fragment container, starting with CreateAccountFragment. Later
 * steps are driven by the broadcasts LOGIN_RESULT, ADD_THERMO, ADD_CHILD, ADD_DONGLE and GET_LIST.
 * The receiver reads the "result", "data" and "error" extras and either swaps fragments, calls the
 * current fragment, opens InfoActivity or shows an error dialog. currentFragment is the state
 * shared between the view setup and the receiver. The activity also resets the static flags
 * Utils.firstTimeRegisterDongle and firstTimeChildPicker and replaces the shared Utils.pd dialog.
 */
package com.elsazo.mykicare.Activities;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.WindowManager;

import com.elsazo.mykicare.Fragments.AddChildFragment;
import com.elsazo.mykicare.Fragments.AddThermoFragment;
import com.elsazo.mykicare.Fragments.CreateAccountFragment;
import com.elsazo.mykicare.Items.LocaleHelper;
import com.elsazo.mykicare.Preferences;
import com.elsazo.mykicare.R;
import com.elsazo.mykicare.Utils;

public class RegisterActivity extends AppCompatActivity {

    private final String LOG_TAG = RegisterActivity.class.getSimpleName();
    /**
     * Static, and reset to true every time this activity is created.
     */
    public static boolean firstTimeChildPicker;
    /**
     * The fragment now in R.id.container. The receiver uses instanceof on it to pick which
     * fragment method to call, so it must be reassigned whenever the container is replaced.
     */
    Fragment currentFragment;

    @Override
    protected void attachBaseContext(Context newBase){
        String selectedLanguage = Preferences.getString(newBase.getApplicationContext(), "language", "en").toLowerCase();
        if (!selectedLanguage.isEmpty()) {
            super.attachBaseContext(LocaleHelper.wrap(newBase, selectedLanguage));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.firstTimeRegisterDongle = true;
        setContentView(R.layout.activity_register_new_user);
        // initView adds the first fragment and runs the transaction right away, so currentFragment
        // is attached before onCreate returns.
        initView();
        setReceiver();
        firstTimeChildPicker = true;
        // Utils.pd is a static dialog shared across the app. It is replaced here with one bound to
        // this activity and styled with DialogTheme.
        Utils.pd = new Dialog(this, R.style.DialogTheme);
    }

    private void setReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ADD_THERMO");
        intentFilter.addAction("ADD_CHILD");
        intentFilter.addAction("ADD_DONGLE");
        intentFilter.addAction("LOGIN_RESULT");
        intentFilter.addAction("GET_LIST");

        // onReceive only sees the actions added to this filter, and only this app's broadcasts.
        // The receiver is registered in onCreate and unregistered in onDestroy.
        ContextCompat.registerReceiver(this, loginReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void initView() {
        Utils.firstTimeRegisterDongle = true;

        // Keeps the soft keyboard hidden when the screen first opens, even if a field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        FragmentManager fm = getFragmentManager();

        currentFragment = new CreateAccountFragment();

        FragmentTransaction mFragmentTransaction = this.getFragmentManager().beginTransaction();
        mFragmentTransaction.add(R.id.container, currentFragment);
        mFragmentTransaction.commit();

        // Runs the committed add synchronously rather than on a later main-thread pass.
        fm.executePendingTransactions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is swallowed, for example the IllegalArgumentException
        // thrown if the receiver is not registered.
        try {
            this.unregisterReceiver(loginReceiver);
        } catch (Exception e) {
        }
    }

    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            android.util.Log.i(LOG_TAG, "onReceive");

            // A broadcast with no action is ignored. This check must come first, because each
            // branch below calls equals on the action.
            if(intent.getAction() == null) {
                return;
            }

            if (intent.getAction().equals("LOGIN_RESULT")) {
                // A missing "result" extra counts as false, so a malformed broadcast takes the
                // error-dialog branch.
                boolean result = intent.getBooleanExtra("result", false);

                Log.i(LOG_TAG, "Login result is: " + result);

                if (result) {
                    Utils.firstTimeRegisterDongle = true;
                    String resdata = intent.getStringExtra("data");

                    // On success InfoActivity receives the raw "data" string, and finish() removes
                    // registration from the back stack.
                    Intent loginIntent = new Intent(RegisterActivity.this, InfoActivity.class);
                    loginIntent.putExtra("data", resdata);
                    startActivity(loginIntent);
                    finish();
                } else {
                    String error = intent.getStringExtra("error");
                    Utils.showErrorDialog(error, RegisterActivity.this);
                }
            } else if (intent.getAction().equals("ADD_THERMO")) {
                Log.i(LOG_TAG, "ADD_THERMO");
                final boolean result = intent.getBooleanExtra("result", false);
                if (result) {
                    intent.getStringExtra("data");
                    // Only an AddThermoFragment has attempts to stop. Any other current fragment
                    // is replaced without this call.
                    if(currentFragment instanceof AddThermoFragment) {
                        ((AddThermoFragment)currentFragment).stopAttempts();
                    }

                    Bundle bundle = new Bundle();
                    // The AddChildFragment is opened with argument "type" = 2.
                    bundle.putInt("type", 2);

                    AddChildFragment addChildFragment = new AddChildFragment();
                    addChildFragment.setArguments(bundle);
                    currentFragment = addChildFragment;

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.container, currentFragment, "AddChildFragment");
                    // commitAllowingStateLoss lets the replace go through even if the broadcast
                    // arrives after the activity state was saved. A plain commit() would throw
                    // IllegalStateException in that case.
                    ft.commitAllowingStateLoss();
                } else {
                    String error = intent.getStringExtra("error");
                    Utils.showErrorDialog(error, RegisterActivity.this);
                }
            } else if (intent.getAction().equals("ADD_CHILD")) {
                Log.i(LOG_TAG, "ADD_CHILD");
                boolean result = intent.getBooleanExtra("result", false);

                if (result) {
                    String resdata = intent.getStringExtra("data");
                    Log.i(LOG_TAG, "add child data: " + resdata);

                    // On success only the AddChildFragment's dialog is closed; the screen stays on
                    // that fragment.
                    if (currentFragment instanceof AddChildFragment) {
                        AddChildFragment addChildFragment = (AddChildFragment) currentFragment;
                        addChildFragment.closeDialog();
                    }
                } else {
                    String error = intent.getStringExtra("error");
                    Utils.showErrorDialog(error, RegisterActivity.this);
                }
            } else if (intent.getAction().equals("ADD_DONGLE")) {
                // ADD_DONGLE is registered but only logged; it changes no state.
                Log.i(LOG_TAG, "ADD_dongle");
            } else if (intent.getAction().equals("GET_LIST")){

                // Whichever step is showing is wound down first: AddChildFragment closes its
                // dialog, AddThermoFragment stops its attempts.
                if(currentFragment instanceof AddChildFragment) {
                    ((AddChildFragment)currentFragment).closeDialog();
                } else if(currentFragment instanceof AddThermoFragment) {
                    ((AddThermoFragment)currentFragment).stopAttempts();
                }

                String resdata = intent.getStringExtra("data");
                // A null or empty "data" extra shows "Unexpected error" instead of navigating.
                // Unlike LOGIN_RESULT, this branch does not finish the activity.
                if (resdata != null && !resdata.equals("")) {
                    Intent infoIntent = new Intent(RegisterActivity.this, InfoActivity.class);
                    infoIntent.putExtra("data", resdata);
                    startActivity(infoIntent);
                } else {
                    Log.e(LOG_TAG, "No data");
                    Utils.showErrorDialog("Unexpected error", RegisterActivity.this);
                }
            }
        }
    };
}
