/*
 * Registers the group-action web client and repository as app-wide singletons and a view model,
 * with Koin wiring each dependency by type lookup.
 */
package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.retrofit.client.GrupoAcaoWebClient
import br.com.quanono.fullarm.mobile.repository.GrupoAcaoRepository
import br.com.quanono.fullarm.mobile.ui.modules.grupoacao.viewmodel.GrupoAcaoViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module para a feature de Grupo de Ações.
 */
val grupoAcaoModules = module {

    single {
        GrupoAcaoWebClient(get())
    }

    single {
        GrupoAcaoRepository(get())
    }

    // Each owner gets a new view model, and each get() resolves one constructor argument by type.
    viewModel {
        GrupoAcaoViewModel(get(), get(), get())
    }
}
