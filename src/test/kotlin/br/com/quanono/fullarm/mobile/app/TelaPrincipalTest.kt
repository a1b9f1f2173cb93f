/*
 * Robolectric tests of the main screen. Each test saves a session with loga, opens the splash and
 * then MainActivity through abreApp, and drives the drawer, the bottom tabs and the buttons.
 * Progress is checked by polling with anda until the NavController's destination, the title or the
 * shown texts match. Server-side state is switched with chamaStandIn calls (__modulos, __offline,
 * __reset) before or during a test. Broker messages are sent by running mosquitto_pub. The helpers
 * read visible menu items, texts and RecyclerView rows straight from the live view tree.
 */
package br.com.quanono.fullarm.mobile.app

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.BuildConfig
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.TesteComStandIns
import br.com.quanono.fullarm.mobile.api.preferences.dispositivo.AreaPreferences
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.modelo.login.Token
import br.com.quanono.fullarm.mobile.mqtt.MediadorAutomacao
import br.com.quanono.fullarm.mobile.mqtt.MediadorDePaineis
import br.com.quanono.fullarm.mobile.ui.modules.app.activity.MainActivity
import br.com.quanono.fullarm.mobile.ui.modules.historico.fragment.HistoricoFragment
import br.com.quanono.fullarm.mobile.ui.modules.login.activity.LoginActivity
import br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.fragment.SistemaSegurancaFragment
import br.com.quanono.fullarm.mobile.ui.splash.SplashScreenActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

class TelaPrincipalTest : TesteComStandIns() {

    @Test
    fun `the main screen opens on the dashboard of the saved system, with the user in the drawer header`() {
        loga()
        // The saved DDI and number are expected to appear in the drawer header joined as "+55
        // 11999990000".
        AreaPreferences(app).apply { salvaDDI("55"); salvaNumero("11999990000") }
        val tela = abreApp()
        anda { destino(tela) == R.id.dashboard_fragment && tela.title == "Casa" }
        val cabecalho = tela.findViewById<NavigationView>(R.id.main_navigationView).getHeaderView(0)
        // ocultos = true reads the header's texts even while the drawer is closed and its views
        // are not shown. The list follows the order of the view tree.
        assertEquals(listOf("Ana Souza", "+55 11999990000", "Versão 2.5.1"), textos(cabecalho, true))
    }

    @Test
    fun `the drawer shows the items the modules allow and each opens its screen`() {
        loga()
        val tela = abreApp()
        anda { destino(tela) == R.id.dashboard_fragment }
        // Sorted resource entry names are compared instead of raw ids, so order does not matter
        // and a failure shows readable names.
        assertEquals(nomes(ITENS_101), nomes(itensVisiveis(tela)))
        // RastreadosFragment reads its map before the host's getMapAsync answers, which never happens here
        for (item in ITENS_101 - R.id.dashboard_fragment - R.id.deslogar - R.id.rastreados_fragment + R.id.dashboard_fragment) {
            // The loop's set drops dashboard, deslogar and rastreados from ITENS_101 and then adds
            // dashboard again. Set minus and plus keep insertion order, so dashboard is visited
            // last, coming back from another screen.
            escolhe(tela, item)
            // The configuracoes menu item leads to a destination with a different id,
            // configuracao_fragment.
            val esperado = if (item == R.id.configuracoes_fragment) R.id.configuracao_fragment else item
            anda { destino(tela) == esperado }
        }
    }

    @Test
    fun `logging out clears the session and opens the login screen`() {
        loga()
        val tela = abreApp()
        anda { destino(tela) == R.id.dashboard_fragment }
        escolhe(tela, R.id.deslogar)
        // Logging out must both start LoginActivity and leave no token saved.
        assertTrue(abreAtividadeIniciada() is LoginActivity)
        assertNull(PreferencesRepository(app).getToken().token)
    }

    @Test
    fun `a blocked system opens the blocked screen, whose button lists the systems to switch to`() {
        // System 101's modules are set to bloqueado and panico before the app opens. With them,
        // the drawer is expected to keep only trocar_sistema and deslogar.
        chamaStandIn("POST", "__modulos/101", """["bloqueado", "panico"]""")
        loga()
        val tela = abreApp()
        anda { destino(tela) == R.id.bloqueado_fragment }
        assertTrue(textos(tela.window.decorView).contains(tela.getString(R.string.mensagem_sistema_bloqueado)))
        assertEquals(nomes(setOf(R.id.trocar_sistema, R.id.deslogar)), nomes(itensVisiveis(tela)))
        tela.findViewById<Button>(R.id.fragment_bloqueado_trocar_sistema_button).performClick()
        anda { destino(tela) == R.id.trocar_sistema && linhas(tela) == listOf("Casa", "Escritório") }
    }

    @Test
    fun `a 401 on the systems call opens the expired screen, whose button goes back to login`() {
        loga()
        // The token token-recusado replaces the saved one, and the test expects the expired screen
        // and a cleared token from it.
        PreferencesRepository(app).salvaToken(Token().apply { token = "token-recusado" })
        val tela = abreApp()
        anda { destino(tela) == R.id.expirado_fragment }
        assertEquals("Acesso expirado", tela.title)
        tela.findViewById<Button>(R.id.fragment_expirado_entrar_button).performClick()
        assertTrue(abreAtividadeIniciada() is LoginActivity)
        assertNull(PreferencesRepository(app).getToken().token)
    }

    @Test
    fun `without the server the no-internet screen shows, and retry opens the main screen once it is back`() {
        loga()
        // The server is switched off before the app opens. It is reset at 675, before the retry
        // button is tapped.
        chamaStandIn("POST", "__offline")
        val tela = abreApp()
        anda { destino(tela) == R.id.sem_internet_fragment }
        assertTrue(textos(tela.window.decorView).contains(app.getString(R.string.shell_mensagem_sem_internet)))
        assertTrue(R.id.trocar_sistema !in itensVisiveis(tela) && R.id.energia_fragment !in itensVisiveis(tela))
        chamaStandIn("POST", "__reset")
        tela.findViewById<Button>(R.id.fragment_sem_internet_tentar_button).performClick()
        // Retrying starts a new MainActivity rather than reusing the one that showed the
        // no-internet screen.
        val nova = abreAtividadeIniciada() as MainActivity
        anda { destino(nova) == R.id.dashboard_fragment && nova.title == "Casa" }
    }

    @Test
    fun `Início shows the tabs the modules allow, the systems backdrop and the requests button`() {
        loga()
        // With the dashboard not set as the main screen, the start destination is expected to be
        // inicio_fragment.
        AreaPreferences(app).salvaDashboardComoPrincipal(false)
        val tela = abreApp()
        anda { destino(tela) == R.id.inicio_fragment && tela.title == "Casa" && conteudoInicio(tela) is SistemaSegurancaFragment }
        val abas = tela.findViewById<BottomNavigationView>(R.id.fragment_inicio_bottomNavigationView)
        val visiveis = (0 until abas.menu.size()).map { abas.menu.getItem(it) }.filter { it.isVisible }.map { it.itemId }
        // Only visible tabs are listed, in menu order.
        assertEquals(listOf(R.id.sitema_seguranca_fragment, R.id.historico_fragment, R.id.cameras_fragment, R.id.automacao_fragment), visiveis)
        abas.selectedItemId = R.id.historico_fragment
        anda { conteudoInicio(tela) is HistoricoFragment }

        // The same menu item toggles the systems backdrop: the first click shows the list titled
        // "Trocar sistema", and the second brings back the system's title.
        shadowOf(tela).clickMenuItem(R.id.menu_trocar_sistema)
        val sistemas = tela.findViewById<RecyclerView>(R.id.fragment_inicio_sistemas_recyclerView)
        anda { tela.title == "Trocar sistema" && textosDe(sistemas, R.id.item_sistemas_descricao) == listOf("Casa", "Escritório") }
        shadowOf(tela).clickMenuItem(R.id.menu_trocar_sistema)
        anda { tela.title == "Casa" }

        val solicitacoes = tela.findViewById<View>(R.id.fragment_inicio_solicitacao_button)
        assertTrue(solicitacoes.isShown)
        solicitacoes.performClick()
        anda { destino(tela) == R.id.solicitacoes_fragment }
    }

    @Test
    fun `choosing another system in the drawer's list restarts the main screen on it`() {
        loga()
        val tela = abreApp()
        anda { destino(tela) == R.id.dashboard_fragment && tela.title == "Casa" }
        escolhe(tela, R.id.trocar_sistema)
        anda { destino(tela) == R.id.trocar_sistema && linhas(tela) == listOf("Casa", "Escritório") }
        val lista = tela.findViewById<RecyclerView>(R.id.fragment_trocar_sistema_recyclerView)
        // Exactly one shown row carries the "Atual" label, the current system's.
        assertEquals(listOf("Atual"), textosDe(lista, R.id.item_sistemas_atual_textView))

        val busca = tela.findViewById<Toolbar>(R.id.main_toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        // The lowercase query is expected to keep "Escritório", so the filter ignores case.
        busca.setQuery("escr", false)
        anda { linhas(tela) == listOf("Escritório") }
        // Marks the log length, so that the check at 724 only looks at requests made after the
        // click.
        val antes = logDaApi().length
        lista.getChildAt(0).performClick()

        // Read right after the click without polling, so the new system id must already be saved
        // when the click returns.
        assertEquals(102, PreferencesRepository(app).getSistema().id)
        val nova = abreAtividadeIniciada() as MainActivity
        anda { destino(nova) == R.id.dashboard_fragment && nova.title == "Escritório" }
        assertTrue(logDaApi().substring(antes).contains("GET /api/v2/sistema/102/modulos"))
    }

    @Test
    fun `panel, gate, PGM, Sonoff and relay states published on the broker reach the app`() {
        loga()
        val tela = abreApp()
        anda { destino(tela) == R.id.dashboard_fragment }
        // The mediators are Koin singletons, read directly to see what the broker delivered.
        val paineis = KoinJavaComponent.get(MediadorDePaineis::class.java)
        val automacao = KoinJavaComponent.get(MediadorAutomacao::class.java)
        // Waits until panel 201 and gate 301 have values, because the conditions below read fields
        // of those values.
        anda { paineis.paineis[201]?.value != null && automacao.portoes[301]?.value != null }
        publicaAte("sistema/101/painel/201/armado", "true") { paineis.paineis[201]?.value?.armado == true }
        publicaAte("sistema/101/portao/301/status", """{"aberto":true}""") { automacao.portoes[301]?.value?.automacao?.aberto == true }
        publicaAte("sistema/101/pgm/401/ligada", "true") { automacao.pgms[401]?.value?.automacao?.status == true }
        publicaAte("sistema/101/sonoff/502/conectado", "true") { automacao.sonoffs[502]?.value?.automacao?.conectado == true }
        publicaAte("sistema/101/rele/601/ligado", "true") { automacao.reles[601]?.value?.automacao?.status == true }
    }

    @Test
    fun `the drawer follows each system's modules, and a block found on entering Início opens the blocked screen`() {
        // System 102's drawer lacks the five extra items that ITENS_101 adds.
        loga(102, "Escritório")
        AreaPreferences(app).salvaDashboardComoPrincipal(false)
        val tela = abreApp()
        anda { destino(tela) == R.id.inicio_fragment && tela.title == "Escritório" }
        assertEquals(nomes(ITENS_102), nomes(itensVisiveis(tela)))

        // The block is set after Início has opened. It is only noticed when the user goes to
        // trocar_sistema and comes back, which re-enters Início.
        chamaStandIn("POST", "__modulos/102", """["bloqueado", "panico"]""")
        escolhe(tela, R.id.trocar_sistema)
        anda { destino(tela) == R.id.trocar_sistema }
        tela.onBackPressed()
        anda { destino(tela) == R.id.bloqueado_fragment }
        assertEquals(nomes(setOf(R.id.trocar_sistema, R.id.deslogar)), nomes(itensVisiveis(tela)))
    }

    @Test
    fun `a failed call opens the no-internet screen when the device is offline and asks to try later when online`() {
        loga()
        val tela = abreApp()
        anda { destino(tela) == R.id.dashboard_fragment }
        chamaStandIn("POST", "__offline")
        val rede = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network is kept so that it can be restored at 770. Setting null makes the
        // device look offline for the failed call.
        val conectada = rede.activeNetworkInfo
        shadowOf(rede).setActiveNetworkInfo(null)
        escolhe(tela, R.id.trocar_sistema)
        anda { destino(tela) == R.id.sem_internet_fragment }

        shadowOf(rede).setActiveNetworkInfo(conectada)
        escolhe(tela, R.id.trocar_sistema)
        // Online, the same failed call keeps the trocar_sistema screen and shows the try-later
        // message instead.
        anda { destino(tela) == R.id.trocar_sistema && textos(tela.window.decorView).contains(app.getString(R.string.tente_mais_tarde)) }
    }

    @Test
    fun `leaving the live screens and coming straight back keeps broker messages arriving`() {
        loga()
        val tela = abreApp()
        anda { destino(tela) == R.id.dashboard_fragment }
        val paineis = KoinJavaComponent.get(MediadorDePaineis::class.java)
        publicaAte("sistema/101/painel/201/armado", "true") { paineis.paineis[201]?.value?.armado == true }
        escolhe(tela, R.id.configuracoes_fragment)
        tela.onBackPressed()
        anda { destino(tela) == R.id.dashboard_fragment }
        // Publishes for a second panel after leaving and returning, so the subscription must have
        // survived the round trip.
        publicaAte("sistema/101/painel/202/armado", "true") { paineis.paineis[202]?.value?.armado == true }
    }

    /** From the launcher, as a user opens the app with a saved session. */
    private fun abreApp(): MainActivity {
        // The splash decides the next screen. The main looper's clock moves 300 ms so the splash's
        // delayed start runs before the started intent is read.
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        // MainActivity is built with the splash's own intent, so any extras the splash added are
        // carried over.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** espera{} with the main looper's clock moving, so delayed posts and frames run. */
    private fun anda(condicao: () -> Boolean) = espera(40) {
        // Each poll advances the main looper's clock by 50 ms before checking, and the whole wait
        // gives up after 40 s.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        condicao()
    }

    private fun publicaAte(topico: String, mensagem: String, condicao: () -> Boolean) {
        val porta = BuildConfig.MQTT_URL_BASE.substringAfterLast(":")
        var proxima = 0L
        anda {
            // Publishes on the first poll and then at most once a second while the condition
            // fails, so a message the app missed is sent again.
            if (System.currentTimeMillis() > proxima) {
                // Needs mosquitto_pub on the PATH and a broker on 127.0.0.1. waitFor blocks the
                // poll until the command exits.
                ProcessBuilder("mosquitto_pub", "-h", "127.0.0.1", "-p", porta, "-t", topico, "-m", mensagem).start().waitFor()
                proxima = System.currentTimeMillis() + 1000
            }
            condicao()
        }
    }

    /**
     * Null when the nav host has no current destination, which fails every equality check above.
     */
    private fun destino(tela: Activity) = Navigation.findNavController(tela, R.id.main_nav_fragment).currentDestination?.id

    private fun menu(tela: Activity) = tela.findViewById<NavigationView>(R.id.main_navigationView).menu

    private fun itensVisiveis(tela: Activity) =
        (0 until menu(tela).size()).map { menu(tela).getItem(it) }.filter { it.isVisible }.map { it.itemId }.toSet()

    private fun escolhe(tela: Activity, item: Int) {
        // A hidden item fails here instead of being triggered. performIdentifierAction then fires
        // the item as a tap would.
        assertTrue(menu(tela).findItem(item).isVisible)
        menu(tela).performIdentifierAction(item, 0)
    }

    /**
     * getResourceEntryName gives the id's name without package or type, for example "deslogar".
     */
    private fun nomes(ids: Set<Int>) = ids.map { app.resources.getResourceEntryName(it) }.sorted()

    private fun conteudoInicio(tela: FragmentActivity): Fragment? =
        tela.supportFragmentManager.findFragmentById(R.id.main_nav_fragment)!!.childFragmentManager.fragments
            .firstOrNull()?.childFragmentManager?.fragments?.firstOrNull()

    private fun linhas(tela: Activity) = textosDe(tela.findViewById(R.id.fragment_trocar_sistema_recyclerView), R.id.item_sistemas_descricao)

    private fun textosDe(lista: RecyclerView, id: Int) =
        (0 until lista.childCount).mapNotNull { lista.getChildAt(it).findViewById<TextView>(id) }.filter { it.isShown }.map { it.text.toString() }

    /**
     * Skips hidden subtrees unless ocultos is set. Any TextView, buttons included, contributes its
     * own text when that text is not blank.
     */
    private fun textos(view: View, ocultos: Boolean = false): List<String> = when {
        !ocultos && !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { textos(view.getChildAt(it), ocultos) }
        else -> emptyList()
    }


    companion object {
        /**
         * The drawer items expected for system 102. ITENS_101 adds the five items that system
         * 101's modules allow.
         */
        val ITENS_102 = setOf(
            R.id.inicio_fragment, R.id.dashboard_fragment, R.id.sitema_seguranca_fragment, R.id.cameras_fragment,
            R.id.automacao_fragment, R.id.ocorrencias_fragment, R.id.imagens_fragment, R.id.ordem_servico_fragment,
            R.id.cronograma_sistema_fragment, R.id.trocar_sistema, R.id.configuracoes_fragment, R.id.deslogar
        )
        val ITENS_101 = ITENS_102 + setOf(
            R.id.cenarios_fragment, R.id.atalhos_fragment, R.id.pre_alarme_fragment, R.id.rastreados_fragment, R.id.lembrete_arme_fragment
        )
    }
}
