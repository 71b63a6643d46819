/*
 * Base for data-bound fragments. Dagger injects the dialogs and preferences in onAttach, which
 * also keeps the host activity until onDetach. onCreateView first tries to switch Bluetooth on,
 * then inflates the subclass's layoutRes(), ties the binding to this fragment's lifecycle and
 * binds setViewModel() as the viewModel variable. onDestroy always closes the logout dialog, but
 * closes the language dialog only when the host activity is finishing.
 */
package com.elsazo.mykicare.base

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import com.elsazo.mykicare.BR
import com.elsazo.mykicare.ui.dialogs.AddProfilePictureDialog
import com.elsazo.mykicare.ui.dialogs.CustomLanguageDialog
import com.elsazo.mykicare.ui.dialogs.CustomLogoutDialog
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.DaggerFragment
import javax.inject.Inject

abstract class BaseFragment<DataBinding : ViewDataBinding> : DaggerFragment() {
    @Inject
    lateinit var customAddProfilePictureDialog: AddProfilePictureDialog

    @Inject
    lateinit var customLanguageDialog: CustomLanguageDialog

    @Inject
    lateinit var customLogoutDialog: CustomLogoutDialog

    @Inject
    lateinit var sharedPreferences: SharedPreferences
    private var bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    private val REQUEST_ENABLE_BT = 1
    /**
     * Throws NullPointerException on a device that has no Bluetooth adapter.
     */
    fun getBluetoothAdapter(): BluetoothAdapter {
        return bluetoothAdapter!!
    }

    private var activity: AppCompatActivity? = null

    /**
     * Assigned only in onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataBinding: DataBinding
        internal set
    /**
     * Null before onAttach and after onDetach.
     */
    val baseActivity: AppCompatActivity?
        get() = activity


    abstract fun layoutRes(): Int
    /**
     * Called on every onCreateView, and its result becomes the layout's viewModel variable.
     */
    abstract fun setViewModel(): ViewModel


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Asks the adapter to turn on whenever it is missing or switched off, and does so before
        // the view is built.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Still null on a device without Bluetooth: there is nothing to switch on.
            bluetoothAdapter?.enable()
        } else if (!bluetoothAdapter!!.isEnabled) {
            bluetoothAdapter!!.enable()
        }

        dataBinding = DataBindingUtil.inflate(
            inflater,
            layoutRes(),
            container,
            false
        )
        dataBinding.lifecycleOwner = this
        dataBinding.setVariable(BR.viewModel, setViewModel())
        return dataBinding.root
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the @Inject fields are filled before later
        // callbacks use them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        // Throws ClassCastException if the host is not an AppCompatActivity.
        activity = context as AppCompatActivity
    }

    override fun onDetach() {
        super.onDetach()
        this.activity = null
    }


    override fun onDestroy() {
        activity?.run {
            if (isFinishing) {
                customLanguageDialog.closeLanguageDialog()
            }
        }
        customLogoutDialog.closeDialog()
        super.onDestroy()
    }

}
