/*
 * Declares a Koin module that supplies three login view models, each built from one Koin-resolved
 * dependency plus its own newly constructed LoginWebClient.
 */
package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.retrofit.client.LoginWebClient
import br.com.quanono.fullarm.mobile.ui.modules.login.viewmodel.CadastrarLoginViewModel
import br.com.quanono.fullarm.mobile.ui.modules.login.viewmodel.ConfirmarLoginViewModel
import br.com.quanono.fullarm.mobile.ui.modules.login.viewmodel.LoginViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val loginModules: Module = module {
    // The lambda runs whenever Koin creates this view model, so get() resolves the first argument
    // by type and each instance gets a fresh client.
    viewModel {
        LoginViewModel(
            get(),
            LoginWebClient()
        )
    }

    viewModel {
        CadastrarLoginViewModel(
            get(),
            LoginWebClient()
        )
    }

    viewModel {
        ConfirmarLoginViewModel(
            get(),
            LoginWebClient()
        )
    }
}
