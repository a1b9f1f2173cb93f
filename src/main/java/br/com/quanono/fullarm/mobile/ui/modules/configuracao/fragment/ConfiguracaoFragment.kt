/*
 * A settings screen where the user picks the app language, opens the notification and
 * dashboard-image screens, chooses whether the dashboard is the start screen, and unlinks the
 * saved number. All setup runs from onViewCreated, because every helper calls requireView().
 * Language changes and unlinking go through the view model: a shared progress bar is shown, the
 * returned LiveData is observed, and the bar is hidden when a result arrives. The dashboard switch
 * writes straight to AreaPreferences.
 */
package br.com.quanono.fullarm.mobile.ui.modules.configuracao.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.dispositivo.AreaPreferences
import br.com.quanono.fullarm.mobile.extension.mostraDialog
import br.com.quanono.fullarm.mobile.helper.LocalHelper
import br.com.quanono.fullarm.mobile.ui.modules.configuracao.viewmodel.ConfiguracaoViewModel

import org.koin.android.viewmodel.ext.android.getViewModel

class ConfiguracaoFragment : Fragment() {

    /**
     * Only these three codes highlight a card or are sent to the view model.
     */
    private val PORTUGUES = "pt"
    private val ESPANHOL = "es"
    private val INGLES = "en"
    /**
     * Lazy, so the context is read on first use in onViewCreated, after the fragment is attached.
     */
    private val areaPreferences : AreaPreferences by lazy {
        AreaPreferences(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity?.title = getString(R.string.configuracoes)
        return inflater.inflate(R.layout.fragment_configuracao, container, false)
    }

    private val viewModel : ConfiguracaoViewModel by lazy {
        getViewModel<ConfiguracaoViewModel>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configuraIdioma()
        configuraBotaoDeNotificacoes()
        configuraBotaoDeImagemDashboard()
        configuraBotaoDesvincularNumero()
        configuraDashComoTelaPrincipal()

        // A missing bundle or key counts as false, so the dashboard image button is hidden unless
        // "mostraImagemDashboard" is passed as true.
        val mostraImgBack = arguments?.getBoolean("mostraImagemDashboard") ?: false
        if (mostraImgBack) {
            requireView().findViewById<Button>(R.id.fragment_configuracao_imagem_dashboard).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<Button>(R.id.fragment_configuracao_imagem_dashboard).visibility =
                View.GONE
        }
    }

    private fun configuraDashComoTelaPrincipal(){
        // The switch gets the stored value before its listener is attached, so this first
        // assignment does not trigger a save.
        val isAoIniciarAmbienteDashbard =areaPreferences.dashboard
        requireView().findViewById<SwitchCompat>(R.id.fragment_configuracao_dashboard_switch)
            .isChecked = isAoIniciarAmbienteDashbard

        // Each toggle is saved at once.
        requireView().findViewById<SwitchCompat>(R.id.fragment_configuracao_dashboard_switch)
            .setOnCheckedChangeListener { buttonView, ligado ->
                areaPreferences.salvaDashboardComoPrincipal(ligado)
            }
    }

    private fun configuraBotaoDesvincularNumero() {
        requireView().findViewById<Button>(R.id.fragment_configuracao_desvincular_button)
            .setOnClickListener {
                // Only a positive answer runs the unlink; "não" passes false and nothing happens.
                solicitaConfirmacaoParaDesvincular {
                    if (it) desvincularNumero()
                }
            }
    }


    internal fun desvincularNumero() {
        requireView().findViewById<ProgressBar>(R.id.fragment_configuracao_progress).visibility =
            View.VISIBLE

        // Observing with viewLifecycleOwner stops callbacks once the view is destroyed, so
        // requireView() inside the observer finds a live view.
        viewModel.desvincularDoMonitoramento().observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ProgressBar>(R.id.fragment_configuracao_progress).visibility =
                View.GONE
            if (it) {
                Toast.makeText(
                    context,
                    getString(R.string.sucesso_desvicular_numero),
                    Toast.LENGTH_SHORT
                ).show()
            } else{
                mostraDialog(getString(R.string.mensagem_de_erro_padrao))
            }
        })
    }

    /**
     * With no activity attached, no dialog is shown and the callback is never called.
     */
    internal fun solicitaConfirmacaoParaDesvincular(desvincular : (Boolean) -> Unit) {
        activity?.let {
            val builder = AlertDialog.Builder(it)
            // This local instance shadows the lazy field and is built from the activity.
            val areaPreferences = AreaPreferences(it)
            builder.setTitle(R.string.confirmar)
            // The saved number is placed into the confirmation text; a null number becomes an
            // empty string.
            builder.setMessage(getString(R.string.confirmacao_desvincular_numero, areaPreferences.getNumeroSalvo().orEmpty()))
            builder.setPositiveButton(R.string.sim) { _, _ ->
               desvincular(true)
            }
            builder.setNegativeButton(R.string.nao) { _, _ ->
                desvincular(false)
            }

            val alert: AlertDialog = builder.create()
            alert.show()
        }
    }

    private fun configuraBotaoDeNotificacoes() {
        requireView().findViewById<Button>(R.id.fragment_configuracao_notificacoes)
            .setOnClickListener {
                // A failed navigate, for example when the current destination lacks this action,
                // is caught and only printed, and the tap has no visible effect.
                try {
                    val action =
                        ConfiguracaoFragmentDirections.acaoConfiguracaoParaNotificacao()
                    findNavController().navigate(action)
                }catch (e : Exception){
                    e.printStackTrace()
                }
            }
    }

    private fun configuraBotaoDeImagemDashboard() {
        requireView().findViewById<Button>(R.id.fragment_configuracao_imagem_dashboard)
            .setOnClickListener {
                // Failures are caught and printed, as with the notifications button.
                try {
                    val action =
                        ConfiguracaoFragmentDirections.acaoAbrirSelecionarImagemDashboard()
                    findNavController().navigate(action)
                }catch (e : Exception){
                    e.printStackTrace()
                }
            }
    }

    private fun configuraIdioma() {
        // The highlight is drawn only here, so a newly chosen card is marked only after the
        // activity is recreated.
        mostraIdiomaAtual()
        requireView().findViewById<LinearLayout>(R.id.fragment_configuracao_brasil_cardView).setOnClickListener {
            trocaIdioma(PORTUGUES)
        }

        requireView().findViewById<LinearLayout>(R.id.fragment_configuracao_espanha_cardView).setOnClickListener {
            trocaIdioma(ESPANHOL)
        }

        requireView().findViewById<LinearLayout>(R.id.fragment_configuracao_eua_cardView).setOnClickListener {
            trocaIdioma(INGLES)
        }
    }

    /**
     * If the current language matches none of the three codes, no card gets the gray rounded
     * background.
     */
    private fun mostraIdiomaAtual() {
        val idioma = LocalHelper.getLanguage(context)
        if (idioma == PORTUGUES) {
            requireView().findViewById<LinearLayout>(R.id.fragment_configuracao_brasil_cardView)
                .setBackgroundResource(R.drawable.borda_arredonda_cinza)
        } else if (idioma == ESPANHOL) {
            requireView().findViewById<LinearLayout>(R.id.fragment_configuracao_espanha_cardView)
                .setBackgroundResource(R.drawable.borda_arredonda_cinza)
        } else if (idioma == INGLES) {
            requireView().findViewById<LinearLayout>(R.id.fragment_configuracao_eua_cardView)
                .setBackgroundResource(R.drawable.borda_arredonda_cinza)
        }
    }

    private fun trocaIdioma(language: String) {
        requireView().findViewById<ProgressBar>(R.id.fragment_configuracao_progress).visibility =
            View.VISIBLE

        viewModel.alteraIdioma(language).observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ProgressBar>(R.id.fragment_configuracao_progress).visibility =
                View.GONE
            // The locale is stored only after the view model reports success; on failure the
            // current language stays and an error dialog appears.
            if (it) {
                // Recreate the activity so the new locale is applied
                LocalHelper.setLocale(context, language)
                // Recreating also rebuilds this fragment, so onViewCreated runs again and
                // mostraIdiomaAtual marks the new language's card.
                activity?.recreate()
            } else {
                mostraDialog(getString(R.string.linguagem_falha))
            }
        })
    }
}
