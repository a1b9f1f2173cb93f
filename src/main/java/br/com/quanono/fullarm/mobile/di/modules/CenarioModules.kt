/*
 * Registers the Koin definitions for the scenario feature, where each get() resolves a constructor
 * argument by type from any loaded module.
 */
package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.retrofit.client.CenarioWebClient
import br.com.quanono.fullarm.mobile.repository.CenarioRepository
import br.com.quanono.fullarm.mobile.ui.modules.cenario.viewmodel.CenarioViewModel
import br.com.quanono.fullarm.mobile.ui.modules.cenario.viewmodel.FormularioViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val cenarioModules = module {
    single { CenarioWebClient(get()) }
    // As a single, one repository instance is shared by both view models below.
    single { CenarioRepository(get(), get()) }
    viewModel { CenarioViewModel(get(), get()) }
    viewModel { FormularioViewModel(get(), get()) }
}
