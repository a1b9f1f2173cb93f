package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.retrofit.client.PainelWebClient
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.mqtt.MediadorDePaineis
import br.com.quanono.fullarm.mobile.mqtt.client.PainelMqttClient
import br.com.quanono.fullarm.mobile.repository.SistemaSegurancaRepository
import br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.viewmodel.PainelViewModel
import br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.viewmodel.SistemaSegurancaViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Resolve as instâncias de dependência necessárias para que
 * as ViewModel's dos módulos de sistema de segurança  possam ser
 * inicializadas posteriormente passando por todos seus dependentes.
 */
val sistemaSegurancaModules = module {
    single { PainelWebClient(get()) }
    single { MediadorDePaineis() }
    single { SistemaSegurancaRepository(get(), get(), get()) }
    // factory builds a new PainelMqttClient on every injection, while the single entries share one
    // instance.
    factory { PainelMqttClient(get(), get(), get()) }
    viewModel { SistemaSegurancaViewModel(get(), get()) }
    // The PainelVirtual comes from the caller via parametersOf, not from the container; omitting
    // it makes resolution fail.
    viewModel { (sistemaSeguranca: PainelVirtual) -> PainelViewModel(get(), sistemaSeguranca) }
}
