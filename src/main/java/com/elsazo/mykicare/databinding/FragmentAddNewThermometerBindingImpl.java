/*
 * The public constructor has ViewDataBinding map the view tree into a three-element array. The
 * root goes in slot 0 and the two id'd views at the indices in sViewsWithIds. The private
 * constructor passes those views to the superclass, tags the root and calls invalidateAll, which
 * marks the binding dirty and requests a pass. setViewModel only stores the model and schedules no
 * rebind.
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
 * Concrete binding with no bound expressions, so a binding pass only clears the dirty flags.
 */
public class FragmentAddNewThermometerBindingImpl extends FragmentAddNewThermometerBinding  {

    /**
     * No included layouts, so mapBindings looks for none.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // mapBindings stores these views at indices 1 and 2, and the private constructor reads the
        // same indices.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_thermometer_sensor, 1);
        sViewsWithIds.put(R.id.rec_view_add_new_therm, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentAddNewThermometerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots are the root plus two id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentAddNewThermometerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing here is observed, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root view's tag once it is mapped; setRootTag then records this binding on
        // the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag this class sets. Any non-zero value keeps
                // hasPendingBindings true until executeBindings sets it back to 0.
                mDirtyFlags = 0x2L;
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
        // Returns false for any id other than BR.viewModel, telling the caller the variable does
        // not belong to this layout.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.elsazo.mykicare.viewmodels.AddNewThermometerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.elsazo.mykicare.viewmodels.AddNewThermometerViewModel ViewModel) {
        // Nothing in the layout reads the model, so it is only stored.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Uses the same lock that invalidateAll and hasPendingBindings take when they write or
        // read the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
