/*
 * Shows a security system's dashboard: a two-column grid of panels, automation devices and
 * shortcuts, with a configurable background, logo, emergency button and navigation FAB menu. Each
 * resume reloads the devices for the "sistema" argument, or for the saved system when the argument
 * is absent. It then subscribes to the mediators' LiveData for live panel and automation updates,
 * connects the MQTT client after a one-second delay, and fetches the modules that decide which
 * buttons appear. Pause hides the menu and emergency button, disconnects MQTT and clears
 * showThisPage, which the asynchronous results check before touching the list or connecting. Item
 * taps send commands through the view models, disable the tapped view until the result arrives,
 * log analytics and toast the outcome.
 */
package br.com.quanono.fullarm.mobile.ui.modules.dashboard.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import br.com.quanono.fullarm.mobile.AnalyticsEvents
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.DashboardFundo
import br.com.quanono.fullarm.mobile.extension.mostraDialog
import br.com.quanono.fullarm.mobile.modelo.Atalho
import br.com.quanono.fullarm.mobile.modelo.Comando
import br.com.quanono.fullarm.mobile.modelo.Modulos
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.modelo.Sistema
import br.com.quanono.fullarm.mobile.modelo.automacao.EnviarComando
import br.com.quanono.fullarm.mobile.modelo.camera.Camera
import br.com.quanono.fullarm.mobile.modelo.dashboard.Dashboard
import br.com.quanono.fullarm.mobile.mqtt.MediadorAutomacao
import br.com.quanono.fullarm.mobile.mqtt.MediadorDePaineis
import br.com.quanono.fullarm.mobile.mqtt.client.DashboardMqttClient
import br.com.quanono.fullarm.mobile.ui.imagem.glide.carregaImagem
import br.com.quanono.fullarm.mobile.ui.modules.app.viewmodel.MainViewModel
import br.com.quanono.fullarm.mobile.ui.modules.atalho.getAtalhoColorRes
import br.com.quanono.fullarm.mobile.ui.modules.atalho.adapter.ListaAtalhoAdapter
import br.com.quanono.fullarm.mobile.ui.modules.atalho.viewmodel.AtalhosViewModel
import br.com.quanono.fullarm.mobile.ui.modules.automacao.viewholder.DispositivoViewHolder
import br.com.quanono.fullarm.mobile.ui.modules.automacao.viewholder.PortaoViewHolder
import br.com.quanono.fullarm.mobile.ui.modules.automacao.viewmodel.AutomacaoViewModel
import br.com.quanono.fullarm.mobile.ui.modules.dashboard.adapter.DashboardAdapter
import br.com.quanono.fullarm.mobile.ui.modules.dashboard.viewholder.PainelViewHolder
import br.com.quanono.fullarm.mobile.ui.modules.dashboard.viewmodel.DashboardViewModel
import br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.ErroStatusComando
import br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.viewmodel.SistemaSegurancaViewModel
import br.com.quanono.fullarm.mobile.ui.player.activity.PlayerAoVivoActivity
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ViewModelOwner
import org.koin.android.viewmodel.ext.android.sharedViewModel
import org.koin.android.viewmodel.ext.android.viewModel

class DashboardFragment : Fragment() {


    private val sistemaSegurancaViewModel: SistemaSegurancaViewModel by viewModel()
    private val automacaoViewModel: AutomacaoViewModel by viewModel()
    private val atalhoViewModel: AtalhosViewModel by viewModel()
    private val viewModel: DashboardViewModel by viewModel()
    private val mediadorDePaineis: MediadorDePaineis by inject()
    private val mediadorAutomacao: MediadorAutomacao by inject()
    /**
     * Two injections of PreferencesRepository: preferencias is used only to save the system in
     * atualizaModulos, and pref only to read the fallback system id.
     */
    private val preferencias: PreferencesRepository by inject()
    private val mqttClient: DashboardMqttClient by inject()
    private val pref: PreferencesRepository by inject()
    /**
     * Created on first access, which is configuraAdapter in onViewCreated.
     */
    private val adapter: DashboardAdapter by lazy { DashboardAdapter(context) }
    /**
     * Null when the argument is missing. In that case the system id falls back to
     * pref.getSistema(), the maintenance layout stays hidden, and atualizaModulos never fetches
     * modules.
     */
    private val sistema: Sistema? by lazy { arguments?.getSerializable("sistema") as Sistema? }
    private val analytics: AnalyticsEvents by lazy { getKoin().get<AnalyticsEvents>() }
    /**
     * True only between onResume and onPause. Device results and the delayed MQTT connect check
     * it, so a result that arrives while paused neither refills the list nor reconnects.
     */
    private var showThisPage: Boolean = false
    /**
     * Scoped to the hosting activity rather than this fragment, so modules posted here are visible
     * to other screens that share that activity.
     */
    private val mainViewModel: MainViewModel by sharedViewModel(owner = { ViewModelOwner.from(activity as ViewModelStoreOwner) })

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Declares that this fragment takes part in the options menu.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu stays hidden until habilitaFabNavegacao receives modules whose system is not
        // blocked.
        requireView().findViewById<FloatingActionMenu>(R.id.dashboard_fab_menu).visibility = View.GONE
        // Adapter and layout manager are attached before anything can trigger atualizaDashboard,
        // which first runs from onResume after this method returns.
        configuraAdapter()
        configuraRecyclerView()
        configuraLayoutSistemaManutencao()
        configuraBotaoRecarregar()
        // configuraFABs calls findNavController, so the fragment must already be hosted by a
        // NavHostFragment at this point.
        configuraFABs()
        buscaFundoLogo()
        configuraBotaoDeEmergencia()
    }

    /**
     * Routes the emergency button to the requests screen. Its visibility is handled separately in
     * mostraBotaDeSolicitacoes and onPause.
     */
    private fun configuraBotaoDeEmergencia() {
        requireView().findViewById<AppCompatImageButton>(R.id.dashboard_emergencia).setOnClickListener {
            val navController = findNavController()
            navController.navigate(R.id.solicitacoes_fragment)
        }
    }

    internal fun mostraBotaDeSolicitacoes(modulos: Modulos) {
        val dashboardEmergencia = requireView().findViewById<AppCompatImageButton>(R.id.dashboard_emergencia)
        // The button is hidden only when both entradaAssistida and panico are inactive, and
        // visible if either is active. The non-short-circuit `and` evaluates both flags.
        if (!modulos.entradaAssistida.isAtivo and !modulos.panico.isAtivo) {
            dashboardEmergencia.visibility = View.GONE
        } else {
            dashboardEmergencia.visibility = View.VISIBLE
        }
    }


    private fun buscaFundoLogo() {
        // The argument system's id wins; otherwise the id comes from the system stored in
        // preferences.
        val id = sistema?.id ?: pref.getSistema().id
        // A null LiveData configures nothing, so the image view and logo keep their layout
        // defaults. A null emission is also ignored.
        val liveData = viewModel.getConfiguracaoFundo(id)
        liveData?.observe(viewLifecycleOwner, Observer {
            it?.let { dashboardFundo ->
                configuraFundo(dashboardFundo)
                configuraLogo(dashboardFundo)
            }
        })
    }

    private fun configuraFundo(dashboardFundo: DashboardFundo) {

        // tipo_fundo 1 loads the image URL with white as placeholder and error color. 2 clears the
        // image and paints a color from getAtalhoColorRes. Any other value leaves the view
        // unchanged.
        if (dashboardFundo.dashboard.background.tipo_fundo == 1) {
            requireView().findViewById<ImageView>(R.id.dashboard_imageView).visibility = View.VISIBLE
            // A null image URL leaves the view visible but never loads anything into it.
            dashboardFundo.dashboard.background.imagem?.let { url ->
                carregaImagem(
                    requireContext(),
                    url,
                    requireView().findViewById(R.id.dashboard_imageView),
                    R.color.branco,
                    R.color.branco
                )
            }
        }

        if (dashboardFundo.dashboard.background.tipo_fundo == 2) {
            requireView().findViewById<ImageView>(R.id.dashboard_imageView).visibility = View.VISIBLE
            // Skipped when the fragment is detached, since the color lookup needs a context.
            this.context?.let { context ->
                val color = ContextCompat.getColor(context, getAtalhoColorRes(dashboardFundo.dashboard.background.cor))
                // Clears any earlier image so it does not cover the background color set on the
                // next line.
                requireView().findViewById<ImageView>(R.id.dashboard_imageView).setImageResource(0)
                requireView().findViewById<ImageView>(R.id.dashboard_imageView).setBackgroundColor(color)
            }
        }
    }

    private fun configuraLogo(dashboardFundo: DashboardFundo) {

        // The two checks are mutually exclusive: a visible logo shows the card and loads the image
        // if a URL is present; a hidden logo hides the card.
        if (dashboardFundo.dashboard.logomarca.visivel) {
            requireView().findViewById<CardView>(R.id.logo_marca_cardView).visibility = View.VISIBLE
            dashboardFundo.dashboard.logomarca.imagem?.let { url ->
                carregaImagem(
                    requireContext(),
                    url,
                    requireView().findViewById(R.id.logo_marca_imageView)
                )
            }
        }

        if (!dashboardFundo.dashboard.logomarca.visivel) {
            requireView().findViewById<CardView>(R.id.logo_marca_cardView).visibility = View.GONE
            // Drops the previously loaded logo so it does not reappear if the card is shown again
            // without a URL.
            requireView().findViewById<AppCompatImageView>(R.id.logo_marca_imageView).setImageResource(0)

        }

    }

    private fun configuraFABs() {
        // The controller is captured once here and reused by all three listeners.
        val navController = findNavController()

        requireView().findViewById<FloatingActionButton>(R.id.dashboard_fab_historico).setOnClickListener {
            navController.navigate(R.id.historico_fragment)
        }

        requireView().findViewById<FloatingActionButton>(R.id.dashboard_fab_rastreados).setOnClickListener {
            navController.navigate(R.id.rastreados_fragment)
        }

        requireView().findViewById<FloatingActionButton>(R.id.dashboard_fab_cameras).setOnClickListener {
            navController.navigate(R.id.cameras_fragment)
        }

        // Taps toggle the menu open or closed without animation, and a touch outside closes it.
        requireView().findViewById<FloatingActionMenu>(R.id.dashboard_fab_menu).apply {
            setClosedOnTouchOutside(true)
            setIconAnimated(false)
            setOnMenuButtonClickListener {
                if (isOpened) {
                    close(false)
                } else {
                    open(false)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Resets the visibility that habilitaFabNavegacao and mostraBotaDeSolicitacoes set. They
        // are shown again only after the next resume fetches modules.
        requireView().findViewById<FloatingActionMenu>(R.id.dashboard_fab_menu).visibility = View.GONE
        requireView().findViewById<AppCompatImageButton>(R.id.dashboard_emergencia).visibility = View.GONE
        // The connection is rebuilt on resume through atualizaDashboard and conectaMqtt.
        mqttClient.desconectar()
        showThisPage = false
    }

    override fun onResume() {
        super.onResume()
        showThisPage = true
        // Runs on every resume, including the first, so returning from another screen reloads the
        // device list and modules.
        atualizaDashboard()
    }

    private fun configuraBotaoRecarregar() {
        // Retry from the warning layout repeats the full reload, including observers, MQTT and
        // modules.
        requireView().findViewById<Button>(R.id.dashboard_aviso_button).setOnClickListener { atualizaDashboard() }
    }

    private fun configuraLayoutSistemaManutencao() {
        // Only an argument system with manutencao true shows the maintenance layout. A null system
        // or false hides it.
        requireView().findViewById<View>(R.id.dashboard_sistema_manutencao).visibility = if (sistema?.manutencao == true) View.VISIBLE else View.GONE
    }

    private fun atualizaDashboard() {
        // Hides the warning and shows the spinner before loading; the first emission hides the
        // spinner again.
        mostraAvisoSemDispositivos(false)
        requireView().findViewById<ProgressBar>(R.id.dashboard_progress).visibility = View.VISIBLE
        val id = sistema?.id ?: pref.getSistema().id
        // Each call observes a freshly requested LiveData. The spinner is hidden on every
        // emission, but the list, subscriptions, MQTT and modules are updated only while
        // showThisPage is true.
        viewModel.getDispositivos(id).observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ProgressBar>(R.id.dashboard_progress).visibility = View.GONE
            if (showThisPage) {
                adapter.atualizaDashboard(it)
                mostraAvisoSemDispositivos(it.isEmpty)
                // Mediator subscriptions are rebuilt before the delayed MQTT connect.
                // atualizaModulos runs last and can replace the list with an empty one when the
                // system is blocked.
                observaAtualizacoes()
                conectaMqtt(it)
                atualizaModulos()
            }
        })
    }

    private fun atualizaModulos() {
        // Does nothing without a "sistema" argument, so the emergency button and FAB menu then
        // stay hidden.
        sistema?.let { sistema ->
            mainViewModel.getModulos(sistema.id).observe(viewLifecycleOwner, Observer {
                it?.let { modulos ->
                    mostraBotaDeSolicitacoes(modulos)
                    adapter.atualizaPermissaoDisparoAcidental(modulos.disparoAcidental.isAtivo)
                    // Saves the argument system, so later pref.getSistema() fallbacks return it.
                    preferencias.salvaSistema(sistema)
                    mostraAvisoSistemaBloquado(modulos.sistemaBloqueado.isAtivo)
                    // Republishes the modules on the activity-scoped view model for other screens.
                    mainViewModel.modulos.postValue(it)
                    habilitaFabNavegacao(modulos)
                }
            })
        }
    }

    internal fun habilitaFabNavegacao(modulos: Modulos) {
        // For a blocked system nothing changes here, so the menu keeps the GONE state set in
        // onViewCreated or onPause.
        if (!modulos.sistemaBloqueado.isAtivo) {
            requireView().findViewById<FloatingActionMenu>(R.id.dashboard_fab_menu).visibility = View.VISIBLE
            requireView().findViewById<FloatingActionButton>(R.id.dashboard_fab_historico).visibility = View.VISIBLE
            requireView().findViewById<FloatingActionButton>(R.id.dashboard_fab_rastreados).visibility =
                if (modulos.rastreados.isAtivo) View.VISIBLE else View.GONE
            requireView().findViewById<FloatingActionButton>(R.id.dashboard_fab_cameras).visibility =
                if (modulos.video.isAtivo) View.VISIBLE else View.GONE
        }
    }


    internal fun mostraAvisoSistemaBloquado(mostra: Boolean) {
        if (mostra) {
            // Empties the list, then shows the warning. mostraAvisoSemDispositivos resets the
            // texts to their defaults, so the blocked texts must be set after it, as done below.
            adapter.atualizaDashboard(Dashboard())
            mostraAvisoSemDispositivos(true)
            requireView().findViewById<TextView>(R.id.dashboard_aviso_title).text = getString(R.string.sistema_bloqueado)
            requireView().findViewById<TextView>(R.id.dashboard_aviso_textView).text = getString(R.string.mensagem_sistema_bloqueado)
        }
    }

    private fun mostraAvisoSemDispositivos(mostra: Boolean) {
        // Every call rewrites both texts to the no-devices defaults, so a blocked-system message
        // lasts only until the next reload.
        requireView().findViewById<TextView>(R.id.dashboard_aviso_title).text = getString(R.string.dashboard)
        requireView().findViewById<TextView>(R.id.dashboard_aviso_textView).text = getString(R.string.nao_ha_dispositivos_cadastrado_no_sistema)
        requireView().findViewById<ConstraintLayout>(R.id.dashboard_sem_disposivitos_constraintLayout).visibility = if (mostra) View.VISIBLE else View.GONE
    }

    private fun conectaMqtt(it: Dashboard) {
        // The coroutine is not tied to the fragment's lifecycle. After one second it connects only
        // if showThisPage is still true, so pausing within that second skips the connection.
        GlobalScope.launch {
            delay(1000)
            if (showThisPage) {
                mqttClient.conectar(sistema, it)
            }
        }
    }

    private fun observaAtualizacoes() {

        // The values are copied before iteration. removeObservers drops every observer this owner
        // has on that LiveData, so repeated reloads leave one observer each instead of stacking
        // duplicates.
        ArrayList(mediadorDePaineis.comandos.values).forEach {
            it.removeObservers(viewLifecycleOwner)
            it.observe(viewLifecycleOwner, Observer { comando ->
                if (comando != null) {
                    comandoPainelAtualizado(comando)
                }
            })
        }

        // Panel state changes go straight to the adapter; command status changes go through
        // comandoPainelAtualizado.
        ArrayList(mediadorDePaineis.paineis.values).forEach {
            it.removeObservers(viewLifecycleOwner)
            it.observe(viewLifecycleOwner, Observer { painel -> adapter.atualizaDispositivo(painel) })
        }

        // Gates, PGMs, sonoffs and relays share one rule: an update carrying a comando is treated
        // as command progress with that item type. Otherwise its automacao, if present, refreshes
        // the matching item.
        ArrayList(mediadorAutomacao.portoes.values).forEach {
            it.removeObservers(viewLifecycleOwner)
            it.observe(viewLifecycleOwner, Observer { portao ->
                if (portao.comando != null) {
                    comandoAutomacaoAtualizado(portao.comando, DashboardAdapter.PORTAO)
                } else {
                    portao.automacao?.let { adapter.atualizaDispositivo(it) }
                }
            })
        }

        ArrayList(mediadorAutomacao.pgms.values).forEach {
            it.removeObservers(viewLifecycleOwner)
            it.observe(viewLifecycleOwner, Observer { pgm ->
                if (pgm.comando != null) {
                    comandoAutomacaoAtualizado(pgm.comando, DashboardAdapter.PGM)
                } else {
                    pgm.automacao?.let { adapter.atualizaDispositivo(it) }
                }
            })
        }

        ArrayList(mediadorAutomacao.sonoffs.values).forEach {
            it.removeObservers(viewLifecycleOwner)
            it.observe(viewLifecycleOwner, Observer { sonoff ->
                if (sonoff.comando != null) {
                    comandoAutomacaoAtualizado(sonoff.comando, DashboardAdapter.SONOFF)
                } else {
                    sonoff.automacao?.let { adapter.atualizaDispositivo(it) }
                }
            })
        }

        ArrayList(mediadorAutomacao.reles.values).forEach {
            it.removeObservers(viewLifecycleOwner)
            it.observe(viewLifecycleOwner, Observer { rele ->
                if (rele.comando != null) {
                    comandoAutomacaoAtualizado(rele.comando, DashboardAdapter.RELE)
                } else {
                    rele.automacao?.let { adapter.atualizaDispositivo(it) }
                }

            })
        }


    }

    /**
     * A null status is ignored. Example: status 2 does nothing here, 3 rebinds the whole list, and
     * 4 rebinds and also shows the error dialog when the command was sent from this device.
     */
    private fun comandoPainelAtualizado(comando: Comando) {
        comando.status?.toInt()?.let { statusComando ->
            if (statusComando >= 3) {
                restauraStatusLista()

                if (statusComando > 3) {
                    // Commands sent from other devices get only the list refresh, with no dialog.
                    if (sistemaSegurancaViewModel.comandoEnviadoDoAparelho(comando)) {
                        val painel = mediadorDePaineis.paineis[comando.id_painel]?.value
                        context?.let { mContext ->
                            val setores = painel?.setores
                            val rootView = activity?.window?.decorView as ViewGroup
                            // The dialog's callback resends command c with the optional list p to
                            // the same panel, logs the result and toasts only on failure. setores
                            // comes from the panel's current LiveData value and can be null.
                            val callback = { c: Int, p: ArrayList<Int>? ->
                                sistemaSegurancaViewModel.enviarComando(comando.id_painel!!, c, p).observe(viewLifecycleOwner, Observer { comandoEnviado ->
                                    analytics.eventoPainel(comando.id_painel!!, c, comandoEnviado, true)
                                    if (!comandoEnviado) {
                                        Toast.makeText(mContext, getString(R.string.comando_nao_enviado), Toast.LENGTH_SHORT).show()
                                    }
                                })
                            }
                            ErroStatusComando(mContext, setores, callback, rootView).mostraErro(comando)
                        }
                    }
                }
            }
        }
    }

    private fun comandoAutomacaoAtualizado(comando: Comando, tipoItem: Int) {
        // Status 3 or more ends the command the same way as for panels. Lower statuses mark the
        // item as in progress. A null status does nothing.
        comando.status?.toInt()?.also { statusComando ->

            if (statusComando >= 3) {
                restauraStatusLista()

                if (statusComando > 3) {
                    // A null command id is checked as -1.
                    if (automacaoViewModel.comandoEnviadoDoAparelho(comando.id ?: -1)) {
                        context?.let { mContext ->
                            val rootView = activity?.window?.decorView as ViewGroup
                            // No sectors and a callback that does nothing, so the dialog only
                            // reports the error.
                            ErroStatusComando(mContext, null, { _, _ -> }, rootView).mostraErro(comando)
                        }
                    }
                }
            } else {
                // id_painel, the device's id, makes the RecyclerView item id with the device's item
                // type. A missing id or tipo skips the in-progress update.
                comando.id_painel?.let { DashboardAdapter.idDoItem(tipoItem, it) }?.let { itemId ->
                    comando.tipo?.let { tipoComando -> comandoAtualizando(itemId, tipoComando) }
                }
            }

        }
    }

    /**
     * Finds the holder by the id built in comandoAutomacaoAtualizado. An item that is off screen
     * yields null and is skipped. View type 0 passes the command type to the panel holder, 1
     * updates a gate holder, and 2, 3 and 5 update a device holder. Any other type is left
     * unchanged.
     */
    private fun comandoAtualizando(itemId: Long, tipoComando: Int) {

        (requireView().findViewById<RecyclerView>(R.id.dashboard_recyclerView).findViewHolderForItemId(itemId))?.let { holder ->

            if (holder.itemViewType == 0) {
                (holder as PainelViewHolder).atualizaStatusComando(tipoComando)
            }

            if (holder.itemViewType == 1) {
                (holder as PortaoViewHolder).atualizaStatusComando()
            }

            if (holder.itemViewType == 2) {
                (holder as DispositivoViewHolder).atualizaStatusComando()
            }

            if (holder.itemViewType == 3) {
                (holder as DispositivoViewHolder).atualizaStatusComando()
            }

            if (holder.itemViewType == 5) {
                (holder as DispositivoViewHolder).atualizaStatusComando()
            }
        }

    }

    private fun configuraAdapter() {
        // Wires item actions to this fragment. A shortcut runs only for the EXECUTAR action, and a
        // null automation command is ignored.
        adapter.setPainelClickListener { painel, comando, view -> enviarComando(painel, comando, view) }

        adapter.setAtalhoClickListener { acao, atalho -> if (acao == ListaAtalhoAdapter.Acao.EXECUTAR) executaAtalho(atalho) }

        adapter.setAutomacoesClickListener { enviarComando, view -> enviarComando?.let { enviarComandoParaDispositivo(it, view) } }

        adapter.setVisualisarCameraClickListener { idCamera -> visualizarCameraDoPortao(idCamera) }

        // Attached before configuraRecyclerView sets the layout manager; both happen before any
        // data arrives.
        requireView().findViewById<RecyclerView>(R.id.dashboard_recyclerView).adapter = adapter

    }

    private fun configuraRecyclerView() {
        // Two vertical columns. GAP_HANDLING_NONE keeps items where they are laid out instead of
        // moving them to fill gaps.
        requireView().findViewById<RecyclerView>(R.id.dashboard_recyclerView).layoutManager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                    this.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
                }
    }

    private fun visualizarCameraDoPortao(idCamera: Int) {
        // The list is rebound on every result. Non-empty cameras open the live player at index 0
        // with the gate data; an empty list shows the default error dialog.
        automacaoViewModel.getCamerasDoPortao(idCamera).observe(viewLifecycleOwner, Observer { cameraPortao ->
            restauraStatusLista()
            if (cameraPortao.cameras.isNotEmpty()) {
                context?.let { Contexto ->
                    ContextCompat.startActivity(Contexto, PlayerAoVivoActivity.newInstance(Contexto, cameraPortao.cameras as ArrayList<Camera>, 0, cameraPortao), null)
                }
            } else {
                mostraDialog(getString(R.string.mensagem_de_erro_padrao))
            }
        })
    }

    private fun restauraStatusLista() {
        // A full rebind, used to clear in-progress item states after a command ends, fails or a
        // shortcut runs.
        adapter.notifyDataSetChanged()
    }

    private fun enviarComandoParaDispositivo(enviarComando: EnviarComando, view: View) {
        // Disabled until comandoEnviado re-enables it when the result is observed, so repeated
        // taps cannot send again meanwhile.
        view.isEnabled = false
        automacaoViewModel.enviarComando(enviarComando).observe(viewLifecycleOwner, Observer {
            analytics.eventoAutomacao(enviarComando, it, true)
            comandoEnviado(it, view)
        })
    }

    private fun executaAtalho(atalho: Atalho) {
        // Each emission logs the result, toasts success or failure with the shortcut's
        // description, and rebinds the list.
        atalhoViewModel.executaAtalho(atalho.id).observe(viewLifecycleOwner, Observer {
            val atalhoId = atalho.id
            analytics.eventoAtalho(atalhoId, it, true)
            Toast.makeText(context, getString(if (it) R.string.sucesso_executar_atalho else R.string.falha_executar_atalho, atalho.descricao), Toast.LENGTH_SHORT).show()
            restauraStatusLista()
        })
    }

    /**
     * Panel commands follow the same disable, observe and re-enable cycle as device commands, with
     * panel-specific analytics.
     */
    fun enviarComando(painel: PainelVirtual, comando: Int, view: View) {
        view.isEnabled = false
        sistemaSegurancaViewModel.enviarComando(painel.id, comando).observe(viewLifecycleOwner, Observer {
            comandoEnviado(it, view)
            analytics.eventoPainel(painel.id, comando, it, true)
        })
    }

    /**
     * Re-enables the view and toasts the outcome. Only a failure rebinds the list here; after
     * success the refresh waits for a command status of 3 or more from the mediator observers.
     */
    private fun comandoEnviado(comandoEnviado: Boolean, view: View) {
        view.isEnabled = true
        Toast.makeText(context, getString(if (comandoEnviado) R.string.comando_enviado else R.string.comando_nao_enviado), Toast.LENGTH_SHORT).show()

        if (!comandoEnviado)
            restauraStatusLista()
    }

}
