/*
 * Login screen that checks the SESSAO_EXPIRADA extra. When it is true, the screen logs the stored
 * session out and shows an expired-session dialog over the window.
 */
package br.com.quanono.fullarm.mobile.ui.modules.login.activity

import android.os.Bundle
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.ui.dialog.AppDialog

import org.koin.android.ext.android.inject

class LoginActivity : AppCompatActivity() {

    private val preferencias: PreferencesRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)
        mostraMensagemSessaoExpiradaSeNecessario()
    }

    private fun mostraMensagemSessaoExpiradaSeNecessario() {
        // A missing extra defaults to false, so a normal launch skips both the logout and the
        // dialog.
        if (intent.getBooleanExtra(SESSAO_EXPIRADA, false)) {
            preferencias.desloga()

            // The dialog gets the window's root view as its parent.
            val viewPai = window.decorView as ViewGroup
            val dialog = AppDialog(this, viewPai)
            dialog.chama(getString(R.string.sessao_expirada))
        }
    }
}
