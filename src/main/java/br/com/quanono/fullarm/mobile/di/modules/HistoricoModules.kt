/*
 * Registers the history web client as one shared instance, plus two view models for the list and
 * the event detail, whose dependencies Koin resolves by type when they are created.
 */
package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.retrofit.client.HistoricoWebClient
import br.com.quanono.fullarm.mobile.ui.modules.historico.viewmodel.DetalheEventoViewModel
import br.com.quanono.fullarm.mobile.ui.modules.historico.viewmodel.HistoricoViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module para a feature de Histórico de Eventos.
 */
val historicoModules = module {

    // Built once on first request and then reused.
    single {
        HistoricoWebClient(get())
    }

    viewModel {
        HistoricoViewModel(get(), get())
    }

    viewModel {
        DetalheEventoViewModel(get())
    }
}
