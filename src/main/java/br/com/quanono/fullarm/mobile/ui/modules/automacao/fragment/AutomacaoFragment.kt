/*
 * Lists the automation devices in a two-column grid, sends commands to them and opens a gate's
 * cameras in the live player. onViewCreated wires the adapter, layout manager, reload button and
 * swipe refresh. onResume and both refresh triggers call atualizaLista, which loads the devices
 * from the view model, passes them to the adapter, and then subscribes to every per-device
 * LiveData held by mediadorAutomacao for portoes, pgms, sonoffs and reles. Each emission carries
 * either a command status, handled by comandoAtualizado, or a changed device, passed to the
 * adapter.
 */
package br.com.quanono.fullarm.mobile.ui.modules.automacao.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import br.com.quanono.fullarm.mobile.AnalyticsEvents
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.mostraDialog
import br.com.quanono.fullarm.mobile.modelo.Comando
import br.com.quanono.fullarm.mobile.modelo.automacao.Automacao
import br.com.quanono.fullarm.mobile.modelo.automacao.CameraPortao
import br.com.quanono.fullarm.mobile.modelo.automacao.EnviarComando
import br.com.quanono.fullarm.mobile.modelo.camera.Camera
import br.com.quanono.fullarm.mobile.mqtt.MediadorAutomacao
import br.com.quanono.fullarm.mobile.ui.modules.automacao.adapter.AutomacaoAdapter
import br.com.quanono.fullarm.mobile.ui.modules.automacao.viewmodel.AutomacaoViewModel
import br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.ErroStatusComando
import br.com.quanono.fullarm.mobile.ui.player.activity.PlayerAoVivoActivity
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

class AutomacaoFragment: Fragment() {

    private val analytics: AnalyticsEvents by inject()
    internal val viewModel : AutomacaoViewModel by viewModel()
    internal val mediadorAutomacao : MediadorAutomacao by inject()
    /**
     * Lazy because requireContext() only works once the fragment is attached; configuraAdapter in
     * onViewCreated is its first use.
     */
    internal val adapter by lazy { AutomacaoAdapter(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        activity?.title = getString(R.string.automacao)
        return inflater.inflate(R.layout.fragment_automacao, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configuraLista()
        configuraBotaoRecarregar()
        configuraRefreshLayout()
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment returns to the foreground, so device states are fresh
        // after coming back from another screen such as the player.
        atualizaLista()
    }

    private fun configuraRefreshLayout() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_automacao_swipeRefreshLayout).setOnRefreshListener {
            atualizaLista()
        }
    }

    private fun configuraBotaoRecarregar() {
        requireView().findViewById<Button>(R.id.fragment_automacao_recarregar_button).setOnClickListener {
            atualizaLista()
        }
    }

    private fun atualizaLista() {
        val layout = requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_automacao_swipeRefreshLayout)
        // The spinner stays on until the view model first emits; it is turned off inside the
        // observer below.
        layout.isRefreshing = true
        viewModel.atualizaDispositivos().observe(viewLifecycleOwner, Observer { automacao ->
            adapter.atualizaAutomacoes(automacao)
            // Iterates over a copy of the map's values, so the loop does not walk the map itself
            // while observers are attached.
            ArrayList(mediadorAutomacao.portoes.values).forEach {
                // Observers are bound to the view lifecycle, so they are removed when the view is
                // destroyed. Earlier observers of this view are removed before registering again.
                it.removeObservers(viewLifecycleOwner)
                it.observe(viewLifecycleOwner, Observer { recurso ->
                    if (recurso.comando != null) {
                        // A resource with a command is handled only as a command; its automacao is
                        // ignored in that case.
                        comandoAtualizado(recurso.comando!!)
                    } else {
                        recurso.automacao?.let {
                            adapter.atualizaDispositivo(it)
                        }
                    }
                })
            }
            ArrayList(mediadorAutomacao.pgms.values).forEach {
                it.removeObservers(viewLifecycleOwner)
                it.observe(viewLifecycleOwner, Observer { recurso ->
                    if (recurso.comando != null) {
                        comandoAtualizado(recurso.comando!!)
                    } else {
                        recurso.automacao?.let {
                            adapter.atualizaDispositivo(it)
                        }
                    }
                })
            }
            ArrayList(mediadorAutomacao.sonoffs.values).forEach {
                it.removeObservers(viewLifecycleOwner)
                it.observe(viewLifecycleOwner, Observer { recurso ->
                    if (recurso.comando != null) {
                        comandoAtualizado(recurso.comando!!)
                    } else {
                        recurso.automacao?.let {
                            adapter.atualizaDispositivo(it)
                        }
                    }
                })
            }
            ArrayList(mediadorAutomacao.reles.values).forEach {
                it.removeObservers(viewLifecycleOwner)
                it.observe(viewLifecycleOwner, Observer { recurso ->
                    if (recurso.comando != null) {
                        comandoAtualizado(recurso.comando!!)
                    } else {
                        recurso.automacao?.let {
                            adapter.atualizaDispositivo(it)
                        }
                    }
                })
            }
            // Stops the spinner only after the device observers are registered.
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_automacao_swipeRefreshLayout).isRefreshing = false

            mostraLayoutSemAutomacoes(automacao)
        })
    }

    /**
     * Status 3 only refreshes the cells. Any status above 3 counts as a failure, shown only for
     * commands the view model says this device sent; a null id becomes -1. Example: status 5 with
     * id 12 asks comandoEnviadoDoAparelho(12), and if true shows the error and refreshes. Status 0
     * to 2 or a null status does nothing.
     */
    internal fun comandoAtualizado(comando: Comando) {
        comando.status?.also {
            when (it.toInt()) {
                3 -> {
                    adapter.notifyDataSetChanged()
                }
            }
            if (it.toInt() > 3) {
                if (viewModel.comandoEnviadoDoAparelho(comando.id?.toInt() ?: -1)) {
                    // The error view is built on the activity's decor view and skipped when the
                    // fragment has no context.
                    val erroStatusComando = context?.let { ErroStatusComando(it, null, { _, _ -> }, activity?.window?.decorView as ViewGroup) }?.also {
                        it.mostraErro(comando)
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    internal fun mostraLayoutSemAutomacoes(automacao: Automacao) {
        val layout = requireView().findViewById<ConstraintLayout>(R.id.fragment_automacao_sem_dispositivos_constraintLayout)
        // Shown only when pgms, portoes, sonoffs and reles are all empty.
        layout.visibility = if (automacao.pgms.isEmpty() && automacao.portoes.isEmpty() && automacao.sonoffs.isEmpty() && automacao.reles.isEmpty()) {
            VISIBLE
        } else {
            GONE
        }
    }


    private fun configuraLista() {
        configuraAdapter()
        configuraLayoutManager()
    }

    private fun configuraLayoutManager() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.fragment_automacao_recyclerView)
        // Two vertical columns. GAP_HANDLING_NONE stops the manager from moving items to fill gaps
        // left by cells of different heights.
        val layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView.layoutManager = layoutManager
    }

    private fun configuraAdapter() {
        // A tap on a device passes the command and the tapped view, so that view can be disabled
        // while the send is pending.
        adapter.automacoesClickListener = { comando, view ->
            enviarComandoParaDispositivo(comando, view)
        }
        // Looks up the cameras linked to the gate, refreshes the list and then tries to open the
        // player with the result.
        adapter.visualisarCameraClickListener = {
            viewModel.getCamerasDoPortao(it).observe(viewLifecycleOwner, androidx.lifecycle.Observer { cameraPortao ->
                adapter.notifyDataSetChanged()
                tentaVisualizarCanera(cameraPortao)
            })
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.fragment_automacao_recyclerView)
        recyclerView.adapter = adapter
    }

    /**
     * Opens the live player at index 0 when the gate has cameras; with an empty list it shows the
     * default error dialog.
     */
    internal fun tentaVisualizarCanera(cameraPortao: CameraPortao) {
        if (!cameraPortao.cameras.isEmpty()) {
            context?.also {
                // The cast requires the cameras to be held in an ArrayList, which is the type
                // newInstance takes.
                ContextCompat.startActivity(it, PlayerAoVivoActivity.newInstance(it, cameraPortao.cameras as ArrayList<Camera>, 0, cameraPortao), null)
            }
        } else {
            mostraDialog((getString(R.string.mensagem_de_erro_padrao)))
        }
    }

    private fun enviarComandoParaDispositivo(comando: EnviarComando, view: View) {
        // Disabling the tapped view blocks repeat taps until the view model reports the result.
        view.isEnabled = false
        viewModel.enviarComando(comando).observe(viewLifecycleOwner, Observer {
            view.isEnabled = true
            // Logs the command and whether it was sent. The final false is passed on as given.
            analytics.eventoAutomacao(comando, it, false)
            // The toast text depends only on the boolean result: comando_enviado on success,
            // comando_nao_enviado otherwise.
            Toast.makeText(context,
                    if (it) getString(R.string.comando_enviado) else getString(R.string.comando_nao_enviado)
                    , Toast.LENGTH_SHORT).show()
        })
    }
}
