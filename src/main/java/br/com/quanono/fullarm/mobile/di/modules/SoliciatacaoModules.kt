/*
 * Registers a Koin module holding one shared SolicitacaoWebClient, built from the
 * PreferencesRepository, and a SolicitacaoViewModel factory. The factory pulls in UsuarioWebClient
 * and TratadorDeErros, which this module does not declare.
 */
package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.client.SolicitacaoWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.UsuarioWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.ui.modules.solicitacao.viewmodel.SolicitacaoViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val solicitacaoModules = module {

    single {
        SolicitacaoWebClient(get<PreferencesRepository>())
    }

    // Koin's viewModel ties each instance to the Android ViewModel lifecycle, so it survives
    // configuration changes.
    viewModel {
        SolicitacaoViewModel(
            get<SolicitacaoWebClient>(),
            get<UsuarioWebClient>(),
            get<TratadorDeErros>()
        )
    }

}
