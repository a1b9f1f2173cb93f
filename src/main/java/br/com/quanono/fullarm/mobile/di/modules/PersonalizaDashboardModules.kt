/*
 * Declares Koin definitions for the dashboard personalization screen: one shared
 * PersonalizaDashboardWebClient, one shared PersonalizaDashboardRepository, and a lifecycle-scoped
 * PersonalizaViewModel.
 */
package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.retrofit.client.PersonalizaDashboardWebClient
import br.com.quanono.fullarm.mobile.repository.PersonalizaDashboardRepository
import br.com.quanono.fullarm.mobile.ui.modules.personalizadashboard.viewmodel.PersonalizaViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val personalizaDashboardModules = module {

    // Definition order inside the module doesn't matter, because each get() is resolved only when
    // this ViewModel is created.
    viewModel { PersonalizaViewModel(get(), get()) }
    single { PersonalizaDashboardWebClient(get()) }
    single { PersonalizaDashboardRepository(get()) }

}
