/*
 * Declares the binding type for the login layout. The eight views of R.layout.fragment_login are
 * kept as final fields next to the bound LoginViewModel. Static factories inflate that layout or
 * attach to a view already inflated from it. Factories without a component forward with
 * DataBindingUtil.getDefaultComponent(), and the component overloads call
 * ViewDataBinding.inflateInternal or bind with the layout id. setViewModel is left to a subclass,
 * and getViewModel returns whatever that subclass stored in mViewModel.
 */
package com.elsazo.mykicare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsazo.mykicare.R;
import com.elsazo.mykicare.viewmodels.LoginViewModel;

public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button createAccBtn;

  @NonNull
  public final EditText edtEmail;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final ImageView imgMail;

  @NonNull
  public final ImageView imgMain;

  @NonNull
  public final ImageView imgPassword;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView txtForgotPassword;

  @Bindable
  protected LoginViewModel mViewModel;

  /**
   * _localFieldCount is handed to ViewDataBinding to size its observed-field table; the eight
   * views arrive already looked up and are stored without checks.
   */
  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button createAccBtn, EditText edtEmail, EditText edtPassword, ImageView imgMail,
      ImageView imgMain, ImageView imgPassword, Button loginButton, TextView txtForgotPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createAccBtn = createAccBtn;
    this.edtEmail = edtEmail;
    this.edtPassword = edtPassword;
    this.imgMail = imgMail;
    this.imgMain = imgMain;
    this.imgPassword = imgPassword;
    this.loginButton = loginButton;
    this.txtForgotPassword = txtForgotPassword;
  }

  /**
   * Implemented by the concrete binding; null is accepted.
   */
  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * When root is non-null it supplies the layout params; the view is added to root only when
   * attachToRoot is true.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_login, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_login and returns the binding typed as this
    // class.
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view is neither given container layout params nor
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_login, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, component);
  }

  /**
   * For a view already inflated from fragment_login; uses the default component.
   */
  public static FragmentLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class ViewDataBinding creates for the view before the
    // cast.
    return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
  }
}
