/*
 * Shows the user's shortcuts in a two-column grid and lets the user run, edit, delete or create
 * them, and switch between their own shortcuts and shared ones. Setup in onViewCreated attaches
 * the adapter and an observer on the view model's shortcut list, then starts a load. Each emitted
 * list refills the adapter, toggles the empty-state panel and stops the refresh spinner. The
 * adapter and the view model share the selected tab type, and both are set together on every tab
 * change.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import br.com.quanono.fullarm.mobile.AnalyticsEvents
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.mostraDialog
import br.com.quanono.fullarm.mobile.modelo.Atalho
import br.com.quanono.fullarm.mobile.ui.modules.atalho.adapter.ListaAtalhoAdapter
import br.com.quanono.fullarm.mobile.ui.modules.atalho.viewmodel.AtalhosViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

class AtalhosFragment : Fragment() {

    /**
     * Injected by Koin and used only in executaAtalho, to log the outcome of each execution.
     */
    private val analytics: AnalyticsEvents by inject()
    private val viewModel: AtalhosViewModel by viewModel()
    /**
     * Lazy because requireContext only works once the fragment is attached. The one instance is
     * kept across tab switches and refreshes.
     */
    private val adapter: ListaAtalhoAdapter by lazy { ListaAtalhoAdapter(requireContext()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_atalhos, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.atalhos)
        // The list is configured first so the adapter and the observer are in place before
        // atualizaLista requests data; that observer is what hides the spinner again.
        configuraLista()
        atualizaLista()
        configuraRefreshLayout()
        configuraFAB()
        configuraNavigationView()
    }

    // Tipo de atalho: 0 = meus atalhos, 1 = atalhos compartilhados
    private fun configuraNavigationView() {
        // Returning true keeps the tapped item selected. The add button appears only on the
        // own-shortcuts tab. An item id other than the two handled ones changes nothing but is
        // still selected.
        requireView().findViewById<BottomNavigationView>(R.id.fragment_atalhos_navigationView)
            .setOnNavigationItemSelectedListener { menu ->
                when (menu.itemId) {
                    R.id.meus_atalhos -> {
                        selecionaAtalhos(0)
                        requireView().findViewById<FloatingActionButton>(R.id.fragment_atalhos_fab).show()
                    }
                    R.id.atalhos_compartilhados -> {
                        selecionaAtalhos(1)
                        requireView().findViewById<FloatingActionButton>(R.id.fragment_atalhos_fab).hide()
                    }
                }
                return@setOnNavigationItemSelectedListener true
            }
    }

    /**
     * The adapter and the view model get the same type so the rendered list and the fetched list
     * agree. Only type 1 gets the shared empty-state text; any other value gets the own-shortcuts
     * text.
     */
    private fun selecionaAtalhos(tipo: Int) {
        adapter.setTipoAtalho(tipo)
        viewModel.seleciona(tipo)
        requireView().findViewById<TextView>(R.id.fragment_atalhos_aviso_textView).setText(
            if (tipo == 1) {
                R.string.msg_nao_ha_atalhos_compartilhados
            } else {
                R.string.msg_nao_ha_atalhos
            }
        )
    }

    private fun configuraFAB() {
        requireView().findViewById<FloatingActionButton>(R.id.fragment_atalhos_fab)
            .setOnClickListener {
                abreFormulario()
            }
    }

    /**
     * A null shortcut opens the form for a new entry; a given one is passed as the navigation
     * argument so the form edits it.
     */
    private fun abreFormulario(atalho: Atalho? = null) {
        findNavController().navigate(
            AtalhosFragmentDirections.acaoAtalhosParaFormularioAtalho(atalho)
        )
    }

    private fun configuraRefreshLayout() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_atalhos_swipeRefreshLayout)
            .setOnRefreshListener { atualizaLista() }
    }

    /**
     * The spinner stays on and the empty-state panel stays hidden until viewModel.atalhos emits,
     * because only its observer reverses both.
     */
    private fun atualizaLista() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_atalhos_swipeRefreshLayout)
            .isRefreshing = true
        requireView().findViewById<ConstraintLayout>(R.id.fragment_atalhos_sem_atalhos)
            .visibility = View.GONE
        viewModel.atualizaTodosAtalhos()
    }

    private fun configuraLista() {
        requireView().findViewById<RecyclerView>(R.id.fragment_atalhos_recyclerView)
            .apply {
                // Two vertical columns of uneven-height items; GAP_HANDLING_NONE stops the layout
                // manager from shifting items to close gaps between columns.
                layoutManager = StaggeredGridLayoutManager(
                    2,
                    StaggeredGridLayoutManager.VERTICAL
                ).apply { gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE }
            }.also {
                // Runs after the layout manager is set, so the adapter is attached and the list
                // observer is registered once the grid is ready.
                configuraAdapter()
                configuraAtualizacaoAtalhos()
            }
    }

    private fun configuraAdapter() {
        // Each adapter action maps to one handler; deletion always passes through a confirmation
        // dialog first.
        adapter.clickListener = { acao, atalho ->
            when (acao) {
                ListaAtalhoAdapter.Acao.EXECUTAR -> executaAtalho(atalho)
                ListaAtalhoAdapter.Acao.EDITAR -> abreFormulario(atalho)
                ListaAtalhoAdapter.Acao.EXCLUIR -> solicitaConfirmacaoParaExcluir(atalho)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.fragment_atalhos_recyclerView)
            .adapter = adapter
    }

    private fun solicitaConfirmacaoParaExcluir(atalho: Atalho) {
        // If the fragment has no activity, no dialog is built and the delete request is dropped.
        activity?.let {
            AlertDialog.Builder(it).apply {
                setTitle(R.string.confirmar)
                setMessage(getString(R.string.excluir_atalho))
                setPositiveButton(R.string.sim) { _, _ ->
                    deletaAtalho(atalho)
                }
                // The empty listener just closes the dialog, leaving the shortcut untouched.
                setNegativeButton(R.string.nao) { _, _ -> }
            }.create().show()
        }
    }

    private fun deletaAtalho(atalho: Atalho) {
        // The list is reloaded on both outcomes. Success shows a short toast naming the shortcut;
        // failure shows a dialog with the same name.
        viewModel.deletaAtalho(atalho.id).observe(viewLifecycleOwner, Observer { sucesso ->
            atualizaLista()
            if (sucesso) {
                Toast.makeText(
                    context,
                    getString(R.string.sucesso_deletar_atalho, atalho.descricao),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                mostraDialog(
                    getString(R.string.falha_deletar_atalho, atalho.descricao)
                )
            }
        })
    }

    private fun executaAtalho(atalho: Atalho) {
        // The result is logged before feedback is shown; notifyDataSetChanged then redraws every
        // row without fetching the list again.
        viewModel.executaAtalho(atalho.id).observe(viewLifecycleOwner, Observer { sucesso ->
            analytics.eventoAtalho(atalho.id, sucesso, false)
            Toast.makeText(
                context,
                getString(
                    if (sucesso) R.string.sucesso_executar_atalho else R.string.falha_executar_atalho,
                    atalho.descricao
                ), Toast.LENGTH_SHORT
            ).show()
            adapter.notifyDataSetChanged()
        })
    }

    private fun configuraAtualizacaoAtalhos() {
        // Tied to viewLifecycleOwner, so emissions stop when the view is destroyed. An empty list,
        // for example, makes the empty-state panel visible, and any non-empty list hides it;
        // either way the spinner stops.
        viewModel.atalhos.observe(viewLifecycleOwner, Observer { novosAtalhos ->
            habilitaAtalhosCompartilhados()
            adapter.atualizaAtalhos(novosAtalhos)
            if (novosAtalhos.isEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.fragment_atalhos_sem_atalhos)
                    .visibility = View.VISIBLE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.fragment_atalhos_sem_atalhos)
                    .visibility = View.GONE
            }
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_atalhos_swipeRefreshLayout)
                .isRefreshing = false
        })
    }

    /**
     * This only ever shows the bottom navigation. Nothing here hides it again, so once shown it
     * stays visible for the life of the view.
     */
    private fun habilitaAtalhosCompartilhados() {
        if (viewModel.temAtalhosCompartilhados()) {
            requireView().findViewById<BottomNavigationView>(R.id.fragment_atalhos_navigationView)
                .visibility = View.VISIBLE
        }
    }
}
