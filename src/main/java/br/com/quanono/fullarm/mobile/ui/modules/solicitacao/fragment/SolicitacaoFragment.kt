/*
 * Shows the emergency requests that can currently be sent, in a two-column grid, and opens their
 * follow-up screen on tap. The injected Modulos LiveData drives the list: each change is filtered
 * by Solicitacao using the number of panels in MediadorDePaineis, then handed to the adapter.
 * onViewCreated attaches the adapter and layout manager and sets the click handler before it
 * starts observing.
 */
package br.com.quanono.fullarm.mobile.ui.modules.solicitacao.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Modulos
import br.com.quanono.fullarm.mobile.modelo.Solicitacao
import br.com.quanono.fullarm.mobile.mqtt.MediadorDePaineis
import br.com.quanono.fullarm.mobile.ui.modules.solicitacao.adapter.SolicitacaoAdapter
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject

class SolicitacaoFragment : Fragment() {

    private val modulos: MutableLiveData<Modulos> by inject()
    private val adapter: SolicitacaoAdapter by lazy { SolicitacaoAdapter(context) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_solicitacao, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(getString(R.string.solicitacoes_emergencia))
        // requireView works here because the view already exists by onViewCreated.
        configuraListaDeExibicao()
        configuraClickDoAdapter()
        atualizaLista()
    }

    private fun atualizaLista() {
        // Using viewLifecycleOwner ties the observer to the view, so it stops when the view is
        // destroyed; a value already present is delivered on start.
        modulos.observe(viewLifecycleOwner, object: Observer<Modulos>{
            override fun onChanged(modulos: Modulos) {
                // The panel count is read on every change rather than cached, so a change in
                // panels is picked up the next time modulos emits.
                val quantidadeDePaineis = getKoin().get<MediadorDePaineis>().paineis.size
                val solicitacoesDisponivies = Solicitacao.getSolicitacoesDisponivies(modulos, quantidadeDePaineis)
                adapter.atualizaSolicitacoes(solicitacoesDisponivies)
            }
        })
    }

    private fun configuraClickDoAdapter(){
        adapter.itemClickLister = { evento ->
            try {
                // Only evento.evento is passed to the follow-up screen; the title is set only
                // after navigate returns.
                val action = SolicitacaoFragmentDirections.actionSolicitacoesFragmentToAcompanhamentoSolicitacoesFragment(evento.evento)
                findNavController().navigate(action)

                activity?.title = getString(evento.descricao)
            } catch (ignored: Exception){}
        }
    }

    private fun configuraListaDeExibicao(){
        requireView().findViewById<RecyclerView>(R.id.fragment_solicitacao_recyclerView).also {
            it.adapter = adapter
        }

        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE stops the grid from moving items around to fill gaps between columns
        // of uneven height.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE

        requireView().findViewById<RecyclerView>(R.id.fragment_solicitacao_recyclerView).also {
            it.layoutManager = layoutManager
        }
    }
}
