/*
 * Builds the map that Dagger hands to ViewModelFactory, where each @IntoMap method adds one entry
 * with a ViewModel class as its key and an injectable instance of that class as its value. The
 * factory is exposed as the generic ViewModelProvider.Factory, so screens ask for that type and
 * receive this map-backed factory. Each new ViewModel that should come from the factory needs its
 * own entry here.
 */
package com.elsazo.mykicare.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.elsazo.mykicare.utils.diutils.ViewModelFactory
import com.elsazo.mykicare.utils.diutils.ViewModelKey
import com.elsazo.mykicare.viewmodels.AddChildViewModel
import com.elsazo.mykicare.viewmodels.AddItemViewModel
import com.elsazo.mykicare.viewmodels.AddNewThermometerViewModel
import com.elsazo.mykicare.viewmodels.CreateAccountViewModel
import com.elsazo.mykicare.viewmodels.EditChildProfileViewModel
import com.elsazo.mykicare.viewmodels.LoginViewModel
import com.elsazo.mykicare.viewmodels.MeasurementHistoryViewModel
import com.elsazo.mykicare.viewmodels.MonitorChildViewModel
import com.elsazo.mykicare.viewmodels.SettingsViewModel
import com.elsazo.mykicare.viewmodels.SetupDongleViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    /**
     * No instance is created here; Dagger wires in whatever binding it has for ViewModelFactory
     * whenever ViewModelProvider.Factory is requested.
     */
    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @ViewModelKey(CreateAccountViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindCreateAccountViewModel(viewModel: CreateAccountViewModel): ViewModel

    @ViewModelKey(LoginViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindLoginViewModel(viewModel: LoginViewModel): ViewModel

    @ViewModelKey(MonitorChildViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindMonitorChildViewModel(viewModel: MonitorChildViewModel): ViewModel

    @ViewModelKey(AddNewThermometerViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindMonitorAddNewThermometerViewModel(viewModel: AddNewThermometerViewModel): ViewModel

    @ViewModelKey(AddChildViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindAddChildViewModel(viewModel: AddChildViewModel): ViewModel

    @ViewModelKey(MeasurementHistoryViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindMeasurementHistoryViewModel(viewModel: MeasurementHistoryViewModel): ViewModel

    @ViewModelKey(EditChildProfileViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindEditChildProfileViewModel(viewModel: EditChildProfileViewModel): ViewModel

    @ViewModelKey(AddItemViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindAddItemViewModel(viewModel: AddItemViewModel): ViewModel

    @ViewModelKey(SetupDongleViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindSetupDongleViewModel(viewModel: SetupDongleViewModel): ViewModel

    @ViewModelKey(SettingsViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindSettingsViewModel(viewModel: SettingsViewModel): ViewModel
}
