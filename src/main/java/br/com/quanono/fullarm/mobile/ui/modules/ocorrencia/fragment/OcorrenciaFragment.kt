/*
 * Lists occurrences from OcorrenciaViewModel. onCreate subscribes once to the view model's
 * LiveData for the fragment's lifetime. Each emission stops the refresh spinner, replaces the
 * adapter contents, and shows or hides an empty-state message with a filter button.
 * Pull-to-refresh, an empty adapter when the view is built, and a chosen date range all call
 * buscarOcorrencias again without observing the result, so in this fragment new data appears only
 * through that first observer.
 */
package br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia
import br.com.quanono.fullarm.mobile.ui.bottomsheet.FiltroBottomSheet
import br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.adapter.ListaOcorrenciaAdapter
import br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.viewmodel.OcorrenciaViewModel
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_ocorrencia.view.*
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

class OcorrenciaFragment : Fragment() {

    /**
     * Tag under which the filter bottom sheet is shown in the parent fragment manager.
     */
    private val FILTRO_OCORRENCIA = "BOTTOM_SHEET_FILTRO_TAG"
    private val ocorrenciasViewModel by viewModel<OcorrenciaViewModel>()
    /**
     * Injected lazily and held by this fragment instance, so its items survive when the view is
     * destroyed and rebuilt.
     */
    private val listaOcorrenciaAdapter by inject<ListaOcorrenciaAdapter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu is called and the filter item appears.
        setHasOptionsMenu(true)
        buscaOcorrencias()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity?.setTitle(getString(R.string.ocorrencias))
        return inflater.inflate(R.layout.fragment_ocorrencia, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configuraSwipeRefresh()
        configuraRecyclerView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_ocorrencias, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_ocorrencia_filtro) {
            abrirFragmentFiltroOcorrencia()
        }
        // The superclass result is returned even for the filter item, so the click is not reported
        // as handled here.
        return super.onOptionsItemSelected(item)
    }

    private fun configuraSwipeRefresh() {
        view!!.fragment_ocorrencia_swipeRefreshLayout.setOnRefreshListener {
            escondeMensagemSemOcorrencia()
            ocorrenciasViewModel.buscarOcorrencias()
        }
    }

    private fun configuraRecyclerView() {
        view!!.fragment_ocorrencia_lista_ocorrencia_recyclerView.adapter =
            listaOcorrenciaAdapter
        view!!.fragment_ocorrencia_lista_ocorrencia_recyclerView
            .addItemDecoration(divisorDeItem())

        // Refetches only when the adapter holds nothing, e.g. on the first view or after an empty
        // result; a rebuilt view whose adapter already has items keeps them.
        if (listaOcorrenciaAdapter.itemCount == 0) {
            ocorrenciasViewModel.buscarOcorrencias()
        }
    }

    private fun divisorDeItem(): DividerItemDecoration {
        return DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
    }

    private fun buscaOcorrencias() {
        ocorrenciasViewModel.buscarOcorrencias()
            .observe(this, Observer { ocorrencias ->
                view!!.fragment_ocorrencia_swipeRefreshLayout.isRefreshing = false
                listaOcorrenciaAdapter.atualizaLista(ocorrencias)
                verificaSeRecebeuOcorrencia(ocorrencias)
            })
    }

    private fun verificaSeRecebeuOcorrencia(ocorrencias: List<Ocorrencia>) {
        if (ocorrencias.isEmpty()) {
            apresentaMensagemSemOcorrencia()
        } else {
            escondeMensagemSemOcorrencia()
        }
    }

    private fun escondeMensagemSemOcorrencia() {
        view!!.fragment_ocorrencia_sem_ocorrencia_textView.visibility = View.GONE
        view!!.fragment_ocorrencia_aviso_textView.visibility = View.GONE
        view!!.fragment_ocorrencia_filtrar_button.visibility = View.GONE
    }

    private fun apresentaMensagemSemOcorrencia() {
        view!!.fragment_ocorrencia_sem_ocorrencia_textView.visibility = View.VISIBLE
        view!!.fragment_ocorrencia_aviso_textView.visibility = View.VISIBLE
        view!!.fragment_ocorrencia_filtrar_button.visibility = View.VISIBLE

        // The listener is set again on each empty result, replacing the previous one.
        view!!.fragment_ocorrencia_filtrar_button.setOnClickListener {
            abrirFragmentFiltroOcorrencia()
        }
    }

    private fun abrirFragmentFiltroOcorrencia() {
        // The callback receives inicio and then fim, and passes them to atualizaFiltro in that
        // method's own fim, inicio order.
        FiltroBottomSheet(getString(R.string.filtrar_ocorrencias)) { inicio, fim ->
            atualizaFiltro(fim, inicio)
            escondeMensagemSemOcorrencia()
        }.show(parentFragmentManager, FILTRO_OCORRENCIA)
    }

    private fun atualizaFiltro(fim: Calendar, inicio: Calendar) {
        // The spinner is switched on here and switched off by the observer when the filtered list
        // arrives.
        view!!.fragment_ocorrencia_swipeRefreshLayout.isRefreshing = true
        // Both bounds are set before the fetch, so the fetch uses the new range.
        ocorrenciasViewModel.setFim(fim)
        ocorrenciasViewModel.setInicio(inicio)
        ocorrenciasViewModel.buscarOcorrencias()
    }
}
