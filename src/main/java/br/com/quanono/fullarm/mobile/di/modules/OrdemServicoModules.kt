/*
 * Declares Koin definitions for OrdemServicoWebClient and OrdemServicoViewModel; each get() is
 * resolved by type from the loaded modules.
 */
package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.retrofit.client.OrdemServicoWebClient
import br.com.quanono.fullarm.mobile.ui.modules.os.viewmodel.OrdemServicoViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val ordemServicoModules = module {

    // single creates one instance, which every injection then reuses.
    single { OrdemServicoWebClient(get()) }

    viewModel { OrdemServicoViewModel(get(), get()) }

}
