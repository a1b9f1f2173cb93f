/*
 * Robolectric tests of the login flow: routing by SplashScreenActivity, the number and code
 * screens of LoginActivity, linking a number to a user, the country list, filling the code from an
 * SMS and the return to login on an expired session. Each step drives views, waits with espera,
 * and checks both the screen and the request lines returned by logDaApi, so request bodies are
 * asserted exactly as sent. The confirmation code is not known in advance: codigoImpresso takes
 * the last one printed in that log, so it must be read after the send whose code is wanted.
 */
package br.com.quanono.fullarm.mobile.ui.modules.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.Telephony
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.TesteComStandIns
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.broadcast.SmsReceiver
import br.com.quanono.fullarm.mobile.extrator.AvisosDeLogin
import br.com.quanono.fullarm.mobile.ui.modules.app.activity.MainActivity
import br.com.quanono.fullarm.mobile.ui.modules.chat.activity.ChatActivity
import br.com.quanono.fullarm.mobile.ui.modules.login.activity.ListaPaisesActivity
import br.com.quanono.fullarm.mobile.ui.modules.login.activity.LoginActivity
import br.com.quanono.fullarm.mobile.ui.splash.SplashScreenActivity
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

class LoginTest : TesteComStandIns() {


    /** The code of the last SMS the stand-in printed. */
    private fun codigoImpresso() = Regex("código de acesso é (\\d+)").findAll(logDaApi()).last().groupValues[1]

    /**
     * Runs the splash with an optional intent, advances the main looper 300 ms so its timed
     * routing fires, and returns the activity it started; nextStartedActivity consumes that
     * intent.
     */
    private fun abreSplash(intent: Intent? = null): Intent {
        Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        return shadowOf(app).nextStartedActivity
    }

    /**
     * LoginActivity is built from the intent the splash emitted, as the app would start it.
     */
    private fun abreLogin(): ActivityController<LoginActivity> =
        Robolectric.buildActivity(LoginActivity::class.java, abreSplash()).setup()

    /**
     * Only a dialog still showing counts, so after dismiss() this is null; a showing dialog that
     * is not an AlertDialog makes the cast throw.
     */
    private fun dialogo(): AlertDialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as AlertDialog?

    private fun textoDoDialogo() = dialogo()?.findViewById<TextView>(R.id.dialog_app_mensagem)?.text?.toString()

    private fun Activity.digita(id: Int, texto: String) = findViewById<EditText>(id).setText(texto)

    private fun Activity.clica(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.pedeCodigo(numero: String) {
        digita(R.id.login_numero_inputText, numero)
        clica(R.id.fragment_login_avancar_button)
    }

    private fun Activity.esperaTelaDoCodigo() = espera { findViewById<View>(R.id.fragment_confirmar_login_codigo_editText) != null }

    private fun Activity.confirmaEEsperaMain(codigo: String) {
        digita(R.id.fragment_confirmar_login_codigo_editText, codigo)
        clica(R.id.fragment_confirmar_login_enviar_button)
        esperaMain()
    }

    /**
     * Login must finish, the next started activity must be MainActivity and a non-empty token must
     * be saved.
     */
    private fun Activity.esperaMain() {
        espera { isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(false, PreferencesRepository(app).token.token.isNullOrEmpty())
    }

    @Test
    fun splashAbreLoginMainOuChat() {
        // With no session saved, the splash opens LoginActivity.
        assertEquals(LoginActivity::class.java.name, abreSplash().component!!.className)

        loga()
        val main = abreSplash(Intent().putExtra("idSistema", "102"))
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The mask keeps only the clear-task and new-task bits, so other flags on the intent do
        // not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, main.flags and (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        assertEquals(102, PreferencesRepository(app).sistema.id)

        // The "chat" type routes to ChatActivity and passes idConversa through unchanged.
        val chat = abreSplash(Intent().putExtra("tipo", "chat").putExtra("idConversa", "7"))
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals("7", chat.getStringExtra("idConversa"))
    }

    @Test
    fun entraComCodigoImpressoDepoisDeReenviar() {
        val login = abreLogin().get()
        login.pedeCodigo("11999990000")
        login.esperaTelaDoCodigo()
        // The screen shows the DDI and number separated by two spaces.
        assertEquals("+55  11999990000", login.findViewById<TextView>(R.id.fragment_confirmar_login_numero_textView).text.toString())

        login.clica(R.id.fragment_confirmar_login_reenviar_textView)
        espera { textoDoDialogo() == app.getString(R.string.codigo_reenviado_successo) }
        dialogo()!!.dismiss()
        // Two codes are logged: the first request and the resend.
        assertEquals(2, Regex("código de acesso é").findAll(logDaApi()).count())

        login.confirmaEEsperaMain(codigoImpresso())
        assertTrue(logDaApi().contains("POST /api/v1/login/codigo/reenviar"))
        // The confirmation body carries the last code printed, the one from the resend.
        assertTrue(logDaApi().contains("POST /api/v1/login/codigo/confirmar ddi=55&numero=11999990000&codigo=${codigoImpresso()}"))
    }

    @Test
    fun numeroVazioECodigoErradoDaoAviso() {
        val login = abreLogin().get()
        // An empty number gives an error on the field and sends no code request.
        login.pedeCodigo("")
        assertEquals(app.getString(R.string.campo_obrigatorio_numero_do_celular),
            login.findViewById<TextInputLayout>(R.id.fragment_login_numero_inputLayout).error)
        assertFalse(logDaApi().contains("v1/login/codigo"))

        login.pedeCodigo("11999990000")
        login.esperaTelaDoCodigo()
        login.clica(R.id.fragment_confirmar_login_enviar_button)
        assertEquals(app.getString(R.string.campo_obrigatorio_codigo_confirmacao),
            login.findViewById<EditText>(R.id.fragment_confirmar_login_codigo_editText).error)

        // Picks a code that cannot equal the printed one: 111111 when the printed code is 000000,
        // otherwise 000000. No confirmation request is logged, and the screen stays open.
        login.digita(R.id.fragment_confirmar_login_codigo_editText, if (codigoImpresso() == "000000") "111111" else "000000")
        login.clica(R.id.fragment_confirmar_login_enviar_button)
        espera { textoDoDialogo() == app.getString(R.string.codigo_digitado_invalido) }
        assertFalse(logDaApi().contains("codigo/confirmar"))
        assertFalse(login.isFinishing)
    }

    @Test
    fun escolheDdiNaListaDePaises() {
        val controle = abreLogin()
        controle.get().clica(R.id.fragment_login_descobrir_ddi_textView)
        // The country list is built from the intent that LoginActivity started.
        val lista = Robolectric.buildActivity(ListaPaisesActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        espera { lista.window.decorView.acha(SearchView::class.java) != null }

        // The query "portugal" leaves exactly one row, whose DDI reads "+ 351".
        lista.window.decorView.acha(SearchView::class.java)!!.setQuery("portugal", false)
        val paises = lista.findViewById<RecyclerView>(R.id.activity_lista_paises_recyclerView)
        espera { paises.adapter!!.itemCount == 1 && paises.findViewHolderForAdapterPosition(0) != null }
        val linha = paises.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("+ 351", linha.findViewById<TextView>(R.id.item_paises_ddi_textView).text.toString())
        linha.performClick()
        assertTrue(lista.isFinishing)

        // Login is paused and resumed, as when coming back from the list, before its DDI field is
        // read.
        controle.pause().resume()
        assertEquals("351", controle.get().findViewById<EditText>(R.id.fragment_login_ddi_inputText).text.toString())
    }

    @Test
    fun vinculaNumeroAUsuarioESenha() {
        val login = abreLogin().get()
        login.pedeCodigo("11988887777")
        // An unregistered number opens a dialog whose neutral button leads to linking.
        espera { textoDoDialogo() == "Número não cadastrado. Vincule-o à sua conta." }
        dialogo()!!.getButton(AlertDialog.BUTTON_NEUTRAL).apply { assertEquals(app.getString(R.string.login_botao_vincular), text) }.performClick()

        espera { login.findViewById<View>(R.id.fragment_cadastrar_login_usuario_inputText) != null }
        // The linking form comes prefilled with the number and DDI 55 typed earlier.
        assertEquals("11988887777", login.findViewById<EditText>(R.id.fragment_cadastrar_login_celular_inputText).text.toString())
        assertEquals("55", login.findViewById<EditText>(R.id.fragment_cadastrar_login_ddi_inputText).text.toString())
        login.digita(R.id.fragment_cadastrar_login_usuario_inputText, "ana")
        login.digita(R.id.fragment_cadastrar_login_senha_inputText, "1234")
        login.clica(R.id.fragment_cadastrar_login_avancar_button)

        login.esperaTelaDoCodigo()
        // The body sends login, password, ddi and numero in that order.
        assertTrue(logDaApi().contains("POST /api/v1/login/numero login=ana&password=1234&ddi=55&numero=11988887777"))
        login.confirmaEEsperaMain(codigoImpresso())
    }

    @Test
    fun mensagensDoServidorNoVinculo() {
        val login = abreLogin().get()
        login.pedeCodigo("11988887777")
        espera { dialogo() != null }
        dialogo()!!.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        espera { login.findViewById<View>(R.id.fragment_cadastrar_login_usuario_inputText) != null }

        // With both fields empty each layout shows its required-field error and no link request is
        // sent.
        login.clica(R.id.fragment_cadastrar_login_avancar_button)
        assertEquals(app.getString(R.string.campo_obrigatorio_usuario),
            login.findViewById<TextInputLayout>(R.id.fragment_cadastrar_login_usuario_inputLayout).error)
        assertEquals(app.getString(R.string.campo_obrigatorio_senha),
            login.findViewById<TextInputLayout>(R.id.fragment_cadastrar_login_senha_inputLayout).error)
        assertFalse(logDaApi().contains("v1/login/numero"))

        login.digita(R.id.fragment_cadastrar_login_usuario_inputText, "ana")
        login.digita(R.id.fragment_cadastrar_login_senha_inputText, "errada")
        login.clica(R.id.fragment_cadastrar_login_avancar_button)
        espera { textoDoDialogo() == "Login ou senha inválidos." }
        // The trailing space matches only the first code request, not codigo/reenviar or
        // codigo/confirmar, so a refused link must not request another code.
        assertEquals(1, Regex("POST /api/v1/login/codigo ").findAll(logDaApi()).count())
    }

    @Test
    fun avisosDeLoginLeemAsChavesEmOrdem() {
        val avisos = AvisosDeLogin()
        // Under "erros", numero comes before ddi whatever the JSON order, other keys are ignored
        // and lines are joined with a newline; error_description is used when erros is absent;
        // non-JSON or a text erros gives an empty string.
        assertEquals("N\nD", avisos.pegaMensagem("""{"erros": {"ddi": "D", "outra": "x", "numero": "N"}, "erro": "fora"}"""))
        assertEquals("Sessão expirada", avisos.pegaMensagem("""{"error": "invalid", "error_description": "Sessão expirada"}"""))
        assertEquals("", avisos.pegaMensagem("<html>502</html>"))
        assertEquals("", avisos.pegaMensagem("""{"erros": "texto"}"""))
    }

    @Test
    fun smsRecebidoPreencheOCodigoEEntra() {
        val controle = abreLogin()
        val login = controle.get()
        // LoginActivity asks only for RECEIVE_SMS on start; it is granted before the code is
        // requested.
        assertEquals(Manifest.permission.RECEIVE_SMS, shadowOf(login).lastRequestedPermission.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS)

        login.pedeCodigo("11999990000")
        login.esperaTelaDoCodigo()
        // The body of the last SMS logged, with the sender part before the colon stripped.
        val texto = Regex("SMS para [^:]+: (.*)").findAll(logDaApi()).last().groupValues[1]
        // A received-SMS broadcast with one PDU in 3gpp format; filling the code and logging in
        // must follow without any typing.
        app.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
            .putExtra("pdus", arrayOf<Any>(pduDeEntrega("29000", texto))).putExtra("format", "3gpp"))

        login.esperaMain()
        assertEquals(codigoImpresso(), login.findViewById<EditText>(R.id.fragment_confirmar_login_codigo_editText).text.toString())
        // After the activity is destroyed, no SmsReceiver may stay registered.
        controle.pause().stop().destroy()
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver is SmsReceiver })
    }

    @Test
    fun respostaDe401VoltaAoLoginComAviso() {
        loga()
        val main = Robolectric.buildActivity(MainActivity::class.java, abreSplash()).setup().get()
        val menu = main.findViewById<NavigationView>(R.id.main_navigationView).menu
        // The security item becomes visible only after the session's data has loaded, so the test
        // waits for it before using the menu.
        espera(45) { menu.findItem(R.id.sitema_seguranca_fragment)?.isVisible == true }

        // The "__expira" call comes before the menu action, after which LoginActivity must start,
        // show the expired-session message, clear the token and the log must hold "Token inválido
        // ou expirado".
        chamaStandIn("POST", "__expira")
        menu.performIdentifierAction(R.id.sitema_seguranca_fragment, 0)
        espera { shadowOf(app).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }

        abreAtividadeIniciada()
        assertEquals(app.getString(R.string.sessao_expirada), textoDoDialogo())
        assertNull(PreferencesRepository(app).token.token)
        assertTrue(logDaApi().contains("Token inválido ou expirado"))
    }

    /** A received-SMS PDU (3GPP SMS-DELIVER, UCS-2 text) as the radio hands it to Android. */
    private fun pduDeEntrega(remetente: String, texto: String): ByteArray {
        val corpo = texto.toByteArray(Charsets.UTF_16BE)
        // Pads an odd-length sender with F and swaps each digit pair: "29000" becomes "29000F",
        // chunks "29", "00", "0F" become 0x92, 0x00, 0xF0.
        val numero = (remetente + "F".repeat(remetente.length % 2)).chunked(2).map { "${it[1]}${it[0]}".toInt(16).toByte() }
        // The length byte before the sender counts digits, 5 for "29000", not bytes; the byte
        // before the body is its size in bytes, two per character in UTF-16BE.
        return byteArrayOf(0, 0x04, remetente.length.toByte(), 0x81.toByte()) + numero.toByteArray() +
            byteArrayOf(0, 0x08, 0x52, 0x10, 0x10, 0, 0, 0, 0, corpo.size.toByte()) + corpo
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match of that type, or null.
     */
    private fun <T : View> View.acha(tipo: Class<T>): T? {
        if (tipo.isInstance(this)) return tipo.cast(this)
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).acha(tipo)?.let { return it }
        return null
    }
}
