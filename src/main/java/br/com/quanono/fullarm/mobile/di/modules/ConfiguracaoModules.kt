/*
 * Registers the settings-area dependencies with Koin: the web clients and the repository are
 * shared singletons, and the three view models are built on request. Each get() is resolved from
 * definitions elsewhere in the Koin graph.
 */
package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.preferences.dispositivo.AreaPreferences
import br.com.quanono.fullarm.mobile.api.retrofit.client.ConfiguracaoWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.NotificacaoWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.repository.ConfiguracaoRepository
import br.com.quanono.fullarm.mobile.ui.modules.configuracao.viewmodel.ConfiguracaoViewModel
import br.com.quanono.fullarm.mobile.ui.modules.configuracao.viewmodel.NotificacaoViewModel
import br.com.quanono.fullarm.mobile.ui.modules.configuracao.viewmodel.SomViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val configuracaoModules = module {
    single { NotificacaoWebClient(get()) }
    // AreaPreferences is built inline here rather than resolved from Koin, so this client gets its
    // own instance.
    single { ConfiguracaoWebClient(get(), AreaPreferences(get())) }
    single { ConfiguracaoRepository(get()) }
    viewModel { ConfiguracaoViewModel(get()) }
    // The explicit type argument makes Koin look up the TratadorDeErros definition for this
    // parameter.
    viewModel { NotificacaoViewModel(get(), get<TratadorDeErros>()) }
    viewModel { SomViewModel(get(), get<TratadorDeErros>()) }
}
