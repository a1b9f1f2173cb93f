/*
 * Lets someone edit which push notifications the user from the navigation arguments receives,
 * either all of them or chosen categories. On view creation it links the "receive all" switch to
 * the category panel, then loads the current permissions from the view model and copies them into
 * the switches. The save menu item sends either the total permission or a PermissaoPush built from
 * the category switches. One shared snackbar reports each outcome, and iniciaCarregamento and
 * terminaCarregamento wrap every request, disabling the switches and showing the progress bar in
 * between.
 */
package br.com.quanono.fullarm.mobile.ui.modules.configuracao.fragment

import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.client.OneSignalWebClient
import br.com.quanono.fullarm.mobile.modelo.Usuario
import br.com.quanono.fullarm.mobile.modelo.configuracao.PermissaoPush
import br.com.quanono.fullarm.mobile.ui.modules.configuracao.viewmodel.NotificacaoViewModel
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_notificacao.view.*
import okhttp3.ResponseBody
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

class NotificacaoDeUsuarioFragment : Fragment() {

    private val args: NotificacaoDeUsuarioFragmentArgs by navArgs()
    /**
     * Read lazily from the navigation arguments; its id goes into every view model request and its
     * descricao into the screen title.
     */
    private val usuario: Usuario by lazy { args.usuario }

    private val preferencias: PreferencesRepository by inject()
    private val viewModel: NotificacaoViewModel by viewModel()

    /**
     * Built on first use and then reused for every message, so each caller sets its text and
     * action before calling show; LENGTH_INDEFINITE keeps it up until the action or onDestroyView
     * dismisses it.
     */
    private val snackbar: Snackbar by lazy {
        Snackbar.make(requireView().fragment_notificacao_receber_todos_push_switch, "", Snackbar.LENGTH_INDEFINITE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this the fragment would not get onCreateOptionsMenu, and the save item would
        // never appear.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_notificacao, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(
            getString(R.string.editando_notificacoes_de, usuario.descricao)
        )
        // The listener is attached before the load so that preenchePermissoesRecebidas, by setting
        // the total switch, also sets the category panel's visibility whenever the loaded value
        // changes the switch.
        configuraVisibilidadeDasNotificacoesPersonalizadas()
        // Until the result arrives, the switches stay disabled and the progress bar stays visible.
        atualizaPermissoesDePush()
        // The other-users and sound buttons from the shared layout are hidden on this screen.
        requireView().fragment_notificacao_editar_outros_usuarios_button.visibility = View.GONE
        requireView().fragment_notificacao_editar_som_button.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps an indefinite message from staying on screen after the view is
        // gone.
        if (snackbar.isShown) {
            snackbar.dismiss()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_salvar, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The super result is still returned, so the selection is not reported as consumed here.
        if (item.itemId == R.id.menu_salvar) {
            salvaPermissoesDePush()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun configuraVisibilidadeDasNotificacoesPersonalizadas() {
        // When all pushes are on, the per-category panel is hidden because its switches are not
        // sent on save; turning the switch off shows them again.
        requireView().fragment_notificacao_receber_todos_push_switch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requireView().fragment_notificacao_push_customizado_root.visibility = View.GONE
            } else {
                requireView().fragment_notificacao_push_customizado_root.visibility = View.VISIBLE
            }
        }
    }

    private fun atualizaPermissoesDePush() {
        iniciaCarregamento()
        // Observing with viewLifecycleOwner ties the observer to the view, so the requireView
        // calls in the callback only run while a view exists.
        viewModel.getPermissoesPush(usuario.id).observe(
            viewLifecycleOwner,
            Observer<PermissaoPush> { permicoes ->
                permicoes?.let {
                    terminaCarregamento()
                    preenchePermissoesRecebidas(it)
                } ?: run {
                    // A null result is a failed load: the loading ends and the error is shown.
                    snackbar.setAction(R.string.descartar) { snackbar.dismiss() }
                    snackbar.setText(getString(R.string.mensagem_de_erro_padrao))
                    snackbar.show()
                    terminaCarregamento()
                }
            })
    }

    private fun salvaPermissoesDePush() {
        iniciaCarregamento()
        // The branch depends only on the total switch: when it is on, only the total flag is sent
        // and the category switches are ignored.
        if (requireView().fragment_notificacao_receber_todos_push_switch.isChecked) {
            viewModel.alteraPermissaoPushTotal(true, usuario.id).observe(
                viewLifecycleOwner,
                Observer<Boolean> { finalizaRequestDeSalvamento(it); if (it == true) ativarPush() })
        } else {
            viewModel.alteraPermissaoPush(geraPermissoesPersonalizadas(), usuario.id).observe(
                viewLifecycleOwner,
                Observer<ResponseBody> { finalizaRequestDeSalvamento(it) })
        }
    }

    /**
     * Takes Any? so that both the Boolean and the ResponseBody results can use it; non-null means
     * saved and null means failed.
     */
    private fun finalizaRequestDeSalvamento(resultado: Any?) {
        snackbar.setAction(R.string.descartar) { snackbar.dismiss() }
        if (resultado != null) {
            snackbar.setText(getString(R.string.configuracao_salva_com_exito))
        } else {
            snackbar.setText(getString(R.string.erro_salvar_configuracao))
        }
        snackbar.show()
        // Runs after the message in both outcomes, so the switches are enabled again even when the
        // save fails.
        terminaCarregamento()
    }

    private fun ativarPush() {
        // A new client is built from the stored preferences on each call, and the device's
        // ANDROID_ID is passed as its identifier.
        val oneSignal = OneSignalWebClient(preferencias)
        val uuid = Settings.Secure.getString(
            activity?.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        oneSignal.ativarPush(uuid)
    }

    private fun terminaCarregamento() {
        enabledSwitchs(true)
        requireView().fragment_notificacao_progress_bar.visibility = View.GONE
    }

    private fun iniciaCarregamento() {
        enabledSwitchs(false)
        requireView().fragment_notificacao_progress_bar.visibility = View.VISIBLE
    }

    /**
     * Each server flag maps to one switch; the first assignment can fire the visibility listener
     * set in configuraVisibilidadeDasNotificacoesPersonalizadas.
     */
    private fun preenchePermissoesRecebidas(permissoes: PermissaoPush) {
        requireView().fragment_notificacao_receber_todos_push_switch.isChecked = permissoes.permissao_total_push
        requireView().notificacoes_personalizadas_receber_arme_switch.isChecked = permissoes.arme
        requireView().notificacoes_personalizadas_receber_desarme_switch.isChecked = permissoes.desarme
        requireView().notificacoes_personalizadas_receber_alarme_switch.isChecked = permissoes.alarme
        requireView().notificacoes_personalizadas_receber_abertura_fechamento_portao_switch.isChecked = permissoes.abertura_fechamento_portao
        requireView().notificacoes_personalizadas_receber_panico_switch.isChecked = permissoes.panico_emergencia
        requireView().notificacoes_personalizadas_receber_problemas_falhas_switch.isChecked = permissoes.problemas_falhas
        requireView().notificacoes_personalizadas_receber_ronda_switch.isChecked = permissoes.ronda
        requireView().notificacoes_personalizadas_receber_outros_switch.isChecked = permissoes.outros
    }

    /**
     * Only the eight category fields are set from the switches; permissao_total_push keeps
     * whatever value the PermissaoPush constructor gives it.
     */
    private fun geraPermissoesPersonalizadas(): PermissaoPush {
        val permissao = PermissaoPush()
        permissao.arme = requireView().notificacoes_personalizadas_receber_arme_switch.isChecked
        permissao.desarme = requireView().notificacoes_personalizadas_receber_desarme_switch.isChecked
        permissao.alarme = requireView().notificacoes_personalizadas_receber_alarme_switch.isChecked
        permissao.abertura_fechamento_portao = requireView().notificacoes_personalizadas_receber_abertura_fechamento_portao_switch.isChecked
        permissao.panico_emergencia = requireView().notificacoes_personalizadas_receber_panico_switch.isChecked
        permissao.problemas_falhas = requireView().notificacoes_personalizadas_receber_problemas_falhas_switch.isChecked
        permissao.ronda = requireView().notificacoes_personalizadas_receber_ronda_switch.isChecked
        permissao.outros = requireView().notificacoes_personalizadas_receber_outros_switch.isChecked
        return permissao
    }

    /**
     * Covers the total switch and all eight category switches, so the user cannot change choices
     * while a load or save is in progress.
     */
    private fun enabledSwitchs(enabled: Boolean) {
        requireView().fragment_notificacao_receber_todos_push_switch.isEnabled = enabled
        requireView().notificacoes_personalizadas_receber_arme_switch.isEnabled = enabled
        requireView().notificacoes_personalizadas_receber_desarme_switch.isEnabled = enabled
        requireView().notificacoes_personalizadas_receber_alarme_switch.isEnabled = enabled
        requireView().notificacoes_personalizadas_receber_abertura_fechamento_portao_switch.isEnabled = enabled
        requireView().notificacoes_personalizadas_receber_panico_switch.isEnabled = enabled
        requireView().notificacoes_personalizadas_receber_problemas_falhas_switch.isEnabled = enabled
        requireView().notificacoes_personalizadas_receber_ronda_switch.isEnabled = enabled
        requireView().notificacoes_personalizadas_receber_outros_switch.isEnabled = enabled
    }
}
