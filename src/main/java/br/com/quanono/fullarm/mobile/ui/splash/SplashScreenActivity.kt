package br.com.quanono.fullarm.mobile.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.modelo.login.Token
import br.com.quanono.fullarm.mobile.ui.modules.app.activity.MainActivity
import br.com.quanono.fullarm.mobile.ui.modules.chat.activity.ChatActivity
import br.com.quanono.fullarm.mobile.ui.modules.login.activity.LoginActivity
import org.json.JSONObject
import org.koin.android.ext.android.inject

/**
 * Tela de abertura que decide qual tela abrir em seguida.
 */
class SplashScreenActivity : AppCompatActivity() {

    private val extras by lazy { intent.extras }
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val preferencias: PreferencesRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        // Runs before the next screen is chosen, so the system id from the extras is already saved
        // when that screen starts.
        if (extras?.containsKey("idSistema") == true) {
            salvaSistemaQueChegou()
        }

        defineQualTelaAbrir()
    }

    /**
     * Salva o id do sistema recebido nos extras.
     */
    private fun salvaSistemaQueChegou() {
        // The id arrives as text; a missing or non-numeric value saves nothing.
        val idSistema = extras?.getString("idSistema")?.toIntOrNull()

        if (idSistema != null) {
            val sistema = preferencias.sistema
            sistema.id = idSistema
            preferencias.salvaSistema(sistema)
        }
    }

    /**
     * Defini a intent e abre a tela no tempo definido.
     */
    private fun defineQualTelaAbrir() {
        // Pega qual tela deve ser aberta (Chat, Main ou Login).
        val intent = geraIntent(preferencias.token)
        // CLEAR_TASK only works together with NEW_TASK; together they leave the splash out of the
        // back stack.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TASK or
                Intent.FLAG_ACTIVITY_NEW_TASK
        )

        // Waits TEMPO_DA_SPLASH_SCREEN (200 ms) on the main thread before starting the next
        // screen.
        handler.postDelayed({
            val options = ActivityOptionsCompat.makeCustomAnimation(
                this, android.R.anim.fade_in, android.R.anim.fade_out
            ).toBundle()

            try {
                startActivity(intent, options)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, TEMPO_DA_SPLASH_SCREEN)
    }

    /**
     * Se veio uma mensagem de chat, abre o chat. Se o usuário está logado, abre a main.
     * Caso contrário abre a tela de login.
     */
    private fun geraIntent(token: Token) = when {
        // Chat wins even without a token; extras is non-null here because "tipo" was read from it.
        extras?.getString("tipo") == "chat" -> Intent(this, ChatActivity::class.java).apply { putExtras(this@SplashScreenActivity.extras!!) }
        token.token != null -> Intent(this, MainActivity::class.java).apply {
            // Malformed JSON is only logged, and Main still opens without "ocorrencia".
            this@SplashScreenActivity.extras?.getString("ocorrencia")?.let {
                try {
                    putExtra("ocorrencia", JSONObject(it).toOcorrencia())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        else -> Intent(this, LoginActivity::class.java)
    }
}
