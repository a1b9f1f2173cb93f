/*
 * Declares Koin definitions for tracked items: a web client, a repository and a view model, each
 * built lazily by Koin from other definitions when first requested.
 */
package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.retrofit.client.RastreadosWebClient
import br.com.quanono.fullarm.mobile.repository.RastreadosRepository
import br.com.quanono.fullarm.mobile.ui.modules.rastreado.viewmodel.RastreadosViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val rastreadosModules = module {

    // single keeps one instance, shared by every consumer.
    single {
        RastreadosWebClient(
            repository = get()
        )
    }

    single {
        RastreadosRepository(
            webClient = get(),
            localWebCLient = get()
        )
    }

    viewModel {
        RastreadosViewModel(
            repository = get()
        )
    }

}
