/*
 * Finds the monitor-child layout's views by slot index, connects five clickable areas to
 * MonitorChildViewModel handlers, and copies three LiveData values into views: a unit text
 * resource id, a thermometer name, and a battery image resource id. All pending work is tracked as
 * bits in mDirtyFlags. setViewModel, the LiveData change callbacks and invalidateAll set bits and
 * call requestRebind. requestRebind schedules executeBindings, which takes and clears the bits and
 * re-reads the view model. It then re-registers the LiveData observers and updates only the views
 * whose bits were set. Clicks come back through _internalCallbackOnClick, carrying the source id
 * each listener was given in the constructor.
 */
package com.elsazo.mykicare.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsazo.mykicare.BR;
import com.elsazo.mykicare.R;

public class FragmentMonitorChildBindingImpl extends FragmentMonitorChildBinding implements com.elsazo.mykicare.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the resource ids of views that have an id but no binding expression to their slot in
     * the bindings array. Slots 0 to 8 are left for the root and the views with expressions or
     * listeners, which mapBindings finds by their tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must agree with the bindings[] indices the private constructor casts. For
        // example, btn_calendar is put at 44, and bindings[44] is passed as the btnCalendar
        // argument.
        sViewsWithIds.put(R.id.left_view_tip, 9);
        sViewsWithIds.put(R.id.right_view_tip, 10);
        sViewsWithIds.put(R.id.cl_first, 11);
        sViewsWithIds.put(R.id.monitor_child_name, 12);
        sViewsWithIds.put(R.id.img_age, 13);
        sViewsWithIds.put(R.id.monitor_child_age, 14);
        sViewsWithIds.put(R.id.img_weight, 15);
        sViewsWithIds.put(R.id.monitor_child_weight, 16);
        sViewsWithIds.put(R.id.monitor_weight_unit, 17);
        sViewsWithIds.put(R.id.cl_second, 18);
        sViewsWithIds.put(R.id.img_pill_set, 19);
        sViewsWithIds.put(R.id.pills_time_txt, 20);
        sViewsWithIds.put(R.id.img_cold_compress_set, 21);
        sViewsWithIds.put(R.id.cold_compress_time_txt, 22);
        sViewsWithIds.put(R.id.monitor_select_thermometer_container, 23);
        sViewsWithIds.put(R.id.textView6, 24);
        sViewsWithIds.put(R.id.monitor_thermometer_picker, 25);
        sViewsWithIds.put(R.id.img_border_info, 26);
        sViewsWithIds.put(R.id.img_background_info, 27);
        sViewsWithIds.put(R.id.txt_connected_or_disconnected, 28);
        sViewsWithIds.put(R.id.txt_hour_and_date, 29);
        sViewsWithIds.put(R.id.celsius_temperature_container, 30);
        sViewsWithIds.put(R.id.txt_current_temperature, 31);
        sViewsWithIds.put(R.id.txt_current_temperature_dot, 32);
        sViewsWithIds.put(R.id.txt_current_temperature_last_digit, 33);
        sViewsWithIds.put(R.id.cl_temp_fahrenheit, 34);
        sViewsWithIds.put(R.id.txt_current_temperature_fahrenheit, 35);
        sViewsWithIds.put(R.id.txt_third_current_temperature_fahrenheit, 36);
        sViewsWithIds.put(R.id.txt_current_temperature_dot_fahrenheit, 37);
        sViewsWithIds.put(R.id.txt_current_temperature_last_digit_fahrenheit, 38);
        sViewsWithIds.put(R.id.low_sign_container, 39);
        sViewsWithIds.put(R.id.txt_lo_and_hi, 40);
        sViewsWithIds.put(R.id.child_temp_grid, 41);
        sViewsWithIds.put(R.id.chart_container, 42);
        sViewsWithIds.put(R.id.btn_child_info, 43);
        sViewsWithIds.put(R.id.btn_calendar, 44);
        sViewsWithIds.put(R.id.btn_medicines, 45);
        sViewsWithIds.put(R.id.btn_share, 46);
        sViewsWithIds.put(R.id.monitor_child_pill_time, 47);
        sViewsWithIds.put(R.id.monitor_child_compressor_time, 48);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback27;
    /**
     * Each listener forwards to _internalCallbackOnClick with the fixed source id it was built
     * with. The ids are 1 to 5, assigned in the constructor.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback23;
    @NonNull
    private final android.view.View.OnClickListener mCallback24;
    @NonNull
    private final android.view.View.OnClickListener mCallback25;
    @NonNull
    private final android.view.View.OnClickListener mCallback26;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the value to the full-refresh bit.
     */
    private long mDirtyFlags = -1;

    /**
     * mapBindings walks the root's hierarchy into an array of 49 slots: 9 found by tag (0 to 8)
     * plus the 40 entries of sViewsWithIds (9 to 48).
     */
    public FragmentMonitorChildBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }
    private FragmentMonitorChildBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 reserves observer slots 0, 1 and 2. These match the LiveData registrations in
        // executeBindings and the cases handled by onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[44]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[42]
            , (com.elsazo.mykicare.graph.CurrentTempGrid) bindings[41]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[15]
            , (android.view.View) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (com.aigestudio.wheelpicker.WheelPicker) bindings[25]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[20]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[36]
            );
        // Clears the tags mapBindings used to recognise these views, so they no longer carry
        // binding markers. The root's tag is reset separately through setRootTag.
        this.clCalendar.setTag(null);
        this.clChildInfo.setTag(null);
        this.clMedicines.setTag(null);
        this.clShare.setTag(null);
        this.imgBattery.setTag(null);
        this.imgCamera.setTag(null);
        // Slot 0 is always the root ScrollView. It is kept privately because no public field
        // exposes it.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.txtCelsiusOrFahrenheit.setTag(null);
        this.txtThermoId.setTag(null);
        // Records this binding on the root view so that a later lookup of the root's binding finds
        // this instance.
        setRootTag(root);
        // listeners
        mCallback27 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 5);
        // These source ids are the values _internalCallbackOnClick switches on. For example,
        // mCallback25 carries 3, which routes to onCalendarButtonClicked.
        mCallback23 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 1);
        mCallback24 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 2);
        mCallback25 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 3);
        mCallback26 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 4);
        // Schedules the first complete bind, which also attaches the click listeners.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs in 0x10. This alone is enough because each section mask in
     * executeBindings contains 0x10. For example, 0x10 & 0x19 = 0x10, which is non-zero, so every
     * view is refreshed and the listeners are set.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // Posts the bind instead of running it immediately, so several changes made in a row are
        // handled in one executeBindings pass.
        requestRebind();
    }

    /**
     * Reads the flags under the same lock used by the writers, so a bit set on another thread is
     * seen here.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than viewModel, which tells the caller the variable does not
     * belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.elsazo.mykicare.viewmodels.MonitorChildViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 appears in the masks 0x19, 0x1a and 0x1c but not in the listener mask 0x10. Swapping
     * the view model therefore re-reads all three LiveData values without rewiring the clicks. The
     * clicks pick up the new view model when they fire.
     */
    @Override
    public void setViewModel(@Nullable com.elsazo.mykicare.viewmodels.MonitorChildViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding's viewModel property about the change, and then
        // schedules the rebind.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot that was passed to updateLiveDataRegistration. Returning true
     * causes the base class to request a rebind. An unknown slot returns false, and nothing
     * happens.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTxtCelsiusOrFahrenheit((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelTxtThermometerName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelImgBattery((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * A LiveData change is reported with BR._all, so only that id marks bit 0x1. In the next pass,
     * 0x1 & 0x19 is non-zero while 0x1 & 0x1a and 0x1 & 0x1c are zero, so only the unit text is
     * reset.
     */
    private boolean onChangeViewModelTxtCelsiusOrFahrenheit(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTxtCelsiusOrFahrenheit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for slot 1. Bit 0x2 falls only under mask 0x1a, so just the thermometer name
     * text is refreshed.
     */
    private boolean onChangeViewModelTxtThermometerName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTxtThermometerName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for slot 2. Bit 0x4 falls only under mask 0x1c, so just the battery image is
     * refreshed.
     */
    private boolean onChangeViewModelImgBattery(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelImgBattery, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the flags under the lock before doing any work. A change that arrives
     * while views are being updated therefore sets fresh bits and triggers another pass, rather
     * than being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults apply whenever a section is skipped or the view model is null: 0 for the
        // integers and null for the name.
        int viewModelTxtCelsiusOrFahrenheitGetValue = 0;
        com.elsazo.mykicare.viewmodels.MonitorChildViewModel viewModel = mViewModel;
        java.lang.String viewModelTxtThermometerNameGetValue = null;
        int viewModelImgBatteryGetValue = 0;
        java.lang.Integer viewModelImgBatteryGetValueJavaLangInteger = null;

        // 0x1f is the union of all five bits, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {
                    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTxtCelsiusOrFahrenheit = null;
                    if (viewModel != null) {
                        // read viewModel.txtCelsiusOrFahrenheit
                        viewModelTxtCelsiusOrFahrenheit = viewModel.getTxtCelsiusOrFahrenheit();
                    }
                    // Moves observer slot 0 onto whichever LiveData the current view model
                    // returns, or onto nothing if that is null. Without this, a replaced view
                    // model's LiveData would keep driving this view.
                    updateLiveDataRegistration(0, viewModelTxtCelsiusOrFahrenheit);
                    // ViewDataBinding.safeUnbox turns a null Integer into 0, so an unset value or
                    // a missing view model gives 0 instead of a NullPointerException.
                    viewModelTxtCelsiusOrFahrenheitGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTxtCelsiusOrFahrenheit != null ? viewModelTxtCelsiusOrFahrenheit.getValue() : null);
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTxtThermometerName = null;
                    if (viewModel != null) {
                        // read viewModel.txtThermometerName
                        viewModelTxtThermometerName = viewModel.getTxtThermometerName();
                    }
                    updateLiveDataRegistration(1, viewModelTxtThermometerName);
                    if (viewModelTxtThermometerName != null) {
                        // The name stays null when the LiveData is missing, and null is passed on
                        // to the text adapter.
                        viewModelTxtThermometerNameGetValue = viewModelTxtThermometerName.getValue();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelImgBattery = null;
                    if (viewModel != null) {
                        // read viewModel.imgBattery
                        viewModelImgBattery = viewModel.getImgBattery();
                    }
                    updateLiveDataRegistration(2, viewModelImgBattery);
                    if (viewModelImgBattery != null) {
                        viewModelImgBatteryGetValueJavaLangInteger = viewModelImgBattery.getValue();
                    }
                    // read safeUnbox(viewModel.imgBattery)
                    viewModelImgBatteryGetValue = safeUnbox(viewModelImgBatteryGetValueJavaLangInteger);
            }
        }
        // Listeners are attached only on a full invalidation. The callback objects are final and
        // read mViewModel when they fire, so replacing the view model does not require rewiring
        // them.
        if ((dirtyFlags & 0x10L) != 0) {

            this.clCalendar.setOnClickListener(mCallback25);
            this.clChildInfo.setOnClickListener(mCallback24);
            this.clMedicines.setOnClickListener(mCallback26);
            this.clShare.setOnClickListener(mCallback27);
            this.imgCamera.setOnClickListener(mCallback23);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The unboxed value is used directly as a drawable resource id for the battery icon.
            this.imgBattery.setImageResource(viewModelImgBatteryGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Calls the setText(int) overload, so the value is treated as a string resource id,
            // not as a number to display.
            this.txtCelsiusOrFahrenheit.setText(viewModelTxtCelsiusOrFahrenheitGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // TextViewBindingAdapter.setText compares the new text with the current text and
            // leaves the view alone when they are equal.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtThermoId, viewModelTxtThermometerNameGetValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull1 = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull2 = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull3 = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull4 = false;
        // viewModel
        com.elsazo.mykicare.viewmodels.MonitorChildViewModel viewModel = mViewModel;



        // mViewModel is read once into a local before the switch, so every branch uses the same
        // reference. When it is null, the click does nothing. An id with no case is ignored.
        switch(sourceId) {
            // Source id 5 belongs to mCallback27, which the full bind attaches to clShare.
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onShareButtonClicked();
                }
                break;
            }
            // Source id 4 belongs to mCallback26, which is attached to clMedicines.
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull1) {



                    viewModel.onMedicinesButtonCLicked();
                }
                break;
            }
            // Source id 3 belongs to mCallback25, which is attached to clCalendar.
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull2 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull2) {



                    viewModel.onCalendarButtonClicked();
                }
                break;
            }
            // Source id 2 belongs to mCallback24, which is attached to clChildInfo.
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull3 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull3) {



                    viewModel.onChildInfoButtonClicked();
                }
                break;
            }
            // Source id 1 belongs to mCallback23, which is attached to imgCamera, the only image
            // view here with a click listener.
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull4 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull4) {



                    viewModel.onCameraButtonClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel.txtCelsiusOrFahrenheit
        flag 1 (0x2L): viewModel.txtThermometerName
        flag 2 (0x4L): viewModel.imgBattery
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
