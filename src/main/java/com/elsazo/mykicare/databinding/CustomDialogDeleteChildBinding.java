/*
 * Wraps the custom_dialog_delete_child layout in an object that exposes its root, its two buttons
 * and its two text views as fields. Inflation and binding are separate steps: inflate builds the
 * view tree and passes the root to bind, which can also be called directly on a tree built
 * elsewhere. bind checks the four ids in turn and rejects a tree that lacks any of them with a
 * NullPointerException naming the first missing one.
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

import com.elsazo.mykicare.R;

public final class CustomDialogDeleteChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button dialogCancelButton;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final Button dialogOkButton;

  @NonNull
  public final TextView dialogTitle;

  private CustomDialogDeleteChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button dialogCancelButton, @NonNull TextView dialogMessage,
      @NonNull Button dialogOkButton, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogCancelButton = dialogCancelButton;
    this.dialogMessage = dialogMessage;
    this.dialogOkButton = dialogOkButton;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogDeleteChildBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters for the root,
    // and the tree stays detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogDeleteChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_dialog_delete_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogDeleteChildBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order cancel button, message, OK button, title; only the first absent
    // view is reported, even if several are missing.
    missingId: {
      id = R.id.dialog_cancel_button;
      Button dialogCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancelButton == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_ok_button;
      Button dialogOkButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogOkButton == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      return new CustomDialogDeleteChildBinding((ConstraintLayout) rootView, dialogCancelButton,
          dialogMessage, dialogOkButton, dialogTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; this
    // runs only after a lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
