/*
 * Tests how the app's Firebase messaging service turns pushes into notifications, and what tapping
 * one opens. Each category lands in its own channel with its raw sound. Pushes with no session or
 * no notification part show nothing, and pushes with no channel go to "Default". A tap on a
 * notification's content intent passes through SplashScreenActivity to MainActivity, carrying the
 * occurrence or conversation named in the push data. The last test checks that logging in
 * registers the device for push. Helpers build a message and hand it to a freshly created service,
 * read back what the NotificationManager shadow holds, and search the API's request log as text.
 */
package br.com.quanono.fullarm.mobile.application

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia
import br.com.quanono.fullarm.mobile.ui.modules.app.activity.MainActivity
import br.com.quanono.fullarm.mobile.ui.modules.atalho.TesteDeTela
import br.com.quanono.fullarm.mobile.ui.modules.login.activity.LoginActivity
import br.com.quanono.fullarm.mobile.ui.splash.SplashScreenActivity
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Categorised pushes, a tap on one, and this device's push registration. */
class PushTest : TesteDeTela() {

    /**
     * The API's request log as one string; tests search it with contains and Regex.
     */
    private fun pedidos() = logDaApi()
    private val gerente get() = app.getSystemService(NotificationManager::class.java)
    private fun notificacoes() = shadowOf(gerente).allNotifications
    /**
     * A notification without a title reads as "null", because toString on a null CharSequence
     * gives that text.
     */
    private fun Notification.titulo() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()
    private fun som(nome: String) = Uri.parse("android.resource://${app.packageName}/raw/$nome")

    /** A message as Firebase hands it to the app's messaging service. */
    private fun recebe(canal: String?, som: String?, titulo: String, texto: String, vararg dados: Pair<String, String>) {
        // The gcm.n.* keys fill the notification part of the RemoteMessage. The extra pairs become
        // its data map.
        val mensagem = Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", titulo)
            putString("gcm.n.body", texto)
            canal?.let { putString("gcm.n.android_channel_id", it) }
            som?.let { putString("gcm.n.sound2", it) }
            dados.forEach { putString(it.first, it.second) }
        }
        // Each message gets a newly built service whose onCreate has already run, as Firebase
        // would deliver it.
        Robolectric.buildService(MyMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(mensagem))
    }

    /**
     * The occurrence travels as a JSON string in the "ocorrencia" data field, with a fixed time
     * and status 0.
     */
    private fun ocorrencia(id: String, evento: String, painel: String) = JSONObject().put("id_ocorrencia", id)
        .put("evento_principal", evento).put("desc_painel", painel).put("hora_ocorrencia", "14:00").put("status_ocorrencia", 0).toString()

    @Test
    fun cadaTipoDePushNoSeuCanalComSeuSom() {
        // A session is needed first, since a push received without one is not shown.
        loga()
        val tipos = listOf(
            Triple("CHANNEL_ID_ALARME", "alerta_alarme", "Disparo de alarme"),
            Triple("CHANNEL_ID_ARME", "arme_desarme", "Sistema armado"),
            Triple("CHANNEL_ID_DESARME", "arme_desarme", "Sistema desarmado"),
            Triple("CHANNEL_ID_PANICO_EMERGENCIA", "alerta_tamper", "Pânico"),
            Triple("CHANNEL_ID_RONDA", "car_horn", "Ronda"),
            Triple("CHANNEL_ID_PROBLEMAS_FALHAS", "normal", "Falha de energia"),
            Triple("CHANNEL_ID_ABERTURA_FECHAMENTO_PROTAO", "normal_old", "Portão aberto"),
            Triple("CHANNEL_ID_OUTROS", "normal", "Aviso"))
        // Titles are unique, so single() finds exactly the notification just posted. Notifications
        // accumulate across the loop.
        for ((canal, nomeDoSom, titulo) in tipos) {
            recebe(canal, nomeDoSom, titulo, "Casa")
            val n = notificacoes().single { it.titulo() == titulo }
            assertEquals(canal, n.channelId)
            assertEquals("Casa", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
            // ARME and DESARME share the arme_desarme sound but must still get separate channels.
            assertEquals(som(nomeDoSom), gerente.getNotificationChannel(canal).sound)
            // Proves the raw file exists and is not empty: read() returns -1 only at end of
            // stream.
            assertNotEquals(-1, app.resources.openRawResource(app.resources.getIdentifier(nomeDoSom, "raw", app.packageName)).use { it.read() })
        }
        // One notification per type, eight in all, with none replaced by a later one.
        assertEquals(tipos.size, notificacoes().size)
        // Firebase delivers pushes through the MESSAGING_EVENT action, so the manifest must route
        // it to MyMessagingService.
        val servicos = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        assertTrue(servicos.any { it.serviceInfo.name == MyMessagingService::class.java.name })
    }

    @Test
    fun pushSemSessaoOuSoDeDadosNaoApareceESemCanalVaiAoCanalPadrao() {
        // Received before loga(), so no session exists and nothing may be shown.
        recebe("CHANNEL_ID_ALARME", "alerta_alarme", "Disparo de alarme", "Casa")
        loga()
        // Only data, with no gcm.n.* keys, so there is no notification part to show.
        Robolectric.buildService(MyMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply { putString("idSistema", "101") }))
        assertEquals(0, notificacoes().size)

        // A null channel leaves gcm.n.android_channel_id unset, so the app must pick "Default".
        recebe(null, null, "Aviso da central", "Casa")
        val n = notificacoes().single()
        assertEquals("Default", n.channelId)
        // A device drops a notification whose channel was never created.
        assertEquals(som("silence"), gerente.getNotificationChannel("Default").sound)
    }

    @Test
    fun tocarNoPushAbreOSistemaEAOcorrencia() {
        // The session's current system is 101, but the push names 102. The tap must switch to 102.
        loga(101, "Casa")
        recebe("CHANNEL_ID_PROBLEMAS_FALHAS", "normal", "Falha de comunicação", "Escritório",
            "idSistema" to "102", "ocorrencia" to ocorrencia("OC-1303", "Falha de comunicação", "Escritório"))
        // Firing the PendingIntent records the activity start that a real tap would cause.
        notificacoes().single().contentIntent.send()
        assertTrue(abreAtividadeIniciada() is SplashScreenActivity)
        // Runs the splash screen's delayed step, which forwards to MainActivity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val main = abreAtividadeIniciada() as MainActivity
        espera { main.textos().contains("Painel voltou a comunicar") }
        assertTrue(main.textos().containsAll(listOf("Painel: Escritório", "Primeiro evento: Falha de comunicação")))
        // The conversation is requested for the push's system, 102, and occurrence OC-1303, not
        // for the session's system, 101.
        assertTrue(pedidos().contains("GET /api/v1/sistema/102/ocorrencia/OC-1303/conversa"))
        // Opening the push also saved system 102's description as the current system.
        assertEquals("Escritório", PreferencesRepository(app).sistema.descricao)
    }

    @Test
    fun cadaPushAbreAOcorrenciaOuAConversaQueNomeia() {
        loga()
        recebe("CHANNEL_ID_ALARME", "alerta_alarme", "Disparo de alarme", "Casa",
            "idSistema" to "101", "ocorrencia" to ocorrencia("OC-1301", "Disparo de alarme", "Térreo"))
        recebe("CHANNEL_ID_PROBLEMAS_FALHAS", "normal", "Falha de energia", "Casa",
            "idSistema" to "101", "ocorrencia" to ocorrencia("OC-1302", "Falha de energia", "Garagem"))
        notificacoes().single { it.titulo() == "Disparo de alarme" }.contentIntent.send()
        // Builds the splash from the exact intent the tap started, so the intent it forwards can
        // be read rather than a running activity.
        Robolectric.buildActivity(SplashScreenActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // Two alarm pushes were posted. Getting OC-1301 back shows that each notification keeps
        // its own extras and the later OC-1302 did not overwrite them.
        assertEquals("OC-1301", main.getParcelableExtra<Ocorrencia>("ocorrencia")!!.idOcorrencia)

        // Two chat pushes that differ only in idConversa. Tapping the first must still carry
        // conv-1.
        for (conversa in listOf("conv-1", "conv-2")) {
            recebe("CHANNEL_ID_OUTROS", "normal", "Mensagem em $conversa", "Central",
                "tipo" to "chat", "idMonitoramento" to "1301", "idConversa" to conversa, "idOrigem" to "1")
        }
        notificacoes().single { it.titulo() == "Mensagem em conv-1" }.contentIntent.send()
        assertEquals("conv-1", shadowOf(app).nextStartedActivity.getStringExtra("idConversa"))
    }

    @Test
    fun depoisDoLoginOAparelhoSeRegistraParaPush() {
        // No session, so the splash must lead to login.
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val login = abreAtividadeIniciada() as LoginActivity
        login.findViewById<EditText>(R.id.login_numero_inputText).setText("11999990000")
        login.findViewById<View>(R.id.fragment_login_avancar_button).performClick()
        espera { login.findViewById<View>(R.id.fragment_confirmar_login_codigo_editText) != null }
        // The one-time code is read back from the API log, where the message text was recorded.
        val codigo = Regex("código de acesso é (\\d+)").find(pedidos())!!.groupValues[1]
        login.findViewById<EditText>(R.id.fragment_confirmar_login_codigo_editText).setText(codigo)
        login.findViewById<View>(R.id.fragment_confirmar_login_enviar_button).performClick()
        espera { login.isFinishing }
        abreAtividadeIniciada() as MainActivity
        // The device registration posts the user id, device uuid and FCM token as a form body once
        // MainActivity is reached.
        espera { pedidos().contains("POST /api/v1/device id_usuario=1&uuid=0123456789abcdef&token=token-fcm-do-aparelho&") }
        // The same body continues with the platform, OS and app versions and app id. It ends in a
        // newline.
        assertTrue(pedidos().contains("platform=Android&version=15&versionApp=2.5.1&idApp=19\n"))
    }
}
