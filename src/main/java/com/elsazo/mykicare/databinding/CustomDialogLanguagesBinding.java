/*
 * Declares the fields and factory methods for the custom_dialog_languages layout under the data
 * binding library rather than plain view binding. The class is abstract and only stores the eight
 * child views handed to its constructor, while a concrete subclass such as
 * CustomDialogLanguagesBindingImpl fills them and handles rebinding. Each inflate and bind
 * overload without a component argument fetches DataBindingUtil's default component and forwards
 * it to the deprecated overload that takes one explicitly, which calls into ViewDataBinding.
 */
package com.elsazo.mykicare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsazo.mykicare.R;

public abstract class CustomDialogLanguagesBinding extends ViewDataBinding {
  @NonNull
  public final Button addChildSaveButton;

  @NonNull
  public final ConstraintLayout clCelsiusFahrenheitChooserLanguages;

  @NonNull
  public final Button forgottenBtnCancel;

  @NonNull
  public final RecyclerView recyclerViewSelectLanguage;

  @NonNull
  public final ToggleButton tbConvertToFahrenheitLanguages;

  @NonNull
  public final TextView txtCelsiusLanguages;

  @NonNull
  public final TextView txtFahrenheitLanguages;

  @NonNull
  public final TextView txtSelectLanguage;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields this binding watches; the
   * subclass in this document passes 0.
   */
  protected CustomDialogLanguagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button addChildSaveButton, ConstraintLayout clCelsiusFahrenheitChooserLanguages,
      Button forgottenBtnCancel, RecyclerView recyclerViewSelectLanguage,
      ToggleButton tbConvertToFahrenheitLanguages, TextView txtCelsiusLanguages,
      TextView txtFahrenheitLanguages, TextView txtSelectLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addChildSaveButton = addChildSaveButton;
    this.clCelsiusFahrenheitChooserLanguages = clCelsiusFahrenheitChooserLanguages;
    this.forgottenBtnCancel = forgottenBtnCancel;
    this.recyclerViewSelectLanguage = recyclerViewSelectLanguage;
    this.tbConvertToFahrenheitLanguages = tbConvertToFahrenheitLanguages;
    this.txtCelsiusLanguages = txtCelsiusLanguages;
    this.txtFahrenheitLanguages = txtFahrenheitLanguages;
    this.txtSelectLanguage = txtSelectLanguage;
  }

  @NonNull
  public static CustomDialogLanguagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomDialogLanguagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.custom_dialog_languages with the given parent and attach
    // flag and returns the binding produced for that layout, cast to this type.
    return ViewDataBinding.<CustomDialogLanguagesBinding>inflateInternal(inflater, R.layout.custom_dialog_languages, root, attachToRoot, component);
  }

  @NonNull
  public static CustomDialogLanguagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomDialogLanguagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses the same layout but with no parent and no attachment, so the returned root is detached.
    return ViewDataBinding.<CustomDialogLanguagesBinding>inflateInternal(inflater, R.layout.custom_dialog_languages, null, false, component);
  }

  public static CustomDialogLanguagesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomDialogLanguagesBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind resolves the binding for this layout id on an existing view;
    // the cast assumes the result belongs to this layout.
    return (CustomDialogLanguagesBinding)bind(component, view, R.layout.custom_dialog_languages);
  }
}
