/*
 * Binds the custom_dialog_logout layout, a ConstraintLayout root holding two buttons and two text
 * views that are exposed as final fields. inflate creates the tree and delegates to bind, which
 * verifies all four ids before the private constructor runs, so no field is left null. If the
 * layout drops or renames one of those ids, bind throws a NullPointerException that names it.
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

public final class CustomDialogLogoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button forgottenBtnCancel;

  @NonNull
  public final Button forgottenBtnOk;

  @NonNull
  public final TextView txtLogoutDesc;

  @NonNull
  public final TextView txtLogoutTitle;

  private CustomDialogLogoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button forgottenBtnCancel, @NonNull Button forgottenBtnOk,
      @NonNull TextView txtLogoutDesc, @NonNull TextView txtLogoutTitle) {
    this.rootView = rootView;
    this.forgottenBtnCancel = forgottenBtnCancel;
    this.forgottenBtnOk = forgottenBtnOk;
    this.txtLogoutDesc = txtLogoutDesc;
    this.txtLogoutTitle = txtLogoutTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching happens next, so an attachToParent of
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_dialog_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogLogoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups stop at the first absent view, in the order cancel, OK, description, title. If only
    // txt_logout_desc is missing, both buttons are found and the error names txt_logout_desc.
    missingId: {
      id = R.id.forgotten_btn_cancel;
      Button forgottenBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (forgottenBtnCancel == null) {
        break missingId;
      }

      id = R.id.forgotten_btn_ok;
      Button forgottenBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (forgottenBtnOk == null) {
        break missingId;
      }

      id = R.id.txt_logout_desc;
      TextView txtLogoutDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtLogoutDesc == null) {
        break missingId;
      }

      id = R.id.txt_logout_title;
      TextView txtLogoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtLogoutTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a ConstraintLayout.
      return new CustomDialogLogoutBinding((ConstraintLayout) rootView, forgottenBtnCancel,
          forgottenBtnOk, txtLogoutDesc, txtLogoutTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
