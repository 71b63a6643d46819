/*
 * Binds a settings screen, rooted at a ScrollView, to a SettingsViewModel. Eleven LiveData values
 * from the view model are observed, and each one owns a bit in mDirtyFlags. Two more bits mark a
 * new view model and a full rebind. When a bit is set, a rebind is requested. executeBindings then
 * takes the bits, re-reads only the values they cover, and pushes them into toggle buttons, text
 * views and the language button image. Clicks come back through per-view listeners that carry a
 * source id, and _internalCallbackOnClick dispatches them to view model methods. The
 * alarm-interval text view also writes its text back into the view model.
 */
package com.elsazo.mykicare.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsazo.mykicare.BR;
import com.elsazo.mykicare.R;

/**
 * The binding keeps one SettingsViewModel in mViewModel. It reacts to the eleven LiveData it
 * exposes and serves as the click sink for the six listeners it builds, each of which reports back
 * with a small integer source id.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding implements com.elsazo.mykicare.generated.callback.OnClickListener.Listener {

    /**
     * There are no included sub-layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 18 to 33 of the bindings array. These views carry no binding
        // expression but are still handed to the superclass as fields. Slots 0 to 17 hold the root
        // and the views that do have expressions, so 34 slots are needed in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.celsius_temperature_container, 18);
        sViewsWithIds.put(R.id.txt_high_temp, 19);
        sViewsWithIds.put(R.id.txt_high_selected, 20);
        sViewsWithIds.put(R.id.sb_high_temp, 21);
        sViewsWithIds.put(R.id.txt_low_temp, 22);
        sViewsWithIds.put(R.id.txt_low_selected, 23);
        sViewsWithIds.put(R.id.textView3, 24);
        sViewsWithIds.put(R.id.sb_low_temp, 25);
        sViewsWithIds.put(R.id.txt_alarm_interval, 26);
        sViewsWithIds.put(R.id.txt_minutes, 27);
        sViewsWithIds.put(R.id.sb_alarm, 28);
        sViewsWithIds.put(R.id.cl_alarm, 29);
        sViewsWithIds.put(R.id.txt_fahrenheit, 30);
        sViewsWithIds.put(R.id.txt_celsius, 31);
        sViewsWithIds.put(R.id.img_language_button_background, 32);
        sViewsWithIds.put(R.id.txt_faq, 33);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener txtAlarmIntervalSelectedandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs whenever the alarm-interval text changes, after the watcher installed in
        // executeBindings picks it up. The current text is copied into
        // viewModel.alarmRepeatIntervalMinutes. If the view model or that LiveData is null, the
        // edit is silently dropped.
        @Override
        public void onChange() {
            // Inverse of viewModel.alarmRepeatIntervalMinutes.getValue()
            //         is viewModel.alarmRepeatIntervalMinutes.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(txtAlarmIntervalSelected);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.elsazo.mykicare.viewmodels.SettingsViewModel viewModel = mViewModel;
            // viewModel.alarmRepeatIntervalMinutes
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAlarmRepeatIntervalMinutes = null;
            // viewModel.alarmRepeatIntervalMinutes != null
            boolean viewModelAlarmRepeatIntervalMinutesJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelAlarmRepeatIntervalMinutes = viewModel.getAlarmRepeatIntervalMinutes();

                viewModelAlarmRepeatIntervalMinutesJavaLangObjectNull = (viewModelAlarmRepeatIntervalMinutes) != (null);
                if (viewModelAlarmRepeatIntervalMinutesJavaLangObjectNull) {

                    viewModelAlarmRepeatIntervalMinutes.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * There is one listener per clickable view. The number in each field name is its source id
     * plus eleven, so mCallback15 reports id 4 (logout). executeBindings attaches these listeners,
     * and _internalCallbackOnClick switches on the id.
     */
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback14;

    /**
     * Resolves the 34 views under root into an array, using the included-layout and id tables
     * above. That array is then passed to the private constructor.
     */
    public FragmentSettingsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    /**
     * bindings holds the resolved views by slot index. Each cast below must match the real view
     * type at that slot, or construction fails with a ClassCastException.
     */
    private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 is the number of observable slots, one per LiveData. It must match
        // updateLiveDataRegistration ids 0 to 10 and the cases in onFieldChange.
        super(bindingComponent, root, 11
            , (android.widget.ImageView) bindings[12]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (android.widget.SeekBar) bindings[28]
            , (android.widget.SeekBar) bindings[21]
            , (android.widget.SeekBar) bindings[25]
            , (android.widget.ToggleButton) bindings[6]
            , (android.widget.ToggleButton) bindings[8]
            , (android.widget.ToggleButton) bindings[2]
            , (android.widget.ToggleButton) bindings[9]
            , (android.widget.ToggleButton) bindings[4]
            , (android.widget.ToggleButton) bindings[11]
            , (android.widget.ToggleButton) bindings[10]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[16]
            );
        // Once mapBindings has placed the views that carry binding expressions in the array, their
        // tags are reset to null.
        this.btnChangeLanguageSettings.setTag(null);
        this.btnLogout.setTag(null);
        this.btnRemoveThermometer.setTag(null);
        this.imgFAQButtonBackground.setTag(null);
        // Slot 0 is the layout root. It is kept privately here rather than handed to the
        // superclass.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.tbAlarm.setTag(null);
        this.tbDisconnected.setTag(null);
        this.tbHighTemp.setTag(null);
        this.tbLowBat.setTag(null);
        this.tbLowTemp.setTag(null);
        this.tbMetricSystem.setTag(null);
        this.tbPlaceChild.setTag(null);
        this.txtAlarmIntervalSelected.setTag(null);
        this.txtPrivacyPolicy.setTag(null);
        this.txtSettings.setTag(null);
        this.txtTempHighDigit.setTag(null);
        this.txtTempLowDigit.setTag(null);
        this.txtTermsConditions.setTag(null);
        // Attaches this binding to the root view so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // listeners
        mCallback15 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 4);
        // Each listener holds this binding and a fixed id. Ids 1 to 6 select the case in
        // _internalCallbackOnClick.
        mCallback16 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 5);
        mCallback12 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 1);
        mCallback17 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 6);
        mCallback13 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 2);
        mCallback14 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 3);
        // Replaces the initial all-ones value of mDirtyFlags with bit 12 alone. Every per-value
        // mask in executeBindings includes 0x1000, so the first pass reads all eleven values,
        // registers all observers and attaches the click listeners.
        invalidateAll();
    }

    /**
     * Marks a full rebind by assigning, not OR-ing, bit 12 (0x1000), then schedules
     * executeBindings. Bit 12 is tested on its own only for attaching listeners and the text
     * watcher, so those are set up only after this call.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set, that is, between a change or rebind request and the
     * next executeBindings, which clears the field.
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
     * Only BR.viewModel is accepted. For any other id the method returns false and stores nothing,
     * so a caller can tell that this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.elsazo.mykicare.viewmodels.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new model (null allowed) and ORs in bit 11 (0x800). Every per-value mask in
     * executeBindings contains 0x800, so swapping the model re-reads all eleven LiveData and moves
     * each observer to the new instance.
     */
    public void setViewModel(@Nullable com.elsazo.mykicare.viewmodels.SettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, for
     * example 1 for tempDigit. Each handler returns true when it marked something dirty, and
     * unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDisconnectToggleButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelTempDigit((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelAlarmRepeatIntervalMinutes((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelPlacedChildToggleButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelHighTempToggleButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelMetricSystemToggleButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelLowBatteryToggleButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelFlag((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeViewModelLowTempToggleButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeViewModelAlarmRepeatIntervalToggleButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * A change to the observed LiveData arrives with fieldId BR._all. Only then is bit 0 (0x1) set
     * and true returned. The ten handlers below follow the same pattern, each with its own slot's
     * bit.
     */
    private boolean onChangeViewModelDisconnectToggleButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelDisconnectToggleButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTempDigit(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTempDigit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAlarmRepeatIntervalMinutes(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAlarmRepeatIntervalMinutes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlacedChildToggleButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelPlacedChildToggleButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmail(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHighTempToggleButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHighTempToggleButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMetricSystemToggleButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMetricSystemToggleButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLowBatteryToggleButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLowBatteryToggleButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 8 (0x100). executeBindings then re-reads the Integer flag and sets it as the
     * language button's image resource.
     */
    private boolean onChangeViewModelFlag(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLowTempToggleButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLowTempToggleButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAlarmRepeatIntervalToggleButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelAlarmRepeatIntervalToggleButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes to the views, doing only the work that the dirty bits select. For
     * example, if only tempDigit changed, dirtyFlags is 0x2. Only the 0x1802 block runs, and both
     * temperature digit text views get the new string. Everything else is left untouched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A change that arrives while this pass is
        // running therefore sets fresh bits for the next pass instead of being wiped out when the
        // pass ends.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        com.elsazo.mykicare.viewmodels.SettingsViewModel viewModel = mViewModel;
        // viewModel.disconnectToggleButton.getValue(), unboxed
        boolean viewModelDisconnectToggleButtonGetValue = false;
        // viewModel.tempDigit.getValue()
        java.lang.String viewModelTempDigitGetValue = null;
        // viewModel.alarmRepeatIntervalMinutes.getValue()
        java.lang.String viewModelAlarmRepeatIntervalMinutesGetValue = null;
        // viewModel.placedChildToggleButton.getValue(), unboxed
        boolean viewModelPlacedChildToggleButtonGetValue = false;
        // viewModel.email.getValue()
        java.lang.String viewModelEmailGetValue = null;
        // viewModel.highTempToggleButton.getValue(), unboxed
        boolean viewModelHighTempToggleButtonGetValue = false;
        // viewModel.metricSystemToggleButton.getValue(), unboxed
        boolean viewModelMetricSystemToggleButtonGetValue = false;
        // viewModel.lowBatteryToggleButton.getValue(), unboxed
        boolean viewModelLowBatteryToggleButtonGetValue = false;
        // viewModel.flag.getValue(), unboxed
        int viewModelFlagGetValue = 0;
        // viewModel.lowTempToggleButton.getValue(), unboxed
        boolean viewModelLowTempToggleButtonGetValue = false;
        // viewModel.alarmRepeatIntervalToggleButton.getValue(), unboxed
        boolean viewModelAlarmRepeatIntervalToggleButtonGetValue = false;

        // 0x1fff covers bits 0 to 12, so this reading phase is skipped when no known bit is set.
        if ((dirtyFlags & 0x1fffL) != 0) {

            // Each block's mask is its own bit plus 0x800 (new model) and 0x1000 (full rebind).
            // Here, 0x1801 means a disconnect change, a model swap or invalidateAll.
            if ((dirtyFlags & 0x1801L) != 0) {
                // read viewModel.disconnectToggleButton
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelDisconnectToggleButton = null;
                if (viewModel != null) {
                    viewModelDisconnectToggleButton = viewModel.getDisconnectToggleButton();
                }
                // Points observer slot 0 at the current LiveData. Any earlier LiveData in that
                // slot stops being observed, and passing null leaves the slot empty.
                updateLiveDataRegistration(0, viewModelDisconnectToggleButton);
                // safeUnbox turns a null Boolean (missing model, LiveData or value) into false, so
                // the toggle shows unchecked rather than throwing on unboxing.
                viewModelDisconnectToggleButtonGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDisconnectToggleButton != null ? viewModelDisconnectToggleButton.getValue() : null);
            }
            if ((dirtyFlags & 0x1802L) != 0) {
                // read viewModel.tempDigit
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTempDigit = null;
                if (viewModel != null) {
                    viewModelTempDigit = viewModel.getTempDigit();
                }
                updateLiveDataRegistration(1, viewModelTempDigit);
                // String values are not unboxed. A missing model or LiveData leaves the local as
                // null, and the matching text views are then given null text.
                if (viewModelTempDigit != null) {
                    viewModelTempDigitGetValue = viewModelTempDigit.getValue();
                }
            }
            if ((dirtyFlags & 0x1804L) != 0) {
                // read viewModel.alarmRepeatIntervalMinutes
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAlarmRepeatIntervalMinutes = null;
                if (viewModel != null) {
                    viewModelAlarmRepeatIntervalMinutes = viewModel.getAlarmRepeatIntervalMinutes();
                }
                updateLiveDataRegistration(2, viewModelAlarmRepeatIntervalMinutes);
                if (viewModelAlarmRepeatIntervalMinutes != null) {
                    viewModelAlarmRepeatIntervalMinutesGetValue = viewModelAlarmRepeatIntervalMinutes.getValue();
                }
            }
            if ((dirtyFlags & 0x1808L) != 0) {
                // read viewModel.placedChildToggleButton
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelPlacedChildToggleButton = null;
                if (viewModel != null) {
                    viewModelPlacedChildToggleButton = viewModel.getPlacedChildToggleButton();
                }
                updateLiveDataRegistration(3, viewModelPlacedChildToggleButton);
                viewModelPlacedChildToggleButtonGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPlacedChildToggleButton != null ? viewModelPlacedChildToggleButton.getValue() : null);
            }
            if ((dirtyFlags & 0x1810L) != 0) {
                // read viewModel.email
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;
                if (viewModel != null) {
                    viewModelEmail = viewModel.getEmail();
                }
                updateLiveDataRegistration(4, viewModelEmail);
                if (viewModelEmail != null) {
                    viewModelEmailGetValue = viewModelEmail.getValue();
                }
            }
            if ((dirtyFlags & 0x1820L) != 0) {
                // read viewModel.highTempToggleButton
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHighTempToggleButton = null;
                if (viewModel != null) {
                    viewModelHighTempToggleButton = viewModel.getHighTempToggleButton();
                }
                updateLiveDataRegistration(5, viewModelHighTempToggleButton);
                viewModelHighTempToggleButtonGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHighTempToggleButton != null ? viewModelHighTempToggleButton.getValue() : null);
            }
            if ((dirtyFlags & 0x1840L) != 0) {
                // read viewModel.metricSystemToggleButton
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMetricSystemToggleButton = null;
                if (viewModel != null) {
                    viewModelMetricSystemToggleButton = viewModel.getMetricSystemToggleButton();
                }
                updateLiveDataRegistration(6, viewModelMetricSystemToggleButton);
                viewModelMetricSystemToggleButtonGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMetricSystemToggleButton != null ? viewModelMetricSystemToggleButton.getValue() : null);
            }
            if ((dirtyFlags & 0x1880L) != 0) {
                // read viewModel.lowBatteryToggleButton
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLowBatteryToggleButton = null;
                if (viewModel != null) {
                    viewModelLowBatteryToggleButton = viewModel.getLowBatteryToggleButton();
                }
                updateLiveDataRegistration(7, viewModelLowBatteryToggleButton);
                viewModelLowBatteryToggleButtonGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLowBatteryToggleButton != null ? viewModelLowBatteryToggleButton.getValue() : null);
            }
            // safeUnbox turns a missing Integer into 0, and that 0 is what later reaches
            // setImageResource.
            if ((dirtyFlags & 0x1900L) != 0) {
                // read viewModel.flag
                androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelFlag = null;
                if (viewModel != null) {
                    viewModelFlag = viewModel.getFlag();
                }
                updateLiveDataRegistration(8, viewModelFlag);
                viewModelFlagGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelFlag != null ? viewModelFlag.getValue() : null);
            }
            if ((dirtyFlags & 0x1a00L) != 0) {
                // read viewModel.lowTempToggleButton
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLowTempToggleButton = null;
                if (viewModel != null) {
                    viewModelLowTempToggleButton = viewModel.getLowTempToggleButton();
                }
                updateLiveDataRegistration(9, viewModelLowTempToggleButton);
                viewModelLowTempToggleButtonGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLowTempToggleButton != null ? viewModelLowTempToggleButton.getValue() : null);
            }
            // Mask 0x1c00 combines bit 10 with bits 11 and 12, so the alarm toggle refreshes on
            // its own change, a model swap or a full rebind.
            if ((dirtyFlags & 0x1c00L) != 0) {
                // read viewModel.alarmRepeatIntervalToggleButton
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelAlarmRepeatIntervalToggleButton = null;
                if (viewModel != null) {
                    viewModelAlarmRepeatIntervalToggleButton = viewModel.getAlarmRepeatIntervalToggleButton();
                }
                updateLiveDataRegistration(10, viewModelAlarmRepeatIntervalToggleButton);
                viewModelAlarmRepeatIntervalToggleButtonGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAlarmRepeatIntervalToggleButton != null ? viewModelAlarmRepeatIntervalToggleButton.getValue() : null);
            }
        }
        // Listeners and the text watcher do not depend on any value, so they are attached only on
        // a full rebind (bit 12), not on every data change.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.btnChangeLanguageSettings.setOnClickListener(mCallback12);
            this.btnLogout.setOnClickListener(mCallback15);
            this.btnRemoveThermometer.setOnClickListener(mCallback14);
            this.imgFAQButtonBackground.setOnClickListener(mCallback13);
            // Only the after-change slot of the watcher is used. It feeds the inverse listener so
            // typed or set text flows back to alarmRepeatIntervalMinutes.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.txtAlarmIntervalSelected, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtAlarmIntervalSelectedandroidTextAttrChanged);
            this.txtPrivacyPolicy.setOnClickListener(mCallback17);
            this.txtTermsConditions.setOnClickListener(mCallback16);
        }
        // The language button shows whatever drawable id viewModel.flag currently holds.
        if ((dirtyFlags & 0x1900L) != 0) {

            this.btnChangeLanguageSettings.setImageResource(viewModelFlagGetValue);
        }
        // The writes to the views below use the same masks as the reads above, so a view is
        // updated only in a pass where its local value was actually read.
        if ((dirtyFlags & 0x1c00L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tbAlarm, viewModelAlarmRepeatIntervalToggleButtonGetValue);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tbDisconnected, viewModelDisconnectToggleButtonGetValue);
        }
        if ((dirtyFlags & 0x1820L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tbHighTemp, viewModelHighTempToggleButtonGetValue);
        }
        if ((dirtyFlags & 0x1880L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tbLowBat, viewModelLowBatteryToggleButtonGetValue);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tbLowTemp, viewModelLowTempToggleButtonGetValue);
        }
        if ((dirtyFlags & 0x1840L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tbMetricSystem, viewModelMetricSystemToggleButtonGetValue);
        }
        if ((dirtyFlags & 0x1808L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tbPlaceChild, viewModelPlacedChildToggleButtonGetValue);
        }
        // Setting this text also triggers the watcher attached above. The value is then written
        // back into the same LiveData it came from.
        if ((dirtyFlags & 0x1804L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtAlarmIntervalSelected, viewModelAlarmRepeatIntervalMinutesGetValue);
        }
        if ((dirtyFlags & 0x1810L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtSettings, viewModelEmailGetValue);
        }
        // The high and low temperature digit views both display the single tempDigit value.
        if ((dirtyFlags & 0x1802L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTempHighDigit, viewModelTempDigitGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTempLowDigit, viewModelTempDigitGetValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.elsazo.mykicare.viewmodels.SettingsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // sourceId is the fixed id given to each listener in the constructor: 1 language button, 2
        // FAQ background, 3 remove thermometer, 4 logout, 5 terms, 6 privacy policy. In every case
        // a null view model turns the click into a no-op, and an unknown id does nothing.
        switch(sourceId) {
            // Id 4 comes from mCallback15, which is attached to btnLogout.
            case 4: {
                // viewModel::onLogoutClicked
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onLogoutClicked();
                }
                break;
            }
            // Id 5 comes from mCallback16, which is attached to txtTermsConditions.
            case 5: {
                // viewModel::onTermsAndConditionsClicked
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onTermsAndConditionsClicked();
                }
                break;
            }
            // Id 6 comes from mCallback17, which is attached to txtPrivacyPolicy.
            case 6: {
                // viewModel::onPrivacyPolicyClicked
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onPrivacyPolicyClicked();
                }
                break;
            }
            // Id 1 comes from mCallback12, which is attached to btnChangeLanguageSettings.
            case 1: {
                // viewModel::onChangeLanguageButtonClicked
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onChangeLanguageButtonClicked();
                }
                break;
            }
            // Id 2 comes from mCallback13, which is attached to the FAQ button background image.
            // It calls the view model's help handler.
            case 2: {
                // viewModel::onHelpButtonClicked
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onHelpButtonClicked();
                }
                break;
            }
            // Id 3 comes from mCallback14, which is attached to btnRemoveThermometer.
            case 3: {
                // viewModel::onRemoveThermometerClicked
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onRemoveThermometerClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.disconnectToggleButton
        flag 1 (0x2L): viewModel.tempDigit
        flag 2 (0x4L): viewModel.alarmRepeatIntervalMinutes
        flag 3 (0x8L): viewModel.placedChildToggleButton
        flag 4 (0x10L): viewModel.email
        flag 5 (0x20L): viewModel.highTempToggleButton
        flag 6 (0x40L): viewModel.metricSystemToggleButton
        flag 7 (0x80L): viewModel.lowBatteryToggleButton
        flag 8 (0x100L): viewModel.flag
        flag 9 (0x200L): viewModel.lowTempToggleButton
        flag 10 (0x400L): viewModel.alarmRepeatIntervalToggleButton
        flag 11 (0x800L): viewModel
        flag 12 (0x1000L): null
    flag mapping end*/
}
