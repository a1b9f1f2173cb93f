/*
 * Shows one security panel and lets the user send commands to it, driven by LiveData from
 * PainelViewModel plus the disparoAcidental flag from the activity-wide MainViewModel.
 * onViewCreated builds the command-area animation and StatusPainelController from the fresh view,
 * then registers observers for the panel, its status, command results and the siren. Button taps
 * arrive in onClick, which maps each view id to enviarComando with a numeric code and, for arming,
 * the sectors selected for inhibition in the adapter. The views list holds the ids of buttons
 * still awaiting a reply. comandoEnviado removes an id when its reply arrives.
 */
package br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import br.com.quanono.fullarm.mobile.AnalyticsEvents
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.formataTextoComHtml
import br.com.quanono.fullarm.mobile.extension.vibrarCelular
import br.com.quanono.fullarm.mobile.extension.fadeInFadeOut
import br.com.quanono.fullarm.mobile.extension.fastFadeInFadeOut
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.ui.animation.ExpandViewAnimation
import br.com.quanono.fullarm.mobile.ui.modules.app.viewmodel.MainViewModel
import br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.ErroStatusComando
import br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.adapter.ListaSetoresAdapter
import br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.controller.StatusComandoController
import br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.controller.StatusPainelController
import br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.viewmodel.PainelViewModel

import kotlinx.android.synthetic.main.fragment_painel_virtual.view.*

import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.sharedViewModel
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Acts as the click and long-click listener for every panel button and dispatches on the view id,
 * so a new button needs both a listener in configuraClicks and a branch in onClick.
 */
class PainelVirtualFragment: Fragment(), View.OnClickListener, View.OnLongClickListener {

    private val analytics : AnalyticsEvents by inject()

    private val adapter by lazy { ListaSetoresAdapter(context) }

    /**
     * Requires the arguments to hold a PainelVirtual under "painel_virtual"; the cast runs when
     * the view model is first created.
     */
    internal val viewModel: PainelViewModel by viewModel { parametersOf(arguments?.getSerializable("painel_virtual") as PainelVirtual) }
    /**
     * Shared with the activity; here it is read only for whether the disparoAcidental module is
     * active.
     */
    private val mainViewModel: MainViewModel by sharedViewModel()

    /**
     * Created on the first command result that carries data.
     */
    private val statusComando by lazy { StatusComandoController(context) }

    /**
     * The value is rebuilt in onViewCreated for every new view, so it stays bound to the current
     * view. getView()!! requires that access to happen after onCreateView, which holds
     * here because it is only called from onViewCreated.
     */
    private lateinit var animation: ExpandViewAnimation

    /**
     * Wraps the commands container and its configured height in pixels; executar opens it, fechar
     * closes it and executado tells whether it is open.
     */
    private fun criaAnimation(): ExpandViewAnimation {
        return ExpandViewAnimation(
            getView()!!.fragment_painel_virtual_comandos,
            context?.resources?.getDimensionPixelSize(R.dimen.painel_virtual_comandos_height)
        )
    }

    /**
     * Same rule as the animation: rebuilt from the current view in onViewCreated.
     */
    private lateinit var painelController: StatusPainelController

    /**
     * Hands the controller the arm, arm-stay, disarm, coercion-disarm and accidental-trigger
     * buttons plus the status text and image, in the order its constructor takes them.
     */
    private fun criaPainelController(): StatusPainelController {
        return StatusPainelController(
            getView()!!.fragment_painel_virtual_armar_stay, getView()!!.fragment_painel_virtual_armar,
            getView()!!.fragment_painel_virtual_desarmar, getView()!!.fragment_painel_virtual_desarmar_sob_coacao,
            getView()!!.fragment_painel_virtual_disparo_acidental, getView()!!.fragment_painel_virtual_status_textView,
        getView()!!.fragment_painel_virtual_status_imageView)
    }

    /**
     * Ids of buttons whose command has been sent but not yet answered.
     */
    private val views: MutableList<Int> = mutableListOf()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_painel_virtual, container, false)

    /**
     * The animation and controller are assigned before any observer is registered, because the
     * status and command observers use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        animation = criaAnimation()
        painelController = criaPainelController()
        getView()?.fragment_painel_virtual_setores_listView?.adapter = adapter
        configuraClicks()
        configuraStatusDoPainel()
        configuraAtualizacaoDoPainel()
        configuraAtualizaDosComandos(view)
        configuraSirene()
    }

    /**
     * The siren button appears only when comandos_disponiveis.acionamento_sirene is set. While
     * shown, a true siren value makes it blink fast on a red background, false stops the blinking
     * and restores light grey, and null changes nothing.
     */
    private fun configuraSirene() {
        if(viewModel.painelVirtual.comandos_disponiveis.acionamento_sirene) {
            getView()?.fragment_painel_virtual_sirene?.visibility = View.VISIBLE
            viewModel.sirene?.observe(
                viewLifecycleOwner, Observer {
                    if (it != null) {
                        getView()?.fragment_painel_virtual_sirene?.let { imageButton ->
                            if (it) {
                                imageButton.fastFadeInFadeOut()
                                imageButton.setBackgroundColor(ContextCompat.getColor(imageButton.context, R.color.vermelho))
                            } else {
                                imageButton.clearAnimation()
                                imageButton.setBackgroundColor(ContextCompat.getColor(imageButton.context, R.color.cinzaClaro))
                            }
                        }
                    }
                }
            )
        } else {
            getView()?.fragment_painel_virtual_sirene?.visibility = View.GONE
        }

    }

    /**
     * On each command status the status button takes taps only once the command is finished. When
     * the status carries data, the command area closes and StatusComandoController updates the
     * view. On error the area reopens and the error is shown.
     */
    private fun configuraAtualizaDosComandos(view: View) {
        val erroStatusComando = configuraErrosDoComando()

        viewModel.statusComando()?.observe(
            viewLifecycleOwner, Observer { comando ->
                habilitaEnviarComando(comando.finalizado)
                comando.dado?.let {
                    animation.fechar()
                    if(!statusComando.atualiza(view, it)) {
                        // Re-posting the current status makes the configuraStatusDoPainel observer
                        // redraw the panel when the controller did not handle the update.
                        viewModel.status.value = viewModel.get_status()
                    }
                    if (comando.erro) {
                        animation.executar()
                        erroStatusComando?.mostraErro(it)
                    }
                }
            }
        )
    }

    /**
     * Returns null when there is no context. The sector list is read once, here, and passed with a
     * callback that resends a command with the chosen inhibit list and shows a toast when it
     * reports false.
     */
    private fun configuraErrosDoComando(): ErroStatusComando? {
        return context?.let { contexto ->
            val setores = viewModel.painel?.value?.setores
            ErroStatusComando(contexto, setores, { comando, inibir ->
                try {
                    viewModel.enviarComando(comando, inibir)
                        .observe(
                            viewLifecycleOwner,
                            Observer {
                                if (!it) {
                                    Toast.makeText(
                                        contexto,
                                        getString(R.string.comando_nao_enviado),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, activity?.window?.decorView as ViewGroup)
        }
    }

    /**
     * Removing the listener ignores short taps on the status button while a command is pending;
     * the long-click listener stays set.
     */
    private fun habilitaEnviarComando(habilitar: Boolean) {
        if(habilitar) {
            getView()?.fragment_painel_virtual_status?.setOnClickListener(this)
        }
        else
        {
            getView()?.fragment_painel_virtual_status?.setOnClickListener(null)
        }
    }


    /**
     * A null panel returns before anything is touched. Otherwise the status is refreshed first,
     * then the description, the sector list and the connection label.
     */
    private fun configuraAtualizacaoDoPainel() {
        viewModel.painel?.observe(
            viewLifecycleOwner, Observer {
                viewModel.atualizaStatus(it ?: return@Observer)

                atualizaDescricao(it.descricao)
                atualizaListaDeSetores(it)
                atualizaViaDeConexao(it)
            }
        )
    }

    /**
     * Any status change redraws the whole panel from painelVirtual, treating the
     * accidental-trigger module as off until MainViewModel has loaded modules.
     */
    private fun configuraStatusDoPainel() {
        viewModel.status.observe(
            viewLifecycleOwner, Observer {
                painelController.atualizaPainel(viewModel.painelVirtual, mainViewModel.modulos.value?.disparoAcidental?.isAtivo ?: false)
            }
        )
    }

    /**
     * "G" shows GPRS, "E" shows ETH, and any other value, null included, hides the label.
     */
    private fun atualizaViaDeConexao(it: PainelVirtual) {
        getView()?.fragment_painel_virtual_via_de_conexao?.also { view ->
            when(it.via_conexao) {
                "G" -> {
                    view.isVisible = true
                    view.text = view.context?.formataTextoComHtml(R.string.via_de_conexao, "GPRS")
                }
                "E" -> {
                    view.isVisible = true
                    view.text = view.context?.formataTextoComHtml(R.string.via_de_conexao, "ETH")
                }
                else -> {
                    view.isVisible = false
                }
            }
        }
    }

    private fun configuraClicks() {
        getView()?.fragment_painel_virtual_status?.setOnClickListener(this)
        getView()?.fragment_painel_virtual_status?.setOnLongClickListener(this)
        getView()?.fragment_painel_virtual_armar?.setOnClickListener(this)
        getView()?.fragment_painel_virtual_armar_stay?.setOnClickListener(this)
        getView()?.fragment_painel_virtual_desarmar?.setOnClickListener(this)
        getView()?.fragment_painel_virtual_sirene?.setOnClickListener(this)
        getView()?.fragment_painel_virtual_disparo_acidental?.setOnClickListener(this)
        getView()?.fragment_painel_virtual_desarmar_sob_coacao?.setOnClickListener(this)
    }

    private fun atualizaDescricao(descricao: String?) {
        getView()?.fragment_painel_virtual_descricao?.text = descricao
    }

    /**
     * The headers above the list are hidden when the adapter has no sectors and shown otherwise.
     */
    private fun atualizaListaDeSetores(painel: PainelVirtual) {
        adapter.atualizaSetores(painel)

        configuraTamanhoDaLista(adapter)

        if(adapter.count < 1) {
            getView()?.fragment_painel_virtual_setores_textView?.also { it.visibility = View.GONE }
            getView()?.fragment_painel_virtual_inibir_textView?.also { it.visibility = View.GONE }
        } else {
            getView()?.fragment_painel_virtual_setores_textView?.also { it.visibility = View.VISIBLE }
            getView()?.fragment_painel_virtual_inibir_textView?.also { it.visibility = View.VISIBLE }
        }
    }

    /**
     * The height is set on the existing layout params object so the list shows every row. For
     * example, 3 sectors with a 48-pixel item give 144 pixels.
     */
    private fun configuraTamanhoDaLista(adapter: ListaSetoresAdapter) {
        context?.also { contexto ->
            getView()?.fragment_painel_virtual_setores_listView?.also { listView ->
                val parametros = listView.layoutParams
                parametros.height = contexto.resources.getDimensionPixelSize(R.dimen.item_setores_layout_height) * adapter.count
            }
        }
    }

    /**
     * A long press opens the command area in coercion mode, only when it is not already open and
     * the status is not -1. A null status counts as allowed. Returning true consumes the event.
     */
    override fun onLongClick(v: View?): Boolean {
        when(v?.id) {
            R.id.fragment_painel_virtual_status -> {
                if(!animation.executado) {
                    if(viewModel.get_status() == null || viewModel.get_status() != -1) {
                        vibrarCelular()
                        habilitaCoacao(true)
                        animation.executar()
                    }
                }
            }
        }
        return true
    }

    /**
     * Does nothing when the status is 0. Otherwise it swaps plain disarm for coercion disarm. For
     * example, habilita true with status 4 and the module active shows coercion disarm and hides
     * both plain disarm and the accidental-trigger button.
     */
    private fun habilitaCoacao(habilita: Boolean) {
        if(viewModel.get_status() == null || viewModel.get_status() != 0) {
            getView()?.fragment_painel_virtual_desarmar_sob_coacao?.visibility = if (habilita) View.VISIBLE else View.GONE
            getView()?.fragment_painel_virtual_desarmar?.visibility = if (habilita) View.GONE else View.VISIBLE
            if(viewModel.get_status() == 4 && mainViewModel.modulos.value?.disparoAcidental?.isAtivo == true) {
                getView()?.fragment_painel_virtual_disparo_acidental?.visibility = if (habilita) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Every tap starts the fade on the tapped view. Command buttons keep it until comandoEnviado
     * or the siren fallback clears it.
     */
    override fun onClick(v: View?) {
        v?.fadeInFadeOut()
        when(v?.id) {
            R.id.fragment_painel_virtual_status -> {
                // The status button only opens the area, so its fade stops at once.
                v.clearAnimation()
                if(viewModel.get_status() == null || viewModel.get_status() != -1) {
                    // A short tap opens the normal set of buttons, undoing any coercion layout
                    // left by a long press.
                    habilitaCoacao(false)
                    animation.executar()
                }
            }
            R.id.fragment_painel_virtual_armar -> {
                // When the adapter has sectors chosen for inhibition, the inhibiting command is
                // sent instead.
                if(adapter.inibir.isEmpty()) {
                    armar(v)
                } else {
                    armarInibindoSetores(v)
                }
            }
            R.id.fragment_painel_virtual_armar_stay -> {
                if(adapter.inibir.isEmpty()) {
                    armarStay(v)
                } else {
                    armarStayInibindoSetor(v)
                }
            }
            R.id.fragment_painel_virtual_desarmar -> {
                desarmar(v)
            }
            R.id.fragment_painel_virtual_desarmar_sob_coacao -> {
                desarmarSobCoacao(v)
            }
            R.id.fragment_painel_virtual_disparo_acidental -> {
                desarmarAcidental(v)
            }
            R.id.fragment_painel_virtual_sirene -> {
                enviarComandoParaSirene(v)
            }
        }
    }

    /**
     * Sends 57 while the siren is on and 56 while it is off. With no known siren state nothing is
     * sent and the fade started by the tap is stopped.
     */
    private fun enviarComandoParaSirene(view: View) {
        viewModel.sirene?.value?.let {
            if (it) {
                enviarComando(view, 57)
            } else {
                enviarComando(view, 56)
            }
        } ?: run {
            view.clearAnimation()
        }
    }

    private fun desarmarAcidental(view: View) {
        enviarComando(view, 43)
    }


    private fun desarmarSobCoacao(view: View) {
        enviarComando(view, 40)
    }

    private fun desarmar(view: View) {
        enviarComando(view, 2)
    }

    private fun armarStay(view: View) {
        enviarComando(view, 4)
    }

    private fun armarStayInibindoSetor(view: View) {
        enviarComando(
            view, 37,
            adapter.inibir
        )
    }

    private fun armar(view: View) {
        enviarComando(view, 1)
    }

    private fun armarInibindoSetores(view: View) {
        enviarComando(
            view, 3,
            adapter.inibir
        )
    }

    /**
     * The reply is observed with the fragment, not its view, as lifecycle owner. Each reply goes
     * to comandoEnviado and is logged to analytics with the panel id, code and result.
     */
    fun enviarComando(view: View, comando: Int, setores: ArrayList<Int>? = null) {
        // Ignores the click while a command sent from the same view is still pending
        if(views.isEmpty() || !views.contains(view.id)) {
            viewModel.enviarComando(comando, setores).observe(this, Observer {
                comandoEnviado(it, view)
                analytics.eventoPainel(viewModel.painelVirtual.id, comando, it, false)
            })
            views.add(view.id)
        }
    }

    /**
     * Removing the id lets the same button send again, and clearing the animation ends the fade
     * started in onClick.
     */
    private fun comandoEnviado(enviado: Boolean, view: View) {
        if (!enviado) {
            Toast.makeText(context, getString(R.string.comando_nao_enviado), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, getString(R.string.comando_enviado), Toast.LENGTH_SHORT).show()
        }
        views.remove(view.id)
        view.clearAnimation()
    }

}
