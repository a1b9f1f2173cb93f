/*
 * Turns a web-client response status into user feedback. SUCCESS only returns true. The other
 * handled statuses show a short Snackbar, open the no-internet screen, or restart at the login
 * screen, and then return false. Call init first: nav, context and view are lateinit, so any
 * non-SUCCESS branch used before init throws UninitializedPropertyAccessException.
 */
package br.com.quanono.fullarm.mobile.application

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient.Status.*
import br.com.quanono.fullarm.mobile.extension.temConexaoComInternet
import br.com.quanono.fullarm.mobile.ui.modules.login.activity.LoginActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

class TratadorDeErros {

    private lateinit var nav: NavController
    private lateinit var context: Context
    private lateinit var view: View

    /**
     * The Boolean lets callers continue only on SUCCESS. Every handled failure branch reaches the
     * final return false.
     */
    fun trata(status: RespostaWebClient.Status): Boolean {
        when (status) {
            SUCCESS -> return true
            BAD -> Snackbar.make(view, context.getString(R.string.mensagem_de_erro_padrao), BaseTransientBottomBar.LENGTH_SHORT).show()
            SERVER -> {
                // A server error with no connection is treated as being offline. With a
                // connection, it shows the connection-error message instead.
                if (!context.temConexaoComInternet()) {
                    abreTelaSemInternet()
                } else {
                    Snackbar.make(view, context.getString(R.string.mensagem_erro_de_conexao), BaseTransientBottomBar.LENGTH_SHORT).show()
                }
            }
            NOTFOUND -> Snackbar.make(view, context.getString(R.string.nao_encontrado), BaseTransientBottomBar.LENGTH_SHORT).show()
            NOTALLOWED -> Snackbar.make(view, context.getString(R.string.servico_nao_permitido), BaseTransientBottomBar.LENGTH_SHORT).show()
            UNAUTHORIZED -> {
                val intent = Intent(context, LoginActivity::class.java)
                // CLEAR_TASK only takes effect together with NEW_TASK. Together they empty the
                // task, so Back cannot return to screens from the expired session.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // This boolean extra marks the login launch as caused by an expired session.
                intent.putExtra("SESSAO_EXPIRADA", true)
                val options = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out)
                ContextCompat.startActivity(context, intent, options.toBundle())
            }
            FORBIDDEN -> Snackbar.make(view, context.getString(R.string.mensagem_acesso_negado), BaseTransientBottomBar.LENGTH_SHORT).show()
            DESELIALIZE -> Snackbar.make(view, context.getString(R.string.informe_o_erro_ocorrido), BaseTransientBottomBar.LENGTH_SHORT).show()
            UNDETERMINED -> if (context.temConexaoComInternet()) {
                Snackbar.make(view, context.getString(R.string.tente_mais_tarde), BaseTransientBottomBar.LENGTH_SHORT).show()
            } else {
                abreTelaSemInternet()
            }
        }
        return false
    }

    private fun abreTelaSemInternet() {
        try {
            // Any exception from navigate is discarded, and trata still returns false.
            nav.navigate(R.id.sem_internet_fragment)
        } catch (ex: Exception) {
        }

    }

    /**
     * Stores the three references that every non-SUCCESS branch of trata reads. It must run before
     * trata.
     */
    fun init(context: Context, navController: NavController, view: View) {
        this.nav = navController
        this.context = context
        this.view = view
    }
}
