/*
 * Lets the user view and change which push notifications they receive. Current permissions are
 * loaded through NotificacaoViewModel and saved back either as one "receive all" flag or as
 * per-category switches. onViewCreated wires the listeners and starts the load, while
 * onCreateOptionsMenu observes the view model's modulosPush to decide whether the save item and
 * the other-users button appear. Loading and saving both call iniciaCarregamento before the
 * request and terminaCarregamento when its result arrives, which locks and unlocks the switches
 * and toggles the progress bar. One Snackbar, built lazily and cleared in onDestroyView, reports
 * load and save results.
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
import androidx.navigation.fragment.findNavController
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.client.OneSignalWebClient
import br.com.quanono.fullarm.mobile.modelo.configuracao.PermissaoPush
import br.com.quanono.fullarm.mobile.ui.modules.atalho.fragment.UsuariosBottomSheet
import br.com.quanono.fullarm.mobile.ui.modules.configuracao.viewmodel.NotificacaoViewModel
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_notificacao.view.*
import org.koin.android.ext.android.getKoin
import org.koin.android.viewmodel.ext.android.getViewModel

class NotificacaoFragment : Fragment() {

    /**
     * Resolved from Koin on first use; only ativarPush reads it, to build the OneSignalWebClient.
     */
    private val preferencias by lazy { getKoin().get<PreferencesRepository>() }
    /**
     * Lazy so the view model is fetched through Koin on first access, when the fragment is already
     * attached.
     */
    private val viewModel by lazy {
        getViewModel<NotificacaoViewModel>()
    }

    /**
     * The Snackbar is anchored to the "receive all" switch. It is created once per view and reused
     * for every save message, with only its text changed each time.
     */
    private var snackbarAtual: Snackbar? = null
    /**
     * requireView() throws when there is no view, so this getter may only be reached while the
     * fragment's view exists.
     */
    private val snackbar: Snackbar
        get() = snackbarAtual ?: Snackbar.make(
            requireView().fragment_notificacao_receber_todos_push_switch,
            "",
            Snackbar.LENGTH_SHORT
        ).also { snackbarAtual = it }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call onCreateOptionsMenu is never invoked, so neither the save item nor the
        // other-users button visibility would be set.
        setHasOptionsMenu(true)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_notificacao, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.notificaoes)
        // The switch listener is set before the load starts, so when preenchePermissoesRecebidas
        // changes the "receive all" switch the custom section is hidden or shown to match.
        configuraVisibilidadeDasNotificacoesPersonalizadas()
        atualizaPermissoesDePush()
        configuraBotaoEditarSons()
        configuraBotaoEditarParaOutrosUsuarios()
    }

    private fun configuraBotaoEditarParaOutrosUsuarios() {
        requireView().fragment_notificacao_editar_outros_usuarios_button.setOnClickListener {
            // The first lambda receives the value the sheet hands back and forwards it as the
            // navigation argument to the edit-for-other-user screen.
            UsuariosBottomSheet(
                {
                    val directions = NotificacaoFragmentDirections.acaoNotificacaoParaEditarNotificacaoParaOutroUsuario(it)
                    findNavController().navigate(directions)
                },
                emptyList()
            ).show(parentFragmentManager, null)

        }
    }

    private fun configuraBotaoEditarSons() {
        requireView().fragment_notificacao_editar_som_button.setOnClickListener {
            val directions = NotificacaoFragmentDirections.acaoNotificacaoParaEditarSom()
            findNavController().navigate(directions)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The Snackbar is anchored to this view's switch, so a showing one is dismissed and the
        // reference dropped; the next view then builds a fresh one on its own switch.
        if (snackbar.isShown) {
            snackbar.dismiss()
        }
        snackbarAtual = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Existing observers are removed first so a repeated onCreateOptionsMenu call does not
        // stack observers that each react to the same emission.
        viewModel.modulosPush.removeObservers(viewLifecycleOwner)
        viewModel.modulosPush.observe(viewLifecycleOwner) {
            if (it != null) {
                // The save item is inflated only when editar_meu is true; a null emission leaves
                // the menu and the button as they are.
                if (it.editar_meu) {
                    inflater.inflate(R.menu.menu_salvar, menu)
                }
                // For example, editar_todos false sets the other-users button to GONE, true makes
                // it VISIBLE.
                editaNotificacoesParaOutrosUsuarios(it.editar_todos)
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun editaNotificacoesParaOutrosUsuarios(editar: Boolean) {
        requireView().fragment_notificacao_editar_outros_usuarios_button.visibility = if (editar) View.VISIBLE else View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_salvar) {
            // Only the save item is handled here; every item, handled or not, is still passed to
            // the superclass.
            salvaPermissoesDePush()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun configuraVisibilidadeDasNotificacoesPersonalizadas() {
        // Checked hides the per-category section, since "receive all" covers every category;
        // unchecked shows it for individual choices.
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
        // Each call observes the LiveData that getPermissoesPush returns, bound to
        // viewLifecycleOwner so the observer goes away with the view.
        viewModel.getPermissoesPush().observe(viewLifecycleOwner) {
            // A null emission is a failed load: the loading ends and the error is shown.
            terminaCarregamento()
            if (it == null) {
                snackbar.setText(getString(R.string.mensagem_de_erro_padrao))
                snackbar.show()
                return@observe
            }
            preenchePermissoesRecebidas(it)
        }
    }

    private fun salvaPermissoesDePush() {
        iniciaCarregamento()
        // The "receive all" switch picks the request: checked sends only the total flag set to
        // true, unchecked sends the eight category values read from the switches.
        if (requireView().fragment_notificacao_receber_todos_push_switch.isChecked) {
            viewModel.alteraPermissaoPushTotal(true).observe(viewLifecycleOwner) {
                finalizaRequestDeSalvamento(it)
                // Runs after every result of the total-permission save, whether
                // finalizaRequestDeSalvamento showed success or error.
                ativarPush()
            }
        } else {
            viewModel.alteraPermissaoPush(geraPermissoesPersonalizadas()).observe(viewLifecycleOwner) {
                finalizaRequestDeSalvamento(it)
            }
        }
    }

    /**
     * A non-null result is treated as success and null as failure; in both cases the message is
     * shown and the switches are unlocked.
     */
    private fun finalizaRequestDeSalvamento(result: Any?) {
        if (result != null) {
            snackbar.setText(getString(R.string.configuracao_salva_com_exito))
        } else {
            snackbar.setText(getString(R.string.erro_salvar_configuracao))
        }
        snackbar.show()
        terminaCarregamento()

    }

    private fun ativarPush() {
        val oneSignalWebClient = OneSignalWebClient(preferencias)
        // The device's ANDROID_ID is read from the activity's content resolver and handed to
        // OneSignalWebClient.ativarPush.
        val android_id = Settings.Secure.getString(
            activity?.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        oneSignalWebClient.ativarPush(android_id)
    }

    private fun terminaCarregamento() {
        // Re-enables the switches locked by iniciaCarregamento, so every path that starts loading
        // must reach this to leave the screen editable.
        enabledSwitchs(true)
        requireView().fragment_notificacao_progress_bar.visibility = View.GONE
    }

    private fun iniciaCarregamento() {
        // Switches are disabled while a request runs so their values cannot change between sending
        // and the result arriving.
        enabledSwitchs(false)
        requireView().fragment_notificacao_progress_bar.visibility = View.VISIBLE
    }

    private fun preenchePermissoesRecebidas(permissoes: PermissaoPush) {
        // Setting this switch triggers the visibility listener whenever the value changes, hiding
        // or showing the custom section.
        requireView().fragment_notificacao_receber_todos_push_switch.isChecked = permissoes.permissao_total_push
        requireView().notificacoes_personalizadas_receber_arme_switch.isChecked = permissoes.arme
        requireView().notificacoes_personalizadas_receber_desarme_switch.isChecked = permissoes.desarme
        requireView().notificacoes_personalizadas_receber_alarme_switch.isChecked = permissoes.alarme
        requireView().notificacoes_personalizadas_receber_abertura_fechamento_portao_switch.isChecked =
            permissoes.abertura_fechamento_portao
        requireView().notificacoes_personalizadas_receber_panico_switch.isChecked = permissoes.panico_emergencia
        requireView().notificacoes_personalizadas_receber_problemas_falhas_switch.isChecked = permissoes.problemas_falhas
        requireView().notificacoes_personalizadas_receber_ronda_switch.isChecked = permissoes.ronda
        requireView().notificacoes_personalizadas_receber_outros_switch.isChecked = permissoes.outros
    }

    private fun geraPermissoesPersonalizadas(): PermissaoPush {
        // permissao_total_push is not assigned here, so it keeps whatever value PermissaoPush()
        // gives it; only the eight category flags come from the switches.
        val permissaoPush = PermissaoPush()
        permissaoPush.arme = requireView().notificacoes_personalizadas_receber_arme_switch.isChecked
        permissaoPush.desarme = requireView().notificacoes_personalizadas_receber_desarme_switch.isChecked
        permissaoPush.alarme = requireView().notificacoes_personalizadas_receber_alarme_switch.isChecked
        permissaoPush.abertura_fechamento_portao =
            requireView().notificacoes_personalizadas_receber_abertura_fechamento_portao_switch.isChecked
        permissaoPush.panico_emergencia = requireView().notificacoes_personalizadas_receber_panico_switch.isChecked
        permissaoPush.problemas_falhas =
            requireView().notificacoes_personalizadas_receber_problemas_falhas_switch.isChecked
        permissaoPush.ronda = requireView().notificacoes_personalizadas_receber_ronda_switch.isChecked
        permissaoPush.outros = requireView().notificacoes_personalizadas_receber_outros_switch.isChecked
        return permissaoPush

    }

    /**
     * Covers the "receive all" switch and the eight category switches; the buttons and the save
     * menu item stay enabled.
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
