/*
 * Exposes the root and fifteen child views of the custom_dialog_edit_child_profile layout as final
 * fields: four EditTexts, three Buttons, two nested ConstraintLayouts, five TextViews and a
 * WheelPicker from the com.aigestudio.wheelpicker library. Callers get an instance through
 * inflate, which builds the layout and passes its root to bind, or by calling bind on an existing
 * tree. bind resolves all fifteen ids in a fixed order. It either returns a fully populated object
 * or throws a NullPointerException naming the first id it could not find, so no partly bound
 * object exists.
 */
package com.elsazo.mykicare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aigestudio.wheelpicker.WheelPicker;
import com.elsazo.mykicare.R;

public final class CustomDialogEditChildProfileBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout; it is the same object bind received, after a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final Button editBtnClose;

  @NonNull
  public final Button editBtnRemove;

  @NonNull
  public final Button editBtnSave;

  @NonNull
  public final EditText editProfileDateOfBirth;

  @NonNull
  public final EditText editProfileName;

  @NonNull
  public final ConstraintLayout editWheelPickerContainer;

  @NonNull
  public final EditText edtGender;

  /**
   * The layout element under edt_thermometer_picker must be this library class or a subclass, or
   * the typed assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final WheelPicker edtThermometerPicker;

  @NonNull
  public final TextView edtTitleWheelpicker;

  @NonNull
  public final EditText edtWeight;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView4;

  /**
   * Private, so instances come only from bind, which checks every argument for null first. The
   * argument order must match the call in bind, because several parameters share a type, for
   * example the five TextViews, and the compiler would not catch a swap.
   */
  private CustomDialogEditChildProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout3, @NonNull Button editBtnClose,
      @NonNull Button editBtnRemove, @NonNull Button editBtnSave,
      @NonNull EditText editProfileDateOfBirth, @NonNull EditText editProfileName,
      @NonNull ConstraintLayout editWheelPickerContainer, @NonNull EditText edtGender,
      @NonNull WheelPicker edtThermometerPicker, @NonNull TextView edtTitleWheelpicker,
      @NonNull EditText edtWeight, @NonNull TextView textView11, @NonNull TextView textView12,
      @NonNull TextView textView13, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.constraintLayout3 = constraintLayout3;
    this.editBtnClose = editBtnClose;
    this.editBtnRemove = editBtnRemove;
    this.editBtnSave = editBtnSave;
    this.editProfileDateOfBirth = editProfileDateOfBirth;
    this.editProfileName = editProfileName;
    this.editWheelPickerContainer = editWheelPickerContainer;
    this.edtGender = edtGender;
    this.edtThermometerPicker = edtThermometerPicker;
    this.edtTitleWheelpicker = edtTitleWheelpicker;
    this.edtWeight = edtWeight;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogEditChildProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root comes back detached and without
    // layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogEditChildProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used here only to build the root's layout parameters. Attachment
    // is done separately below, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.custom_dialog_edit_child_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogEditChildProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump to the single error path below while id
    // still holds the id that was being searched.
    missingId: {
      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.edit_btn_close;
      Button editBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (editBtnClose == null) {
        break missingId;
      }

      id = R.id.edit_btn_remove;
      Button editBtnRemove = ViewBindings.findChildViewById(rootView, id);
      if (editBtnRemove == null) {
        break missingId;
      }

      id = R.id.edit_btn_save;
      Button editBtnSave = ViewBindings.findChildViewById(rootView, id);
      if (editBtnSave == null) {
        break missingId;
      }

      id = R.id.edit_profile_date_of_birth;
      EditText editProfileDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (editProfileDateOfBirth == null) {
        break missingId;
      }

      id = R.id.edit_profile_name;
      EditText editProfileName = ViewBindings.findChildViewById(rootView, id);
      if (editProfileName == null) {
        break missingId;
      }

      id = R.id.edit_wheel_picker_container;
      ConstraintLayout editWheelPickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (editWheelPickerContainer == null) {
        break missingId;
      }

      id = R.id.edt_gender;
      EditText edtGender = ViewBindings.findChildViewById(rootView, id);
      if (edtGender == null) {
        break missingId;
      }

      // Example: if the layout lacks edt_thermometer_picker, the eight lookups before it succeed,
      // control breaks here with id equal to R.id.edt_thermometer_picker, and the later views are
      // not searched.
      id = R.id.edt_thermometer_picker;
      WheelPicker edtThermometerPicker = ViewBindings.findChildViewById(rootView, id);
      if (edtThermometerPicker == null) {
        break missingId;
      }

      id = R.id.edt_title_wheelpicker;
      TextView edtTitleWheelpicker = ViewBindings.findChildViewById(rootView, id);
      if (edtTitleWheelpicker == null) {
        break missingId;
      }

      id = R.id.edt_weight;
      EditText edtWeight = ViewBindings.findChildViewById(rootView, id);
      if (edtWeight == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The root is cast to ConstraintLayout, so
      // a different root type throws ClassCastException here instead of the missing-view error.
      return new CustomDialogEditChildProfileBinding((ConstraintLayout) rootView, constraintLayout3,
          editBtnClose, editBtnRemove, editBtnSave, editProfileDateOfBirth, editProfileName,
          editWheelPickerContainer, edtGender, edtThermometerPicker, edtTitleWheelpicker,
          edtWeight, textView11, textView12, textView13, textView4);
    }
    // Runs only on failure; getResourceName yields the package:type/name string for the unresolved
    // id, which the message appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
