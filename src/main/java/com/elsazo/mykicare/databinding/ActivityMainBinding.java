/*
 * Builds a view binding for activity_main, either by inflating it or by wrapping a root that is
 * already inflated. It looks up the three child views by id and keeps them in final fields. bind
 * is the only path that creates an instance; inflate calls it after inflating. bind throws
 * NullPointerException naming the first id it cannot find, so any binding it returns holds all
 * three views.
 */
package com.elsazo.mykicare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elsazo.mykicare.R;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for activity_main: the tab strip, the pager of child pages, and the container the
 * overlay fragments are added to.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so a layout with another root type fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout mainRootView;

  @NonNull
  public final TabLayout tabLayoutMain;

  @NonNull
  public final ViewPager2 viewPagerMain;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout mainRootView,
      @NonNull TabLayout tabLayoutMain,
      @NonNull ViewPager2 viewPagerMain) {
    this.rootView = rootView;
    this.mainRootView = mainRootView;
    this.tabLayoutMain = tabLayoutMain;
    this.viewPagerMain = viewPagerMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is always inflated unattached and then added by hand. A true attachToParent with a
   * null parent therefore throws NullPointerException.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one error path. id holds the last id tried,
    // so the message names the view that was missing.
    missingId: {
      id = R.id.main_root_view;
      FrameLayout mainRootView = ViewBindings.findChildViewById(rootView, id);
      if (mainRootView == null) {
        break missingId;
      }

      id = R.id.tab_layout_main;
      TabLayout tabLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutMain == null) {
        break missingId;
      }

      id = R.id.view_pager_main;
      ViewPager2 viewPagerMain = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerMain == null) {
        break missingId;
      }

      // The checks run in this order, so when several views are missing, main_root_view is
      // reported first, then tab_layout_main.
      return new ActivityMainBinding((ConstraintLayout) rootView, mainRootView, tabLayoutMain, viewPagerMain);
    }
    // getResourceName gives the full name, e.g. "com.elsazo.mykicare:id/tab_layout_main" when the
    // tab strip is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
