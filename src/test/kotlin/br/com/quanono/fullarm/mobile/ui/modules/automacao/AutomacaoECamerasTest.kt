/*
 * UI tests for the automation list, the camera list, the live player, D-Guard snapshots and
 * recordings, run with native graphics on a fixed 360x640 dp xhdpi screen. Checks draw on three
 * sources: what the cards show, the API request log read through pedidos, and the broker log,
 * whose growth since the test began shows when the app's subscriptions are in place. Device state
 * is changed by the app's own taps, by POSTs to the command API as if from another phone, or by
 * publishing MQTT messages directly. The result is then checked on the cards, in the server's
 * automation JSON and in MediadorAutomacao.
 */
package br.com.quanono.fullarm.mobile.ui.modules.automacao

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import br.com.quanono.fullarm.mobile.BuildConfig
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.mqtt.MediadorAutomacao
import br.com.quanono.fullarm.mobile.ui.modules.app.activity.MainActivity
import br.com.quanono.fullarm.mobile.ui.modules.atalho.TesteDeTela
import br.com.quanono.fullarm.mobile.ui.modules.camera.activity.DguardActivity
import br.com.quanono.fullarm.mobile.ui.player.activity.PlayerAoVivoActivity
import br.com.quanono.fullarm.mobile.ui.player.activity.VideoPlayerActivity
import br.com.quanono.fullarm.mobile.ui.player.exoplayer.PlayerBuilder
import br.com.quanono.fullarm.mobile.ui.player.fragment.VideoPlayerFragment
import br.com.quanono.fullarm.mobile.ui.player.vlc.VlcUtil
import com.google.android.exoplayer2.ui.PlayerView
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

/** Automation devices with live state and commands, gate cameras, live cameras, D-Guard snapshots, recordings. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AutomacaoECamerasTest : TesteDeTela() {

    /**
     * The broker log keeps growing across tests, so its length when this test object is built
     * marks where this test's entries begin.
     */
    private val broker = File(".standins/mosquitto.log")
    private val inicioBroker = broker.length()

    /**
     * Returns the log's text from byte offset inicio to the end, so subscriptions from earlier
     * tests are not counted.
     */
    private fun novo(log: File, inicio: Long) = log.readBytes().let { String(it, inicio.toInt(), it.size - inicio.toInt()) }
    private fun pedidos() = logDaApi()

    private fun abre(item: Int, idSistema: Int = 101, descricao: String = "Casa") =
        abreMain(idSistema, descricao).apply { menuLateral(item) }

    private fun abreAutomacao() = abre(R.id.automacao_fragment).apply {
        espera { window.decorView.acha("Irrigação") != null }
        // Nothing is published before the broker has the app's subscriptions.
        espera { "sistema/101/rele/#" in novo(broker, inicioBroker) }
    }

    private fun MainActivity.cartao(nome: String) = window.decorView.linha(nome)
    private fun View.texto(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.fundo(id: Int) = (findViewById<View>(id).background as ColorDrawable).color
    private fun cor(id: Int) = ContextCompat.getColor(app, id)
    /**
     * Gate cards and other device cards hold their status in different TextViews; the gate view is
     * tried first and the automation one used when the card lacks it.
     */
    private fun MainActivity.status(nome: String) = cartao(nome).let {
        it.findViewById(R.id.list_item_portao_status_textView) ?: it.findViewById<TextView>(R.id.list_item_automacao_status_textView)
    }.text.toString()

    /**
     * Posts a command as another phone would and expects 200, so the change can reach this app
     * only through the broker.
     */
    private fun comandoDeOutroAparelho(corpo: String) = assertEquals(200, chamaStandIn("POST", "api/v1/comando", corpo).first)
    /**
     * Reads one device's boolean field from the server's automation JSON, e.g. estado("portoes",
     * 301, "aberto").
     */
    private fun estado(lista: String, id: Int, campo: String) =
        JSONObject(standIn("v2/sistema/101/automacao/geral")).lista(lista).first { it.getInt("id") == id }.getBoolean(campo)
    /**
     * Fetched from Koin on each read, so it is the MediadorAutomacao instance the app is using.
     */
    private val mediador get() = GlobalContext.get().get<MediadorAutomacao>()

    /** The address the libVLC stand-in was given by the page shown, which plays it. */
    private fun PlayerAoVivoActivity.enderecoTocando(): String {
        // The resumed VideoPlayerFragment is the page on screen.
        val pagina = supportFragmentManager.fragments.filterIsInstance<VideoPlayerFragment>().first { it.isResumed }
        // vlcUtil is a lazily delegated property, so reflection reads its backing field
        // vlcUtil$delegate and then the Lazy's value, which creates the VlcUtil if it does not
        // exist yet.
        val vlc = VideoPlayerFragment::class.java.getDeclaredField("vlcUtil\$delegate")
            .apply { isAccessible = true }.get(pagina).let { (it as Lazy<*>).value as VlcUtil }
        // The address is read only after playback is confirmed and the progress bar is gone.
        assertTrue(vlc.isPlaying)
        assertEquals(View.GONE, pagina.requireView().findViewById<View>(R.id.fragment_video_player_progressBar).visibility)
        return vlc.player!!.media.uri.toString()
    }

    @Test
    fun `the automation list shows the devices and each card follows the state the stand-in publishes`() {
        val main = abreAutomacao()
        // The list must come from the v2 general automation request.
        assertTrue("GET /api/v2/sistema/101/automacao/geral" in pedidos())
        // Initial state: the gate is closed, the light is off on light grey, and Abajur is offline
        // on grey.
        assertEquals("Fechado", main.status("Portão social"))
        assertEquals("Desligado", main.status("Luz da garagem"))
        assertEquals(cor(R.color.cinzaClaro), main.cartao("Luz da garagem").fundo(R.id.list_item_automacao_background))
        assertEquals("Offline", main.status("Abajur"))
        assertEquals(cor(R.color.cinza), main.cartao("Abajur").fundo(R.id.list_item_automacao_background))
        assertTrue(main.textos().containsAll(listOf("Portão da garagem", "Tomada da sala", "Irrigação")))

        // After command 9 on gate 301 and 5 on PGM 401, the cards must read Aberto and Ligado,
        // with the gate text in verdeAgua and the PGM background in azul.
        comandoDeOutroAparelho("""{"comando":9,"idSistemaPortao":301}""")
        comandoDeOutroAparelho("""{"comando":5,"idPgm":401}""")
        espera { main.status("Portão social") == "Aberto" && main.status("Luz da garagem") == "Ligado" }
        assertEquals(cor(R.color.verdeAgua), main.cartao("Portão social").findViewById<TextView>(R.id.list_item_portao_status_textView).currentTextColor)
        assertEquals(cor(R.color.azul), main.cartao("Luz da garagem").fundo(R.id.list_item_automacao_background))
    }

    @Test
    fun `a gate and a PGM with the same id each keep their own card when one changes`() {
        // The PGM command below must change only the Ar-condicionado card, while Portão do
        // estacionamento keeps reading Aberto.
        val main = abre(R.id.automacao_fragment, 102, "Escritório")
        // Waits for the card and for the system-102 PGM subscription in the broker log, so the
        // command is not published before the app listens.
        espera { main.window.decorView.acha("Ar-condicionado") != null && "sistema/102/pgm/#" in novo(broker, inicioBroker) }
        comandoDeOutroAparelho("""{"comando":6,"idPgm":402}""")
        espera { main.status("Ar-condicionado") == "Desligado" }
        assertEquals("Aberto", main.status("Portão do estacionamento"))
    }

    @Test
    fun `commands to a gate, a PGM, a Sonoff and a relay reach the stand-in and the cards change`() {
        val main = abreAutomacao()
        // Tapping the gate background reveals its buttons. After Abrir the status reads
        // Executando… at once, then the toast appears, then Aberto once the new state arrives.
        main.cartao("Portão social").findViewById<View>(R.id.list_item_portao_background).performClick()
        main.cartao("Portão social").clica("Abrir")
        assertEquals("Executando…", main.status("Portão social"))
        espera { ShadowToast.getTextOfLatestToast() == "Comando enviado" }
        espera { main.status("Portão social") == "Aberto" }
        assertTrue(estado("portoes", 301, "aberto"))

        main.cartao("Luz da garagem").performClick()
        espera { main.status("Luz da garagem") == "Ligado" }
        assertTrue(estado("pgms", 401, "status"))

        main.cartao("Tomada da sala").performClick()
        main.cartao("Tomada da sala").clica("Ligar")
        // Sonoff and relay commands are confirmed through the comando status that
        // MediadorAutomacao keeps per device id.
        espera { mediador.sonoffs[501]?.value?.comando?.status == 3 }
        assertTrue(estado("sonoffs", 501, "ligado"))

        main.cartao("Irrigação").performClick()
        main.cartao("Irrigação").clica("Ligar")
        espera { mediador.reles[601]?.value?.comando?.status == 3 }
        assertTrue(estado("reles", 601, "status"))
        // The relay command must have gone to the command API with comando 5 and idRele 601.
        assertTrue(Regex("POST /api/v1/comando \\{\"comando\":5,.*\"idRele\":601").containsMatchIn(pedidos()))
    }

    @Test
    fun `a gate's camera button opens its live camera and the player's gate buttons command the gate`() {
        val main = abreAutomacao()
        main.cartao("Portão social").findViewById<View>(R.id.list_item_portao_play_camera).performClick()
        lateinit var player: PlayerAoVivoActivity
        // Waits until the started activity is the live player and stores it in the lateinit var.
        espera { (abreAtividadeIniciada() as? PlayerAoVivoActivity)?.also { player = it } != null }
        espera { true }
        assertTrue("GET /api/v1/sistema/portao/311/cameras" in pedidos())
        assertEquals("Câmera da entrada", player.findViewById<TextView>(R.id.activity_video_player_descricao_textView).text.toString())
        assertEquals(API + "media/camera701.m3u8", player.enderecoTocando())
        // The gate buttons at the bottom are expected here; the plain camera test below expects
        // them hidden.
        assertTrue(player.findViewById<View>(R.id.activity_video_player_bottom).isShown)

        player.findViewById<View>(R.id.activity_video_player_abrir).performClick()
        espera { ShadowToast.getTextOfLatestToast() == "Comando enviado" && estado("portoes", 301, "aberto") }
        player.findViewById<View>(R.id.activity_video_player_fechar).performClick()
        // Fechar is confirmed by a request with comando 10 and by the gate closed on the server.
        espera { "\"comando\":10," in pedidos() && !estado("portoes", 301, "aberto") }
    }

    @Test
    fun `a camera's play button hands its stream address to the live player`() {
        val main = abre(R.id.cameras_fragment)
        espera { main.window.decorView.acha("Câmera da garagem") != null }
        main.cartao("Câmera da garagem").findViewById<View>(R.id.list_item_cameras_play).performClick()
        val player = abreAtividadeIniciada() as PlayerAoVivoActivity
        espera { true }
        assertEquals("Câmera da garagem", player.findViewById<TextView>(R.id.activity_video_player_descricao_textView).text.toString())
        // The camera's own stream address is played, and no gate buttons are shown.
        assertEquals(API + "media/camera702.m3u8", player.enderecoTocando())
        assertFalse(player.findViewById<View>(R.id.activity_video_player_bottom).isShown)
    }

    @Test
    fun `D-Guard cameras show their snapshots in the main image, the grid and the full-screen pager`() {
        val main = abre(R.id.cameras_fragment, 102, "Escritório")
        espera { main.window.decorView.acha("Estacionamento") != null }
        val principal = main.findViewById<ImageView>(R.id.fragment_cameras_imageView)
        // The main image must end up a decoded bitmap after camera 751's image is fetched. Tapping
        // Estacionamento fetches 752's image, and no request in the log may carry " -> 401 ".
        espera { principal.drawable is BitmapDrawable }
        assertTrue("GET /api/v1/dguard/751/imagem" in pedidos())
        main.cartao("Estacionamento").performClick()
        espera { "GET /api/v1/dguard/752/imagem" in pedidos() }
        assertFalse(" -> 401 " in pedidos())

        // Tapping the main image opens DguardActivity; its pager must start at item 1 after
        // Estacionamento was picked, and the resumed page must show a bitmap.
        principal.performClick()
        val tela = abreAtividadeIniciada() as DguardActivity
        assertEquals(1, tela.findViewById<ViewPager>(R.id.activity_dguard_viewPager).currentItem)
        espera {
            tela.supportFragmentManager.fragments.any {
                it.isResumed && it.requireView().findViewById<ImageView>(R.id.fragment_dguard_imageView).drawable is BitmapDrawable
            }
        }
    }

    /**
     * URI of the ExoPlayer's current item, or the string "null" when none is loaded, since
     * toString is called on a nullable value.
     */
    private fun tocando() = PlayerBuilder.getInstance.simpleExoPlayer.currentMediaItem?.playbackProperties?.uri.toString()

    /** Opens the entrance camera's recordings; the player goes on to the next minute whenever a clip ends. */
    private fun abreGravacoes(): View {
        val main = abre(R.id.cameras_fragment)
        espera { main.window.decorView.acha("Câmera da entrada") != null }
        main.cartao("Câmera da entrada").clica("Gravações")
        // Opening recordings posts for the recording days and then requests a minute range.
        espera { "/minutosgravacao/range/" in pedidos() }
        assertTrue("POST /api/v1/camera/7101/diasgravacao" in pedidos())
        return main.tela.requireView()
    }

    private fun View.escolheHora(hora: Int, minuto: Int) {
        // Opens the time picker and confirms hora:minuto, after which the screen loads that hour's
        // recordings.
        findViewById<View>(R.id.fragment_gravacoes_hora_imageButton).performClick()
        (dialogo() as TimePickerDialog).apply {
            updateTime(hora, minuto)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
    }

    @Test
    fun `recordings of the chosen date and hour are listed and play from the chosen minute`() {
        val tela = abreGravacoes()
        // A date two days before today, entered through the date picker.
        val dia = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -2) }
        tela.findViewById<View>(R.id.fragment_gravacoes_data_imageButton).performClick()
        (dialogo() as DatePickerDialog).apply {
            updateDate(dia[Calendar.YEAR], dia[Calendar.MONTH], dia[Calendar.DAY_OF_MONTH])
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        espera { true }
        tela.escolheHora(14, 25)
        // The clip URL carries the date as yyyy-MM-dd and the time as HH:mm, e.g.
        // clip.wav?<date>T14:25. The regex forbids any request for minutes 14:00 to 14:24.
        val data = SimpleDateFormat("yyyy-MM-dd").format(dia.time)
        espera { "GET /media/clip.wav?${data}T14:25" in pedidos() }
        assertFalse(Regex("clip.wav\\?${data}T14:([01]|2[0-4])").containsMatchIn(pedidos()))
        // The minute bar spans from the chosen minute to the hour's last, 14:25 to 14:59.
        assertEquals("14:25", tela.texto(R.id.fragment_gravacoes_minuto_gravacao_textView))
        assertEquals("14:59", tela.texto(R.id.fragment_gravacoes_minuto_maximo_textView))

        val barra = tela.findViewById<SeekBar>(R.id.fragment_gravacoes_minuto_seekBar)
        // Drives the seek bar listener as a drag would: start, set progress 5, stop. Five minutes
        // after 14:25 plays the 14:30 clip.
        val ouvinte = shadowOf(barra).onSeekBarChangeListener
        ouvinte.onStartTrackingTouch(barra)
        barra.progress = 5
        ouvinte.onStopTrackingTouch(barra)
        assertEquals(API + "media/clip.wav?${data}T14:30", tocando())
        assertEquals("14:30", tela.texto(R.id.fragment_gravacoes_hora_textView))
    }

    @Test
    fun `the recording player's full-screen button plays the same clip full screen and its exit button closes it`() {
        val tela = abreGravacoes()
        tela.escolheHora(14, 10)
        espera { Regex("clip.wav\\?.*T14:10").containsMatchIn(pedidos()) }
        // The full-screen activity must receive the same URL as an extra and play it. Its own
        // full-screen button closes it, and the shared ExoPlayer goes back to the recordings view.
        val url = tocando()
        tela.findViewById<View>(R.id.exo_fullscreen).performClick()
        val cheia = abreAtividadeIniciada() as VideoPlayerActivity
        assertEquals(url, cheia.intent.getStringExtra(VideoPlayerActivity.URL_LINK))
        val player = cheia.findViewById<PlayerView>(R.id.activity_full_screen_exoplayer__video_playerView)
        assertEquals(url, player.player!!.currentMediaItem!!.playbackProperties!!.uri.toString())
        player.findViewById<View>(R.id.exo_fullscreen).performClick()
        assertTrue(cheia.isFinishing)
        assertSame(PlayerBuilder.getInstance.simpleExoPlayer, tela.findViewById<PlayerView>(R.id.fragment_gravacoes_video_playerView).player)
    }

    @Test
    fun `an hour without recordings shows the notice and empties the minute bar`() {
        val tela = abreGravacoes()
        // 3:00 has no recordings: the notice shows, the minute text reads "-- : --" and the bar's
        // max is 0. Picking 14:00 afterwards brings back the 14:59 end.
        tela.escolheHora(3, 0)
        espera { tela.rootView.acha("Não há gravação neste horário.") != null }
        assertEquals("-- : --", tela.texto(R.id.fragment_gravacoes_minuto_gravacao_textView))
        assertEquals(0, tela.findViewById<SeekBar>(R.id.fragment_gravacoes_minuto_seekBar).max)
        tela.escolheHora(14, 0)
        espera { tela.texto(R.id.fragment_gravacoes_minuto_maximo_textView) == "14:59" }
    }

    @Test
    fun `a failed command tells its reason only on the phone that sent it, and an offline device takes no tap`() {
        val main = abreAutomacao()
        // Status 48 for a command sent from another phone updates the mediator but must open no
        // dialog on this phone.
        comandoDeOutroAparelho("""{"comando":48,"idDispositivo":501}""")
        espera { mediador.sonoffs[501]?.value?.comando?.status == 48 }
        assertNull(ShadowDialog.getLatestDialog())

        // The same kind of failure on a command sent from this phone shows the error dialog with
        // its reason.
        main.cartao("Tomada da sala").performClick()
        main.cartao("Tomada da sala").clica("Desligar")
        assertEquals("A PGM já está desligada.", dialogo().findViewById<TextView>(R.id.dialog_erro_comando_textView).text.toString())

        // performClick returns false when no click listener ran, so the offline Abajur card takes
        // no tap and no command for device 502 is sent.
        assertFalse(main.cartao("Abajur").performClick())
        assertFalse("\"idDispositivo\":502" in pedidos())
    }

    @Test
    fun `in device messages a gate reads only a JSON open flag, a Sonoff's connection and a PGM's state follow their topics`() {
        val main = abreAutomacao()
        // Publishes straight to the broker with a fresh client id and in-memory persistence, at
        // QoS 1 and not retained.
        MqttClient(BuildConfig.MQTT_URL_BASE, MqttClient.generateClientId(), MemoryPersistence()).apply {
            connect()
            // Portão da garagem must stay Fechado, so neither the empty JSON object nor the bare
            // "aberto" string opens it.
            publish("sistema/101/portao/302/status", "{}".toByteArray(), 1, false)
            publish("sistema/101/portao/302/status", "aberto".toByteArray(), 1, false)
            // "TRUE" on the PGM's ligada topic turns Luz da garagem on, and "true" on the Sonoff's
            // conectado topic takes Abajur out of Offline, with a white background.
            publish("sistema/101/pgm/401/ligada", "TRUE".toByteArray(), 1, false)
            publish("sistema/101/sonoff/502/conectado", "true".toByteArray(), 1, false)
            disconnect()
        }
        espera { main.status("Abajur") != "Offline" && main.status("Luz da garagem") == "Ligado" }
        assertEquals(cor(R.color.branco), main.cartao("Abajur").fundo(R.id.list_item_automacao_background))
        assertEquals("Fechado", main.status("Portão da garagem"))
    }
}
