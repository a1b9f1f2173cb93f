/*
 * Screen that lists scenarios and passes the user's actions to CenarioViewModel. onViewCreated
 * sets the title, attaches ListaCenarioAdapter with its click handler, starts observing
 * viewModel.cenarios, hooks up the button and pull-to-refresh, and then asks for a load. Each load
 * turns the refresh spinner on and hides the empty message. When the observed list arrives, the
 * adapter gets it, the spinner stops, and the empty message shows only if the list is empty.
 * Delete goes through a confirmation dialog and then reloads the list, while edit and add both
 * open the scenario form.
 */
package br.com.quanono.fullarm.mobile.ui.modules.cenario.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.mostraDialog
import br.com.quanono.fullarm.mobile.modelo.Cenario
import br.com.quanono.fullarm.mobile.ui.modules.cenario.adapter.ListaCenarioAdapter
import br.com.quanono.fullarm.mobile.ui.modules.cenario.viewmodel.CenarioViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.koin.android.viewmodel.ext.android.viewModel

class CenariosFragment : Fragment() {

	private val viewModel: CenarioViewModel by viewModel()
	/**
	 * Lazy, so the context is read on first use, which happens in onViewCreated once the fragment
	 * is attached.
	 */
	private val adapter: ListaCenarioAdapter by lazy {
		ListaCenarioAdapter(context)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_cenarios, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		activity?.title = getString(R.string.cenarios)
		// This runs before any rows can bind, so the adapter's lateinit clickListener is assigned
		// in time.
		configuraListaCenarios()
		configuraFAB()
		configuraRefreshLayout()
		atualizaCenarios()
	}

	private fun configuraRefreshLayout() {
		requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_cenarios_swipeRefreshLayout)
				.setOnRefreshListener { atualizaCenarios() }
	}

	private fun configuraFAB() {
		val fab = requireView().findViewById<FloatingActionButton>(R.id.fragment_cenarios_fab)
		fab.setOnClickListener { abreFormularioCenario() }
	}

	/**
	 * The spinner is turned on here and turned off only by the cenarios observer, so it keeps
	 * spinning until the view model publishes a list.
	 */
	private fun atualizaCenarios() {
		viewModel.atualizaCenarios()
		requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_cenarios_swipeRefreshLayout).isRefreshing =
				true
		mostraMensagemSemCenario(false)
	}

	private fun configuraListaCenarios() {
		requireView().findViewById<RecyclerView>(R.id.fragment_cenarios_recyclerView).adapter =
				adapter
		configuraClicDaLista()
		configuraAtualizacaoLista()
	}

	private fun configuraAtualizacaoLista() {
		// Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed; an
		// empty list shows the no-scenarios layout.
		viewModel.cenarios.observe(viewLifecycleOwner, Observer(
				fun(value: List<Cenario>) {
					adapter.atualizaCenarios(value)
					requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_cenarios_swipeRefreshLayout).isRefreshing =
							false
					mostraMensagemSemCenario(value.isEmpty())
				}
		))
	}

	private fun mostraMensagemSemCenario(mostrar: Boolean) {
		requireView().findViewById<ConstraintLayout>(R.id.fragment_cenarios_sem_cenarios).visibility =
				if (mostrar) View.VISIBLE else View.GONE
	}

	private fun configuraClicDaLista() {
		// The Boolean from the row menu picks the path: true asks for delete confirmation, and
		// false opens the form with this Cenario.
		adapter.clickListener = { cenario: Cenario, excluir: Boolean ->
			if (excluir) {
				solicitaConfirmacaoParaExcluir(cenario)
			} else {
				abreFormularioCenario(cenario)
			}
		}
	}

	private fun solicitaConfirmacaoParaExcluir(cenario: Cenario) {
		activity?.apply {
			val builder = AlertDialog.Builder(this)
			builder.setTitle(R.string.confirmar)
			builder.setMessage(getString(R.string.excluir_cenario))
			builder.setPositiveButton(R.string.sim) { _, _ -> excluiCenario(cenario) }
			// The listener is empty, so the dialog just closes and nothing is deleted.
			builder.setNegativeButton(R.string.nao) { _, _ -> }
			val dialog = builder.create()
			dialog.show()
		}
	}

	private fun excluiCenario(cenario: Cenario) {
		// Each delete adds an observer to the LiveData returned by deleta. When the result comes
		// back, the list reloads whether or not the delete worked, and a false result also shows
		// an error dialog.
		viewModel.deleta(cenario.id).observe(viewLifecycleOwner, Observer {
			atualizaCenarios()

			if (!it) {
				mostraDialog(getString(R.string.erro_excluir_cenario))
			}
		})
	}

	/**
	 * The button calls this with no argument, so null is passed; the edit path passes the chosen
	 * Cenario to the form through the navigation action.
	 */
	private fun abreFormularioCenario(cenario: Cenario? = null) {
		val action =
			CenariosFragmentDirections.acaoCenariosParaFormularioDeCenario(cenario)
		findNavController().navigate(action)
	}
}
