/*
 * Gives typed access to the title, message, image and OK and Cancel buttons of the
 * information_dialog layout. inflate inflates without attaching, optionally adds the root to the
 * parent, and then calls bind. bind looks up each required child by id and throws
 * NullPointerException naming the first one it cannot find. The root must be a ConstraintLayout,
 * or the cast in bind fails.
 */
package com.elsazo.mykicare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsazo.mykicare.R;

public final class InformationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button infoDialogCancelButton;

  @NonNull
  public final ImageView infoDialogImage;

  @NonNull
  public final TextView infoDialogMessage;

  @NonNull
  public final Button infoDialogOkButton;

  @NonNull
  public final TextView infoDialogTitle;

  private InformationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button infoDialogCancelButton, @NonNull ImageView infoDialogImage,
      @NonNull TextView infoDialogMessage, @NonNull Button infoDialogOkButton,
      @NonNull TextView infoDialogTitle) {
    this.rootView = rootView;
    this.infoDialogCancelButton = infoDialogCancelButton;
    this.infoDialogImage = infoDialogImage;
    this.infoDialogMessage = infoDialogMessage;
    this.infoDialogOkButton = infoDialogOkButton;
    this.infoDialogTitle = infoDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InformationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InformationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout parameters.
    // The view is added by hand below, and bind works on the inflated root rather than on the
    // parent.
    View root = inflater.inflate(R.layout.information_dialog, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InformationDialogBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Each break jumps past the return to the throw below. The five views are checked in a fixed
    // order, and only the first missing one is reported.
    missingId: {
      id = R.id.info_dialog_cancel_button;
      Button infoDialogCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (infoDialogCancelButton == null) {
        break missingId;
      }

      id = R.id.info_dialog_image;
      ImageView infoDialogImage = ViewBindings.findChildViewById(rootView, id);
      if (infoDialogImage == null) {
        break missingId;
      }

      id = R.id.info_dialog_message;
      TextView infoDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (infoDialogMessage == null) {
        break missingId;
      }

      id = R.id.info_dialog_ok_button;
      Button infoDialogOkButton = ViewBindings.findChildViewById(rootView, id);
      if (infoDialogOkButton == null) {
        break missingId;
      }

      id = R.id.info_dialog_title;
      TextView infoDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoDialogTitle == null) {
        break missingId;
      }

      return new InformationDialogBinding((ConstraintLayout) rootView, infoDialogCancelButton,
          infoDialogImage, infoDialogMessage, infoDialogOkButton, infoDialogTitle);
    }
    // Turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
