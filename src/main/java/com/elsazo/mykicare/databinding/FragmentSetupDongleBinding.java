/*
 * Holds typed references to the views of the fragment_setup_dongle layout, together with the
 * SetupDongleViewModel bound to it. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id, and the result is
 * cast to this type. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The view model lives in the protected mViewModel field,
 * which the subclass's setViewModel writes and getViewModel reads back.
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
import androidx.recyclerview.widget.RecyclerView;

import com.elsazo.mykicare.R;
import com.elsazo.mykicare.viewmodels.SetupDongleViewModel;

public abstract class FragmentSetupDongleBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout6;

  @NonNull
  public final TextView dongleIndicator;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView imgStep1;

  @NonNull
  public final TextView imgStep2;

  @NonNull
  public final RecyclerView recyclerViewFoundDongles;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  /**
   * Null until a view model is set. Because setViewModel is abstract, whether a new value ever
   * reaches the views depends on the subclass.
   */
  @Bindable
  protected SetupDongleViewModel mViewModel;

  /**
   * Each view is kept in a final field, so the references stay fixed for the life of the binding.
   * _localFieldCount goes straight to the ViewDataBinding constructor.
   */
  protected FragmentSetupDongleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, ConstraintLayout constraintLayout6,
      TextView dongleIndicator, ImageView imageView3, TextView imgStep1, TextView imgStep2,
      RecyclerView recyclerViewFoundDongles, TextView textView10, TextView textView15,
      TextView textView16) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.constraintLayout6 = constraintLayout6;
    this.dongleIndicator = dongleIndicator;
    this.imageView3 = imageView3;
    this.imgStep1 = imgStep1;
    this.imgStep2 = imgStep2;
    this.recyclerViewFoundDongles = recyclerViewFoundDongles;
    this.textView10 = textView10;
    this.textView15 = textView15;
    this.textView16 = textView16;
  }

  /**
   * Implementations store the value in mViewModel, which is what getViewModel returns.
   */
  public abstract void setViewModel(@Nullable SetupDongleViewModel viewModel);

  @Nullable
  public SetupDongleViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSetupDongleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSetupDongleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; when attachToRoot is true, the inflated view is added to root.
    return ViewDataBinding.<FragmentSetupDongleBinding>inflateInternal(inflater, R.layout.fragment_setup_dongle, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSetupDongleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSetupDongleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the inflated view is attached to nothing, so the caller has to
    // place it.
    return ViewDataBinding.<FragmentSetupDongleBinding>inflateInternal(inflater, R.layout.fragment_setup_dongle, null, false, component);
  }

  @NonNull
  public static FragmentSetupDongleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSetupDongleBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited three-argument bind takes the component first; the cast assumes the view was
    // inflated from fragment_setup_dongle.
    return (FragmentSetupDongleBinding)bind(component, view, R.layout.fragment_setup_dongle);
  }
}
