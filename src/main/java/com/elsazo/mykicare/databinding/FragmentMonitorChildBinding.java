/*
 * Declares typed references to each view of the monitor-child layout, plus the bound
 * MonitorChildViewModel, and provides static factories that return a binding for that layout. The
 * inflate overloads that take no component pass DataBindingUtil.getDefaultComponent() to their
 * counterparts. Those counterparts call ViewDataBinding.inflateInternal with
 * R.layout.fragment_monitor_child. bind does the same job for a view that has already been
 * inflated. A concrete subclass finds the views, hands them up through the protected constructor,
 * and implements setViewModel. setViewModel writes the protected mViewModel field, and
 * getViewModel reads it back.
 */
package com.elsazo.mykicare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aigestudio.wheelpicker.WheelPicker;
import com.elsazo.mykicare.R;
import com.elsazo.mykicare.graph.CurrentTempGrid;
import com.elsazo.mykicare.viewmodels.MonitorChildViewModel;

public abstract class FragmentMonitorChildBinding extends ViewDataBinding {
  /**
   * Each public view field is assigned exactly once, in the constructor, from a view the subclass
   * has already found in the inflated hierarchy. None is reassigned afterwards, so callers can
   * keep these references for as long as the binding lives.
   */
  @NonNull
  public final ImageView btnCalendar;

  @NonNull
  public final ImageView btnChildInfo;

  @NonNull
  public final ImageView btnMedicines;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ConstraintLayout celsiusTemperatureContainer;

  @NonNull
  public final ConstraintLayout chartContainer;

  /**
   * Typed as the app's own CurrentTempGrid, so the layout must declare that class at this
   * position. Otherwise the subclass's cast of the located view fails with a ClassCastException
   * while the binding is being built.
   */
  @NonNull
  public final CurrentTempGrid childTempGrid;

  @NonNull
  public final ConstraintLayout clCalendar;

  @NonNull
  public final ConstraintLayout clChildInfo;

  @NonNull
  public final ConstraintLayout clFirst;

  @NonNull
  public final ConstraintLayout clMedicines;

  @NonNull
  public final ConstraintLayout clSecond;

  @NonNull
  public final ConstraintLayout clShare;

  @NonNull
  public final ConstraintLayout clTempFahrenheit;

  @NonNull
  public final TextView coldCompressTimeTxt;

  @NonNull
  public final ImageView imgAge;

  @NonNull
  public final ImageView imgBackgroundInfo;

  @NonNull
  public final ImageView imgBattery;

  @NonNull
  public final ImageView imgBorderInfo;

  @NonNull
  public final ImageView imgCamera;

  @NonNull
  public final ImageView imgColdCompressSet;

  @NonNull
  public final ImageView imgPillSet;

  @NonNull
  public final ImageView imgWeight;

  /**
   * Declared as a plain View rather than a widget subclass, so the layout may place any view type
   * here without breaking the cast.
   */
  @NonNull
  public final View leftViewTip;

  @NonNull
  public final ConstraintLayout lowSignContainer;

  @NonNull
  public final TextView monitorChildAge;

  @NonNull
  public final TextView monitorChildCompressorTime;

  @NonNull
  public final TextView monitorChildName;

  @NonNull
  public final TextView monitorChildPillTime;

  @NonNull
  public final TextView monitorChildWeight;

  @NonNull
  public final ConstraintLayout monitorSelectThermometerContainer;

  /**
   * Typed as the wheel picker library's WheelPicker. The same casting rule as for the other custom
   * view applies: the layout must declare this class at this position.
   */
  @NonNull
  public final WheelPicker monitorThermometerPicker;

  @NonNull
  public final TextView monitorWeightUnit;

  @NonNull
  public final TextView pillsTimeTxt;

  @NonNull
  public final View rightViewTip;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView txtCelsiusOrFahrenheit;

  @NonNull
  public final TextView txtConnectedOrDisconnected;

  @NonNull
  public final TextView txtCurrentTemperature;

  @NonNull
  public final TextView txtCurrentTemperatureDot;

  @NonNull
  public final TextView txtCurrentTemperatureDotFahrenheit;

  @NonNull
  public final TextView txtCurrentTemperatureFahrenheit;

  @NonNull
  public final TextView txtCurrentTemperatureLastDigit;

  @NonNull
  public final TextView txtCurrentTemperatureLastDigitFahrenheit;

  @NonNull
  public final TextView txtHourAndDate;

  @NonNull
  public final TextView txtLoAndHi;

  @NonNull
  public final TextView txtThermoId;

  @NonNull
  public final TextView txtThirdCurrentTemperatureFahrenheit;

  @Bindable
  protected MonitorChildViewModel mViewModel;

  /**
   * Receives views the subclass has already resolved, in the same order as the fields.
   * _localFieldCount tells the base class how many observable slots to reserve for the subclass's
   * LiveData registrations.
   */
  protected FragmentMonitorChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnCalendar, ImageView btnChildInfo, ImageView btnMedicines, ImageView btnShare,
      ConstraintLayout celsiusTemperatureContainer, ConstraintLayout chartContainer,
      CurrentTempGrid childTempGrid, ConstraintLayout clCalendar, ConstraintLayout clChildInfo,
      ConstraintLayout clFirst, ConstraintLayout clMedicines, ConstraintLayout clSecond,
      ConstraintLayout clShare, ConstraintLayout clTempFahrenheit, TextView coldCompressTimeTxt,
      ImageView imgAge, ImageView imgBackgroundInfo, ImageView imgBattery, ImageView imgBorderInfo,
      ImageView imgCamera, ImageView imgColdCompressSet, ImageView imgPillSet, ImageView imgWeight,
      View leftViewTip, ConstraintLayout lowSignContainer, TextView monitorChildAge,
      TextView monitorChildCompressorTime, TextView monitorChildName, TextView monitorChildPillTime,
      TextView monitorChildWeight, ConstraintLayout monitorSelectThermometerContainer,
      WheelPicker monitorThermometerPicker, TextView monitorWeightUnit, TextView pillsTimeTxt,
      View rightViewTip, TextView textView6, TextView txtCelsiusOrFahrenheit,
      TextView txtConnectedOrDisconnected, TextView txtCurrentTemperature,
      TextView txtCurrentTemperatureDot, TextView txtCurrentTemperatureDotFahrenheit,
      TextView txtCurrentTemperatureFahrenheit, TextView txtCurrentTemperatureLastDigit,
      TextView txtCurrentTemperatureLastDigitFahrenheit, TextView txtHourAndDate, TextView txtLoAndHi,
      TextView txtThermoId, TextView txtThirdCurrentTemperatureFahrenheit) {
    // The superclass must be set up before any field is stored, because it ties the binding to
    // _root and sizes the observer slots.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCalendar = btnCalendar;
    this.btnChildInfo = btnChildInfo;
    this.btnMedicines = btnMedicines;
    this.btnShare = btnShare;
    this.celsiusTemperatureContainer = celsiusTemperatureContainer;
    this.chartContainer = chartContainer;
    this.childTempGrid = childTempGrid;
    this.clCalendar = clCalendar;
    this.clChildInfo = clChildInfo;
    this.clFirst = clFirst;
    this.clMedicines = clMedicines;
    this.clSecond = clSecond;
    this.clShare = clShare;
    this.clTempFahrenheit = clTempFahrenheit;
    this.coldCompressTimeTxt = coldCompressTimeTxt;
    this.imgAge = imgAge;
    this.imgBackgroundInfo = imgBackgroundInfo;
    this.imgBattery = imgBattery;
    this.imgBorderInfo = imgBorderInfo;
    this.imgCamera = imgCamera;
    this.imgColdCompressSet = imgColdCompressSet;
    this.imgPillSet = imgPillSet;
    this.imgWeight = imgWeight;
    this.leftViewTip = leftViewTip;
    this.lowSignContainer = lowSignContainer;
    this.monitorChildAge = monitorChildAge;
    this.monitorChildCompressorTime = monitorChildCompressorTime;
    this.monitorChildName = monitorChildName;
    this.monitorChildPillTime = monitorChildPillTime;
    this.monitorChildWeight = monitorChildWeight;
    this.monitorSelectThermometerContainer = monitorSelectThermometerContainer;
    this.monitorThermometerPicker = monitorThermometerPicker;
    this.monitorWeightUnit = monitorWeightUnit;
    this.pillsTimeTxt = pillsTimeTxt;
    this.rightViewTip = rightViewTip;
    this.textView6 = textView6;
    this.txtCelsiusOrFahrenheit = txtCelsiusOrFahrenheit;
    this.txtConnectedOrDisconnected = txtConnectedOrDisconnected;
    this.txtCurrentTemperature = txtCurrentTemperature;
    this.txtCurrentTemperatureDot = txtCurrentTemperatureDot;
    this.txtCurrentTemperatureDotFahrenheit = txtCurrentTemperatureDotFahrenheit;
    this.txtCurrentTemperatureFahrenheit = txtCurrentTemperatureFahrenheit;
    this.txtCurrentTemperatureLastDigit = txtCurrentTemperatureLastDigit;
    this.txtCurrentTemperatureLastDigitFahrenheit = txtCurrentTemperatureLastDigitFahrenheit;
    this.txtHourAndDate = txtHourAndDate;
    this.txtLoAndHi = txtLoAndHi;
    this.txtThermoId = txtThermoId;
    this.txtThirdCurrentTemperatureFahrenheit = txtThirdCurrentTemperatureFahrenheit;
  }

  /**
   * Abstract so that the implementation can do more than store the value: it can also mark the
   * bindings as dirty and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable MonitorChildViewModel viewModel);

  /**
   * Returns whatever setViewModel last stored, which may be null.
   */
  @Nullable
  public MonitorChildViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Convenience form that binds with the default DataBindingComponent. The inflated root is
   * attached to root only when attachToRoot is true.
   */
  @NonNull
  public static FragmentMonitorChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, so both paths end in the same inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @deprecated runtime use only
   */
  @NonNull
  @Deprecated
  public static FragmentMonitorChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this fixed layout resource and returns the binding built for it,
    // typed as this abstract class.
    return ViewDataBinding.<FragmentMonitorChildBinding>inflateInternal(inflater, R.layout.fragment_monitor_child, root, attachToRoot, component);
  }

  /**
   * Form for inflating without a parent. It delegates to the two-argument overload with the
   * default component.
   */
  @NonNull
  public static FragmentMonitorChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @deprecated runtime use only
   */
  @NonNull
  @Deprecated
  public static FragmentMonitorChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated view is detached.
    // LayoutInflater then does not apply layout parameters from any parent to the root.
    return ViewDataBinding.<FragmentMonitorChildBinding>inflateInternal(inflater, R.layout.fragment_monitor_child, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from fragment_monitor_child, using the default
   * component.
   */
  public static FragmentMonitorChildBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @deprecated runtime use only
   */
  @Deprecated
  public static FragmentMonitorChildBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind looks up the binding for the given view and layout id. The
    // result is cast to this type, which is only valid when the view comes from this layout.
    return (FragmentMonitorChildBinding)bind(component, view, R.layout.fragment_monitor_child);
  }
}
