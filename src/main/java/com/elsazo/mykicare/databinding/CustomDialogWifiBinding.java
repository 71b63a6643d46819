/*
 * Wraps the inflated custom_dialog_wifi layout: a ConstraintLayout root with cancel and OK
 * buttons, a password field and a WheelPicker. inflate builds the tree and hands its root to bind.
 * bind looks up the four children by id in a fixed order. It either returns all four in one
 * binding or throws for the first one it cannot find.
 */
package com.elsazo.mykicare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aigestudio.wheelpicker.WheelPicker;
import com.elsazo.mykicare.R;

/**
 * View binding for custom_dialog_wifi: a wheel of the networks the dongle found and a password
 * field.
 */
public final class CustomDialogWifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText etWifiPassword;

  @NonNull
  public final WheelPicker wheelPickerWifi;

  private CustomDialogWifiBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel,
      @NonNull Button btnOk,
      @NonNull EditText etWifiPassword,
      @NonNull WheelPicker wheelPickerWifi) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.etWifiPassword = etWifiPassword;
    this.wheelPickerWifi = wheelPickerWifi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When attachToParent is true the root is added to parent
    // below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.custom_dialog_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogWifiBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the view that was not found. For
    // example, a layout without btn_ok stops at the second lookup and reports btn_ok, even if
    // later views are missing too.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_wifi_password;
      EditText etWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (etWifiPassword == null) {
        break missingId;
      }

      id = R.id.wheel_picker_wifi;
      WheelPicker wheelPickerWifi = ViewBindings.findChildViewById(rootView, id);
      if (wheelPickerWifi == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CustomDialogWifiBinding((ConstraintLayout) rootView, btnCancel, btnOk, etWifiPassword, wheelPickerWifi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
