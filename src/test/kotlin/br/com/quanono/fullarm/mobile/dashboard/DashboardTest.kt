/*
 * Robolectric tests that start the app on a system's dashboard through abreMain and drive the
 * cards of systems 101 and 102 the way a user would. The helpers find the resumed
 * DashboardFragment of a system by walking the whole fragment tree, wait for its RecyclerView to
 * fill, scroll a card into view and click views inside it, idling the main looper for 300 ms after
 * each click. Results are read in three places: the on-screen texts, the request log from
 * logDaApi, and the live state held by MediadorDePaineis and MediadorAutomacao, which are resolved
 * from Koin's GlobalContext. Tests that send panel commands first call esperaMqtt, which returns
 * only once an MQTT update has reached the page, and it calls marcaLog before the commands under
 * test are sent.
 */
package br.com.quanono.fullarm.mobile.dashboard

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.BuildConfig
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.TesteComStandIns
import br.com.quanono.fullarm.mobile.modelo.Sistema
import br.com.quanono.fullarm.mobile.mqtt.MediadorAutomacao
import br.com.quanono.fullarm.mobile.mqtt.MediadorDePaineis
import br.com.quanono.fullarm.mobile.ui.modules.dashboard.adapter.DashboardAdapter
import br.com.quanono.fullarm.mobile.ui.modules.dashboard.fragment.DashboardFragment
import br.com.quanono.fullarm.mobile.ui.player.activity.PlayerAoVivoActivity
import br.com.quanono.fullarm.mobile.ui.player.fragment.VideoPlayerFragment
import br.com.quanono.fullarm.mobile.ui.player.vlc.VlcUtil
import com.google.android.material.navigation.NavigationView
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The dashboard of each system and the commands of its cards, from the app's start. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DashboardTest : TesteComStandIns() {

    /**
     * Set by abreApp, and every helper reads it, so abreApp must run before any of them; a second
     * abreApp replaces it with the newly opened activity.
     */
    private lateinit var main: FragmentActivity

    /**
     * The defaults open system 101, described as "Casa", which is the system most tests use.
     */
    private fun abreApp(idSistema: Int = 101, descricao: String = "Casa") {
        main = abreMain(idSistema, descricao)
    }

    private fun pedidos() = logDaApi()

    /**
     * Depth-first flattening: each fragment is followed by everything under its
     * childFragmentManager, so a DashboardFragment hosted inside the navigation host fragment is
     * still found.
     */
    private fun todos(fs: List<Fragment>): List<Fragment> = fs.flatMap { listOf(it) + todos(it.childFragmentManager.fragments) }

    /**
     * Matches on the Sistema passed in the "sistema" argument and also requires isResumed, so a
     * page that is paused or only kept in the back stack is skipped; the result is null until the
     * page resumes, which the espera loops rely on.
     */
    private fun pagina(sistema: Int): DashboardFragment? = todos(main.supportFragmentManager.fragments)
        .filterIsInstance<DashboardFragment>().firstOrNull { (it.requireArguments().getSerializable("sistema") as Sistema).id == sistema && it.isResumed }

    /**
     * Throws if no page of that system is resumed, so callers wait through ids or espera first.
     */
    private fun lista(sistema: Int) = pagina(sistema)!!.requireView().findViewById<RecyclerView>(R.id.dashboard_recyclerView)

    /** Waits for the shown page of the system to list its cards; returns their panels' and devices' own ids (an item id's low 32 bits). */
    private fun ids(sistema: Int): List<Long> {
        // While pagina is null, let yields null and the comparison with true is false, so the wait
        // also covers the page not existing yet.
        espera { pagina(sistema)?.let { lista(sistema).adapter!!.itemCount > 0 } == true }
        val adapter = lista(sistema).adapter!!
        // Masking keeps the low 32 bits, so an item id of (1L shl 32) or 402 becomes 402; cards of
        // different types can therefore share a number, as the two 402 entries of system 102 show.
        return (0 until adapter.itemCount).map { adapter.getItemId(it) and 0xFFFFFFFFL }
    }

    /** The card of a panel or device, scrolled into view; where ids repeat across types, the one of the given item type. */
    private fun cartao(sistema: Int, id: Int, tipo: Int? = null): View {
        // The card is looked up again on every call rather than cached, because the RecyclerView
        // recycles its views and rebinds them after updates.
        val ids = ids(sistema)
        val lista = lista(sistema)
        // first throws NoSuchElementException when no position matches. With tipo given, a
        // repeated id such as 402 resolves to the card of that view type only.
        val posicao = ids.indices.first { ids[it] == id.toLong() && (tipo == null || lista.adapter!!.getItemViewType(it) == tipo) }
        // A RecyclerView binds only the rows near the visible area, so the card is scrolled into
        // view and then waited for before its holder is read.
        lista.scrollToPosition(posicao)
        espera { lista.findViewHolderForAdapterPosition(posicao) != null }
        return lista.findViewHolderForAdapterPosition(posicao)!!.itemView
    }

    private fun texto(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * The ids are clicked in order on a freshly found card each time. A first click on the
     * background can reveal buttons that the next id then targets, for example
     * list_item_portao_background followed by list_item_portao_abrir.
     */
    private fun clica(sistema: Int, id: Int, vararg ids: Int, tipo: Int? = null) = ids.forEach {
        cartao(sistema, id, tipo).findViewById<View>(it).performClick()
        // Runs the main-looper work that the click posted, such as animations and delayed UI
        // updates, before the next step.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    }

    /**
     * A getter rather than a stored value, so each read resolves the instance from the Koin
     * container that is current at that moment.
     */
    private val mediador get() = GlobalContext.get().get<MediadorDePaineis>()
    private val automacao get() = GlobalContext.get().get<MediadorAutomacao>()

    /** The device commands sent, without their null fields. */
    private fun comandos() = Regex("POST /api/v1/comando (.*)").findAll(pedidos()).map { it.groupValues[1].replace(Regex(",\"\\w+\":null"), "") }.toList()

    /** Waits until the page's MQTT subscription delivers: the stand-in answers a repeated command with a failure status. */
    private fun esperaMqtt(painel: Int, comando: Int, status: Int) {
        // ultimo throttles the repeated request to at most one per second. Its starting value of 0
        // makes the first pass of espera send one immediately.
        var ultimo = 0L
        espera {
            if (System.currentTimeMillis() - ultimo > 1000) {
                chamaStandIn("POST", "api/v1/painelvirtual/$painel/comando/$comando")
                ultimo = System.currentTimeMillis()
            }
            // For example, esperaMqtt(202, 2, 22) keeps repeating command 2 on panel 202 until
            // MediadorDePaineis holds status 22 for that panel, which can only arrive through the
            // MQTT subscription.
            mediador.comandos[painel]?.value?.status == status
        }
        // Called only once the subscription has been confirmed, and before the test sends the
        // commands it checks.
        marcaLog()
    }

    /**
     * performIdentifierAction triggers the drawer item as if it had been selected, which navigates
     * to that destination.
     */
    private fun menu(item: Int) {
        main.findViewById<NavigationView>(R.id.main_navigationView).menu.performIdentifierAction(item, 0)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    }

    /**
     * The id of the navigation graph destination currently shown by the host main_nav_fragment.
     */
    private fun destino() = Navigation.findNavController(main, R.id.main_nav_fragment).currentDestination!!.id

    /**
     * Returns null unless the most recent dialog is an AlertDialog that is still showing, so a
     * dialog that was dismissed earlier does not count.
     */
    private fun dialogo(): View? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.window?.decorView

    @Test
    fun dashboardDeCadaSistemaComFundoLogoEManutencao() {
        abreApp()
        assertEquals(R.id.dashboard_fragment, destino())
        // The expected order of the cards as the adapter lists them for system 101, compared using
        // their masked ids.
        assertEquals(listOf<Long>(201, 202, 301, 302, 401, 501, 502, 901, 902, 601), ids(101))
        assertEquals("Casa", main.title)
        assertTrue(pedidos().contains("GET /api/v2/sistema/101/mobile/dashboard"))
        assertEquals("Térreo", texto(cartao(101, 201), R.id.item_painel_virtual_descricao))
        assertEquals("Desarmado", texto(cartao(101, 201), R.id.item_painel_virtual_status_textView))
        assertEquals("Fechado", texto(cartao(101, 301), R.id.list_item_portao_status_textView))
        assertEquals("Offline", texto(cartao(101, 502), R.id.list_item_automacao_status_textView))
        assertEquals("Cheguei", texto(cartao(101, 901), R.id.item_atalho_descricao))
        val casa = pagina(101)!!.requireView()
        // The background image and the logo load asynchronously, so their drawables are waited for
        // instead of being read at once.
        espera { casa.findViewById<ImageView>(R.id.dashboard_imageView).drawable != null }
        espera { casa.findViewById<ImageView>(R.id.logo_marca_imageView).drawable != null }
        assertTrue(casa.findViewById<View>(R.id.logo_marca_cardView).isShown)
        assertFalse(casa.findViewById<View>(R.id.dashboard_sistema_manutencao).isShown)
        assertTrue(casa.findViewById<View>(R.id.dashboard_fab_menu).isShown)
        assertTrue(casa.findViewById<View>(R.id.dashboard_emergencia).isShown)

        // Opens the system switcher from the activity's options menu; its list is expected to hold
        // two systems, with "Escritório" in the second row.
        shadowOf(main).clickMenuItem(R.id.menu_trocar_sistema)
        val sistemas = main.findViewById<RecyclerView>(R.id.dashboard_sistemas_recyclerView)
        espera { sistemas.childCount == 2 }
        assertEquals("Escritório", texto(sistemas.getChildAt(1), R.id.item_sistemas_descricao))
        sistemas.getChildAt(1).performClick()
        // 402 appears twice, once as a gate card and once as a PGM card, so the following lookups
        // pass the view type to tell them apart.
        assertEquals(listOf<Long>(203, 402, 402), ids(102))
        assertEquals("Escritório", main.title)
        val escritorio = pagina(102)!!.requireView()
        assertTrue(escritorio.findViewById<View>(R.id.dashboard_sistema_manutencao).isShown)
        assertEquals("Armado", texto(cartao(102, 203), R.id.item_painel_virtual_status_textView))
        assertEquals("Aberto", texto(cartao(102, 402, DashboardAdapter.PORTAO), R.id.list_item_portao_status_textView))
        assertEquals("Ligado", texto(cartao(102, 402, DashboardAdapter.PGM), R.id.list_item_automacao_status_textView))
        // This system's background is a colour, R.color.atalho_royal, rather than an image, and no
        // brand logo card is shown.
        espera { (escritorio.findViewById<ImageView>(R.id.dashboard_imageView).background as? ColorDrawable)?.color == ContextCompat.getColor(app, R.color.atalho_royal) }
        assertFalse(escritorio.findViewById<View>(R.id.logo_marca_cardView).isShown)
    }

    @Test
    fun armaStayDesarmaCoacaoEDisparoAcidentalPeloCartao() {
        abreApp()
        // Waiting for the cards first makes sure the page exists before esperaMqtt starts polling
        // its state.
        ids(101)
        esperaMqtt(202, 2, 22)
        // A lambda so that each call reads the card again, since the view is rebound as the status
        // changes.
        val status = { texto(cartao(101, 202), R.id.item_painel_virtual_status_textView) }
        // A plain click or a long click on the card background reveals a set of buttons; the
        // chosen button must be visible, is then clicked, and the wait lasts until the card text
        // matches and the mediator reports a status of at least 3.
        val comanda = { botao: Int, esperado: String, longo: Boolean ->
            val fundo = cartao(101, 202).findViewById<View>(R.id.item_painel_virtual_background)
            if (longo) fundo.performLongClick() else fundo.performClick()
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
            assertEquals(View.VISIBLE, cartao(101, 202).findViewById<View>(botao).visibility)
            clica(101, 202, botao)
            espera { status() == esperado && (mediador.comandos[202]?.value?.status ?: 0) >= 3 }
        }
        comanda(R.id.item_painel_virtual_armar, "Armado", false)
        assertEquals(app.getString(R.string.comando_enviado), ShadowToast.getTextOfLatestToast())
        comanda(R.id.item_painel_virtual_desarmar, "Desarmado", false)
        comanda(R.id.item_painel_virtual_armar_stay, "Armado stay", false)
        // Only a long click reveals the button for disarming under duress.
        comanda(R.id.item_painel_virtual_desarmar_sob_coacao, "Desarmado", true)
        var ultimo = 0L
        // The request to __dispara/202 is repeated once per second until the card shows
        // "Disparado", which is the state the button for accidental triggering needs.
        espera {
            if (System.currentTimeMillis() - ultimo > 1000) chamaStandIn("POST", "__dispara/202").also { ultimo = System.currentTimeMillis() }
            status() == "Disparado"
        }
        comanda(R.id.item_painel_virtual_disparo_acidental, "Desarmado", false)
        // The panel commands that were actually sent, in order: five buttons produce five
        // requests, and the polling from esperaMqtt is not part of this list.
        val enviados = Regex("POST /api/v1/painelvirtual/202/comando/(\\d+)").findAll(pedidos()).map { it.groupValues[1] }.toList()
        assertEquals(listOf("1", "2", "4", "40", "43"), enviados)
    }

    @Test
    fun portaoPgmSonoffEReleEnviamComandoEOCartaoSegueOEstado() {
        abreApp()
        ids(101)
        esperaMqtt(202, 2, 22)
        clica(101, 301, R.id.list_item_portao_background, R.id.list_item_portao_abrir)
        espera { texto(cartao(101, 301), R.id.list_item_portao_status_textView) == "Aberto" }
        assertEquals(View.VISIBLE, cartao(101, 301).findViewById<View>(R.id.list_item_portao_fechar).visibility)
        // The relay 601 and the sonoff 501 share the list_item_automacao layout, so the same view
        // ids send a different command body for each.
        clica(101, 601, R.id.list_item_automacao_cardView, R.id.list_item_automacao_ligar)
        clica(101, 501, R.id.list_item_automacao_cardView, R.id.list_item_automacao_ligar)
        // Both states are read from MediadorAutomacao, which has to reflect the two devices before
        // the sent commands are compared.
        espera { automacao.reles[601]?.value?.automacao?.status == true && automacao.sonoffs[501]?.value?.automacao?.ligado == true }
        // The bodies are compared in the order of the clicks, with null fields stripped by
        // comandos.
        assertEquals(listOf("{\"comando\":9,\"idSistemaPortao\":301}", "{\"comando\":5,\"idRele\":601}", "{\"comando\":47,\"idDispositivo\":501}"), comandos())

        shadowOf(main).clickMenuItem(R.id.menu_trocar_sistema)
        main.findViewById<RecyclerView>(R.id.dashboard_sistemas_recyclerView).getChildAt(1).performClick()
        ids(102)
        esperaMqtt(203, 1, 10)
        // Without ids after the card id, only the card view itself is clicked, which toggles this
        // PGM to "Desligado".
        clica(102, 402, R.id.list_item_automacao_cardView, tipo = DashboardAdapter.PGM)
        espera { texto(cartao(102, 402, DashboardAdapter.PGM), R.id.list_item_automacao_status_textView) == "Desligado" }
        // The gate shares the PGM's id: a command in progress shows on the PGM's card alone
        MqttClient(BuildConfig.MQTT_URL_BASE, MqttClient.generateClientId(), MemoryPersistence()).apply {
            // Publishes once with QoS 1 and no retain flag on the topic for this PGM's command,
            // then disconnects, as an external device update would.
            connect()
            publish("sistema/102/pgm/402/comando/77", """{"tipo":5,"status":2}""".toByteArray(), 1, false)
            disconnect()
        }
        espera { texto(cartao(102, 402, DashboardAdapter.PGM), R.id.list_item_automacao_status_textView) == "Executando…" }
        assertEquals("Aberto", texto(cartao(102, 402, DashboardAdapter.PORTAO), R.id.list_item_portao_status_textView))
        // The three commands of system 101 are not expected here, because esperaMqtt(203, 1, 10)
        // called marcaLog after they were sent.
        assertEquals(listOf("{\"comando\":6,\"idPgm\":402}"), comandos())
    }

    @Test
    fun atalhoExecutaPeloCartao() {
        abreApp()
        // Tapping the shortcut card runs the scenario; the toast names the shortcut and a request
        // reaches cenario/901.
        clica(101, 901, R.id.item_atalho_cardView)
        espera { ShadowToast.getTextOfLatestToast() == "Atalho Cheguei executado." }
        assertTrue(pedidos().contains("POST /api/v1/cenario/901"))
    }

    @Test
    fun cameraDoPortaoAbreOPlayerAoVivo() {
        abreApp()
        // The gate's camera button asks the API for the cameras of portao 311 and then starts the
        // live player activity.
        clica(101, 301, R.id.list_item_portao_play_camera)
        espera { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(pedidos().contains("GET /api/v1/sistema/portao/311/cameras"))
        val player = abreAtividadeIniciada() as PlayerAoVivoActivity
        assertEquals("Câmera da entrada", texto(player.window.decorView, R.id.activity_video_player_descricao_textView))
        val video = player.supportFragmentManager.fragments.filterIsInstance<VideoPlayerFragment>().first()
        @Suppress("UNCHECKED_CAST")
        val vlc = VideoPlayerFragment::class.java.getDeclaredField("vlcUtil\$delegate").apply { isAccessible = true }.get(video) as Lazy<VlcUtil>
        espera { vlc.value.isPlaying }
        // The media URI is the API base followed by the camera's HLS path.
        assertEquals("${API}media/camera701.m3u8", vlc.value.player!!.media.uri.toString())
    }

    @Test
    fun dashboardComoTelaInicialConformeAConfiguracao() {
        abreApp()
        assertEquals(R.id.dashboard_fragment, destino())
        menu(R.id.configuracoes_fragment)
        val chave = main.findViewById<SwitchCompat>(R.id.fragment_configuracao_dashboard_switch)
        // The switch that opens on the dashboard starts out on; clicking it turns it off, so the
        // next launch starts on inicio_fragment.
        assertTrue(chave.isChecked)
        chave.performClick()
        abreApp()
        assertEquals(R.id.inicio_fragment, destino())
    }

    @Test
    fun falhasDeComandoDoAparelhoNoCartao() {
        abreApp()
        ids(101)
        esperaMqtt(202, 2, 22)
        // Arming panel 201 fails, and the error dialog lists the open sector "2 - Janela da
        // cozinha".
        clica(101, 201, R.id.item_painel_virtual_background, R.id.item_painel_virtual_armar)
        espera { dialogo() != null }
        val janela = dialogo()!!
        assertEquals("2 - Janela da cozinha", janela.findViewById<ListView>(R.id.dialog_erro_comando_listView).adapter.getItem(0))
        // The switch and then the red button retry the command; the retry goes out as command 38
        // with the sector list in its body, and the card ends up "Armado".
        janela.findViewById<SwitchCompat>(R.id.dialog_erro_comando_switc).performClick()
        janela.findViewById<Button>(R.id.dialog_erro_comando_botaoVermelho).performClick()
        espera { texto(cartao(101, 201), R.id.item_painel_virtual_status_textView) == "Armado" }
        assertTrue(pedidos().contains("POST /api/v1/painelvirtual/201/comando/38 {\"setores\": [2]}"))

        clica(101, 601, R.id.list_item_automacao_cardView, R.id.list_item_automacao_ligar)
        // The first attempt to turn on the relay succeeds with command status 3 and shows no
        // dialog; the second attempt reports that the PGM is already on.
        espera { automacao.reles[601]?.value?.comando?.status == 3 }
        assertTrue(dialogo() == null)
        clica(101, 601, R.id.list_item_automacao_cardView, R.id.list_item_automacao_ligar)
        espera { dialogo() != null }
        assertEquals("A PGM já está ligada.", texto(dialogo()!!, R.id.dialog_erro_comando_textView))
    }

    @Test
    fun sistemaBloqueadoEsvaziaAPaginaEMostraOAviso() {
        // Set before the app opens: system 102 is given the modules "bloqueado" and "panico", so
        // its page loads already blocked.
        chamaStandIn("POST", "__modulos/102", "[\"bloqueado\", \"panico\"]")
        abreApp()
        ids(101)
        shadowOf(main).clickMenuItem(R.id.menu_trocar_sistema)
        main.findViewById<RecyclerView>(R.id.dashboard_sistemas_recyclerView).getChildAt(1).performClick()
        espera { pagina(102)?.requireView()?.findViewById<TextView>(R.id.dashboard_aviso_title)?.text == "Sistema bloqueado" }
        val pagina = pagina(102)!!.requireView()
        assertTrue(pagina.findViewById<View>(R.id.dashboard_sem_disposivitos_constraintLayout).isShown)
        assertEquals(app.getString(R.string.mensagem_sistema_bloqueado), texto(pagina, R.id.dashboard_aviso_textView))
        // The blocked page shows the warning layout instead of cards, has an empty adapter and
        // hides the floating menu.
        assertEquals(0, lista(102).adapter!!.itemCount)
        assertFalse(pagina.findViewById<View>(R.id.dashboard_fab_menu).isShown)
    }
}
