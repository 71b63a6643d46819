/*
 * Gives callers typed, non-null references to the root and four child views of the
 * custom_dialog_add_profile_picture layout. Both inflate overloads end in bind: the one-argument
 * form delegates with no parent, and the other inflates the layout, attaches it if asked, then
 * binds the root. bind resolves the children by id in a fixed order. At the first one it cannot
 * find, it throws a NullPointerException carrying that id's resource name, so an object that is
 * built has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsazo.mykicare.R;

public final class CustomDialogAddProfilePictureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLine;

  @NonNull
  public final ImageView imgCamera;

  @NonNull
  public final ImageView imgGallery;

  @NonNull
  public final TextView txtCancel;

  private CustomDialogAddProfilePictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLine, @NonNull ImageView imgCamera,
      @NonNull ImageView imgGallery, @NonNull TextView txtCancel) {
    this.rootView = rootView;
    this.clLine = clLine;
    this.imgCamera = imgCamera;
    this.imgGallery = imgGallery;
    this.txtCancel = txtCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogAddProfilePictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogAddProfilePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater while passing false lets it build layout parameters from the
    // parent without attaching. Attaching happens on the next lines, so an attachToParent of true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_dialog_add_profile_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogAddProfilePictureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every lookup, so after a break it still names the view that was
    // absent. If img_camera is missing, clLine is found, the block exits and the message names
    // img_camera.
    missingId: {
      id = R.id.cl_line;
      ConstraintLayout clLine = ViewBindings.findChildViewById(rootView, id);
      if (clLine == null) {
        break missingId;
      }

      id = R.id.img_camera;
      ImageView imgCamera = ViewBindings.findChildViewById(rootView, id);
      if (imgCamera == null) {
        break missingId;
      }

      id = R.id.img_gallery;
      ImageView imgGallery = ViewBindings.findChildViewById(rootView, id);
      if (imgGallery == null) {
        break missingId;
      }

      id = R.id.txt_cancel;
      TextView txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other root type fails here with
      // ClassCastException rather than the missing-view exception.
      return new CustomDialogAddProfilePictureBinding((ConstraintLayout) rootView, clLine,
          imgCamera, imgGallery, txtCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
