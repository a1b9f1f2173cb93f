/*
 * Registers the occurrence screens' dependencies with Koin, where web clients are shared, list
 * adapters are rebuilt on each request, and view models receive a client plus an error handler.
 * Each get() resolves its argument by type when the definition is instantiated.
 */
package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.retrofit.client.DetalhesOcorrenciaWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.OcorrenciaWebClient
import br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.adapter.ListaDetalhesOcorrenciaAdapter
import br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.adapter.ListaOcorrenciaAdapter
import br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.viewmodel.DetalhesOcorrenciaViewModel
import br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.viewmodel.OcorrenciaViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val ocorrenciasModulos = module {

    // single keeps one client per Koin container, so both view models reuse the same instance.
    single {
        OcorrenciaWebClient(
                preferencias = get()
        )
    }

    single {
        DetalhesOcorrenciaWebClient(
                preferencias = get()
        )
    }

    // factory builds a new adapter on every injection, so two screens never share list state.
    factory {
        ListaOcorrenciaAdapter()
    }

    factory {
        ListaDetalhesOcorrenciaAdapter()
    }

    // viewModel ties the instance to the Android ViewModel lifecycle, so it survives configuration
    // changes.
    viewModel {
        OcorrenciaViewModel(
                ocorrenciaWebClient = get(),
                tratadorDeErros = get()
        )
    }

    viewModel {
        DetalhesOcorrenciaViewModel(
                detalhesOcorrenciaWebClient = get(),
                tratadorDeErros = get()
        )
    }

}
