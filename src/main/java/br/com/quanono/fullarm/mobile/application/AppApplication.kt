/*
 * Starts dependency injection for the whole app with Koin and, on Android 8.0 and later, registers
 * the app's notification channels. onCreate runs once per process, before any activity or service
 * is created. That means every `by inject()` property, such as the preferences in
 * MyMessagingService, can resolve against the modules loaded here. The channels come from
 * createMyNotificationChannels in MyNotificationChannels.kt and go to the system
 * NotificationManager in one call.
 */
package br.com.quanono.fullarm.mobile.application

import android.app.Application
import android.app.NotificationManager
import android.os.Build
import br.com.quanono.fullarm.mobile.di.modules.appModules
import br.com.quanono.fullarm.mobile.di.modules.atalhosModules
import br.com.quanono.fullarm.mobile.di.modules.automacaoModules
import br.com.quanono.fullarm.mobile.di.modules.cameraModules
import br.com.quanono.fullarm.mobile.di.modules.cenarioModules
import br.com.quanono.fullarm.mobile.di.modules.chatModules
import br.com.quanono.fullarm.mobile.di.modules.configuracaoModules
import br.com.quanono.fullarm.mobile.di.modules.cronogramaModules
import br.com.quanono.fullarm.mobile.di.modules.dashboardModules
import br.com.quanono.fullarm.mobile.di.modules.grupoAcaoModules
import br.com.quanono.fullarm.mobile.di.modules.historicoModules
import br.com.quanono.fullarm.mobile.di.modules.imagensModules
import br.com.quanono.fullarm.mobile.di.modules.lembreteModules
import br.com.quanono.fullarm.mobile.di.modules.loginModules
import br.com.quanono.fullarm.mobile.di.modules.ocorrenciasModulos
import br.com.quanono.fullarm.mobile.di.modules.ordemServicoModules
import br.com.quanono.fullarm.mobile.di.modules.personalizaDashboardModules
import br.com.quanono.fullarm.mobile.di.modules.preAlarmeModules
import br.com.quanono.fullarm.mobile.di.modules.rastreadosModules
import br.com.quanono.fullarm.mobile.di.modules.sistemaSegurancaModules
import br.com.quanono.fullarm.mobile.di.modules.solicitacaoModules
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class AppApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        // Koin can be started only once per process, so no other code may call startKoin again
        // while this context is running.
        startKoin {
            // Koin 2.2 times module loading at INFO level with a Kotlin time API that Kotlin 1.6+
            // changed, which fails at run time; ERROR logs without timing.
            androidLogger(Level.ERROR)
            // Registers the Application as the Android context, so module definitions can obtain a
            // Context through androidContext().
            androidContext(this@AppApplication)
            // Each feature's definitions can be resolved only when its module appears in this
            // list. A class injected from a module that is missing here fails at the moment it is
            // first resolved, not at start-up.
            modules(
                listOf(
                    appModules,
                    loginModules,
                    ocorrenciasModulos,
                    sistemaSegurancaModules,
                    cameraModules,
                    ordemServicoModules,
                    imagensModules,
                    historicoModules,
                    configuracaoModules,
                    preAlarmeModules,
                    automacaoModules,
                    solicitacaoModules,
                    cronogramaModules,
                    cenarioModules,
                    lembreteModules,
                    rastreadosModules,
                    atalhosModules,
                    grupoAcaoModules,
                    dashboardModules,
                    chatModules,
                    personalizaDashboardModules
                )
            )
        }

        // Notification channels exist only from API 26 (O). On older devices no channel is
        // created, and each notification's own priority and sound settings apply instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channels = createMyNotificationChannels()
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Re-creating a channel whose id already exists updates only its name and description.
            // Its sound, vibration and importance stay as they were when first created, so changes
            // to those in MyNotificationChannels reach existing installs only through a new
            // channel id.
            manager.createNotificationChannels(channels)
        }
    }

}
