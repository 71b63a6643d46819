/*
 * Abstract data binding for fragment_add_item that exposes its three buttons and holds the
 * AddItemViewModel variable. The static inflate and bind methods give the layout id to
 * ViewDataBinding, which creates the binding. The concrete subclass FragmentAddItemBindingImpl
 * implements setViewModel and sends each button's click to whatever model is in mViewModel at
 * click time.
 */
package com.elsazo.mykicare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsazo.mykicare.R;
import com.elsazo.mykicare.viewmodels.AddItemViewModel;

/**
 * Typed view handles for fragment_add_item, the page with the three "add" buttons, plus the
 * AddItemViewModel slot.
 */
public abstract class FragmentAddItemBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAddChild;

  @NonNull
  public final Button btnAddDongle;

  @NonNull
  public final Button btnAddThermometer;

  /**
   * Set through the subclass's setViewModel and returned by getViewModel. It stays null until a
   * model is set.
   */
  @Bindable
  protected AddItemViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the add-item
   * subclass passes 0 because it observes nothing.
   */
  protected FragmentAddItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAddChild, Button btnAddDongle, Button btnAddThermometer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddChild = btnAddChild;
    this.btnAddDongle = btnAddDongle;
    this.btnAddThermometer = btnAddThermometer;
  }

  public abstract void setViewModel(@Nullable AddItemViewModel viewModel);

  @Nullable
  public AddItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil, as the other non-deprecated
    // overloads do.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddItemBinding>inflateInternal(inflater, R.layout.fragment_add_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches the result.
    return ViewDataBinding.<FragmentAddItemBinding>inflateInternal(inflater, R.layout.fragment_add_item, null, false, component);
  }

  public static FragmentAddItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddItemBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding builds the binding for a view already inflated from fragment_add_item; the
    // cast assumes the view came from that layout.
    return (FragmentAddItemBinding)bind(component, view, R.layout.fragment_add_item);
  }
}
