/*
 * Declares the Koin definitions for the image screens. Each get() is filled by type from any
 * loaded module when the object is first requested.
 */
package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.retrofit.client.ImagemWebClient
import br.com.quanono.fullarm.mobile.ui.modules.imagem.adapter.ListaImagensAdapter
import br.com.quanono.fullarm.mobile.ui.modules.imagem.viewmodel.ImagensViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val imagensModules = module {
    single { ListaImagensAdapter(get()) }
    single { ImagemWebClient(get()) }
    // Unlike the singles, this gives each Android owner its own view model, kept for that owner's
    // lifecycle.
    viewModel { ImagensViewModel(get(), get()) }
}
