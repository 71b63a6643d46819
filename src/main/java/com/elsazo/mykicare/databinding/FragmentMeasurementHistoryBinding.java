/*
 * Declares the view handles of the measurement history screen and the ways to get a bound
 * instance. The inflate overloads inflate R.layout.fragment_measurement_history through
 * ViewDataBinding.inflateInternal. The bind overloads attach to a view that is already inflated.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent() on to the
 * other form. The constructor only stores the views it is given, so the subclass decides which
 * bindings slot each view comes from.
 */
package com.elsazo.mykicare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsazo.mykicare.R;
import com.elsazo.mykicare.viewmodels.MeasurementHistoryViewModel;
import com.michalsvec.singlerowcalendar.calendar.SingleRowCalendar;

/**
 * Abstract binding for the fragment_measurement_history layout. Each public field is a view with an
 * id in that layout, and the concrete subclass supplies setViewModel.
 */
public abstract class FragmentMeasurementHistoryBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCameraHistory;

  @NonNull
  public final Button btnCloseHistory;

  @NonNull
  public final Button btnEditChild;

  @NonNull
  public final Button btnShareHistory;

  @NonNull
  public final LinearLayout historyButtons;

  @NonNull
  public final HorizontalScrollView historyTimeGraph;

  /**
   * The fragment passes this container to drawHistoricalGraph together with historyTimeGraph, the
   * horizontal scroller listed just above.
   */
  @NonNull
  public final ConstraintLayout measurementHistoryGraphContainer;

  /**
   * Comes from the single-row calendar library; the fragment hands it to the view model's
   * initCalendar.
   */
  @NonNull
  public final SingleRowCalendar singleRowCalendar;

  @NonNull
  public final TextView txtMonthName;

  @NonNull
  public final Button txtToday;

  /**
   * Holds whatever the subclass's setViewModel stored, so it is null until a view model is set.
   */
  @Bindable
  protected MeasurementHistoryViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks; the measurement
   * history subclass passes 0 because it observes no LiveData. Every view field is final and set
   * only here, so a binding keeps referring to the views of the root it was built for.
   */
  protected FragmentMeasurementHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCameraHistory, Button btnCloseHistory, Button btnEditChild,
      Button btnShareHistory, LinearLayout historyButtons, HorizontalScrollView historyTimeGraph,
      ConstraintLayout measurementHistoryGraphContainer, SingleRowCalendar singleRowCalendar,
      TextView txtMonthName, Button txtToday) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCameraHistory = btnCameraHistory;
    this.btnCloseHistory = btnCloseHistory;
    this.btnEditChild = btnEditChild;
    this.btnShareHistory = btnShareHistory;
    this.historyButtons = historyButtons;
    this.historyTimeGraph = historyTimeGraph;
    this.measurementHistoryGraphContainer = measurementHistoryGraphContainer;
    this.singleRowCalendar = singleRowCalendar;
    this.txtMonthName = txtMonthName;
    this.txtToday = txtToday;
  }

  /**
   * The shown implementation stores the model in mViewModel, sets a dirty flag and requests a
   * rebind. Passing null is accepted, and clicks then do nothing.
   */
  public abstract void setViewModel(@Nullable MeasurementHistoryViewModel viewModel);

  @Nullable
  public MeasurementHistoryViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component; root and attachToRoot have the same meaning as in
   * LayoutInflater.inflate.
   */
  @NonNull
  public static FragmentMeasurementHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component, or null, is passed unchanged to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static FragmentMeasurementHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMeasurementHistoryBinding>inflateInternal(inflater, R.layout.fragment_measurement_history, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the binding's root view
   * to a hierarchy itself.
   */
  @NonNull
  public static FragmentMeasurementHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasurementHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMeasurementHistoryBinding>inflateInternal(inflater, R.layout.fragment_measurement_history, null, false, component);
  }

  /**
   * Wraps a view inflated elsewhere, using the default component.
   */
  @NonNull
  public static FragmentMeasurementHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasurementHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_measurement_history.
    return (FragmentMeasurementHistoryBinding)bind(component, view, R.layout.fragment_measurement_history);
  }
}
