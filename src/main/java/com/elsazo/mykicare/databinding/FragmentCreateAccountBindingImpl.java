/*
 * Keeps a create-account form and a CreateAccountViewModel in two-way sync. Four EditTexts mirror
 * the email, emailConfirm, password and passwordConfirm LiveData fields, and two buttons forward
 * clicks to the model. Pending work is kept as bits in mDirtyFlags: invalidateAll, setViewModel
 * and the four onChange handlers set them, and executeBindings takes and clears them.
 * executeBindings then reads only the flagged fields, re-registers their observers and writes the
 * values into the views. Text the user types flows back the other way through four
 * InverseBindingListeners, each of which writes into its matching LiveData.
 */
package com.elsazo.mykicare.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.elsazo.mykicare.BR;
import com.elsazo.mykicare.R;

/**
 * Implements the click Listener interface so that the two OnClickListener instances created in the
 * constructor can reach _internalCallbackOnClick with their own source id.
 */
public class FragmentCreateAccountBindingImpl extends FragmentCreateAccountBinding implements com.elsazo.mykicare.generated.callback.OnClickListener.Listener {

    /**
     * Null, so mapBindings looks for no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions get fixed slots 7 to 10 of the bindings
        // array, after the root (0) and the six bound views (1 to 6); the constructor reads
        // exactly these slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txt_create_account, 7);
        sViewsWithIds.put(R.id.img_mail, 8);
        sViewsWithIds.put(R.id.img_password, 9);
        sViewsWithIds.put(R.id.txt_create_account_description, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback2;
    /**
     * mCallback1 carries source id 1 and goes on btnSignUp, and mCallback2 carries id 2 and goes
     * on button; both are installed only when bit 0x20 is processed.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private InverseBindingListener edtConfirmEmailandroidTextAttrChanged = new InverseBindingListener() {
        // Fires when edtConfirmEmail's text changes and copies that text into
        // viewModel.emailConfirm; the text is dropped when either the view model or that LiveData
        // is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.emailConfirm.getValue()
            //         is viewModel.emailConfirm.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtConfirmEmail);
            // localize variables for thread safety
            // viewModel
            com.elsazo.mykicare.viewmodels.CreateAccountViewModel viewModel = mViewModel;
            // viewModel.emailConfirm != null
            boolean viewModelEmailConfirmJavaLangObjectNull = false;
            // viewModel.emailConfirm
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmailConfirm = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelEmailConfirm = viewModel.getEmailConfirm();

                viewModelEmailConfirmJavaLangObjectNull = (viewModelEmailConfirm) != (null);
                if (viewModelEmailConfirmJavaLangObjectNull) {




                    // Text-change callbacks arrive on the UI thread, where
                    // MutableLiveData.setValue must run. If the binding is observing this
                    // LiveData, its observer sets flag 0x2, and the next pass writes this same
                    // text back into edtConfirmEmail.
                    viewModelEmailConfirm.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same two-way path for edtConfirmPassword and viewModel.passwordConfirm, whose observer sets
     * flag 0x8.
     */
    private InverseBindingListener edtConfirmPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.passwordConfirm.getValue()
            //         is viewModel.passwordConfirm.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtConfirmPassword);
            // localize variables for thread safety
            // viewModel
            com.elsazo.mykicare.viewmodels.CreateAccountViewModel viewModel = mViewModel;
            // viewModel.passwordConfirm != null
            boolean viewModelPasswordConfirmJavaLangObjectNull = false;
            // viewModel.passwordConfirm
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPasswordConfirm = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelPasswordConfirm = viewModel.getPasswordConfirm();

                viewModelPasswordConfirmJavaLangObjectNull = (viewModelPasswordConfirm) != (null);
                if (viewModelPasswordConfirmJavaLangObjectNull) {




                    viewModelPasswordConfirm.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same two-way path for edtEmail and viewModel.email, whose observer sets flag 0x1.
     */
    private InverseBindingListener edtEmailandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.email.getValue()
            //         is viewModel.email.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtEmail);
            // localize variables for thread safety
            // viewModel.email != null
            boolean viewModelEmailJavaLangObjectNull = false;
            // viewModel.email
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.elsazo.mykicare.viewmodels.CreateAccountViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelEmail = viewModel.getEmail();

                viewModelEmailJavaLangObjectNull = (viewModelEmail) != (null);
                if (viewModelEmailJavaLangObjectNull) {




                    viewModelEmail.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same two-way path for edtPassword and viewModel.password, whose observer sets flag 0x4.
     */
    private InverseBindingListener edtPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.getValue()
            //         is viewModel.password.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtPassword);
            // localize variables for thread safety
            // viewModel.password
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;
            // viewModel
            com.elsazo.mykicare.viewmodels.CreateAccountViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelPassword = viewModel.getPassword();

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {




                    viewModelPassword.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = -1L;
    /**
     * mapBindings walks the inflated tree and fills an 11-slot array: slot 0 is the root, slots 1
     * to 6 hold the bound views, and slots 7 to 10 hold the ids listed in sViewsWithIds.
     */
    public FragmentCreateAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentCreateAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed LiveData fields, matching local field ids 0 to 3 in
        // onFieldChange and updateLiveDataRegistration. The casts rely on mapBindings' slot order;
        // for example, slot 1 is edtEmail and slot 2 is edtConfirmEmail.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            );
        // Tags on the bound views are cleared once the views are mapped, then setRootTag marks the
        // root as belonging to this binding.
        this.btnSignUp.setTag(null);
        this.button.setTag(null);
        this.edtConfirmEmail.setTag(null);
        this.edtConfirmPassword.setTag(null);
        this.edtEmail.setTag(null);
        this.edtPassword.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 2);
        // Both listeners must exist before invalidateAll, because the first executeBindings
        // installs them through the 0x20 branch; creating them later would set null click
        // listeners on the buttons.
        mCallback1 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 1);
        // run bindings
        invalidateAll();
    }
    /**
     * Sets mDirtyFlags to 0x20 alone, overwriting the field's initial -1L during construction.
     * Every mask tested in executeBindings includes 0x20, so the next pass re-reads all four
     * fields and reinstalls the click listeners and text watchers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        // Schedules executeBindings instead of running it at once, so flags set in the meantime
        // are handled together in one pass.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including one set by a LiveData change that has
            // not been executed yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted and any other id returns false; a value that is not a
        // CreateAccountViewModel throws ClassCastException at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((com.elsazo.mykicare.viewmodels.CreateAccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.elsazo.mykicare.viewmodels.CreateAccountViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in all four field masks but not in the 0x20 test. Replacing the model
            // therefore re-reads and re-registers all four LiveData fields and refreshes the
            // EditTexts without reinstalling listeners. A null model passes null values to the
            // EditTexts.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateLiveDataRegistration in executeBindings (0
        // email, 1 emailConfirm, 2 password, 3 passwordConfirm). A true result makes
        // ViewDataBinding request a rebind, and unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelEmailConfirm((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelPasswordConfirm((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEmail(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmail, int fieldId) {
        // LiveData updates arrive with BR._all, which sets bit 0x1; any other field id is ignored
        // and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmailConfirm(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmailConfirm, int fieldId) {
        // Marks emailConfirm with bit 0x2 under the same BR._all rule.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPassword, int fieldId) {
        // Marks password with bit 0x4 under the same BR._all rule.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordConfirm(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPasswordConfirm, int fieldId) {
        // Marks passwordConfirm with bit 0x8 under the same BR._all rule.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared inside the lock, so a change arriving during the pass sets
        // fresh bits for the next pass instead of being lost. For example, after an email update
        // only 0x1 is set: 0x3f and 0x31 match, but 0x32, 0x34, 0x38 and 0x20 do not, so only
        // edtEmail is re-read and rewritten.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelEmailGetValue = null;
        java.lang.String viewModelEmailConfirmGetValue = null;
        java.lang.String viewModelPasswordGetValue = null;
        java.lang.String viewModelPasswordConfirmGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmailConfirm = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPasswordConfirm = null;
        com.elsazo.mykicare.viewmodels.CreateAccountViewModel viewModel = mViewModel;

        // 0x3f covers all six bits; when none is set, no field is read.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.email
                        viewModelEmail = viewModel.getEmail();
                    }
                    // Called even with a null viewModelEmail, so that any earlier observer on slot
                    // 0 is dropped when the model or its field goes away; with a different
                    // LiveData, observation moves to the new object.
                    updateLiveDataRegistration(0, viewModelEmail);


                    if (viewModelEmail != null) {
                        // read viewModel.email.getValue()
                        viewModelEmailGetValue = viewModelEmail.getValue();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emailConfirm
                        viewModelEmailConfirm = viewModel.getEmailConfirm();
                    }
                    updateLiveDataRegistration(1, viewModelEmailConfirm);


                    if (viewModelEmailConfirm != null) {
                        // read viewModel.emailConfirm.getValue()
                        viewModelEmailConfirmGetValue = viewModelEmailConfirm.getValue();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.password
                        viewModelPassword = viewModel.getPassword();
                    }
                    updateLiveDataRegistration(2, viewModelPassword);


                    if (viewModelPassword != null) {
                        // read viewModel.password.getValue()
                        viewModelPasswordGetValue = viewModelPassword.getValue();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.passwordConfirm
                        viewModelPasswordConfirm = viewModel.getPasswordConfirm();
                    }
                    updateLiveDataRegistration(3, viewModelPasswordConfirm);


                    if (viewModelPasswordConfirm != null) {
                        // read viewModel.passwordConfirm.getValue()
                        viewModelPasswordConfirmGetValue = viewModelPasswordConfirm.getValue();
                    }
            }
        }
        // Only invalidateAll sets 0x20. The text watchers get null before, on and after callbacks
        // and only the inverse listener, so each user edit is pushed back into the matching
        // LiveData field.
        if ((dirtyFlags & 0x20L) != 0) {

            this.btnSignUp.setOnClickListener(mCallback1);
            this.button.setOnClickListener(mCallback2);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtConfirmEmail, null, null, null, edtConfirmEmailandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtConfirmPassword, null, null, null, edtConfirmPasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtEmail, null, null, null, edtEmailandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtPassword, null, null, null, edtPasswordandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Uses the same mask as the block that read viewModelEmailConfirmGetValue, so the
            // value written is the one just read; it is null when the model or the field is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtConfirmEmail, viewModelEmailConfirmGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtConfirmPassword, viewModelPasswordConfirmGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtEmail, viewModelEmailGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtPassword, viewModelPasswordGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to each OnClickListener in the constructor, 1 for btnSignUp
        // and 2 for button; any other id falls through and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.elsazo.mykicare.viewmodels.CreateAccountViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // A sign-up click with no view model bound is ignored.
                    viewModel.onSignUpButtonClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.elsazo.mykicare.viewmodels.CreateAccountViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // A click on button with no view model bound is likewise ignored.
                    viewModel.onCancelButtonClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel.email
        flag 1 (0x2L): viewModel.emailConfirm
        flag 2 (0x4L): viewModel.password
        flag 3 (0x8L): viewModel.passwordConfirm
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
