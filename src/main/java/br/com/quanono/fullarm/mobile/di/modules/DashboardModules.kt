/*
 * Registers the dashboard's dependencies with Koin: shared single instances for the web client,
 * image helper, repository and MQTT client, plus a per-request config repository and the view
 * model, each resolving its constructor arguments by type.
 */
package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.retrofit.client.DashboardWebClient
import br.com.quanono.fullarm.mobile.helper.SaveImageHelper
import br.com.quanono.fullarm.mobile.mqtt.client.DashboardMqttClient
import br.com.quanono.fullarm.mobile.repository.DashboardConfigRepository
import br.com.quanono.fullarm.mobile.repository.DashboardRepository
import br.com.quanono.fullarm.mobile.ui.modules.dashboard.viewmodel.DashboardViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val dashboardModules = module {

    single {DashboardWebClient(get())}

    single{SaveImageHelper(get())}

    // Callers must supply the dashboard code as a parameter; each request builds a new repository.
    factory { (dashboardCodigo: Int) ->
        DashboardConfigRepository(
            id = dashboardCodigo,
            saveImageHelper = get())
    }

    single { DashboardRepository(get(), get(), get()) }

    single { DashboardMqttClient(get(), get(), get()) }

    // Scoped to the Android ViewModel lifecycle rather than held as one global instance.
    viewModel { DashboardViewModel(get(), get()) }

}
