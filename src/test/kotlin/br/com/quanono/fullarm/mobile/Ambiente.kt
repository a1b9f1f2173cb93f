package br.com.quanono.fullarm.mobile

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.modelo.Sistema
import br.com.quanono.fullarm.mobile.modelo.login.Token
import br.com.quanono.fullarm.mobile.modelo.login.User
import com.bumptech.glide.Glide
import com.google.firebase.FirebaseApp
import org.eclipse.paho.android.service.MqttService
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * The host's part of every test: Firebase is initialised, the stand-ins start afresh, the paho MQTT service is bound as a
 * device would bind it, and Koin and Glide's caches are dropped after each test, as a process end would.
 */
@RunWith(RobolectricTestRunner::class)
abstract class TesteComStandIns {

    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun preparaHost() {
        // On a device FirebaseInitProvider does this before the app starts.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        // A device set to Brazilian Portuguese (Robolectric's own default is en-US).
        RuntimeEnvironment.setQualifiers("+pt-rBR")
        // As on a device, so that Retrofit answers on the main thread.
        System.setProperty("java.vm.name", "Dalvik")
        // A device has an id; Robolectric's starts empty.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        chamaStandIn("POST", "__reset")
        ligaServicoMqtt(app)
    }

    @After
    fun encerraKoin() {
        stopKoin()
        Glide.tearDown()
    }

    /** The session the login screens save, for the user and system of the stand-in's data. */
    fun loga(idSistema: Int = 101, descricao: String = "Casa") {
        PreferencesRepository(app).apply {
            salvaToken(Token().apply { token = "token-de-teste"; refreshToken = "refresh-de-teste" })
            salvaUsuario(User().apply { id = 1; nome = "Ana Souza"; permissao = 1; idioma = "pt" })
            salvaSistema(Sistema().apply { id = idSistema; this.descricao = descricao; tz = "America/Sao_Paulo" })
        }
    }

    /**
     * Starts the activity the app last asked for, as Android would; null when it asked for none. Another app's screen
     * (the system's permission dialog, an intent without a component) is not started.
     */
    fun abreAtividadeIniciada(): Activity? {
        val intent = shadowOf(app).nextStartedActivity?.takeIf { it.component != null } ?: return null
        @Suppress("UNCHECKED_CAST")
        val classe = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(classe, intent).setup().get()
    }

    /** Runs the main looper until condicao holds, while answers arrive from the stand-ins. */
    fun espera(segundos: Int = 30, condicao: () -> Boolean) {
        val limite = System.currentTimeMillis() + segundos * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condicao()) return
            if (System.currentTimeMillis() > limite) throw AssertionError("condition not met in $segundos s")
            Thread.sleep(20)
        }
    }

    companion object {
        val API = BuildConfig.URL_BASE.removeSuffix("api/")

        /** Calls the stand-in API directly; returns the status code and body. */
        fun chamaStandIn(metodo: String, caminho: String, corpo: String? = null): Pair<Int, String> {
            val conexao = URL(API + caminho).openConnection() as HttpURLConnection
            conexao.requestMethod = metodo
            conexao.setRequestProperty("Authorization", "Bearer token-de-teste")
            if (corpo != null) {
                conexao.doOutput = true
                conexao.setRequestProperty("Content-Type", "application/json")
                conexao.outputStream.use { it.write(corpo.toByteArray()) }
            }
            val codigo = conexao.responseCode
            val texto = (if (codigo < 400) conexao.inputStream else conexao.errorStream)?.bufferedReader()?.readText() ?: ""
            return codigo to texto
        }

        /** Binds paho's MqttService for MqttAndroidClient, as Android does on a device. */
        fun ligaServicoMqtt(app: Application) {
            val servico = Robolectric.buildService(MqttService::class.java).create().get()
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, MqttService::class.java), servico.onBind(Intent(app, MqttService::class.java))
            )
        }
    }
}
