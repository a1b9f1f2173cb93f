/*
 * Robolectric tests for the two home-screen widgets, driven the way a launcher would drive them:
 * one widget runs a chosen shortcut and the other sends a help request. poeWidget binds a widget
 * id through the shadow AppWidgetManager and opens the provider's configure activity with that id.
 * escolheNaLista then picks an item and checks the OK result. toca clicks a button in the widget's
 * views and returns the activity that was started. rodaServico takes the next started service,
 * checks that it is EventsServiceWidget and runs it. Results are checked through the API log,
 * toasts, dialogs and the widget's views. Each test calls loga() first, except where a missing
 * session is the subject.
 */
package br.com.quanono.fullarm.mobile.widgetandroid

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Service
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.SombraFusedLocation
import br.com.quanono.fullarm.mobile.ui.modules.atalho.TesteDeTela
import br.com.quanono.fullarm.mobile.widgetandroid.atalhos.AtalhoWidgetConfigureActivity
import br.com.quanono.fullarm.mobile.widgetandroid.atalhos.AtalhosAppWidget
import br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.EntradaAssistidaDialogActivity
import br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.RequestPermssionActivity
import br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.SolicitacoesAppWidget
import br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.SolicitacoesAppWidgetConfigureActivity
import br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.services.EventsServiceWidget
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.PendingResults
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The host's Play services answer the location settings check: the settings already fit the request. */
@Implements(className = "com.google.android.gms.internal.location.zzbk")
class SombraConfiguracaoDeLocalizacao {
    /**
     * Replaces a method of a Play services internal class, so the location settings check answers
     * at once with RESULT_SUCCESS.
     */
    @Implementation
    fun checkLocationSettings(cliente: GoogleApiClient, pedido: LocationSettingsRequest): PendingResult<LocationSettingsResult> =
        PendingResults.immediatePendingResult(LocationSettingsResult(Status.RESULT_SUCCESS))
}

/** The two home-screen widgets, driven as a launcher drives them, with the app's session saved. */
@Config(qualifiers = "pt-rBR", shadows = [SombraFusedLocation::class, SombraConfiguracaoDeLocalizacao::class])
class WidgetsTest : TesteDeTela() {

    private fun pedidos() = logDaApi().lines()
    /**
     * containsMatchIn lets a pattern match anywhere in a log line; patterns below anchor with ^
     * only where the method must start the line.
     */
    private fun esperaPedido(pedido: Regex) = espera(30) { pedidos().any { pedido.containsMatchIn(it) } }
    /**
     * Compares only with the latest toast, so a matching toast that another toast has followed
     * does not end the wait.
     */
    private fun esperaToast(texto: String) = espera(30) { ShadowToast.getTextOfLatestToast() == texto }

    private val gerente get() = AppWidgetManager.getInstance(app)

    /** The launcher binds a widget id and opens the provider's configure screen with it. */
    private fun <A : Activity> poeWidget(provedor: Class<out AppWidgetProvider>, layout: Int, configura: Class<A>): Pair<Int, A> {
        // createWidget allocates the id and attaches the provider with the given layout, as a
        // launcher's bind would.
        val id = shadowOf(gerente).createWidget(provedor, layout)
        // The same action and extra a launcher sends, so the configure activity reads the id as it
        // would on a device.
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        // setup() takes the activity through create, start and resume, so any loading it starts
        // there is already under way when it is returned.
        return id to Robolectric.buildActivity(configura, intent).setup().get()
    }

    private fun Activity.escolheNaLista(lista: Int, texto: String) {
        // Waits until the adapter has rows, because the list loads after the screen opens; a click
        // before that would find no text.
        espera(30) { (findViewById<RecyclerView>(lista).adapter?.itemCount ?: 0) > 0 }
        clica(texto)
        // Android keeps a newly configured widget only when its configure activity finishes with
        // RESULT_OK, so both are checked.
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        assertTrue(isFinishing)
    }

    private fun poeAtalho() = poeWidget(AtalhosAppWidget::class.java, R.layout.full_arm_app_widget, AtalhoWidgetConfigureActivity::class.java)
    private fun poeSolicitacao() = poeWidget(SolicitacoesAppWidget::class.java, R.layout.solicitacoes_app_widget,
        SolicitacoesAppWidgetConfigureActivity::class.java)
    /**
     * Runs the whole placement, including the pick, and returns only the widget id.
     */
    private fun atalhoNoWidget(texto: String) = poeAtalho().also { it.second.escolheNaLista(R.id.rvItems, texto) }.first
    private fun solicitacaoNoWidget(texto: String) = poeSolicitacao().also { it.second.escolheNaLista(R.id.solicitacoes, texto) }.first

    /** The user taps the widget's button; Android opens the screen its PendingIntent names. */
    private fun toca(id: Int, botao: Int): Activity {
        // These are the views the provider last set; clicking the button fires its PendingIntent.
        shadowOf(gerente).getViewFor(id).findViewById<View>(botao).performClick()
        // The !! fails the test at once if the click started no activity.
        return abreAtividadeIniciada()!!
    }

    /**
     * The launcher reports a wider widget (200dp at most; the minimum is its width in portrait) and
     * asks the provider to redraw.
     */
    private fun alarga(id: Int, larguraMinima: Int = 200) {
        // Mirrors the options a launcher sends on resize. In the tests below, a minimum width of
        // 200 shows the label and 100 hides it.
        gerente.updateAppWidgetOptions(id, Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, larguraMinima)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 200)
        })
        // The redraw comes from calling onUpdate directly for this one id.
        shadowOf(gerente).getAppWidgetProviderFor(id).onUpdate(app, gerente, intArrayOf(id))
    }

    private fun widget(id: Int) = shadowOf(gerente).getViewFor(id)
    /**
     * createdFromResId gives the drawable's resource id, so icons are compared as R.drawable
     * values.
     */
    private fun ImageView.icone() = shadowOf(drawable).createdFromResId

    /** Android runs the service the app started. */
    private fun rodaServico(): Service {
        // nextStartedService takes the oldest start intent off Robolectric's queue; the !! fails
        // the test if the app started no service.
        val intent = shadowOf(app).nextStartedService!!
        assertEquals(EventsServiceWidget::class.java.name, intent.component!!.className)
        // startCommand(0, 1) passes flags 0 and start id 1, as for a service's first start.
        return Robolectric.buildService(EventsServiceWidget::class.java, intent).create().startCommand(0, 1).get()
    }

    @Test
    fun widgetDeAtalhoListaOsAtalhosEMostraOEscolhido() {
        loga()
        val (id, tela) = poeAtalho()
        // The list loads asynchronously; waiting for the last item, "Saindo", means all three
        // items are in.
        espera(30) { tela.window.decorView.acha("Saindo") != null }
        assertEquals(listOf("Casa", "Cheguei", "Saindo"), tela.findViewById<RecyclerView>(R.id.rvItems).textos())
        tela.escolheNaLista(R.id.rvItems, "Cheguei")
        // Only requires that some login/atalho request was made while the screen was used.
        assertTrue(pedidos().any { it.startsWith("GET /api/v1/login/atalho") })
        assertEquals(R.drawable.ic_svg_home, widget(id).findViewById<ImageView>(R.id.exec_cena).icone())
        // The label is read only after widening, as on the request widget, where a narrow width
        // hides it.
        alarga(id)
        assertEquals("Cheguei", widget(id).findViewById<TextView>(R.id.cena_text).text.toString())
    }

    @Test
    fun tocarOWidgetConfirmaEExecutaOAtalho() {
        loga()
        val id = atalhoNoWidget("Saindo")
        toca(id, R.id.exec_cena)
        // Tapping opens a confirm dialog that names the shortcut before anything runs.
        val dialogo = dialogo() as AlertDialog
        assertTrue(dialogo.textos().contains("Tem certeza que deseja executar o atalho: Saindo?"))
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming sends the run request; a toast and a 500 ms vibration follow.
        esperaPedido(Regex("^POST /api/v1/cenario/902"))
        esperaToast("O comando foi direcionado para fila de execução")
        assertEquals(500L, shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds)
    }

    @Test
    fun widgetDeSolicitacaoOfereceOsTiposPermitidos() {
        loga()
        val (id, tela) = poeSolicitacao()
        espera(30) { tela.window.decorView.acha("E/S Assistida") != null }
        // All five request types are offered, in this order.
        assertEquals(listOf("Solicitação de ajuda", "Emergência", "Incêndio", "Pânico", "E/S Assistida"),
            tela.findViewById<RecyclerView>(R.id.solicitacoes).textos())
        tela.escolheNaLista(R.id.solicitacoes, "Incêndio")
        // Choosing Incêndio sets the fire icon at once, before any resize.
        assertEquals(R.drawable.ic_fogo, widget(id).findViewById<ImageView>(R.id.exec_evento).icone())
        alarga(id)
        assertEquals("Incêndio", widget(id).findViewById<TextView>(R.id.evento_text).text.toString())
        // At a minimum width of 100 the label is GONE, not just empty.
        alarga(id, larguraMinima = 100)
        assertEquals(View.GONE, widget(id).findViewById<TextView>(R.id.evento_text).visibility)
    }

    @Test
    fun tocarOWidgetEnviaOPedidoComAPosicao() {
        loga()
        // The granted permissions and the last known GPS fix let the request carry the position
        // (-23.55, -46.63) that the log check below expects.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = -23.55; longitude = -46.63 })
        val id = solicitacaoNoWidget("Pânico")
        val tela = toca(id, R.id.exec_evento)
        espera(30) { tela.isFinishing }
        val servico = rodaServico()
        // The service has posted a foreground notification while it sends.
        assertNotNull(shadowOf(servico).lastForegroundNotification)
        // The logged message names the type, the user, system 101 and the position; the
        // parentheses are escaped because this is a regex.
        esperaPedido(Regex("CENTRAL: Pânico de Ana Souza no sistema 101 \\(-23.55, -46.63\\)"))
        esperaToast("Sua solicitação de ajuda foi enviada com sucesso")
        // Its work done, the service stops and takes its notification away.
        espera { shadowOf(servico).isStoppedBySelf }
    }

    @Test
    fun entradaAssistidaEscolheOSistema() {
        loga()
        val id = solicitacaoNoWidget("E/S Assistida")
        // E/S Assistida opens a list of systems instead of sending at once.
        val tela = toca(id, R.id.exec_evento) as EntradaAssistidaDialogActivity
        tela.findViewById<ListView>(R.id.dialog_custom_listview).escolhe("Escritório")
        assertTrue(tela.isFinishing)
        rodaServico()
        // Choosing Escritório sends for system 102. No position was set up, so the log shows (0.0,
        // 0.0).
        esperaPedido(Regex("CENTRAL: Entrada assistida de Ana Souza no sistema 102 \\(0.0, 0.0\\)"))
        esperaToast("Sua solicitação de ajuda foi enviada com sucesso")
    }

    @Test
    fun semPermissaoDeLocalizacaoPedeEEnviaSemPosicao() {
        loga()
        val id = solicitacaoNoWidget("Emergência")
        val tela = toca(id, R.id.exec_evento) as RequestPermssionActivity
        // lastRequestedPermission holds the request code and the permissions the activity asked
        // for.
        val pedido = shadowOf(tela).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            pedido.requestedPermissions.toList())
        // The denial of both permissions is delivered straight to the activity's callback.
        tela.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertTrue(tela.isFinishing)
        rodaServico()
        // Even with permission denied the request is sent, with position (0.0, 0.0).
        esperaPedido(Regex("CENTRAL: Emergência de Ana Souza no sistema 101 \\(0.0, 0.0\\)"))
    }

    @Test
    fun cliqueDoWidgetDeSolicitacaoLevaOTipoAoServico() {
        loga()
        val id = solicitacaoNoWidget("Incêndio")
        // A CLICK_EVENT broadcast with the widget id in KEY_ID is enough to start the service with
        // the widget's chosen type.
        SolicitacoesAppWidget().onReceive(app, Intent(SolicitacoesAppWidget.CLICK_EVENT).putExtra("KEY_ID", id))
        rodaServico()
        esperaPedido(Regex("CENTRAL: Incêndio de Ana Souza no sistema 101"))
    }

    @Test
    fun atalhoQueFalhaOuWidgetSemAtalhoAvisam() {
        loga()
        val id = atalhoNoWidget("Cheguei")
        // After this call, running the shortcut ends in the failure toast below.
        chamaStandIn("DELETE", "api/v1/sistema/trigger/atalho/901")
        toca(id, R.id.exec_cena)
        (dialogo() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        esperaToast("Falha ao executar o cenário. Certifique-se que o cenário não foi excluido")

        // Created with no configure step, so no shortcut is chosen for this widget.
        val solto = shadowOf(gerente).createWidget(AtalhosAppWidget::class.java, R.layout.full_arm_app_widget)
        toca(solto, R.id.exec_cena)
        // Tapping such a widget shows a dialog starting "Widget inválido".
        assertTrue(dialogo().textos().any { it.startsWith("Widget inválido") })
    }

    @Test
    fun semSessaoOuComTokenVencidoNoServidor() {
        // Without loga(), the configure screen shows a login toast and finishes without RESULT_OK,
        // so the widget would not be kept.
        val semLogin = poeAtalho().second
        assertEquals("Faça o login na aplicação para que possamos prosseguir", ShadowToast.getTextOfLatestToast())
        assertTrue(semLogin.isFinishing)
        assertFalse(shadowOf(semLogin).resultCode == Activity.RESULT_OK)

        loga()
        // After __expira, the request widget's list still loads.
        chamaStandIn("POST", "__expira")
        val renovado = poeSolicitacao().second
        espera(30) { renovado.window.decorView.acha("Pânico") != null }

        // After a second __expira, the shortcut screen shows a failure dialog that asks the user
        // to check the login instead.
        chamaStandIn("POST", "__expira")
        poeAtalho()
        espera(30) { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(dialogo().textos().contains("Falha ao buscar os cenários verifique o login na aplicação e tente novamente."))
    }
}
