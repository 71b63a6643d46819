/*
 * Abstract data binding for fragment_add_new_thermometer that exposes a TextView and a
 * RecyclerView and holds the AddNewThermometerViewModel variable. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and each bind overload ends in
 * ViewDataBinding.bind. The overloads without a component fill in DataBindingUtil's default.
 * FragmentAddNewThermometerBindingImpl supplies the views through the constructor and implements
 * setViewModel. The abstract class only adds getViewModel.
 */
package com.elsazo.mykicare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsazo.mykicare.R;
import com.elsazo.mykicare.viewmodels.AddNewThermometerViewModel;

/**
 * Abstract binding for fragment_add_new_thermometer: the blinking search label and the list of
 * thermometers found over Bluetooth.
 */
public abstract class FragmentAddNewThermometerBinding extends ViewDataBinding {
  @NonNull
  public final TextView imgThermometerSensor;

  @NonNull
  public final RecyclerView recViewAddNewTherm;

  /**
   * Filled by the subclass's setViewModel; getViewModel returns null until then.
   */
  @Bindable
  protected AddNewThermometerViewModel mViewModel;

  /**
   * The subclass passes 0 for _localFieldCount, since nothing in this layout observes a field.
   */
  protected FragmentAddNewThermometerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView imgThermometerSensor, RecyclerView recViewAddNewTherm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgThermometerSensor = imgThermometerSensor;
    this.recViewAddNewTherm = recViewAddNewTherm;
  }

  public abstract void setViewModel(@Nullable AddNewThermometerViewModel viewModel);

  @Nullable
  public AddNewThermometerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAddNewThermometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps root and attachToRoot as given and supplies the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddNewThermometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddNewThermometerBinding>inflateInternal(inflater, R.layout.fragment_add_new_thermometer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddNewThermometerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddNewThermometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches the result.
    return ViewDataBinding.<FragmentAddNewThermometerBinding>inflateInternal(inflater, R.layout.fragment_add_new_thermometer, null, false, component);
  }

  @NonNull
  public static FragmentAddNewThermometerBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddNewThermometerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast expects the view to come from fragment_add_new_thermometer.
    return (FragmentAddNewThermometerBinding)bind(component, view, R.layout.fragment_add_new_thermometer);
  }
}
