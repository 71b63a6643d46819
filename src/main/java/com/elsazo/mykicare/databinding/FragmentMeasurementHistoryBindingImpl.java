/*
 * Binds the measurement history screen's four buttons and its today text to click handlers on a
 * MeasurementHistoryViewModel. The constructor takes the views that mapBindings found, clears
 * their tags, creates one listener per source id and marks everything dirty. executeBindings
 * attaches those listeners when the 0x2 flag is set, and each click comes back through
 * _internalCallbackOnClick, which picks the view model method by source id. Dirty flags are read
 * and written under the object's lock.
 */
package com.elsazo.mykicare.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsazo.mykicare.BR;
import com.elsazo.mykicare.R;

/**
 * Concrete binding of fragment_measurement_history. Its only bound expressions are the five click
 * listeners, which funnel into _internalCallbackOnClick with their own source id.
 */
public class FragmentMeasurementHistoryBindingImpl extends FragmentMeasurementHistoryBinding implements com.elsazo.mykicare.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings only resolves tagged views and the ids in sViewsWithIds.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root and slots 1 to 5 are the tagged buttons ("binding_N"); the views
        // found by id follow in slots 6 to 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.history_buttons, 6);
        sViewsWithIds.put(R.id.txt_month_name, 7);
        sViewsWithIds.put(R.id.single_row_calendar, 8);
        sViewsWithIds.put(R.id.history_time_graph, 9);
        sViewsWithIds.put(R.id.measurement_history_graph_container, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    private final android.view.View.OnClickListener mCallback2;
    @NonNull
    private final android.view.View.OnClickListener mCallback3;
    @NonNull
    private final android.view.View.OnClickListener mCallback4;
    @NonNull
    private final android.view.View.OnClickListener mCallback5;

    public FragmentMeasurementHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count: the root, five tagged views and five id-mapped views fill indices
        // 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentMeasurementHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which is why onFieldChange never reports a
        // change. The casts must follow the superclass constructor's parameter order: slot 3 is
        // the camera button, 1 is close, 2 is edit child, 4 is share and 5 is today.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.HorizontalScrollView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (com.michalsvec.singlerowcalendar.calendar.SingleRowCalendar) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[5]
            );
        // The tagged views were found through their tags; the tags are cleared once held.
        this.btnCameraHistory.setTag(null);
        this.btnCloseHistory.setTag(null);
        this.btnEditChild.setTag(null);
        this.btnShareHistory.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtToday.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback1 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 4);
        mCallback5 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 5);
        // Sets flag 0x2 so the first executeBindings attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR replaces the all-ones starting value with exactly 0x2,
                // so any pending 0x1 is dropped as well.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is pending; there are no child bindings to consult.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.elsazo.mykicare.viewmodels.MeasurementHistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.elsazo.mykicare.viewmodels.MeasurementHistoryViewModel ViewModel) {
        // The listeners read mViewModel when clicked, so nothing needs rebinding beyond the flag.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // executeBindings never tests 0x1, so setting the view model alone attaches nothing.
            // The listeners attached earlier keep working.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this always returns false and never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step, so bits set by another thread
            // during binding stay set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only invalidateAll sets 0x2. For example, flags of 0x3 attach the listeners, while flags
        // of 0x1 do nothing.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnCameraHistory.setOnClickListener(mCallback3);
            this.btnCloseHistory.setOnClickListener(mCallback1);
            this.btnEditChild.setOnClickListener(mCallback2);
            this.btnShareHistory.setOnClickListener(mCallback4);
            this.txtToday.setOnClickListener(mCallback5);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // mViewModel is read once, so the null check and the call act on the same object. Clicks
        // made while no view model is set do nothing.
        com.elsazo.mykicare.viewmodels.MeasurementHistoryViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        // Any id outside 1 to 5 matches no case, and the click is ignored.
        switch(sourceId) {
            case 1: {
                viewModel.onCloseHistoryMeasurementsClicked();
                break;
            }
            case 2: {
                viewModel.onEditChildClicked();
                break;
            }
            case 3: {
                viewModel.onCameraButtonClicked();
                break;
            }
            case 4: {
                viewModel.onShareImageInHistoryCLicked();
                break;
            }
            case 5: {
                viewModel.onTodayClicked();
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
