/*
 * Screen that lists the available systems and lets the user search them and pick one. Once the
 * view exists, it wires pull-to-refresh and the adapter, then observes the view model's system
 * list. The refresh spinner stays on until a non-null list arrives and is handed to the adapter.
 * Each change of text in the toolbar SearchView is passed to the adapter's filter. The view model,
 * preferences and adapter are each created lazily on first use and kept for the fragment instance.
 */
package br.com.quanono.fullarm.mobile.ui.modules.trocasistema.fragment

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.ui.modules.trocasistema.adapter.ListaSistemasAdapter
import br.com.quanono.fullarm.mobile.ui.modules.trocasistema.viewmodel.TrocarSistemaViewModel

import org.koin.android.ext.android.getKoin
import org.koin.android.viewmodel.ext.android.getViewModel

class TrocarSistemaFragment : Fragment() {

    private val viewModel: TrocarSistemaViewModel by lazy {
        getViewModel()
    }

    private val preferencias: PreferencesRepository by lazy {
        getKoin().get()
    }

    private val adapter: ListaSistemasAdapter by lazy {
        ListaSistemasAdapter(preferencias)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity?.title = getString(R.string.trocar_sistema)
        // Needed for onCreateOptionsMenu to be called, which is where the search action is added.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_trocar_sistema, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These steps look views up through requireView, so they must run here, after the view has
        // been created, and not in onCreateView.
        configuraRefreshLayout()
        configuraRecyclerView()
        atualizaListaDeSistemas()
    }

    private fun configuraRecyclerView() {
        requireView()
            .findViewById<RecyclerView>(R.id.fragment_trocar_sistema_recyclerView)
            .adapter = adapter
    }

    private fun configuraRefreshLayout() {
        requireView()
            .findViewById<SwipeRefreshLayout>(R.id.fragment_trocar_sistema_swipeRefreshLayout)
            .setOnRefreshListener {
                // A pull re-runs the load, which turns the spinner on and observes listaDeSistemas
                // again.
                atualizaListaDeSistemas()
            }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_procurar, menu)

        val menuItem = menu.findItem(R.id.action_search)
        val searchView = menuItem.actionView as SearchView
        val searchManager: SearchManager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity?.componentName))
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submission to SearchView's default handling; filtering
                // already happens as the text changes.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Filter runs performFiltering off the main thread and then publishResults on it,
                // so the list updates asynchronously after each keystroke.
                adapter.filter.filter(newText)
                return true
            }
        })
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun atualizaListaDeSistemas() {
        val refreshLayout = requireView()
            .findViewById<SwipeRefreshLayout>(R.id.fragment_trocar_sistema_swipeRefreshLayout)

        refreshLayout.isRefreshing = true
        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed. A null
        // emission is ignored and leaves the spinner running.
        viewModel.listaDeSistemas.observe(viewLifecycleOwner) { sistemas ->
            sistemas?.let {
                adapter.atualizaSistemas(it)
                requireView()
                    .findViewById<SwipeRefreshLayout>(R.id.fragment_trocar_sistema_swipeRefreshLayout)
                    .isRefreshing = false
            }
        }
    }
}
