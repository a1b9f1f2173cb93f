/*
 * Exercises the settings area of MainActivity: language choice, unlinking the phone number, push
 * preferences for the user and for others, and notification sounds. It checks the screens as well
 * as the requests in logDaApi and the data read back through standIn. Each test enters through
 * abre, which logs in unless told not to, runs the splash screen and builds MainActivity from the
 * intent the splash started, then waits until loading ends. notificacoes and outrosUsuarios build
 * on each other to reach the push screens. push reads the saved preferences back, so tests check
 * the server's state and not only the switches.
 */
package br.com.quanono.fullarm.mobile.ui.modules.configuracao

import android.app.Dialog
import android.content.DialogInterface
import android.provider.Settings
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.navigation.Navigation
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.dispositivo.AreaPreferences
import br.com.quanono.fullarm.mobile.helper.LocalHelper
import br.com.quanono.fullarm.mobile.ui.modules.app.activity.MainActivity
import br.com.quanono.fullarm.mobile.ui.modules.atalho.TesteDeTela
import br.com.quanono.fullarm.mobile.ui.modules.configuracao.fragment.EditarSomFragmentDirections
import br.com.quanono.fullarm.mobile.ui.modules.grupoacao.activity.GrupoAcaoActivity
import br.com.quanono.fullarm.mobile.ui.modules.login.activity.LoginActivity
import br.com.quanono.fullarm.mobile.ui.splash.SplashScreenActivity
import com.google.android.material.navigation.NavigationView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

class ConfiguracoesTest : TesteDeTela() {

    /** From the launcher with a saved session; the controller follows the activity through recreate(). */
    private fun abre(idSistema: Int = 101, descricao: String = "Casa", logado: Boolean = false): ActivityController<MainActivity> {
        if (!logado) loga(idSistema, descricao)
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        // Advances the main looper by one second so the splash screen's pending work runs and
        // starts the next activity, which nextStartedActivity then returns.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val intent = shadowOf(app).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // The title equals the system's description only once that system is loaded, so the wait
        // also proves which system was opened, for example Escritório for 102.
        espera { main.get().findViewById<View>(R.id.main_progressBar).visibility == View.GONE && main.get().title == descricao }
        return main
    }

    private fun MainActivity.notificacoes() {
        menuLateral(R.id.configuracoes_fragment)
        clica("Notificações")
        // Waits for the progress bar to hide so the switches hold loaded values before they are
        // read or clicked.
        espera { findViewById<View>(R.id.fragment_notificacao_progress_bar).visibility == View.GONE }
    }

    /** My notifications, then the sheet of the other users once it lists them. */
    private fun MainActivity.outrosUsuarios(): Dialog {
        notificacoes()
        // The button only shows when the user may edit others, so clicking before this wait could
        // find nothing to click.
        espera { findViewById<View>(R.id.fragment_notificacao_editar_outros_usuarios_button).isShown }
        clica("Editar notificações de outros usuários")
        return dialogo().also { espera { it.window!!.decorView.acha("Bruno Souza") != null } }
    }

    /**
     * A missing menu item leaves the title null, and toString turns that into the text null, so
     * the comparison fails with a readable value instead of throwing.
     */
    private fun MainActivity.item(id: Int) = findViewById<NavigationView>(R.id.main_navigationView).menu.findItem(id)?.title.toString()
    private fun MainActivity.switch(id: Int) = findViewById<SwitchCompat>(id)
    private fun MainActivity.salvar() = findViewById<Toolbar>(R.id.main_toolbar).menu.findItem(R.id.menu_salvar)
    /**
     * Reads the push permissions of the given login on system 101 as stored on the server.
     */
    private fun push(login: Int) = JSONObject(standIn("v1/sistema/101/login/$login/permissoes/push"))

    @Test
    fun `English then Spanish reach the stand-in and show on every screen, also after a restart`() {
        loga()
        LocalHelper.onAttach(app, "pt-BR") // what the login saves from the stand-in's user
        val main = abre(logado = true)
        main.get().menuLateral(R.id.configuracoes_fragment)
        espera { main.get().title == "Configurações" }
        // A background on a language card marks the chosen language; after the restart the Spanish
        // card has one and the Brazilian card none.
        assertNotNull(main.get().findViewById<View>(R.id.fragment_configuracao_brasil_cardView).background)

        main.get().clica("English")
        espera { main.get().title == "Settings" && main.get().textos().contains("Unlink this number") }
        // Each language choice must reach the server as a PATCH ending in the language code.
        assertTrue(logDaApi().contains("PATCH /api/v1/usuario/login/trocaridioma/en"))
        main.get().clica("Español")
        espera { main.get().title == "Configuración" && main.get().textos().contains("Abrir el dashboard al iniciar") }
        assertTrue(logDaApi().contains("PATCH /api/v1/usuario/login/trocaridioma/es"))

        main.pause().stop().destroy()
        RuntimeEnvironment.setQualifiers("+pt-rBR") // a new process on the same device
        val nova = abre(logado = true).get()
        // The device is set to Brazilian Portuguese, yet the menu stays Spanish, so the saved
        // choice outranks the device locale after a restart.
        assertEquals(listOf("Inicio", "Cambiar sistema", "Configuración", "Salir"),
            listOf(R.id.inicio_fragment, R.id.trocar_sistema, R.id.configuracoes_fragment, R.id.deslogar).map { nova.item(it) })
        espera { nova.textos().containsAll(listOf("Armar stay", "Cerrado", "Encender")) }
        assertEquals("Versión 2.5.1", nova.findViewById<TextView>(R.id.nav_header_versao).text.toString())
        nova.menuLateral(R.id.configuracoes_fragment)
        espera { nova.title == "Configuración" }
        assertNotNull(nova.findViewById<View>(R.id.fragment_configuracao_espanha_cardView).background)
        assertNull(nova.findViewById<View>(R.id.fragment_configuracao_brasil_cardView).background)
        nova.clica("Notificaciones")
        espera { nova.title == "Notificaciones" && nova.textos().contains("Recibir todas las notificaciones") }
        // A GrupoAcaoActivity built on its own also comes up in Spanish, so the language applies
        // beyond MainActivity.
        assertEquals("Grupo de acciones", Robolectric.buildActivity(GrupoAcaoActivity::class.java).setup().get().title)
    }

    @Test
    fun `a failed language change says so and keeps the language`() {
        val main = abre().get()
        main.menuLateral(R.id.configuracoes_fragment)
        // From this call on requests fail, so the language change cannot reach the server.
        chamaStandIn("POST", "__offline")
        main.clica("English")
        espera { main.findViewById<View>(R.id.fragment_configuracao_progress).visibility == View.GONE }
        assertEquals("Não foi possível trocar o idioma.", mensagemDoDialogo())
        // Both the saved language and the screen title stay Portuguese after the failure.
        assertEquals("pt", LocalHelper.getLanguage(app))
        assertEquals("Configurações", main.title)
    }

    @Test
    fun `unlinking asks, reaches the stand-in and the next request returns to login`() {
        AreaPreferences(app).apply { salvaDDI("55"); salvaNumero("11999990000") }
        val main = abre().get()
        main.menuLateral(R.id.configuracoes_fragment)
        main.clica("Desvincular este número")
        // The dialog holds several texts, so only the one starting with Deseja is compared; it
        // carries the number saved in AreaPreferences.
        assertEquals("Deseja desvincular o número 11999990000?", dialogo().textos().first { it.startsWith("Deseja") })
        confirma()
        espera { ShadowToast.getTextOfLatestToast() == "Número desvinculado." }
        // The path holds the login id, then the number, then the DDI, in that order.
        assertTrue(logDaApi().contains("DELETE /api/v1/logincliente/1/numero/11999990000/ddi/55"))
        main.clica("Notificações")
        // The session ends with the unlinking, so opening Notificações starts LoginActivity
        // instead of loading the screen.
        espera { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(abreAtividadeIniciada() is LoginActivity)
    }

    @Test
    fun `unlinking - No sends nothing, and a number the centre does not know shows the error`() {
        AreaPreferences(app).apply { salvaDDI("55"); salvaNumero("11988887777") }
        val main = abre().get()
        main.menuLateral(R.id.configuracoes_fragment)
        main.clica("Desvincular este número")
        (dialogo() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // An immediately true wait, placed so the No click settles before the log is checked.
        espera { true }
        // Declining must send no DELETE at all.
        assertTrue(!logDaApi().contains("DELETE /api/v1/logincliente"))
        main.clica("Desvincular este número")
        confirma()
        espera { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_app_mensagem) != null }
        assertEquals("Ocorreu um erro. Tente novamente.", mensagemDoDialogo())
        // The DELETE is still sent for the unknown number, and the refusal becomes the generic
        // error dialog.
        assertTrue(logDaApi().contains("DELETE /api/v1/logincliente/1/numero/11988887777/ddi/55"))
    }

    @Test
    fun `my push preferences load, and a changed switch is saved`() {
        val main = abre().get()
        main.notificacoes()
        espera { main.salvar() != null }
        assertTrue(main.switch(R.id.fragment_notificacao_receber_todos_push_switch).isChecked)
        // With receive-all on, the custom switches are hidden; the next click turns it off and
        // shows them.
        assertTrue(main.findViewById<View>(R.id.fragment_notificacao_push_customizado_root).visibility == View.GONE)

        main.switch(R.id.fragment_notificacao_receber_todos_push_switch).performClick()
        assertTrue(main.findViewById<View>(R.id.fragment_notificacao_push_customizado_root).isShown)
        main.switch(R.id.notificacoes_personalizadas_receber_arme_switch).performClick()
        shadowOf(main).clickMenuItem(R.id.menu_salvar)
        espera { main.window.decorView.acha("Configuração salva.") != null }
        val salvo = push(1)
        // After the save, arme is off, desarme stays on and the receive-all flag is off.
        assertTrue(!salvo.getBoolean("arme") && salvo.getBoolean("desarme") && !salvo.getBoolean("permissao_total_push"))
    }

    @Test
    fun `with receive-all on, saving sends only the total flag`() {
        val main = abre().get()
        main.notificacoes()
        espera { main.salvar() != null }
        main.switch(R.id.fragment_notificacao_receber_todos_push_switch).performClick()
        main.switch(R.id.notificacoes_personalizadas_receber_outros_switch).performClick()
        shadowOf(main).clickMenuItem(R.id.menu_salvar)
        // The first save turns receive-all off and flips outros; the wait holds until the server
        // shows receive-all off.
        espera { !push(1).getBoolean("permissao_total_push") }
        // The log length at this point lets the next checks look only at requests made after it.
        val antes = logDaApi().length
        main.switch(R.id.fragment_notificacao_receber_todos_push_switch).performClick()
        shadowOf(main).clickMenuItem(R.id.menu_salvar)
        espera { logDaApi().substring(antes).contains("PATCH /api/v1/sistemalogin/push/101/1 ativo=true") }
        // Turning receive-all back on sends only the PATCH with ativo=true and no PUT of the
        // detailed preferences, so outros keeps the false value from the first save.
        assertTrue(!logDaApi().substring(antes).contains("PUT /api/v1/sistema/101/login/1/permissoes/push"))
        assertTrue(push(1).getBoolean("permissao_total_push") && !push(1).getBoolean("outros"))
    }

    @Test
    fun `another user's preferences are edited only where the permission says so`() {
        val escritorio = abre(102, "Escritório")
        escritorio.get().notificacoes()
        espera { escritorio.get().salvar() != null }
        // The user has no right to edit others on system 102, so the button stays hidden there.
        assertTrue(escritorio.get().findViewById<View>(R.id.fragment_notificacao_editar_outros_usuarios_button).visibility == View.GONE)
        escritorio.pause().stop().destroy()

        val main = abre().get()
        val usuarios = main.outrosUsuarios()
        usuarios.clica("Bruno Souza")
        espera { main.title == "Notificações de Bruno Souza" && main.findViewById<View>(R.id.fragment_notificacao_progress_bar).visibility == View.GONE }
        // Sounds can only be edited for oneself, so that button is hidden on another user's
        // screen.
        assertTrue(main.findViewById<View>(R.id.fragment_notificacao_editar_som_button).visibility == View.GONE)

        main.switch(R.id.fragment_notificacao_receber_todos_push_switch).performClick()
        // Turning receive-all off shows Bruno Souza's own arme value, which starts unchecked.
        assertTrue(!main.switch(R.id.notificacoes_personalizadas_receber_arme_switch).isChecked)
        main.switch(R.id.notificacoes_personalizadas_receber_arme_switch).performClick()
        shadowOf(main).clickMenuItem(R.id.menu_salvar)
        espera { main.window.decorView.acha("Configuração salva.") != null }
        assertTrue(push(2).getBoolean("arme") && !push(2).getBoolean("desarme"))
        // The save writes only login 2's preferences; login 1 still has arme on.
        assertTrue(push(1).getBoolean("arme"))
    }

    @Test
    fun `a failed load of push preferences, another user's or mine, ends the loading`() {
        val main = abre().get()
        val usuarios = main.outrosUsuarios()
        chamaStandIn("POST", "__offline")
        usuarios.clica("Bruno Souza")
        espera { main.title == "Notificações de Bruno Souza" && main.findViewById<View>(R.id.fragment_notificacao_progress_bar).visibility == View.GONE }
        // After a failed load the switch stays usable, both on the other user's screen and, after
        // going back, on the user's own.
        assertTrue(main.switch(R.id.fragment_notificacao_receber_todos_push_switch).isEnabled)
        main.onBackPressed()
        espera { main.title == "Notificações" && main.findViewById<View>(R.id.fragment_notificacao_progress_bar).visibility == View.GONE }
        assertTrue(main.switch(R.id.fragment_notificacao_receber_todos_push_switch).isEnabled)
    }

    @Test
    fun `edit sounds opens the channel settings on Android 8+, and the pre-8 list plays and saves a choice`() {
        val tocados = mutableListOf<ShadowMediaPlayer>()
        // Gives every media source a 300 ms duration and no preparation delay so players start at
        // once; the listener keeps each created player's shadow, newest last.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
        ShadowMediaPlayer.setCreateListener { _, sombra -> tocados += sombra }
        val main = abre().get()
        main.notificacoes()
        main.clica("Editar sons")
        espera { Navigation.findNavController(main, R.id.main_nav_fragment).currentDestination?.id == R.id.editar_som_fragment }

        espera { main.findViewById<View>(R.id.fragment_editar_som_alarme).hasOnClickListeners() }
        main.findViewById<View>(R.id.fragment_editar_som_alarme).performClick()
        val ajustes = shadowOf(app).nextStartedActivity
        // On Android 8 and later a sound is chosen in the system's channel settings, so the row
        // opens that screen for this package's alarm channel.
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, ajustes.action)
        assertEquals("CHANNEL_ID_ALARME", ajustes.getStringExtra(Settings.EXTRA_CHANNEL_ID))
        assertEquals(app.packageName, ajustes.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        main.findViewById<View>(R.id.fragment_editar_som_alarme_play).performClick()
        // The play button loads the raw alerta_alarme resource by its android.resource URI and
        // starts the player.
        assertEquals(DataSource.toDataSource("android.resource://${app.packageName}/raw/alerta_alarme"), tocados.last().dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, tocados.last().state)

        // What a device before Android 8 shows for the same row
        Navigation.findNavController(main, R.id.main_nav_fragment)
            .navigate(EditarSomFragmentDirections.acaoEditarSomParaListaSom("alerta_alarme", "CHANNEL_ID_ALARME"))
        espera { main.title == "Alarme" }
        val lista = main.findViewById<ListView>(R.id.fragment_lista_som_listView)
        val sons = (0 until lista.adapter.count).map { lista.adapter.getItem(it).toString() }
        assertTrue(sons.containsAll(listOf("arme_desarme", "alerta_alarme", "alerta_tamper", "car_horn", "normal", "normal_old", "silence")))
        // The list's checked row is the current sound, passed in as the first navigation argument.
        assertEquals("alerta_alarme", sons[lista.checkedItemPosition])
        lista.escolhe("car_horn")
        // Choosing a row plays it at once, here by resource id rather than by URI.
        assertEquals(R.raw.car_horn, tocados.last().sourceResId)
        assertEquals(ShadowMediaPlayer.State.STARTED, tocados.last().state)
        shadowOf(main).clickMenuItem(R.id.menu_salvar)
        // Saving goes back to the edit-sounds screen and stores the choice under alarme on the
        // server.
        espera { Navigation.findNavController(main, R.id.main_nav_fragment).currentDestination?.id == R.id.editar_som_fragment }
        assertEquals("car_horn", JSONObject(standIn("v1/sistema/101/login/1/sounds")).getString("alarme"))
    }
}
