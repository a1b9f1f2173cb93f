/*
 * Registers the automation dependencies with Koin as four shared singletons and one view model,
 * with each constructor argument resolved by type through get().
 */
package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.retrofit.client.AutomacaoWebClient
import br.com.quanono.fullarm.mobile.mqtt.MediadorAutomacao
import br.com.quanono.fullarm.mobile.mqtt.client.AutomacaoMqttClient
import br.com.quanono.fullarm.mobile.repository.AutomacaoRepository
import br.com.quanono.fullarm.mobile.ui.modules.automacao.viewmodel.AutomacaoViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val automacaoModules = module {
    single { MediadorAutomacao() }
    single { AutomacaoWebClient(get()) }
    single { AutomacaoMqttClient(get(), get(), get()) }
    single { AutomacaoRepository(get(), get(), get()) }
    // Unlike the singletons above, this is a view model factory, so each owning screen gets its
    // own instance.
    viewModel { AutomacaoViewModel(get(), get()) }
}
