/*
 * Declares Koin bindings for the Cronograma feature: the web client and repository are single
 * shared instances, while each view model is created per owner, with every get() resolved by
 * constructor parameter type.
 */
@file:JvmName("CronogramaModulesKt")

package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.retrofit.client.CronogramaWebClient
import br.com.quanono.fullarm.mobile.repository.CronogramaRepository
import br.com.quanono.fullarm.mobile.ui.modules.cronograma.viewmodel.CronogramaViewModel
import br.com.quanono.fullarm.mobile.ui.modules.cronograma.viewmodel.PostergarViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val cronogramaModules: Module = module {
    single { CronogramaWebClient(get()) }

    single { CronogramaRepository(get()) }

    // viewModel ties each instance to its Android ViewModel lifecycle; an unbound argument type
    // fails when the view model is requested, not when the module loads.
    viewModel {
        CronogramaViewModel(get(), get())
    }

    viewModel {
        PostergarViewModel(get(), get())
    }
}
