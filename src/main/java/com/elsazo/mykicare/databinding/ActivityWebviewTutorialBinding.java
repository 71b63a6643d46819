/*
 * Wraps the inflated activity_webview_tutorial layout, a ConstraintLayout root with one WebView.
 * inflate builds the view tree and passes it to bind. bind finds the WebView by id and throws if
 * it is absent, so any binding it returns holds both views.
 */
package com.elsazo.mykicare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsazo.mykicare.R;

/**
 * View binding for activity_webview_tutorial, the tips page shown after the first login.
 */
public final class ActivityWebviewTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView tutorialWebview;

  private ActivityWebviewTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView tutorialWebview) {
    this.rootView = rootView;
    this.tutorialWebview = tutorialWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater only uses parent for layout params. Attaching happens
    // below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_webview_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewTutorialBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out while id still holds the missing view's id. The lines after the
    // block turn that id into a resource name for the error.
    missingId: {
      id = R.id.tutorial_webview;
      WebView tutorialWebview = ViewBindings.findChildViewById(rootView, id);
      if (tutorialWebview == null) {
        break missingId;
      }

      return new ActivityWebviewTutorialBinding((ConstraintLayout) rootView, tutorialWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
