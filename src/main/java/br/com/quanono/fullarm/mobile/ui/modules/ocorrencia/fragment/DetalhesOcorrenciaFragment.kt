/*
 * Shows one occurrence passed in through navigation arguments: a header with panel, first event
 * and status, a list of details loaded by the view model, and a button that opens its chat. After
 * the view is created, observers are registered on three view model streams before the header is
 * filled, the list, pull-to-refresh and filter are wired, and the first fetch is started. Every
 * fetch (first load, swipe and filter change) calls buscarDetalhesDaOcorrencia with the same
 * argument occurrence, and the details observer clears the refresh spinner each one sets. The
 * filter card is toggled from the menu and hidden or reopened while scrolling.
 */
package br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.formataTextoComHtml
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.DetalhesConversasOcorrencia
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia
import br.com.quanono.fullarm.mobile.ui.modules.chat.activity.ChatActivity
import br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.adapter.ListaDetalhesOcorrenciaAdapter
import br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.viewmodel.DetalhesOcorrenciaViewModel

import kotlinx.android.synthetic.main.fragment_detalhes_ocorrencia.*

import org.koin.android.ext.android.getKoin
import org.koin.android.viewmodel.ext.android.viewModel

class DetalhesOcorrenciaFragment : Fragment() {

    private val argumentos by navArgs<DetalhesOcorrenciaFragmentArgs>()
    private val viewModel by viewModel<DetalhesOcorrenciaViewModel>()
    private val adapterDetalhesOcorrencia: ListaDetalhesOcorrenciaAdapter by lazy {
        getKoin().get()
    }
    /**
     * Lazy, so the navigation arguments are only read on first use, once the fragment has its
     * arguments.
     */
    private val ocorrencia by lazy { argumentos.ocorrencia }
    /**
     * True after the filter card was opened from the menu and false after it was closed there; the
     * scroll listener uses it to decide whether to reopen the card.
     */
    var apresentaFiltro = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)

        activity?.title = getString(R.string.detalhes_da_ocorrencia)
        return inflater.inflate(R.layout.fragment_detalhes_ocorrencia, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each new details list ends the spinner turned on before a fetch and replaces the
        // adapter's content.
        viewModel.detalhesDaOcorrencia.observe(viewLifecycleOwner, Observer { detalhes ->
            fragment_detalhes_ocorrencia_swipeRefreshLayout.isRefreshing = false
            adapterDetalhesOcorrencia.atualizarLista(detalhes)
        })

        // The button is shown only when the conversation id is neither null nor empty. The click
        // listener is set again on each such emission, so it always opens the latest event.
        viewModel.conversasDaOcorrencia.observe(viewLifecycleOwner, Observer { eventoParaMensagem ->

            if(!eventoParaMensagem?.idConversa.isNullOrEmpty()){
                fragment_detalhes_ocorrencia_botao_mensagem_floatingActionButton.show()

                fragment_detalhes_ocorrencia_botao_mensagem_floatingActionButton.setOnClickListener {
                    abreChat(eventoParaMensagem)
                }
            }else{
                fragment_detalhes_ocorrencia_botao_mensagem_floatingActionButton.hide()
            }
        })

        // Status from the view model replaces the status first drawn from the navigation argument,
        // so the header follows refreshed data.
        viewModel.ocorrencia.observe(viewLifecycleOwner, Observer { ocorrencia ->
            ocorrencia?.let {
                apresentaStatusDaOcorrencia(it.statusOcorrencia)

            }
        })

        // Turned on before the first fetch; the details observer turns it off when data arrives.
        fragment_detalhes_ocorrencia_swipeRefreshLayout.isRefreshing = true
        apresentaOcorrenciaSelecionada()
        configuraRecyclerView()
        configuraSwipeRefreshDetalhesOcorrencia()
        configuraRadioGroup()
        atualizaDetalhesOcorrencia()
    }

    private fun configuraRadioGroup() {
        fragment_detalhes_ocorrencia_filtro_radioGroup.setOnCheckedChangeListener { group, checkedId ->
            fragment_detalhes_ocorrencia_swipeRefreshLayout.isRefreshing = true
            filtraListaQuandoRadioButtonSelecionado(checkedId)
            escondeFiltro()
        }
    }

    private fun filtraListaQuandoRadioButtonSelecionado(checkedId: Int) {
        // The "most recent" radio button gives filter 1, and any other checked id gives 0. The
        // filter is stored on the view model before the fetch so the request uses it.
        val filtro =
            if (checkedId == R.id.fragment_detalhes_ocorrencia_mais_recente_radioButton) 1 else 0
        viewModel.filtro = filtro

        viewModel.buscarDetalhesDaOcorrencia(ocorrencia)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_ocorrencias, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle follows the card's current visibility rather than apresentaFiltro. The super
        // result is returned, so this item is not reported as handled here.
        if (item.itemId == R.id.menu_ocorrencia_filtro) {
            apresentaFiltro = if (fragment_detalhes_ocorrencia_filtro_cardView.visibility == VISIBLE) {
                escondeFiltro()
                false
            } else {
                apresentaFiltro()
                true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun apresentaOcorrenciaSelecionada() {
        apresentaPainelRecebido()
        apresentaEventoRecebido()
        apresentaStatusDaOcorrencia(ocorrencia.statusOcorrencia)
        // An empty click listener on the description card.
        fragment_detalhes_ocorrencia_descricao_cardView.setOnClickListener { }
    }

    private fun configuraRecyclerView() {
        fragment_detalhes_ocorrencias_geradas_recyclerView.adapter =
            adapterDetalhesOcorrencia

        fragment_detalhes_ocorrencias_geradas_recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    when {
                        // Scrolling down (dy above 0) always hides the card. Scrolling up or a
                        // zero dy reopens it only if apresentaFiltro is true.
                        dy > 0 -> {
                            escondeFiltro()
                        }
                        apresentaFiltro -> {
                            apresentaFiltro()
                        }
                    }
                }
            }
        )
    }

    private fun configuraSwipeRefreshDetalhesOcorrencia() {
        fragment_detalhes_ocorrencia_swipeRefreshLayout.setOnRefreshListener {
            atualizaDetalhesOcorrencia()
        }
    }

    private fun atualizaDetalhesOcorrencia() {
        viewModel.buscarDetalhesDaOcorrencia(ocorrencia)
    }

    private fun apresentaPainelRecebido() {
        // When the fragment has no context, the safe call yields null and the text is cleared.
        fragment_detalhes_ocorrencia_painel_textView.text =
            context?.formataTextoComHtml(
                R.string.painel_com_negrito,
                ocorrencia.descricaoPainel
            )
    }

    private fun apresentaEventoRecebido() {
        fragment_detalhes_ocorrencia_evento_textView.text =
            context?.formataTextoComHtml(
                R.string.primeiro_evento_com_negrito,
                ocorrencia.eventoPrincipal
            )
    }

    private fun apresentaStatusDaOcorrencia(statusDaOcorrencia: Int) {
        // Status 0 is shown as finalized and 1 as in progress; any other value leaves the status
        // text unchanged.
        when (statusDaOcorrencia) {
            0 -> {
                apresentaStatusFinalizado()
            }
            1 -> {
                apresentaStatusAndamento()
            }
        }
    }

    private fun apresentaStatusAndamento() {
        fragment_detalhes_ocorrencia_status_textView.apply {
            text = getString(R.string.em_andamento)
            setTextColor(ContextCompat.getColor(context, R.color.vermelho))
        }
    }

    private fun apresentaStatusFinalizado() {
        fragment_detalhes_ocorrencia_status_textView.apply {
            text = getString(R.string.finalizada)
            setTextColor(ContextCompat.getColor(context, R.color.verdeAgua))
        }
    }

    private fun apresentaFiltro() {
        // The card is only made visible and animated while it is invisible, so repeated scroll
        // events don't restart the slide-up animation.
        if (fragment_detalhes_ocorrencia_filtro_cardView.visibility == INVISIBLE) {
            fragment_detalhes_ocorrencia_filtro_cardView.visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(context, R.anim.slide_up)
            fragment_detalhes_ocorrencia_filtro_cardView.startAnimation(animation)
        }
    }

    private fun escondeFiltro() {
        // The visibility guard keeps each scroll event from replaying slide_down. The animation
        // starts before the card is set invisible.
        if (fragment_detalhes_ocorrencia_filtro_cardView.visibility == VISIBLE) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.slide_down)
            fragment_detalhes_ocorrencia_filtro_cardView.startAnimation(animation)
            fragment_detalhes_ocorrencia_filtro_cardView.visibility = INVISIBLE
        }
    }

    fun abreChat(evento: DetalhesConversasOcorrencia) {
        // The chat is opened as finalized only when the view model holds an occurrence with status
        // 0. A missing monitoring id is passed as 0 and a missing conversation id as an empty
        // string.
        val ocorrencia = viewModel.ocorrencia.value as Ocorrencia?
        val ocorrenciaFinalizada = ocorrencia != null && ocorrencia.statusOcorrencia == 0
        context?.let {
            startActivity(
                ChatActivity.newInstance(
                    it,
                    evento.idMonitoramento ?: 0,
                    evento.idConversa ?: "",
                    evento.idFtalk,
                    ocorrenciaFinalizada
                )
            )
        }
    }

}
