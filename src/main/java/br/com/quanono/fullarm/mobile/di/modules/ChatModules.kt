package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.retrofit.client.ChatWebClient
import br.com.quanono.fullarm.mobile.mqtt.client.ChatMqttClient
import br.com.quanono.fullarm.mobile.repository.ChatRepository
import br.com.quanono.fullarm.mobile.ui.modules.chat.viewmodel.ChatViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val chatModules = module {
    // Singles are built lazily and shared, so a missing dependency for get() fails only when first
    // requested.
    single { ChatWebClient(get()) }
    factory { ChatRepository(get()) }
    // The MQTT client is handed in as a definition parameter by the caller
    viewModel { (client: ChatMqttClient) -> ChatViewModel(get(), client) }
}
