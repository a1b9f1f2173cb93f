/*
 * Shows the schedule for one weekday, chosen with seven day buttons, and lets the user open a
 * postpone screen for an entry. A day tap or a reload calls atualizaCronograma, which shows the
 * progress bar, clears the list and sets the day in the view model. The viewModel.cronograma
 * observer then hides the progress bar, fills the adapter and shows the empty message when there
 * are no items. The viewModel.dia observer highlights the matching button. Rows accept taps only
 * when the postpone permission is true and the selected day equals today's weekday.
 */
package br.com.quanono.fullarm.mobile.ui.modules.cronograma.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.ui.modules.cronograma.adapter.ListaCronogramaAdapter
import br.com.quanono.fullarm.mobile.ui.modules.cronograma.viewmodel.CronogramaViewModel

import java.util.Calendar

import org.koin.android.viewmodel.ext.android.getViewModel

class CronogramaSistemaFragment : Fragment() {
    private val viewModel by lazy { getViewModel<CronogramaViewModel>() }
    private val adapter by lazy { ListaCronogramaAdapter(context) }
    private var permissaoPostergar: LiveData<*>? = null
    /**
     * Read from Calendar on first access and then kept, with Sunday=1 through Saturday=7. This
     * numbering matches the dia values that the buttons send.
     */
    private val diaSemana by lazy { Calendar.getInstance()[Calendar.DAY_OF_WEEK] }

    /**
     * Computed on every access. For example, today Tuesday (3) with selected day 3 gives true.
     */
    private val ehDiaAtual: Boolean
        get() = diaSemana == viewModel.getDiaSelecionado()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cronograma_sistema, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(getString(R.string.cronograma_sistema))
        // Observers are registered here because viewLifecycleOwner is available once the view
        // exists. configuraLista assigns clickLister before any layout pass can create view
        // holders.
        configuraBotoesDaSemana()
        configuraLista()
        configuraRefreshLayout()
        configuraBotaoRecarregar()
        atualizaPermissao()
    }

    private fun configuraBotaoRecarregar() {
        val button =
            requireView().findViewById<Button>(R.id.fragment_cronograma_mensagem_sem_cronograma_button)
        button.setOnClickListener {
            atualizaDiaSelecionado()
        }
    }

    private fun configuraRefreshLayout() {
        val refreshLayout =
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_cronograma_refreshLayout)
        refreshLayout.setOnRefreshListener {
            atualizaDiaSelecionado()
        }
    }

    /**
     * Stops the swipe spinner at once instead of waiting for data, reloads the day currently held
     * by the view model and fetches the permission again.
     */
    private fun atualizaDiaSelecionado() {
        val refreshLayout =
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_cronograma_refreshLayout)
        refreshLayout.isRefreshing = false
        atualizaCronograma(viewModel.getDiaSelecionado())
        atualizaPermissao()
    }

    private fun configuraLista() {
        val recyclerView =
            requireView().findViewById<RecyclerView>(R.id.fragment_cronograma_recyclerView)
        recyclerView.adapter = adapter

        // Receives the tapped Cronograma and passes it as the navigation argument to the postpone
        // destination.
        adapter.clickLister = {
            val acao = CronogramaSistemaFragmentDirections.acaoCronogramaParaPostergar(it)
            findNavController().navigate(acao)
        }
        configuraAtualizacaoDaLista()
    }

    private fun atualizaPermissao() {
        // Detaches the previously observed LiveData, so repeated refreshes do not stack observers
        // that all push into the adapter. On the first call the reference is still null and
        // nothing is removed.
        permissaoPostergar?.removeObservers(viewLifecycleOwner)
        val permissao = viewModel.getPermissaoPostergar()
        permissaoPostergar = permissao
        permissao.observe(viewLifecycleOwner) {
            adapter.atualizaPermissao(it)
        }
    }

    private fun configuraAtualizacaoDaLista() {
        viewModel.cronograma.observe(viewLifecycleOwner) { listaDeCronograma ->
            val progressbar =
                requireView().findViewById<ProgressBar>(R.id.fragment_cronograma_progress)
            progressbar.visibility = View.GONE
            // ehDiaAtual is evaluated when the data arrives, using the day selected in the view
            // model at that moment.
            adapter.atualizaCronograma(listaDeCronograma, ehDiaAtual)

            // The empty message is only ever made visible here. atualizaCronograma hides it again
            // before each new load.
            if (listaDeCronograma.isEmpty()) {
                val mensagem =
                    requireView().findViewById<ConstraintLayout>(R.id.fragment_cronograma_mensagem_sem_cronograma)
                mensagem.visibility = View.VISIBLE
            }
        }
    }

    private fun configuraBotoesDaSemana() {
        val botoes = botoesDaSemana()
        configuraClick(botoes)
        autualizaBotaoSelecionado(botoes)
    }

    private fun autualizaBotaoSelecionado(botoes: List<AppCompatButton>) {
        viewModel.dia.observe(viewLifecycleOwner) {
            // dia começa em 1 (domingo), a lista de botões em 0
            val indice = it - 1
            // For example, dia=1 gives index 0, so only the Sunday button is selected and white
            // while the other six are gray.
            botoes.forEachIndexed { posicao, button ->
                val selecionado = posicao == indice
                button.isSelected = selecionado
                val cor =
                    if (selecionado) R.color.branco else R.color.cinza
                button.setTextColor(
                    ContextCompat.getColor(
                        button.context,
                        cor
                    )
                )
            }
        }
    }

    private fun configuraClick(botoes: List<AppCompatButton>) {
        botoes.forEachIndexed { posicao, button ->
            button.isSelected = false
            button.setOnClickListener {
                // Converts the zero-based button position to the one-based day, so position 0
                // (Sunday) sends 1.
                atualizaCronograma(posicao + 1)
            }
        }
    }

    fun atualizaCronograma(dia: Int) {
        val progressbar = requireView().findViewById<ProgressBar>(R.id.fragment_cronograma_progress)
        progressbar.visibility = View.VISIBLE

        val mensagem =
            requireView().findViewById<ConstraintLayout>(R.id.fragment_cronograma_mensagem_sem_cronograma)
        mensagem.visibility = View.GONE

        // Empties the rows while loading so the previous day's items are not shown under the new
        // day.
        adapter.atualizaCronograma(emptyList(), ehDiaAtual)
        viewModel.setDia(dia)
    }

    /**
     * The order must stay Sunday first, so that list index i corresponds to dia i+1 in both
     * configuraClick and autualizaBotaoSelecionado.
     */
    private fun botoesDaSemana() = listOf(
        requireView().findViewById<AppCompatButton>(R.id.frament_cronograma_domingo),
        requireView().findViewById<AppCompatButton>(R.id.frament_cronograma_segunda),
        requireView().findViewById<AppCompatButton>(R.id.frament_cronograma_terca),
        requireView().findViewById<AppCompatButton>(R.id.frament_cronograma_quarta),
        requireView().findViewById<AppCompatButton>(R.id.frament_cronograma_quinta),
        requireView().findViewById<AppCompatButton>(R.id.frament_cronograma_sexta),
        requireView().findViewById<AppCompatButton>(R.id.frament_cronograma_sabado)
    )
}
