/*
 * Declares Koin definitions for the pre-alarm feature: one shared web client and a view model,
 * each built from dependencies the container resolves.
 */
package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.retrofit.client.PreAlarmeWebClient
import br.com.quanono.fullarm.mobile.ui.modules.prealarme.viewmodel.PreAlarmeViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val preAlarmeModules = module {

    single {
        PreAlarmeWebClient(
            preferencias = get()
        )
    }

    viewModel {
        // Both positional arguments are resolved from the container by parameter type.
        PreAlarmeViewModel(
            get(),
            get()
        )
    }

}
