/*
 * Shows and edits a thermometer account's alarm setup: high and low temperature limits, a repeat
 * interval, the disconnection, low-battery and placed-on-child alerts, the Celsius/Fahrenheit
 * choice and the language. onCreateView binds the widgets and reads the host InfoActivity's setup
 * data and thermometer list, then hands off to initSavedInfo. initSavedInfo fills the controls
 * from that data before it attaches their listeners. Each toggle change, seek bar release and
 * language save ends in sendSetupcommand, which rebuilds the whole setup from the current widget
 * state and sends it as JSON through InfoActivity.sendMessage. The same channel carries
 * thermometer removal and list refresh requests, while logout, help and the legal texts are handed
 * to other classes.
 */
package com.elsazo.mykicare.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.aigestudio.wheelpicker.WheelPicker;
import com.allterco.tcpp.TCAndPP;
import com.elsazo.mykicare.Activities.InfoActivity;
import com.elsazo.mykicare.Activities.LoginActivity;
import com.elsazo.mykicare.Activities.WebViewHelpActivity;
import com.elsazo.mykicare.Items.ItemLanguages;
import com.elsazo.mykicare.Items.SetupInfo;
import com.elsazo.mykicare.Items.Thermo;
import com.elsazo.mykicare.utils.PlayLocalRingtone;
import com.elsazo.mykicare.Preferences;
import com.elsazo.mykicare.R;
import com.elsazo.mykicare.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSettings extends Fragment {

    private final String LOG_TAG = "FragmentSettings";
    /**
     * Host activity, assigned in onAttach. Most of the code casts it to InfoActivity to reach the
     * account data and the message channel, so the fragment only works inside that activity.
     */
    Context context;
    SeekBar sbHighTemp,sbLowTemp,sbInterval;
    TextView txtHighTemp,txtLowTemp,txtInterval;
    /**
     * Account alarm setup taken from InfoActivity. It is null when it could not be read, and then
     * initSavedInfo returns before binding any control.
     */
    SetupInfo setupInfo;
    Button btnHelp, btnChangeLanguageSettings, btnLogout, btnRemoveThermo;
    RelativeLayout rlHelp;
    /**
     * A toggle's checked state decides whether sendSetupcommand sends its slider value or -1.
     * tbConvertFahrenheit checked means Celsius.
     */
    ToggleButton tbHightTemp,tbLowTemp,tbInterval,tbDisconnected,tbLowBattery,tbPlacedOnChild,tbConvertFahrenheit;
    /**
     * Thermometers of the account. It is an empty list rather than null when InfoActivity could
     * not supply one, so the remove button's size check is safe to evaluate.
     */
    ArrayList<Thermo> thermosInfo;
    /**
     * Code of the thermometer picked in the remove dialog. It is static, so all instances of this
     * fragment share it.
     */
    static private long selectedDevId;
    /**
     * Language code chosen in the language dialog and written to the "language" preference when OK
     * is pressed.
     */
    String selectedLanguage = "";
    private RelativeLayout rlLanguageFlagBG, rlLanguageFlagRO, rlLanguageFlagUS, rlLanguageFlagDE, readTerms, readPrivacy;
    private ArrayList<ItemLanguages> listLanguages;
    /**
     * Ringtone player that exists only while the fragment is visible (see setUserVisibleHint).
     */
    PlayLocalRingtone plr;
    /**
     * Sound names copied from setupInfo and sent back unchanged as sound1 and sound2 in every
     * setup command. They stay empty strings when setupInfo is null.
     */
    String selectedAlarm = "", selectedAlarmLow = "";

    /**
     * Inflates the settings layout, looks up every control and wires the legal-text links. It then
     * resolves the host context and reads the account data from InfoActivity. initSavedInfo runs
     * last, because it needs both the views and setupInfo.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_settings, container, false);

        //init GUI elements
        sbHighTemp = (SeekBar) view.findViewById(R.id.sb_high_temp);
        sbLowTemp = (SeekBar) view.findViewById(R.id.sb_low_temp);
        sbInterval = (SeekBar) view.findViewById(R.id.sb_interval);

        txtHighTemp = (TextView) view.findViewById(R.id.txt_high_selected);
        txtLowTemp = (TextView) view.findViewById(R.id.txt_low_selected);
        txtInterval = (TextView) view.findViewById(R.id.txt_interval_selected);

        btnHelp = (Button) view.findViewById(R.id.btn_help_settings);
        btnChangeLanguageSettings = (Button) view.findViewById(R.id.btn_change_language_settings);
        rlHelp = (RelativeLayout) view.findViewById(R.id.rl_help_settings);
        btnLogout = (Button) view.findViewById(R.id.btn_logout);
        btnRemoveThermo = (Button) view.findViewById(R.id.btn_remove);


        //Activate toggle buttons for control user alarms
        tbHightTemp = (ToggleButton) view.findViewById(R.id.tb_high_temp);
        tbLowTemp = (ToggleButton) view.findViewById(R.id.tb_low_temp);
        tbInterval = (ToggleButton) view.findViewById(R.id.tb_interval);
        tbDisconnected = (ToggleButton) view.findViewById(R.id.tb_disconnected);
        tbLowBattery = (ToggleButton) view.findViewById(R.id.tb_low_bat);
        tbPlacedOnChild = (ToggleButton) view.findViewById(R.id.tb_place_child);
        tbConvertFahrenheit = (ToggleButton) view.findViewById(R.id.tb_convert_to_fahrenheit);

        readTerms = (RelativeLayout) view.findViewById(R.id.read_terms);
        readPrivacy = (RelativeLayout) view.findViewById(R.id.read_privacy);

        // Opens the terms text with the stored email and the stored language in lower case. Both
        // fall back to empty strings when nothing is stored.
        readTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TCAndPP().readTC(getActivity(), Preferences.getString(getActivity(), "Email", ""), Preferences.getString(getActivity(), "language", "").toLowerCase());
            }
        });

        // Same as the terms link, but it opens the privacy text.
        readPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TCAndPP().readPP(getActivity(), Preferences.getString(getActivity(), "Email", ""), Preferences.getString(getActivity(), "language", "").toLowerCase());
            }
        });

        // The toggle is set before its listener is attached in initSavedInfo, so showing the
        // screen does not send a setup command. The default true means Celsius.
        if (Preferences.getBoolean(context, "isCelsius", true)) {
            tbConvertFahrenheit.setChecked(true);
        } else {
            tbConvertFahrenheit.setChecked(false);
        }

        // Falls back to the activity window's context when onAttach has not supplied one.
        if(context==null){
            context = getActivity().getWindow().getContext();
        }

        // Any failure, including a host that is not an InfoActivity, leaves setupInfo null. That
        // turns initSavedInfo into a no-op.
        try{
            setupInfo = ((InfoActivity)context).accountData.getSetupInfo();
        } catch (Exception e){
            setupInfo = null;
        }

        // If reading fails, an existing list is kept, and only a missing one is replaced by an
        // empty list.
        try {
            thermosInfo = ((InfoActivity) context).accountData.getThermos();
        }catch (Exception e){
            if(thermosInfo==null){
                thermosInfo = new ArrayList<>();
            }
        }

        initSavedInfo();

        return view;
    }

    /**
     * Loads the stored setup into the sliders, labels and toggles, and only then attaches the
     * listeners, so none of the initial setChecked or setProgress calls triggers a command. With
     * no setupInfo nothing is bound, and the controls do nothing.
     */
    private void initSavedInfo() {
        if(setupInfo==null){
            return;
        }
        selectedAlarm = setupInfo.getSound1();
        selectedAlarmLow = setupInfo.getSound2();

        //init control for high temp
        sbHighTemp.setMax(60);
        // The high slider has 61 steps of a tenth of a degree above 36.0, which covers 36.0 to
        // 42.0. A temp1 of -1 means the alarm is off: the slider is parked at progress 15 (37.5)
        // and disabled.
        if (setupInfo.getTemp1() == -1) {
            sbHighTemp.setProgress(15);
            sbHighTemp.setEnabled(false);
            // Progress 15 gives 15 + 360 = 375, and 375 / 10 shows as 37.5. The label text goes
            // through Utils.toFahrenheit, and its suffix follows the isCelsius preference.
            double progress = sbHighTemp.getProgress() * 1 + 360;
            if (Preferences.getBoolean(context, "isCelsius", true)) {
                txtHighTemp.setText("\u2265 " + Utils.toFahrenheit(context, String.format("%.1f", progress / 10)) + Utils.celsiusToString);
            } else {
                txtHighTemp.setText("\u2265 " + Utils.toFahrenheit(context, String.format("%.1f", progress / 10)) + Utils.fahrenheitToString);
            }
            tbHightTemp.setChecked(false);
        } else {
            tbHightTemp.setChecked(true);
            // This is the inverse of the slider mapping: a temp1 of 38.5 gives 385 - 360 =
            // progress 25.
            sbHighTemp.setProgress((int) ((setupInfo.getTemp1() * 10) - 360));
            if (Preferences.getBoolean(context, "isCelsius", true)) {
                txtHighTemp.setText("\u2265 " + Utils.toFahrenheit(context, String.format("%.1f", setupInfo.getTemp1())) + Utils.celsiusToString);
            } else {
                txtHighTemp.setText("\u2265 " + Utils.toFahrenheit(context, String.format("%.1f", setupInfo.getTemp1())) + Utils.fahrenheitToString);
            }
        }

        // Checking or unchecking only changes whether the slider can be moved, and the label keeps
        // showing the slider position. While the toggle is unchecked, sendSetupcommand sends -1
        // for temp1.
        tbHightTemp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sbHighTemp.setEnabled(true);
                    double progress = sbHighTemp.getProgress() * 1 + 360;
                    if (Preferences.getBoolean(context, "isCelsius", true)) {
                        txtHighTemp.setText("\u2265 " + Utils.toFahrenheit(context, String.format("%.1f", progress / 10)) + Utils.celsiusToString);
                    }
                    else{
                        txtHighTemp.setText("\u2265 " + Utils.toFahrenheit(context, String.format("%.1f", progress / 10)) + Utils.fahrenheitToString);
                    }
                } else {
                    sbHighTemp.setEnabled(false);
                    double progress = sbHighTemp.getProgress() * 1 + 360;
                    if (Preferences.getBoolean(context, "isCelsius", true)) {
                        txtHighTemp.setText("\u2265 " + Utils.toFahrenheit(context, String.format("%.1f", progress / 10)) + Utils.celsiusToString);
                    }else{
                        txtHighTemp.setText("\u2265 " + Utils.toFahrenheit(context, String.format("%.1f", progress / 10)) + Utils.fahrenheitToString);
                    }
                }
                sendSetupcommand();
            }
        });

        // The label follows the thumb as it moves (progress 24 reads 38.4). The command goes out
        // only when the thumb is released, so one drag sends one message.
        sbHighTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                double progress = i * 1 + 360;
                 if (Preferences.getBoolean(context, "isCelsius", true)) {
                     txtHighTemp.setText("\u2265 " + Utils.toFahrenheit(context, String.format("%.1f", progress/10)) + Utils.celsiusToString);
                 }else{
                     txtHighTemp.setText("\u2265 " + Utils.toFahrenheit(context, String.format("%.1f", progress/10)) + Utils.fahrenheitToString);
                 }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            //send setup command if this value is changed
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                sendSetupcommand();

            }
        });

        //init control for low temp
        sbLowTemp.setMax(50);
        // The low slider covers 33.0 to 38.0: progress plus 330 tenths, with a maximum of 50. When
        // the alarm is off (-1), it is parked at progress 35, which reads 36.8.
        if (setupInfo.getTemp2() == -1) {
            sbLowTemp.setProgress(35);
            sbLowTemp.setEnabled(false);
            double progress = sbLowTemp.getProgress() * 1 + 330;
            if (Preferences.getBoolean(context, "isCelsius", true)) {
                txtLowTemp.setText("< " + Utils.toFahrenheit(context, String.format("%.1f", progress / 10)) + Utils.celsiusToString);
            }
            else{
                txtLowTemp.setText("< " + Utils.toFahrenheit(context, String.format("%.1f", progress / 10)) + Utils.fahrenheitToString);
            }
            tbLowTemp.setChecked(false);
        } else {
            // A temp2 of 35.5 gives 355 - 330 = progress 25.
            sbLowTemp.setProgress((int) ((setupInfo.getTemp2() * 10) - 330));
            if (Preferences.getBoolean(context, "isCelsius", true)) {
                txtLowTemp.setText("< " + Utils.toFahrenheit(context, String.format("%.1f", setupInfo.getTemp2())) + Utils.celsiusToString);
            } else {
                txtLowTemp.setText("< " + Utils.toFahrenheit(context, String.format("%.1f", setupInfo.getTemp2())) + Utils.fahrenheitToString);
            }
            tbLowTemp.setChecked(true);
        }

        // Works like the high-temperature toggle: it enables or disables the low slider, refreshes
        // its label and resends the setup, with temp2 = -1 while unchecked.
        tbLowTemp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sbLowTemp.setEnabled(true);
                    double progress = sbLowTemp.getProgress() * 1 + 330;
                    if (Preferences.getBoolean(context, "isCelsius", true)) {
                        txtLowTemp.setText("< " + Utils.toFahrenheit(context, String.format("%.1f", progress / 10)) + Utils.celsiusToString);
                    }
                    else{
                        txtLowTemp.setText("< " + Utils.toFahrenheit(context, String.format("%.1f", progress / 10)) + Utils.fahrenheitToString);
                    }
                }else{
                    sbLowTemp.setEnabled(false);
                    double progress = sbLowTemp.getProgress() * 1 + 330;
                    if (Preferences.getBoolean(context, "isCelsius", true)) {
                        txtLowTemp.setText("< " + Utils.toFahrenheit(context, String.format("%.1f", progress / 10)) + Utils.celsiusToString);
                    }
                    else{
                        txtLowTemp.setText("< " + Utils.toFahrenheit(context, String.format("%.1f", progress / 10)) + Utils.fahrenheitToString);
                    }
                }
                sendSetupcommand();
            }

        });

        // The label uses the low mapping, so progress 10 reads 34.0. Release sends the command.
        sbLowTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                double progress = i * 1 + 330;
                 if (Preferences.getBoolean(context, "isCelsius", true)) {
                     txtLowTemp.setText("< " + Utils.toFahrenheit(context, String.format("%.1f", progress / 10)) + Utils.celsiusToString);
                 }
                 else{
                     txtLowTemp.setText("< " + Utils.toFahrenheit(context, String.format("%.1f", progress / 10)) + Utils.fahrenheitToString);
                 }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            //send setup command if this value is changed
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendSetupcommand();

            }
        });

        // The interval slider has 15 positions. Progress p means p * 60 + 60 seconds, so 0 to 14
        // covers 1 to 15 minutes.
        sbInterval.setMax(14);
        // With an interval of -1 the label is built from -1 / 60, which integer division makes 0.
        // SeekBar clamps the -30 to its minimum of 0, so re-enabling starts at 1 minute.
        if (setupInfo.getInterval() == -1) {
            sbInterval.setProgress(-30);
            sbInterval.setEnabled(false);
            txtInterval.setText((setupInfo.getInterval()/60)+" "+getString(R.string.minutes));
            tbInterval.setChecked(false);
        } else {
            // 300 seconds stored gives (300 - 60) / 60 = progress 4, and the label shows 300 / 60
            // = 5 minutes.
            sbInterval.setProgress((setupInfo.getInterval() - 60) / 60);
            txtInterval.setText((setupInfo.getInterval()/60)+" "+getString(R.string.minutes));
            tbInterval.setChecked(true);
        }

        // Only toggles whether the slider is editable and refreshes the minutes label.
        // sendSetupcommand sends -1 for the interval while unchecked.
        tbInterval.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sbInterval.setEnabled(true);
                    int progress = sbInterval.getProgress() * 60 + 60;
                    txtInterval.setText((progress/60)+" "+getString(R.string.minutes));
                } else {
                    sbInterval.setEnabled(false);
                    int progress = sbInterval.getProgress() * 60 + 60;
                    txtInterval.setText((progress/60)+" "+getString(R.string.minutes));
                }
                sendSetupcommand();
            }
        });

        // Alert flags are 1 for on, and any other stored value shows as off. The state is set
        // before the listener is attached, so it sends nothing.
        if (setupInfo.getDiscon_alert() == 1) {
            tbDisconnected.setChecked(true);
        } else {
            tbDisconnected.setChecked(false);
        }
        // setChecked with the state the button already has does not notify listeners again, so the
        // inner call cannot recurse. setupInfo is updated to match, but the command reads the
        // toggle itself.
        tbDisconnected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    setupInfo.setDiscon_alert(1);
                    tbDisconnected.setChecked(true);
                } else {
                    setupInfo.setDiscon_alert(0);
                    tbDisconnected.setChecked(false);
                }
                sendSetupcommand();
            }
        });

        // Same pattern as the disconnection alert, for the battery_alert flag.
        if (setupInfo.getBattery_alert() == 1) {
            tbLowBattery.setChecked(true);
        } else {
            tbLowBattery.setChecked(false);
        }
        tbLowBattery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    setupInfo.setBattery_alert(1);
                    tbLowBattery.setChecked(true);
                } else {
                    setupInfo.setBattery_alert(0);
                    tbLowBattery.setChecked(false);
                }
                sendSetupcommand();
            }
        });

        // Same pattern again, for new_alert.
        if (setupInfo.getNew_alert() == 1) {
            tbPlacedOnChild.setChecked(true);
        } else {
            tbPlacedOnChild.setChecked(false);
        }
        tbPlacedOnChild.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    setupInfo.setNew_alert(1);
                    tbPlacedOnChild.setChecked(true);
                } else {
                    setupInfo.setNew_alert(0);
                    tbPlacedOnChild.setChecked(false);
                }
                sendSetupcommand();
            }
        });

        // Unlike the temperature sliders, this label is in whole minutes: progress 4 gives (240 +
        // 60) / 60 = 5.
        sbInterval.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                int progress = (i * 60 + 60) / 60;
                txtInterval.setText(progress + " " + getString(R.string.minutes));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i(LOG_TAG, "interval stopTracking");
                sendSetupcommand();
            }
        });

        // Logout goes through a confirmation dialog instead of happening right away.
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogConfirmLogOut();
            }
        });

        // The help row and the help button both open the same help screen.
        rlHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentHelp = new Intent(context, WebViewHelpActivity.class);
                startActivity(intentHelp);
            }
        });

        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentHelp = new Intent(context, WebViewHelpActivity.class);
                startActivity(intentHelp);
            }
        });

        // The button shows the flag of the stored language and defaults to "en". Any value other
        // than en, ro or de, including bg, shows the BG flag.
        if (Preferences.getString(context, "language", "en").equalsIgnoreCase("en")) {
            btnChangeLanguageSettings.setBackgroundResource(R.drawable.us);
        } else if (Preferences.getString(context, "language", "en").equalsIgnoreCase("ro")) {
            btnChangeLanguageSettings.setBackgroundResource(R.drawable.ro);
        } else if (Preferences.getString(context, "language", "en").equalsIgnoreCase("de")) {
            btnChangeLanguageSettings.setBackgroundResource(R.drawable.de);
        } else {
            btnChangeLanguageSettings.setBackgroundResource(R.drawable.bg);
        }

        btnChangeLanguageSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preselects the stored language. Pressing OK without tapping a flag stores back
                // this same value, which is "en" (the flag the button shows) if none was stored.
                selectedLanguage = Preferences.getString(context, "language", "en");

                // The dialog cannot be cancelled, so it closes only through the OK button, which
                // always saves and resends.
                final Dialog dialogLanguages = new Dialog(context, R.style.DialogTheme);
                dialogLanguages.setContentView(R.layout.custom_dialog_languages_settings);
                dialogLanguages.setCancelable(false);

                TextView txtDialogDescription = (TextView) dialogLanguages.findViewById(R.id.txt_dialog_desc_settings);
                txtDialogDescription.setVisibility(View.VISIBLE);

                rlLanguageFlagBG = (RelativeLayout) dialogLanguages.findViewById(R.id.rl_settings_language_bg);
                rlLanguageFlagRO = (RelativeLayout) dialogLanguages.findViewById(R.id.rl_settings_language_ro);
                rlLanguageFlagUS = (RelativeLayout) dialogLanguages.findViewById(R.id.rl_settings_language_us);
                rlLanguageFlagDE = (RelativeLayout) dialogLanguages.findViewById(R.id.rl_settings_language_de);

                // The default here is "empty", so with no stored language no flag is highlighted,
                // even though selectedLanguage is "en".
                if (Preferences.getString(context, "language", "empty").equalsIgnoreCase("en")) {
                    rlLanguageFlagUS.setBackgroundColor(Color.GRAY);
                    rlLanguageFlagBG.setBackgroundColor(Color.WHITE);
                    rlLanguageFlagRO.setBackgroundColor(Color.WHITE);
                    rlLanguageFlagDE.setBackgroundColor(Color.WHITE);
                } else if (Preferences.getString(context, "language", "empty").equalsIgnoreCase("bg")) {
                    rlLanguageFlagUS.setBackgroundColor(Color.WHITE);
                    rlLanguageFlagBG.setBackgroundColor(Color.GRAY);
                    rlLanguageFlagRO.setBackgroundColor(Color.WHITE);
                    rlLanguageFlagDE.setBackgroundColor(Color.WHITE);
                } else if (Preferences.getString(context, "language", "empty").equalsIgnoreCase("ro")) {
                    rlLanguageFlagUS.setBackgroundColor(Color.WHITE);
                    rlLanguageFlagBG.setBackgroundColor(Color.WHITE);
                    rlLanguageFlagRO.setBackgroundColor(Color.GRAY);
                    rlLanguageFlagDE.setBackgroundColor(Color.WHITE);
                }else if (Preferences.getString(context, "language", "empty").equalsIgnoreCase("de")) {
                    rlLanguageFlagUS.setBackgroundColor(Color.WHITE);
                    rlLanguageFlagBG.setBackgroundColor(Color.WHITE);
                    rlLanguageFlagRO.setBackgroundColor(Color.WHITE);
                    rlLanguageFlagDE.setBackgroundColor(Color.GRAY);
                }


                // Flags store upper-case codes. The later comparisons ignore case and
                // sendSetupcommand lowercases the value, so "EN" and "en" behave the same.
                rlLanguageFlagUS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedLanguage = "EN";
                        rlLanguageFlagUS.setBackgroundColor(Color.GRAY);
                        rlLanguageFlagBG.setBackgroundColor(Color.WHITE);
                        rlLanguageFlagRO.setBackgroundColor(Color.WHITE);
                        rlLanguageFlagDE.setBackgroundColor(Color.WHITE);
                    }
                });

                rlLanguageFlagBG.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedLanguage = "BG";
                        rlLanguageFlagUS.setBackgroundColor(Color.WHITE);
                        rlLanguageFlagBG.setBackgroundColor(Color.GRAY);
                        rlLanguageFlagRO.setBackgroundColor(Color.WHITE);
                        rlLanguageFlagDE.setBackgroundColor(Color.WHITE);
                    }
                });

                rlLanguageFlagRO.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedLanguage = "RO";
                        rlLanguageFlagUS.setBackgroundColor(Color.WHITE);
                        rlLanguageFlagBG.setBackgroundColor(Color.WHITE);
                        rlLanguageFlagRO.setBackgroundColor(Color.GRAY);
                        rlLanguageFlagDE.setBackgroundColor(Color.WHITE);
                    }
                });

                rlLanguageFlagDE.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedLanguage = "DE";
                        rlLanguageFlagUS.setBackgroundColor(Color.WHITE);
                        rlLanguageFlagBG.setBackgroundColor(Color.WHITE);
                        rlLanguageFlagRO.setBackgroundColor(Color.WHITE);
                        rlLanguageFlagDE.setBackgroundColor(Color.GRAY);
                    }
                });

                listLanguages = Utils.getLanguages(context);

                Button btnDialogSave = (Button)dialogLanguages.findViewById(R.id.btn_save_settings);
                btnDialogSave.setText(getResources().getString(R.string.ok_text));
                GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.round_shape_gray_settings_1);
                gradientDrawable.setColor(getResources().getColor(R.color.white));
                btnDialogSave.setBackgroundDrawable(gradientDrawable);
                btnDialogSave.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                // The language is stored first so that sendSetupcommand sends the new lang. The
                // app then restarts from LoginActivity and finishes the host. If getActivity is
                // null, the exception is only printed.
                btnDialogSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Preferences.putString(context, "language", selectedLanguage);
                        dialogLanguages.dismiss();
                        sendSetupcommand();
                        try {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                dialogLanguages.show();
            }

        });

        btnRemoveThermo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isHostitalAcc is a nullable Boolean, so it is checked for null before unboxing.
                // Accounts flagged this way get an error dialog instead of the remove dialog.
                if(Utils.isHostitalAcc!=null && Utils.isHostitalAcc){ //if hospital account - prohibit it to remove thermos
                    Utils.showErrorDialog(getResources().getString(R.string.hospital_demo_err), getActivity());
                    return;
                }
                // The remove dialog requires at least one thermometer, because it preselects the
                // first entry. With an empty list the click does nothing.
                if(thermosInfo.size()!=0) {
                    openDialogRemoveThermo();
                }
            }
        });

        // Checked means Celsius. The preference is written before sendSetupcommand so the command
        // carries the new celsius flag. A getlist request follows through the same channel.
        tbConvertFahrenheit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    Preferences.putBoolean(context, "isCelsius", true);
                }else{
                    Preferences.putBoolean(context, "isCelsius", false);
                }

                // setupInfo is read again from InfoActivity here without the try/catch used in
                // onCreateView.
                setupInfo = ((InfoActivity)context).accountData.getSetupInfo();

                sendSetupcommand();

                try{
                    JSONObject jLog = new JSONObject();
                    jLog.put("cmd", "getlist");
                    ((InfoActivity)context).sendMessage(jLog.toString());
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a wheel picker of thermometer codes and removes the chosen one on confirm. It expects
     * a non-empty thermosInfo, which the remove button's size check guarantees.
     */
    private void openDialogRemoveThermo() {
        Dialog dialogRemoveThermo = new Dialog(context, R.style.DialogTheme);
        dialogRemoveThermo.setContentView(R.layout.remove_thermo);
        TextView txtTitle = (TextView) dialogRemoveThermo.findViewById(R.id.txt_dialog_title_remove);
        txtTitle.setText(context.getResources().getString(R.string.remove_myki_thermo));

        List<String> stringList=new ArrayList<>();
        String intStr ="";

        // Codes are turned into text, and five-digit codes get a leading zero for display, so
        // 12345 is shown as 012345. Other lengths are left as they are.
        for(int i=0; i< thermosInfo.size(); i++ ){
            intStr = thermosInfo.get(i).getCode()+"";
            if(intStr.length()==5){
                intStr = "0"+intStr;
            }
            stringList.add(""+intStr);
        }

        String[] pickerData = stringList.toArray(new String[stringList.size()]);

        // The first thermometer is preselected, so pressing Remove without scrolling removes it.
        selectedDevId = thermosInfo.get(0).getCode();
        WheelPicker wheelPicker = (WheelPicker) dialogRemoveThermo.findViewById(R.id.wheel_picker_remove);
        wheelPicker.setVisibility(View.VISIBLE);
        wheelPicker.setData(stringList);
        wheelPicker.setItemTextSize(Utils.convertDpToPx(15, context));
        wheelPicker.setItemTextColor(context.getResources().getColor(R.color.black));
        wheelPicker.setItemSpace(Utils.convertDpToPx(12, context));
        wheelPicker.setCurved(true);
        wheelPicker.setCyclic(false);
        wheelPicker.setCurtain(true);
        wheelPicker.setAtmospheric(true);
        wheelPicker.setVisibleItemCount(5);

        // Picker positions line up with thermosInfo because the list was built from it in the same
        // order.
        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                selectedDevId = thermosInfo.get(position).getCode();
            }
        });

        Button btnRemoveThermo  = (Button) dialogRemoveThermo.findViewById(R.id.iv_remove_thermo);
        btnRemoveThermo.setText(context.getResources().getString(R.string.remove));

        btnRemoveThermo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is taken from the numeric code, so 12345 is sent without the display
                // zero.
                removeThermo(selectedDevId+"");
                dialogRemoveThermo.dismiss();
            }
        });

        Button btnCancel = (Button) dialogRemoveThermo.findViewById(R.id.btn_cancel_remove);
        btnCancel.setText(context.getResources().getString(R.string.cancel_text));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRemoveThermo.dismiss();
            }
        });

        dialogRemoveThermo.show();
    }


    /**
     * Sends an rmthermo request for the given id. If thermoId is not numeric, parseInt throws, the
     * exception is printed, and the message goes out with only cmd set.
     */
    private void removeThermo(String thermoId){
        JSONObject j = new JSONObject();
        try {
            j.put("cmd", "rmthermo");
            j.put("devid", Integer.parseInt(thermoId));
        } catch (JSONException e) {
            e.printStackTrace();
        }catch(Exception  e){
            e.printStackTrace();
        }
        // The per-thermometer "switch_" preference for this id is deleted locally before the
        // request is sent.
        Preferences.deleteKey(context, "switch_" + thermoId);
        ((InfoActivity)context).sendMessage(j.toString());
    }

    /**
     * Standard confirmation dialog. OK runs Utils.logOut on the host activity and then dismisses,
     * and Cancel only dismisses.
     */
    private void openDialogConfirmLogOut() {
        final Dialog dialogConfirmLogOut = new Dialog(context, R.style.DialogTheme);
        dialogConfirmLogOut.setContentView(R.layout.custom_dialog_standart_confirmation);
        TextView txtTitle = (TextView) dialogConfirmLogOut.findViewById(R.id.txt_dialog_title);
        txtTitle.setText(context.getResources().getString(R.string.log_out_text));

        TextView txtDescription = (TextView) dialogConfirmLogOut.findViewById(R.id.txt_dialog_information);
        txtDescription.setText(context.getResources().getString(R.string.confirm_log_out_desc));

        Button btnConfirmLogOut  = (Button) dialogConfirmLogOut.findViewById(R.id.btn_ok);
        btnConfirmLogOut.setText(context.getResources().getString(R.string.log_out_text));

        btnConfirmLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.logOut(((Activity)context));
                dialogConfirmLogOut.dismiss();
            }
        });

        Button btnCancel = (Button) dialogConfirmLogOut.findViewById(R.id.btn_cancel);
        btnCancel.setText(context.getResources().getString(R.string.cancel_text));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogConfirmLogOut.dismiss();
            }
        });

        dialogConfirmLogOut.show();
    }

    /**
     * Highlights one of three segment labels from the alarm name's prefix. The chosen label gets
     * white text with no background, and the other two get purple text on white. An empty name
     * counts as alarm1, and a name with none of the three prefixes leaves the views as they were.
     */
    private void setSelectedAlarm(String alarm, TextView txtAlarmStart, TextView txtAlarmStop, TextView txtAlarmsLow ){
        if(alarm.startsWith("alarm1") || alarm.equals("")){
            txtAlarmStart.setTextColor(getResources().getColor(R.color.white));
            txtAlarmStart.setBackgroundResource(0);

            txtAlarmStop.setTextColor(getResources().getColor(R.color.purple));
            txtAlarmStop.setBackgroundResource(R.color.white);

            txtAlarmsLow.setTextColor(getResources().getColor(R.color.purple));
            txtAlarmsLow.setBackgroundResource(R.drawable.round_shape_right_white);
        }
        else if(alarm.startsWith("alarm2")){
            txtAlarmStart.setTextColor(getResources().getColor(R.color.purple));
            txtAlarmStart.setBackgroundResource(R.drawable.round_shape_white);

            txtAlarmStop.setTextColor(getResources().getColor(R.color.white));
            txtAlarmStop.setBackgroundResource(0);

            txtAlarmsLow.setTextColor(getResources().getColor(R.color.purple));
            txtAlarmsLow.setBackgroundResource(R.drawable.round_shape_right_white);
        }
        else if(alarm.startsWith("alarm3")){
            txtAlarmStart.setTextColor(getResources().getColor(R.color.purple));
            txtAlarmStart.setBackgroundResource(R.drawable.round_shape_white);

            txtAlarmStop.setTextColor(getResources().getColor(R.color.purple));
            txtAlarmStop.setBackgroundResource(R.color.white);

            txtAlarmsLow.setTextColor(getResources().getColor(R.color.white));
            txtAlarmsLow.setBackgroundResource(0);

        }
    }


    /**
     * Rebuilds the entire setup from the widget state, so every call resends all fields, not only
     * the changed one. Unchecked toggles yield -1. For example, high progress 20 gives (20 + 360)
     * / 10 = 38.0, low progress 25 gives 35.8, and interval progress 4 gives 300 seconds.
     */
    private void sendSetupcommand(){
        float HighTemp = -1, LowTemp  = -1;
        int Interval =-1;
        if(tbHightTemp.isChecked()) {
            // The cast applies to the integer sum, so the division by 10 is done in float and
            // keeps the tenth.
            HighTemp = (float) (sbHighTemp.getProgress() + 360) / 10;
        }
        if(tbLowTemp.isChecked()){
            LowTemp = (float) (sbLowTemp.getProgress() + 330)/10;
        }
        if(tbInterval.isChecked()) {
            Interval = sbInterval.getProgress() * 60 + 60;
        }
        JSONObject j = new JSONObject();
        try {
            j.put("cmd", "setup");
            j.put("sound1", selectedAlarm);
            j.put("sound2", selectedAlarmLow);
            j.put("temp1", HighTemp);
            j.put("temp2", LowTemp);
            j.put("interval", Interval);
            // The alert flags come from the toggles, not from setupInfo, as 1 for checked and 0
            // otherwise.
            j.put("discon_alert", tbDisconnected.isChecked() ? 1 : 0);
            j.put("battery_alert", tbLowBattery.isChecked() ? 1 : 0);
            j.put("new_alert", tbPlacedOnChild.isChecked() ? 1 : 0);
            // The language is sent in lower case and falls back to "en", matching the default flag
            // on the language button.
            j.put("lang", Preferences.getString(context, "language", "en").toLowerCase());

            if (Preferences.getBoolean(context, "isCelsius", true)) {
                j.put("celsius", 1);
            } else {
                j.put("celsius", 0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        //send command through InfoActivity
        ((InfoActivity) context).sendMessage(j.toString());

    }


    /**
     * When shown, registers this fragment as InfoActivity's current fragment and creates a
     * ringtone player. When hidden, it stops the player and releases it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if(isVisibleToUser) {
            if(context!=null) {
                ((InfoActivity) context).currentFragment = this;
            }
            plr = new PlayLocalRingtone(context);
        }else{
            if(plr!=null){
                plr.stopRingtone();
                plr = null;
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    //Deprecated in API level 23
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the platform calls onAttach(Context), which sets the field. This overload
        // therefore assigns only on older versions, where that overload is never called.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
            context = activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the InfoActivity casts, preference access and dialogs used throughout the
        // fragment.
        this.context = context;
    }
}
