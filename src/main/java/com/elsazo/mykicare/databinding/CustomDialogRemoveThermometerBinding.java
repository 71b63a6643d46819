/*
 * Binds the custom_dialog_remove_thermometer layout, giving typed access to its two buttons, two
 * text views and a WheelPicker from the com.aigestudio.wheelpicker library. An instance comes from
 * inflate followed by bind, or from bind alone on an existing tree. bind searches the five ids in
 * a fixed order and either builds the object with all of them or throws a NullPointerException
 * naming the first one it could not find.
 */
package com.elsazo.mykicare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aigestudio.wheelpicker.WheelPicker;
import com.elsazo.mykicare.R;

public final class CustomDialogRemoveThermometerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button removeCancelButton;

  @NonNull
  public final Button removeThermometerButton;

  /**
   * Typed as the library's WheelPicker, so the view found under remove_thermometer_wheelPicker
   * must be that class; the assignment in bind casts it.
   */
  @NonNull
  public final WheelPicker removeThermometerWheelPicker;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView9;

  /**
   * Reached only from bind after every argument was checked for null, which is what makes the
   * NonNull annotations hold.
   */
  private CustomDialogRemoveThermometerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button removeCancelButton, @NonNull Button removeThermometerButton,
      @NonNull WheelPicker removeThermometerWheelPicker, @NonNull TextView textView17,
      @NonNull TextView textView9) {
    this.rootView = rootView;
    this.removeCancelButton = removeCancelButton;
    this.removeThermometerButton = removeThermometerButton;
    this.removeThermometerWheelPicker = removeThermometerWheelPicker;
    this.textView17 = textView17;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogRemoveThermometerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogRemoveThermometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters from it.
    // Attachment follows only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.custom_dialog_remove_thermometer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogRemoveThermometerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so the failure path below reports the id that was being looked
    // up when the break happened.
    missingId: {
      id = R.id.remove_cancel_button;
      Button removeCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (removeCancelButton == null) {
        break missingId;
      }

      id = R.id.remove_thermometer_button;
      Button removeThermometerButton = ViewBindings.findChildViewById(rootView, id);
      if (removeThermometerButton == null) {
        break missingId;
      }

      // Example: if remove_thermometer_wheelPicker is absent, both buttons resolve, control leaves
      // the block here, and textView17 and textView9 are not searched.
      id = R.id.remove_thermometer_wheelPicker;
      WheelPicker removeThermometerWheelPicker = ViewBindings.findChildViewById(rootView, id);
      if (removeThermometerWheelPicker == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      return new CustomDialogRemoveThermometerBinding((ConstraintLayout) rootView,
          removeCancelButton, removeThermometerButton, removeThermometerWheelPicker, textView17,
          textView9);
    }
    // Reached only after a break; the resource name, in package:type/name form, lets the exception
    // message identify the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
