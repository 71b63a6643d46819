/*
 * Holds typed references to the thermometerId text and the view of the item_thermometer layout,
 * plus the AddNewThermometerViewModel bound to it. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with that layout id and casts the result to this type.
 * Overloads without a component use DataBindingUtil.getDefaultComponent(). The subclass's
 * setViewModel writes mViewModel, and getViewModel reads it.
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

import com.elsazo.mykicare.R;
import com.elsazo.mykicare.viewmodels.AddNewThermometerViewModel;

public abstract class ItemThermometerBinding extends ViewDataBinding {
  @NonNull
  public final TextView thermometerId;

  @NonNull
  public final View view;

  /**
   * Null until a view model is set; whether a new value reaches the views depends on the
   * subclass's setViewModel.
   */
  @Bindable
  protected AddNewThermometerViewModel mViewModel;

  /**
   * Both views are kept in final fields, so they stay fixed for the life of the binding.
   */
  protected ItemThermometerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView thermometerId, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thermometerId = thermometerId;
    this.view = view;
  }

  public abstract void setViewModel(@Nullable AddNewThermometerViewModel viewModel);

  @Nullable
  public AddNewThermometerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemThermometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemThermometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; when attachToRoot is true, the inflated view is added to root.
    return ViewDataBinding.<ItemThermometerBinding>inflateInternal(inflater, R.layout.item_thermometer, root, attachToRoot, component);
  }

  @NonNull
  public static ItemThermometerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemThermometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, nothing is attached, so the caller has to place the view.
    return ViewDataBinding.<ItemThermometerBinding>inflateInternal(inflater, R.layout.item_thermometer, null, false, component);
  }

  @NonNull
  public static ItemThermometerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemThermometerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_thermometer.
    return (ItemThermometerBinding)bind(component, view, R.layout.item_thermometer);
  }
}
