/*
 * Abstract data binding for fragment_add_new_child that exposes six form views and the
 * AddChildViewModel variable. The views are the birth-date and gender labels, the name and weight
 * fields, the save button and the camera image. Static inflate and bind overloads give the layout
 * id to ViewDataBinding. FragmentAddNewChildBindingImpl fills the fields and implements
 * setViewModel. In that subclass the birth-date text follows the model's dateOfBirth LiveData, and
 * the camera, birth-date and gender views call model methods when clicked.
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
import com.elsazo.mykicare.viewmodels.AddChildViewModel;

/**
 * Typed view handles for fragment_add_new_child, the add-child form, plus the AddChildViewModel
 * slot.
 */
public abstract class FragmentAddNewChildBinding extends ViewDataBinding {
  @NonNull
  public final TextView addChildDateOfBirth;

  @NonNull
  public final TextView addChildGender;

  @NonNull
  public final EditText addChildName;

  @NonNull
  public final Button addChildSaveButton;

  @NonNull
  public final EditText addChildWeight;

  @NonNull
  public final ImageView imgAddNewChildCamera;

  /**
   * Null until setViewModel runs. The subclass's click handlers read this field at click time and
   * skip the call while it is null.
   */
  @Bindable
  protected AddChildViewModel mViewModel;

  /**
   * The subclass passes 1, its single watched field being viewModel.dateOfBirth. Views arrive in
   * this parameter order, not in binding-index order: the camera image, for example, sits at index
   * 1 but comes last.
   */
  protected FragmentAddNewChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addChildDateOfBirth, TextView addChildGender, EditText addChildName,
      Button addChildSaveButton, EditText addChildWeight, ImageView imgAddNewChildCamera) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addChildDateOfBirth = addChildDateOfBirth;
    this.addChildGender = addChildGender;
    this.addChildName = addChildName;
    this.addChildSaveButton = addChildSaveButton;
    this.addChildWeight = addChildWeight;
    this.imgAddNewChildCamera = imgAddNewChildCamera;
  }

  public abstract void setViewModel(@Nullable AddChildViewModel viewModel);

  @Nullable
  public AddChildViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAddNewChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; the deprecated overload below takes the component
    // explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddNewChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddNewChildBinding>inflateInternal(inflater, R.layout.fragment_add_new_child, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddNewChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddNewChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches the result.
    return ViewDataBinding.<FragmentAddNewChildBinding>inflateInternal(inflater, R.layout.fragment_add_new_child, null, false, component);
  }

  public static FragmentAddNewChildBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddNewChildBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the binding created for a view inflated from fragment_add_new_child.
    return (FragmentAddNewChildBinding)bind(component, view, R.layout.fragment_add_new_child);
  }
}
