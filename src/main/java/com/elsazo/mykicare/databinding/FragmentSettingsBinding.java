/*
 * Holds typed references to the views of the fragment_settings layout, plus the SettingsViewModel
 * bound to it, and offers static factories that either inflate that layout or attach to a view
 * already inflated from it. Each overload without a component argument forwards to its
 * component-taking counterpart, passing DataBindingUtil.getDefaultComponent(), and those
 * counterparts do the real work through ViewDataBinding. The view model is read back through
 * getViewModel from the protected field, while setViewModel is left abstract for a concrete
 * subclass to implement.
 */
package com.elsazo.mykicare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsazo.mykicare.R;
import com.elsazo.mykicare.viewmodels.SettingsViewModel;

/**
 * Abstract, so callers get an instance only from inflate or bind, never by calling the constructor
 * directly.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
  /**
   * Every view field below is final and assigned exactly once in the constructor, so a reference
   * stays fixed for the life of the binding.
   */
  @NonNull
  public final ImageView btnChangeLanguageSettings;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnRemoveThermometer;

  @NonNull
  public final ConstraintLayout celsiusTemperatureContainer;

  @NonNull
  public final ConstraintLayout clAlarm;

  @NonNull
  public final ConstraintLayout imgFAQButtonBackground;

  @NonNull
  public final ConstraintLayout imgLanguageButtonBackground;

  @NonNull
  public final SeekBar sbAlarm;

  @NonNull
  public final SeekBar sbHighTemp;

  @NonNull
  public final SeekBar sbLowTemp;

  @NonNull
  public final ToggleButton tbAlarm;

  @NonNull
  public final ToggleButton tbDisconnected;

  @NonNull
  public final ToggleButton tbHighTemp;

  @NonNull
  public final ToggleButton tbLowBat;

  @NonNull
  public final ToggleButton tbLowTemp;

  @NonNull
  public final ToggleButton tbMetricSystem;

  @NonNull
  public final ToggleButton tbPlaceChild;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView txtAlarmInterval;

  @NonNull
  public final TextView txtAlarmIntervalSelected;

  @NonNull
  public final TextView txtCelsius;

  @NonNull
  public final TextView txtFahrenheit;

  @NonNull
  public final TextView txtFaq;

  @NonNull
  public final TextView txtHighSelected;

  @NonNull
  public final TextView txtHighTemp;

  @NonNull
  public final TextView txtLowSelected;

  @NonNull
  public final TextView txtLowTemp;

  @NonNull
  public final TextView txtMinutes;

  @NonNull
  public final TextView txtPrivacyPolicy;

  @NonNull
  public final TextView txtSettings;

  @NonNull
  public final TextView txtTempHighDigit;

  @NonNull
  public final TextView txtTempLowDigit;

  @NonNull
  public final TextView txtTermsConditions;

  /**
   * Protected so a subclass can assign it. getViewModel returns it unchanged, so it reads as null
   * until a model is stored here.
   */
  @Bindable
  protected SettingsViewModel mViewModel;

  /**
   * Receives the binding component, the layout root and the local field count for the superclass,
   * followed by one argument per view field, in the same order as the fields are declared.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnChangeLanguageSettings, Button btnLogout, Button btnRemoveThermometer,
      ConstraintLayout celsiusTemperatureContainer, ConstraintLayout clAlarm,
      ConstraintLayout imgFAQButtonBackground, ConstraintLayout imgLanguageButtonBackground,
      SeekBar sbAlarm, SeekBar sbHighTemp, SeekBar sbLowTemp, ToggleButton tbAlarm,
      ToggleButton tbDisconnected, ToggleButton tbHighTemp, ToggleButton tbLowBat,
      ToggleButton tbLowTemp, ToggleButton tbMetricSystem, ToggleButton tbPlaceChild,
      TextView textView3, TextView txtAlarmInterval, TextView txtAlarmIntervalSelected,
      TextView txtCelsius, TextView txtFahrenheit, TextView txtFaq, TextView txtHighSelected,
      TextView txtHighTemp, TextView txtLowSelected, TextView txtLowTemp, TextView txtMinutes,
      TextView txtPrivacyPolicy, TextView txtSettings, TextView txtTempHighDigit,
      TextView txtTempLowDigit, TextView txtTermsConditions) {
    // Java requires the superclass constructor to run before any field assignment, so the base
    // binding is set up before the view references are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChangeLanguageSettings = btnChangeLanguageSettings;
    this.btnLogout = btnLogout;
    this.btnRemoveThermometer = btnRemoveThermometer;
    this.celsiusTemperatureContainer = celsiusTemperatureContainer;
    this.clAlarm = clAlarm;
    this.imgFAQButtonBackground = imgFAQButtonBackground;
    this.imgLanguageButtonBackground = imgLanguageButtonBackground;
    this.sbAlarm = sbAlarm;
    this.sbHighTemp = sbHighTemp;
    this.sbLowTemp = sbLowTemp;
    this.tbAlarm = tbAlarm;
    this.tbDisconnected = tbDisconnected;
    this.tbHighTemp = tbHighTemp;
    this.tbLowBat = tbLowBat;
    this.tbLowTemp = tbLowTemp;
    this.tbMetricSystem = tbMetricSystem;
    this.tbPlaceChild = tbPlaceChild;
    this.textView3 = textView3;
    this.txtAlarmInterval = txtAlarmInterval;
    this.txtAlarmIntervalSelected = txtAlarmIntervalSelected;
    this.txtCelsius = txtCelsius;
    this.txtFahrenheit = txtFahrenheit;
    this.txtFaq = txtFaq;
    this.txtHighSelected = txtHighSelected;
    this.txtHighTemp = txtHighTemp;
    this.txtLowSelected = txtLowSelected;
    this.txtLowTemp = txtLowTemp;
    this.txtMinutes = txtMinutes;
    this.txtPrivacyPolicy = txtPrivacyPolicy;
    this.txtSettings = txtSettings;
    this.txtTempHighDigit = txtTempHighDigit;
    this.txtTempLowDigit = txtTempLowDigit;
    this.txtTermsConditions = txtTermsConditions;
  }

  /**
   * Accepts null, which getViewModel can then return. How the views react to a new model is
   * defined by the subclass.
   */
  public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

  @Nullable
  public SettingsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component, so most callers never pass one themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Follows LayoutInflater's rules: with attachToRoot true and a non-null root, the inflated
    // view is added to root; with false, root only supplies layout parameters.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with a null root and attachToRoot false, so the new view is detached and the caller
    // must add it to a parent.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
  }

  public static FragmentSettingsBinding bind(@NonNull View view) {
    // Uses the default component, mirroring the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind method returns a ViewDataBinding tied to R.layout.fragment_settings, and the
    // cast narrows it to this type so its view fields can be used.
    return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
  }
}
