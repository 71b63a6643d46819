/*
 * Inflates activity_webview_help, or wraps a root that is already inflated, and finds its single
 * WebView by id. It fails with a NullPointerException naming that id when the view is missing, so
 * a returned binding always holds the WebView.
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
 * View binding for activity_webview_help, the help page.
 */
public final class ActivityWebviewHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webviewHelpWebview;

  /**
   * Private, so bind is the only way to get an instance.
   */
  private ActivityWebviewHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView webviewHelpWebview) {
    this.rootView = rootView;
    this.webviewHelpWebview = webviewHelpWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the root by hand afterwards. attachToParent with a null
   * parent throws NullPointerException.
   */
  @NonNull
  public static ActivityWebviewHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_webview_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block jumps to the error path when the lookup returns null. id still holds the id
   * that was searched for.
   */
  @NonNull
  public static ActivityWebviewHelpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webview_help_webview;
      WebView webviewHelpWebview = ViewBindings.findChildViewById(rootView, id);
      if (webviewHelpWebview == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityWebviewHelpBinding((ConstraintLayout) rootView, webviewHelpWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
