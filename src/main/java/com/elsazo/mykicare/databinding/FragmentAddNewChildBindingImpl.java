package com.elsazo.mykicare.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsazo.mykicare.BR;
import com.elsazo.mykicare.R;

/**
 * The birth-date field shows viewModel.dateOfBirth, which the date picker fills. The photo, the
 * birth date and the gender fields forward their clicks to the view model.
 */
public class FragmentAddNewChildBindingImpl extends FragmentAddNewChildBinding implements com.elsazo.mykicare.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression, after the root (0) and the three bound
        // views (1 to 3).
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.add_child_name, 4);
        sViewsWithIds.put(R.id.add_child_weight, 5);
        sViewsWithIds.put(R.id.add_child_save_button, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback8;
    @NonNull
    private final android.view.View.OnClickListener mCallback6;
    @NonNull
    private final android.view.View.OnClickListener mCallback7;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public FragmentAddNewChildBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, one slot for each indexed view 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentAddNewChildBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observable slot: viewModel.dateOfBirth.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.Button) bindings[6]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[1]
            );
        this.addChildDateOfBirth.setTag(null);
        this.addChildGender.setTag(null);
        this.imgAddNewChildCamera.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 3);
        mCallback6 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 1);
        mCallback7 = new com.elsazo.mykicare.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.elsazo.mykicare.viewmodels.AddChildViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.elsazo.mykicare.viewmodels.AddChildViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // 0x2 makes the next pass read and register the new model's dateOfBirth.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDateOfBirth((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDateOfBirth(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDateOfBirth, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDateOfBirth = null;
        java.lang.String viewModelDateOfBirthGetValue = null;
        com.elsazo.mykicare.viewmodels.AddChildViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.dateOfBirth
                    viewModelDateOfBirth = viewModel.getDateOfBirth();
                }
                updateLiveDataRegistration(0, viewModelDateOfBirth);


                if (viewModelDateOfBirth != null) {
                    // read viewModel.dateOfBirth.getValue()
                    viewModelDateOfBirthGetValue = viewModelDateOfBirth.getValue();
                }
        }
        // 0x7 covers all three flags, so the date text is rewritten on every pass.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addChildDateOfBirth, viewModelDateOfBirthGetValue);
        }
        // Only the full refresh started in the constructor attaches the listeners.
        if ((dirtyFlags & 0x4L) != 0) {

            this.addChildDateOfBirth.setOnClickListener(mCallback7);
            this.addChildGender.setOnClickListener(mCallback8);
            this.imgAddNewChildCamera.setOnClickListener(mCallback6);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId 1 is imgAddNewChildCamera, 2 addChildDateOfBirth and 3 addChildGender. A click
        // while no model is set does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.elsazo.mykicare.viewmodels.AddChildViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onCameraClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.elsazo.mykicare.viewmodels.AddChildViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onSetBirthDateClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                com.elsazo.mykicare.viewmodels.AddChildViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onSetGenderClick();
                }
                break;
            }
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel.dateOfBirth
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
