package br.com.quanono.fullarm.mobile

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.provider.Settings
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.modelo.Sistema
import br.com.quanono.fullarm.mobile.modelo.login.Token
import br.com.quanono.fullarm.mobile.modelo.login.User
import br.com.quanono.fullarm.mobile.ui.modules.app.activity.MainActivity
import br.com.quanono.fullarm.mobile.ui.splash.SplashScreenActivity
import br.com.quanono.fullarm.mobile.ui.player.exoplayer.PlayerBuilder
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import org.eclipse.paho.android.service.MqttService
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** Play services' instance id, which a device has and Robolectric lacks (robolectric.properties gives it to every test). */
@Implements(FirebaseInstanceId::class)
class SombraFirebaseInstanceId {
    @Implementation
    fun getInstanceId(): Task<InstanceIdResult> = Tasks.forResult(object : InstanceIdResult {
        override fun getId() = "id-do-aparelho"
        override fun getToken() = "token-fcm-do-aparelho"
    })
}

/**
 * The host's part of every test: Firebase is initialised, the stand-ins start afresh, the paho MQTT service is bound as a
 * device would bind it, and the activities left open, Koin and Glide's caches end after each test, as with a process end.
 */
@RunWith(RobolectricTestRunner::class)
abstract class TesteComStandIns {

    val app: Application get() = RuntimeEnvironment.getApplication()
    private var inicioDoLog = 0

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
        marcaLog()
        ligaServicoMqtt(app)
    }

    @After
    fun encerraKoin() {
        // The activities a test left open end with the process: none acts on the next test's session.
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        Stage.values().filter { it != Stage.DESTROYED }.flatMap { monitor.getActivitiesInStage(it) }.forEach {
            runCatching { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) }
        }
        stopKoin()
        Glide.tearDown()
        // The players' shared builder (a saved position carries over to the next player) starts afresh in a new process.
        PlayerBuilder::class.java.getDeclaredField("_getInstance").apply { isAccessible = true }.set(null, null)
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
     * The README's start with the stand-in user's session on that system saved: the splash (with the extras of the
     * intent that opens it), then the main screen once its modules are in. The API's log is read from here on.
     */
    fun abreMain(idSistema: Int = 101, descricao: String = "Casa", extras: Intent = Intent()): MainActivity {
        loga(idSistema, descricao)
        marcaLog()
        Robolectric.buildActivity(SplashScreenActivity::class.java, extras.setClass(app, SplashScreenActivity::class.java)).setup()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val main = abreAtividadeIniciada() as MainActivity
        espera { main.findViewById<View>(R.id.main_progressBar).visibility == View.GONE }
        return main
    }

    /** From here on, logDaApi() reads only what the API stand-in prints after this point. */
    fun marcaLog() {
        inicioDoLog = LOG_DA_API.length().toInt()
    }

    /** What the API stand-in printed (each request it got, each MQTT message it sent) since marcaLog(). */
    fun logDaApi(): String = LOG_DA_API.readBytes().let { String(it, inicioDoLog, it.size - inicioDoLog) }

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

    /**
     * Turns the phone: Android saves the screen's state, destroys it and builds it again from that state, with the
     * fragments and dialogs it showed. Returns the new screen.
     */
    fun <A : Activity> A.gira(): A {
        recreate()
        espera { true }
        @Suppress("UNCHECKED_CAST")
        return ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single { it.javaClass == javaClass } as A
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
        private val LOG_DA_API = File(".standins/api.log")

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
