/*
 * Shows the expired-access screen. Its button calls desloga on PreferencesRepository, then starts
 * LoginActivity in a new task with a fade, replacing the current task.
 */
package br.com.quanono.fullarm.mobile.ui.modules.app.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.ui.modules.login.activity.LoginActivity

import org.koin.android.ext.android.inject

/**
 * The side menu is not set up on this path, so the button is the only way out.
 */
class ExpiradoFragment : Fragment() {

    /**
     * Koin resolves the repository lazily on first use, so only the button click needs it.
     */
    private val preferencias: PreferencesRepository by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.title = getString(R.string.shell_acesso_expirado)
        return inflater.inflate(R.layout.fragment_expirado, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.fragment_expirado_entrar_button).setOnClickListener { voltaParaLogin() }
    }

    private fun voltaParaLogin() {
        // desloga runs before the new activity starts, so whatever it clears is already gone when
        // LoginActivity opens.
        preferencias.desloga()

        // Clears the task so Back cannot return to the expired session
        val intent = Intent(requireContext(), LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        // CLEAR_TASK takes effect only together with NEW_TASK; without NEW_TASK the old activities
        // would stay.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Framework fade animations for both the entering and the leaving screen.
        val animacao = ActivityOptionsCompat.makeCustomAnimation(requireContext(), android.R.anim.fade_in, android.R.anim.fade_out)
        startActivity(intent, animacao.toBundle())
    }
}
