/*
 * Exercises the security-system screen, where each alarm panel is a PainelVirtualFragment page
 * inside a ViewPager. Tests send commands by tapping a panel's status circle and then a command
 * button. They read the requests from logDaApi and poll the command status that MediadorDePaineis
 * keeps per panel in comandos. chamaStandIn posts commands, triggers or inhibitions as if they
 * came from elsewhere, and those posts also show up in the log. Pages are found by the id in their
 * serialized "painel_virtual" argument rather than by pager position. The last test feeds MQTT
 * message objects straight into a PainelVirtual with no UI.
 */
package br.com.quanono.fullarm.mobile.sistemaseguranca

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.TesteComStandIns
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.mqtt.MediadorDePaineis
import br.com.quanono.fullarm.mobile.mqtt.modelo.ComandoPainelMessage
import br.com.quanono.fullarm.mobile.mqtt.modelo.PainelMessage
import br.com.quanono.fullarm.mobile.mqtt.modelo.SetorMessage
import br.com.quanono.fullarm.mobile.mqtt.modelo.SireneMessage
import br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.fragment.PainelVirtualFragment
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The alarm panels of the current system, their commands and failures, from the app's start. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PaineisTest : TesteComStandIns() {

    /**
     * Set by abrePaineis; every page helper needs that call first, or reading this property
     * throws.
     */
    private lateinit var main: FragmentActivity

    /**
     * Defaults open system 101, "Casa". The item is the side-menu entry to trigger.
     */
    private fun abrePaineis(idSistema: Int = 101, descricao: String = "Casa", item: Int = R.id.sitema_seguranca_fragment) {
        main = abreMain(idSistema, descricao)
        main.findViewById<NavigationView>(R.id.main_navigationView).menu.performIdentifierAction(item, 0)
        // The first panel is 201 for system 101 and 203 for any other system.
        val primeiro = if (idSistema == 101) 201 else 203
        // The status is null until the page exists, so the wait covers both page creation and
        // connection.
        espera { status(primeiro) != null && status(primeiro) != "Desconectado" }
    }

    /**
     * The whole log is kept as one string, so regexes and contains search across every request.
     */
    private fun pedidos() = logDaApi()

    /**
     * Returns, in log order, the command codes posted to one panel. For example,
     * ".../painelvirtual/201/comando/56" yields "56". The slash after the panel id keeps 201 from
     * matching 2010.
     */
    private fun enviados(painel: Int) =
        Regex("POST /api/v1/painelvirtual/$painel/comando/(\\d+)").findAll(pedidos()).map { it.groupValues[1] }.toList()

    /**
     * Depth-first walk over fragments and all their child fragments, since pages can sit in a
     * child fragment manager.
     */
    private fun todos(fs: List<Fragment>): List<Fragment> = fs.flatMap { listOf(it) + todos(it.childFragmentManager.fragments) }

    /**
     * Returns null while the pager has not created that panel's page.
     */
    private fun pagina(painel: Int): View? = todos(main.supportFragmentManager.fragments).filterIsInstance<PainelVirtualFragment>()
        .firstOrNull { (it.requireArguments().getSerializable("painel_virtual") as PainelVirtual).id == painel }?.view

    /**
     * Throws if the page is not there yet.
     */
    private fun <T : View> v(painel: Int, id: Int): T = pagina(painel)!!.findViewById(id)

    private fun texto(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Null-safe throughout, so waits can poll it before the page exists.
     */
    private fun status(painel: Int) = pagina(painel)?.findViewById<TextView>(R.id.fragment_painel_virtual_status_textView)?.text?.toString()

    private fun visivel(painel: Int, id: Int) = v<View>(painel, id).visibility == View.VISIBLE

    /** The sector row whose text starts with "numero -". */
    private fun setor(painel: Int, numero: Int): View {
        // Only rows currently laid out are children of the ListView, so a sector that is off
        // screen is not found.
        val lista = v<ListView>(painel, R.id.fragment_painel_virtual_setores_listView)
        return (0 until lista.childCount).map { lista.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.item_setores_textView).text.startsWith("$numero -") }
    }

    /** Taps the status circle (long-press for duress), then the command button, and waits for the panel's new state. */
    private fun comanda(painel: Int, botao: Int, esperado: String, longo: Boolean = false) {
        val circulo = v<View>(painel, R.id.fragment_painel_virtual_status)
        if (longo) circulo.performLongClick() else circulo.performClick()
        // Lets the tap's effects run for 300 ms so the command buttons are visible before the
        // assert.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertTrue(visivel(painel, botao))
        v<View>(painel, botao).performClick()
        // Waits for both the page text and the mediator's command status of at least 3. The ?: 0
        // keeps waiting while the panel has no command yet.
        espera { status(painel) == esperado && (mediador.comandos[painel]?.value?.status ?: 0) >= 3 }
    }

    /**
     * Fetched from Koin on each access, never cached in the test.
     */
    private val mediador get() = GlobalContext.get().get<MediadorDePaineis>()

    /** The stand-in fires the panel's alarm, again each second until the app, maybe still subscribing, shows it. */
    private fun dispara(painel: Int) {
        // Starts at 0, so the first pass posts at once. After that, it posts again only when more
        // than 1000 ms have passed.
        var ultimo = 0L
        espera {
            if (System.currentTimeMillis() - ultimo > 1000) chamaStandIn("POST", "__dispara/$painel").also { ultimo = System.currentTimeMillis() }
            status(painel) == "Disparado"
        }
    }

    /**
     * getLatestDialog can return a dismissed dialog, so only a showing AlertDialog counts.
     */
    private fun dialogo(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    /**
     * Resolves a color resource to the int that currentTextColor and ColorDrawable.color report.
     */
    private fun cor(id: Int) = ContextCompat.getColor(app, id)

    @Test
    fun paineisDoSistemaComSetoresConexaoELegenda() {
        // Opened from the home entry, yet the panel pages are still expected.
        abrePaineis(item = R.id.inicio_fragment)
        assertTrue(pedidos().contains("GET /api/v1/sistema/101/painel-virtual"))
        // Page one of two panels.
        assertEquals("1/2", texto(main.window.decorView, R.id.sistema_seguranca_contador))
        // For system 101, the maintenance notice is hidden.
        assertEquals(View.GONE, main.findViewById<View>(R.id.sistema_seguranca_sistema_manutencao).visibility)
        assertEquals("Térreo", texto(pagina(201)!!, R.id.fragment_painel_virtual_descricao))
        assertEquals("Conexão via ETH", texto(pagina(201)!!, R.id.fragment_painel_virtual_via_de_conexao))
        assertEquals("Desarmado", status(201))
        assertEquals(cor(R.color.verdeAgua), v<TextView>(201, R.id.fragment_painel_virtual_status_textView).currentTextColor)
        espera { v<ListView>(201, R.id.fragment_painel_virtual_setores_listView).childCount == 4 }
        assertTrue(setor(201, 2).findViewById<View>(R.id.item_setores_aberto).isShown)
        assertTrue(setor(201, 1).findViewById<View>(R.id.item_setores_fechado).isShown)
        assertTrue(setor(201, 3).findViewById<View>(R.id.item_setores_interno).isShown)

        main.findViewById<ViewPager>(R.id.sistema_seguranca_viewPager).currentItem = 1
        // The counter follows the pager to the second panel.
        espera { texto(main.window.decorView, R.id.sistema_seguranca_contador) == "2/2" }
        assertEquals("Garagem", texto(pagina(202)!!, R.id.fragment_painel_virtual_descricao))
        assertEquals("Conexão via GPRS", texto(pagina(202)!!, R.id.fragment_painel_virtual_via_de_conexao))
        assertEquals("24.5", texto(setor(202, 2), R.id.item_setores_temperatura_textView))

        // The info menu item opens the legend dialog.
        shadowOf(main).clickMenuItem(R.id.menu_sistema_seguranca_informacao)
        espera { dialogo() != null }
        val legenda = dialogo()!!.window!!.decorView
        assertTrue(textos(legenda).containsAll(listOf("Legenda", "Setor aberto", "Setor fechado", "Setor perimetral")))
    }

    /**
     * Collects the text of every TextView under v, depth-first in child order.
     */
    private fun textos(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { textos(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    @Test
    fun armaStayDesarmaCoacaoEDisparoAcidental() {
        abrePaineis()
        // Panel 202 is on the second page, so the pager moves before any command.
        main.findViewById<ViewPager>(R.id.sistema_seguranca_viewPager).currentItem = 1
        comanda(202, R.id.fragment_painel_virtual_armar, "Armado")
        assertEquals(cor(R.color.vermelho), v<TextView>(202, R.id.fragment_painel_virtual_status_textView).currentTextColor)
        comanda(202, R.id.fragment_painel_virtual_desarmar, "Desarmado")
        comanda(202, R.id.fragment_painel_virtual_armar_stay, "Armado stay")
        // While the panel is armed stay, the accidental-trigger button is hidden.
        assertFalse(visivel(202, R.id.fragment_painel_virtual_disparo_acidental))
        // A long press opens the duress options instead.
        comanda(202, R.id.fragment_painel_virtual_desarmar_sob_coacao, "Desarmado", longo = true)

        dispara(202)
        // Once triggered, the accidental-trigger button returns the panel to "Desarmado".
        comanda(202, R.id.fragment_painel_virtual_disparo_acidental, "Desarmado")
        // Every command, in order, including the duress and accidental-trigger ones.
        assertEquals(listOf("1", "2", "4", "40", "43"), enviados(202))
    }

    @Test
    fun armaInibindoOsSetoresEscolhidos() {
        abrePaineis()
        espera { v<ListView>(201, R.id.fragment_painel_virtual_setores_listView).childCount == 4 }
        // The switch is toggled before arming, so the arm request carries sector 2.
        setor(201, 2).findViewById<SwitchCompat>(R.id.item_setores_switch).also { assertTrue(it.isClickable) }.performClick()
        comanda(201, R.id.fragment_painel_virtual_armar, "Armado")
        assertTrue(pedidos().contains("POST /api/v1/painelvirtual/201/comando/3 {\"setores\": [2]}"))
        espera { setor(201, 2).findViewById<View>(R.id.item_setores_inibido).isShown }
        // After arming, the other sectors' switches can no longer be toggled.
        assertFalse(setor(201, 1).findViewById<SwitchCompat>(R.id.item_setores_switch).isClickable)
    }

    @Test
    fun setoresInibidosEmOutroAparelhoEntramNoArme() {
        abrePaineis()
        espera { v<ListView>(201, R.id.fragment_painel_virtual_setores_listView).childCount == 4 }
        // Another phone inhibits sector 2, then sector 3: the panel's state arrives twice.
        for (numero in 2..3) {
            // Each post names one sector; the second one must leave sector 2 inhibited as well.
            chamaStandIn("POST", "api/v1/painelvirtual/201/comando/21", "{\"setores\": [$numero]}")
            espera { setor(201, numero).findViewById<View>(R.id.item_setores_inibido).isShown }
        }
        // Inhibitions made elsewhere also turn on the local switches.
        assertTrue((2..3).all { setor(201, it).findViewById<SwitchCompat>(R.id.item_setores_switch).isChecked })
        comanda(201, R.id.fragment_painel_virtual_armar, "Armado")
        // Both remotely inhibited sectors go into the arm request.
        assertTrue(pedidos().contains("POST /api/v1/painelvirtual/201/comando/3 {\"setores\": [2, 3]}"))
    }

    @Test
    fun ligaEDesligaASirene() {
        abrePaineis()
        val sirene = v<View>(201, R.id.fragment_painel_virtual_sirene)
        sirene.performClick()
        // The siren is on when the background is red and off when it is light gray; the codes sent
        // are 56, then 57.
        espera { (sirene.background as ColorDrawable).color == cor(R.color.vermelho) }
        sirene.performClick()
        espera { (sirene.background as ColorDrawable).color == cor(R.color.cinzaClaro) }
        assertEquals(listOf("56", "57"), enviados(201))
    }

    @Test
    fun falhaPorSetorAbertoEReenvioInibindo() {
        abrePaineis()
        // Sector 2 is open, so arming fails and the status stays "Desarmado".
        comanda(201, R.id.fragment_painel_virtual_armar, "Desarmado")
        espera { dialogo() != null }
        val janela = dialogo()!!.window!!.decorView
        assertEquals("Armar", texto(janela, R.id.dialog_erro_comando_title))
        assertEquals("Setores abertos:", texto(janela, R.id.dialog_erro_comando_textView))
        assertEquals("2 - Janela da cozinha", janela.findViewById<ListView>(R.id.dialog_erro_comando_listView).adapter.getItem(0))
        // The dialog's switch asks for the open sectors to be inhibited on resend.
        janela.findViewById<SwitchCompat>(R.id.dialog_erro_comando_switc).performClick()
        janela.findViewById<Button>(R.id.dialog_erro_comando_botaoVermelho).performClick()
        espera { status(201) == "Armado" }
        // The resend uses code 38 with sector 2 in the body.
        assertTrue(pedidos().contains("POST /api/v1/painelvirtual/201/comando/38 {\"setores\": [2]}"))
        espera { setor(201, 2).findViewById<View>(R.id.item_setores_inibido).isShown }
    }

    @Test
    fun falhaDeOutroAparelhoNaoAbreDialogoEStaySemInibirReenviaComando25() {
        abrePaineis()
        // A command posted through chamaStandIn counts as coming from another phone.
        chamaStandIn("POST", "api/v1/painelvirtual/201/comando/1")
        espera { mediador.comandos[201]?.value?.status == 7 }
        // That command reaching status 7 must not open a dialog here.
        assertNull(dialogo())

        comanda(201, R.id.fragment_painel_virtual_armar_stay, "Desarmado")
        espera { dialogo() != null }
        var janela = dialogo()!!.window!!.decorView
        assertEquals("Armar stay", texto(janela, R.id.dialog_erro_comando_title))
        assertEquals("Setores externos abertos:", texto(janela, R.id.dialog_erro_comando_textView))
        // The gray button only closes the dialog.
        janela.findViewById<Button>(R.id.dialog_erro_comando_botaoCinza).performClick()
        espera { dialogo() == null }

        v<View>(201, R.id.fragment_painel_virtual_armar_stay).performClick()
        espera { dialogo() != null }
        janela = dialogo()!!.window!!.decorView
        // The red button resends as code 25, with no sector body.
        janela.findViewById<Button>(R.id.dialog_erro_comando_botaoVermelho).performClick()
        espera { status(201) == "Armado stay" }
        // The 1 is the command posted through chamaStandIn, followed by both stay attempts and the
        // resend.
        assertEquals(listOf("1", "4", "4", "25"), enviados(201))
    }

    @Test
    fun semModuloDisparoAcidentalSoDesarmaEAvisoDeManutencao() {
        abrePaineis(102, "Escritório")
        // For system 102, the maintenance notice is shown.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.sistema_seguranca_sistema_manutencao).visibility)
        assertEquals("Armado", status(203))
        dispara(203)
        v<View>(203, R.id.fragment_painel_virtual_status).performClick()
        assertTrue(visivel(203, R.id.fragment_painel_virtual_desarmar))
        // For system 102, a triggered panel offers only disarm, not the accidental-trigger button.
        assertFalse(visivel(203, R.id.fragment_painel_virtual_disparo_acidental))
    }

    @Test
    fun mensagensMqttDoPainel() {
        val painel = PainelVirtual().apply {
            conectado = true
            setores = arrayListOf(PainelVirtual.Setor().apply { id = 9; numero = 1; descricao = "Porta"; online = true })
        }
        // Splits the topic path into segments, the way the message classes receive it.
        val topico = { fim: String -> "sistema/101/painel/201/$fim".split("/") }
        PainelMessage(topico("armado"), "true").atualizaPainel(painel)
        // With armado true, tipo_arme 7 maps to status 1, while 4 maps to 4.
        PainelMessage(topico("tipo_arme"), "7").atualizaPainel(painel)
        assertEquals(1, painel.status)
        PainelMessage(topico("tipo_arme"), "4").atualizaPainel(painel)
        assertEquals(4, painel.status)
        // A disconnection overrides the arm state with status -1.
        PainelMessage(topico("conectado"), "false").atualizaPainel(painel)
        assertEquals(-1, painel.status)

        // The sector is found by its id 9, not by its numero 1.
        SetorMessage(topico("setor/9"), "{\"aberto\": true, \"sinal\": 3}").atualizaPainel(painel)
        // An extra topic segment after the sector id leaves inibido false.
        SetorMessage(topico("setor/9/x"), "{\"inibido\": true}").atualizaPainel(painel)
        // Invalid JSON leaves the earlier values as they were.
        SetorMessage(topico("setor/9"), "não é json").atualizaPainel(painel)
        painel.setores!![0].let {
            assertTrue(it.aberto && it.online && !it.inibido)
            assertEquals(3, it.sinal)
        }

        // The command id 77 and the panel id 201 come from the topic; tipo, status and mensagem
        // come from the JSON.
        val comando = ComandoPainelMessage(topico("comando/77"), "{\"tipo\": 1, \"status\": 7, \"mensagem\": \"2,3\"}").toComando()!!
        assertEquals(listOf(77, 201, 1, 7, "2,3"), listOf(comando.id, comando.id_painel, comando.tipo, comando.status, comando.mensagem))
        // Malformed JSON yields null instead of throwing.
        assertNull(ComandoPainelMessage(topico("comando/77"), "{").toComando())

        assertEquals(true, SireneMessage(topico("sirene/status"), "{\"acionada\": true}").statusSirene)
        // Only the "sirene/status" topic gives a siren state; any other ending gives null.
        assertNull(SireneMessage(topico("sirene/outro"), "{\"acionada\": true}").statusSirene)
    }
}
