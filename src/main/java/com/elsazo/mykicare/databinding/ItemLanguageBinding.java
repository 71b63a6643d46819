/*
 * Gives typed access to the flag image, language text and the child named view in the
 * item_language layout. inflate inflates without attaching, optionally adds the root to the parent
 * by hand, and then calls bind. bind finds each child by id and throws NullPointerException naming
 * the first id that is missing. The root must be a ConstraintLayout.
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

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final ConstraintLayout layoutItemLanguage;

  @NonNull
  public final TextView txtLanguage;

  @NonNull
  public final View view;

  private ItemLanguageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgFlag,
      @NonNull ConstraintLayout layoutItemLanguage, @NonNull TextView txtLanguage,
      @NonNull View view) {
    this.rootView = rootView;
    this.imgFlag = imgFlag;
    this.layoutItemLanguage = layoutItemLanguage;
    this.txtLanguage = txtLanguage;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only provides layout parameters; attaching is done below.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run img_flag, then txt_language, then view. id keeps the current one so the
      // error can name it.
      id = R.id.img_flag;
      ImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      // The root itself serves as layoutItemLanguage, so this entry needs no lookup and can never
      // be missing. It and rootView refer to the same object.
      ConstraintLayout layoutItemLanguage = (ConstraintLayout) rootView;

      id = R.id.txt_language;
      TextView txtLanguage = ViewBindings.findChildViewById(rootView, id);
      if (txtLanguage == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ItemLanguageBinding((ConstraintLayout) rootView, imgFlag, layoutItemLanguage,
          txtLanguage, view);
    }
    // The resource name of the failed id becomes part of the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
