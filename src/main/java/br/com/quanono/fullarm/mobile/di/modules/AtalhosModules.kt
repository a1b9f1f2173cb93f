/*
 * Declares a Koin module in which the web client and repositories are shared singletons and the
 * view models are created per owner. Each get() is resolved by its expected parameter type when
 * first requested, so the order of definitions does not matter, but a missing one fails only at
 * runtime.
 */
package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.retrofit.client.AtalhosWebClient
import br.com.quanono.fullarm.mobile.repository.AtalhoRepository
import br.com.quanono.fullarm.mobile.repository.UsuarioRepository
import br.com.quanono.fullarm.mobile.ui.modules.atalho.viewmodel.AtalhosViewModel
import br.com.quanono.fullarm.mobile.ui.modules.atalho.viewmodel.FormularioAtalhoViewModel
import br.com.quanono.fullarm.mobile.ui.modules.atalho.viewmodel.UsuariosViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val atalhosModules = module {
    single {
        // Resolved from the PreferencesRepository definition
        AtalhosWebClient(get())
    }
    single {
        AtalhoRepository(atalhoClient = get())
    }
    single {
        UsuarioRepository(webClient = get())
    }
    viewModel {
        AtalhosViewModel(
            atalhoRepository = get(),
        )
    }
    viewModel {
        UsuariosViewModel(repository = get())
    }
    // Both arguments are positional, so each get() takes its type from the matching constructor
    // parameter.
    viewModel {
        // AtalhoRepository and TratadorDeErros
        FormularioAtalhoViewModel(get(), get())
    }
}
