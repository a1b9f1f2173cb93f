/*
 * Declares the Koin definitions for reminders. The web client and repository are each one shared
 * instance. Both view models are created per lifecycle owner, with arguments resolved by type
 * through get().
 */
package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.retrofit.client.LembreteArmeWebClient
import br.com.quanono.fullarm.mobile.repository.LembreteArmeRepository
import br.com.quanono.fullarm.mobile.ui.modules.lembrete.viewmodel.FormularioViewModel
import br.com.quanono.fullarm.mobile.ui.modules.lembrete.viewmodel.LembreteArmeViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val lembreteModules = module {
    single { LembreteArmeWebClient(get()) }
    single { LembreteArmeRepository(get(), get()) }
    viewModel { LembreteArmeViewModel(get(), get()) }
    viewModel { FormularioViewModel(get(), get()) }
}
