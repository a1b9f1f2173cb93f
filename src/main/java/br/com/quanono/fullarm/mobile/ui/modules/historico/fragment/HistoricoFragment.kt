/*
 * Shows the event history as a list with sticky date headers, reloads it by pull-to-refresh or
 * from the filter sheet, and opens an event's detail screen. Data flows one way: each reload calls
 * the view model's filtraHistorico, and the single observer set up in configuraLista receives the
 * result, fills the adapter, toggles the empty message and stops the refresh spinner. The list is
 * held by the view model, so a recreated view reuses it and fetches only when none is held. The
 * filter button and the toolbar menu item both open the same bottom sheet.
 */
package br.com.quanono.fullarm.mobile.ui.modules.historico.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.historico.Historico
import br.com.quanono.fullarm.mobile.ui.bottomsheet.FiltroHistoricoBottomSheet
import br.com.quanono.fullarm.mobile.ui.modules.historico.adapter.HistoricoAdapter
import br.com.quanono.fullarm.mobile.ui.modules.historico.adapter.StickHeaderItemDecoration
import br.com.quanono.fullarm.mobile.ui.modules.historico.viewmodel.HistoricoViewModel

import kotlinx.android.synthetic.main.fragment_historico.*

import org.koin.android.viewmodel.ext.android.viewModel

class HistoricoFragment : Fragment() {


    /**
     * The filter bottom sheet is handed this same instance, so filters chosen there apply to the
     * next filtraHistorico call.
     */
    private val viewModel by viewModel<HistoricoViewModel>()
    /**
     * Lazy, so context is read on first use in configuraLista, when the fragment is attached; the
     * one adapter feeds both the list and the sticky-header decoration.
     */
    private val historicoAdapter by lazy { HistoricoAdapter(context) }
    /**
     * Fragment-manager tag for the filter sheet transaction.
     */
    private val FILTRO = "Filtro Historico BOTTOM SHEET"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Without this, onCreateOptionsMenu is not called and the filter menu item does not
        // appear.
        setHasOptionsMenu(true)

        return inflater.inflate(R.layout.fragment_historico, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configuraLista()
        configuraSwipe()
        configuraBotaoFiltrar()

        // Fetches only when the view model holds no list or an empty one; a non-empty list is
        // delivered by the observer instead, so coming back to this screen does not reload.
        viewModel.historico.value.let {
            if (it.isNullOrEmpty()) {
                atualizaHistorico()
            }
        }
    }

    private fun configuraBotaoFiltrar() {

        fragment_historico_filtrar_button.setOnClickListener {
            abreFiltro()
        }
    }

    private fun configuraSwipe() {
        fragment_historico_swipeRefreshLayout.setOnRefreshListener {
            atualizaHistorico()
        }
    }

    private fun configuraLista() {

        fragment_historico_recyclerView.adapter = historicoAdapter

        fragment_historico_recyclerView.addItemDecoration(StickHeaderItemDecoration(historicoAdapter))


        // Null emissions are skipped, but the spinner is still turned off for each emission.
        viewModel.historico.observe(viewLifecycleOwner, Observer {
            it?.let {
                defineVisibildadeMensagemSemEventos(it)
                historicoAdapter.atualzaHistorico(it)
            }
            fragment_historico_swipeRefreshLayout.isRefreshing = false
        })

        configuraClickAdaper()
    }

    private fun configuraClickAdaper() {

        historicoAdapter.setClickListener {
            // Only events with a location, images or pre-alarm entries open the detail screen; a
            // tap on any other row does nothing. These are the same three conditions that show the
            // extra icons in HistoricoViewHolder.
            if (it.localizacao != null || it.imagens.isNotEmpty() || it.pre_alarme.isNotEmpty()) {
                findNavController().navigate(
                    HistoricoFragmentDirections.actionGlobalParaDetalheEvento(it)
                )
            }
        }
    }


    private fun defineVisibildadeMensagemSemEventos(it: List<Historico>) {
        if (it.isEmpty()) {
            fragment_historico_sem_historico.visibility = View.VISIBLE
        } else {
            fragment_historico_sem_historico.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_historico, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_historico_filtro -> abreFiltro()
        }
        return super.onOptionsItemSelected(item)
    }


    private fun abreFiltro() {
        // The sheet gets the shared view model and a callback that reloads the list with the view
        // model's current filter.
        FiltroHistoricoBottomSheet(viewModel) {
            atualizaHistorico()
        }.show(parentFragmentManager, FILTRO)
    }


    private fun atualizaHistorico() {
        // Spinner on and empty message hidden until the observer receives the new list and resets
        // both.
        fragment_historico_swipeRefreshLayout.isRefreshing = true
        fragment_historico_sem_historico.isVisible = false
        viewModel.filtraHistorico()
    }

}
