/*
 * Declares the Koin dependency graph: application-wide singletons built lazily once per container,
 * plus view models; each get() is resolved by type from any loaded module, so declaration order
 * here does not matter.
 */
package br.com.quanono.fullarm.mobile.di.modules

import androidx.lifecycle.MutableLiveData
import br.com.quanono.fullarm.mobile.AnalyticsEvents
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.client.LocalizacaoWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.UsuarioWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.Modulos
import br.com.quanono.fullarm.mobile.mqtt.MqttManager
import br.com.quanono.fullarm.mobile.repository.MainRepository
import br.com.quanono.fullarm.mobile.ui.modules.app.viewmodel.MainViewModel
import br.com.quanono.fullarm.mobile.ui.modules.trocasistema.viewmodel.TrocarSistemaViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModules = module {

    single {
        PreferencesRepository(get())
    }
    single { MqttManager(get()) }

    single {
        TratadorDeErros()
    }

    single { UsuarioWebClient(get()) }

    single { LocalizacaoWebClient(get()) }

    // One shared instance, so every class that receives it observes and posts to the same Modulos
    // value.
    single { MutableLiveData<Modulos>() }
    single {
        AnalyticsEvents(get(), get())
    }
    single {
        MainRepository(get(), get(), get())
    }

    // Unlike single, viewModel definitions give each lifecycle owner its own instance, retained
    // across configuration changes.
    viewModel { MainViewModel(get()) }
    viewModel { TrocarSistemaViewModel(get(), get()) }
}
