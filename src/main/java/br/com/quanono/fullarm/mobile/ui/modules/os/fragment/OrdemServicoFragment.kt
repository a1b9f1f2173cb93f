/*
 * Screen for requesting a service order: the user picks a problem from a spinner, types a
 * description and submits it through the view model. On view creation it wires form validation,
 * the observer on the problem list, the send button and pull-to-refresh, then starts the first
 * load. Loading hides both content layouts and shows the refresh indicator until the observer
 * receives a result. A non-null list fills the spinner, and a null list shows the no-service
 * layout with a retry button. Submitting locks and animates the button, then observes the
 * request's LiveData to show an error or success message.
 */
package br.com.quanono.fullarm.mobile.ui.modules.os.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.extension.esconderTeclado
import br.com.quanono.fullarm.mobile.extension.mostraAvisoComConfirmacao
import br.com.quanono.fullarm.mobile.extrator.AvisoDeOS
import br.com.quanono.fullarm.mobile.modelo.Problema
import br.com.quanono.fullarm.mobile.ui.modules.os.viewmodel.OrdemServicoViewModel

import com.google.android.material.snackbar.Snackbar

import kotlinx.android.synthetic.main.fragment_ordem_servico.view.*

import okhttp3.ResponseBody

import org.koin.android.viewmodel.ext.android.viewModel

class OrdemServicoFragment : Fragment() {

    private val viewModel by viewModel<OrdemServicoViewModel>()

    /**
     * Anchored to the send button and built on first access, so it must first be touched while the
     * fragment's view exists.
     */
    private val snackbar by lazy {
        Snackbar.make(requireView().fragment_ordem_servico_enviar, "", Snackbar.LENGTH_LONG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ordem_servico, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.title = getString(R.string.ordem_servico)

        // Listeners are attached before the problems observer is registered and before the first
        // load is started.
        validaFormularioValido()
        configuraProblemasNoSpinner()
        configuraBotaoEnviar()
        configuraRefreshLayout()

        // Runs after the observer is registered, so the loaded list is delivered to it.
        atualizaProblemas()
    }

    private fun configuraRefreshLayout() {
        requireView().fragment_ordem_servico_refreshLayout.setOnRefreshListener {
            atualizaProblemas()
        }
    }

    private fun atualizaProblemas() {
        // Does nothing while the fragment has no context, so the refresh indicator is not shown in
        // that case.
        context?.let { context ->
            viewModel.consultaProblemasDisponiveis(context)

            requireView().fragment_ordem_servico_refreshLayout.isRefreshing = true
            requireView().fragment_ordem_servico_sem_servicos.visibility = View.GONE
            requireView().fragment_ordem_servico_layout.visibility = View.GONE
        }
    }

    private fun configuraBotaoEnviar() = requireView().fragment_ordem_servico_enviar.setOnClickListener {
        enviaProblema()
    }

    /**
     * Reading isShown here builds the snackbar if it was never used, which needs the view to still
     * exist.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (snackbar.isShown) {
            snackbar.dismiss()
        }
    }

    private fun configuraProblemasNoSpinner() = viewModel.problemas.observe(viewLifecycleOwner, Observer<List<Problema>?> { problemas ->
        requireView().fragment_ordem_servico_refreshLayout.isRefreshing = false
        // A null list is treated as no services being available, not as an empty spinner.
        if (problemas != null) {
            mostraProblemasNoSpinner(problemas)
        } else {
            mostraLayoutSemServico()
        }
    })

    private fun mostraProblemasNoSpinner(problemas: List<Problema>) {
        requireView().fragment_ordem_servico_layout.visibility = View.VISIBLE
        // The adapter becomes null when there is no context, which leaves the spinner empty.
        requireView().fragment_ordem_servico_categoria.adapter = context?.let { context ->
            ArrayAdapter(
                context,
                android.R.layout.simple_spinner_dropdown_item,
                problemas
            )
        }
    }

    private fun mostraLayoutSemServico() {
        requireView().fragment_ordem_servico_sem_servicos.visibility = View.VISIBLE
        // The retry listener is set again each time this layout is shown.
        requireView().findViewById<Button>(R.id.sem_servico_button).setOnClickListener {
            atualizaProblemas()
        }
    }

    private fun enviaProblema() {
        enviandoProblema(true)

        val descricao = requireView().fragment_ordem_servico_descricao.text.toString()
        // The spinner position is sent as the problem id, so choosing the third item sends 2.
        // Validation never enables sending at position 0.
        val idProblema = requireView().fragment_ordem_servico_categoria.selectedItemPosition

        // Each submit observes a new LiveData returned by the view model, scoped to the view
        // lifecycle.
        viewModel.solicitaServico(idProblema, descricao).observe(viewLifecycleOwner, Observer<RespostaWebClient<ResponseBody>?> { resposta ->
            enviandoProblema(false)

            // Error and data are checked separately, so a response carrying both would show both
            // messages in turn.
            resposta?.erro?.run {
                snackbar.mostraAvisoComConfirmacao(AvisoDeOS().pegaMensagem(this))
            }

            if (resposta?.dados != null) {
                snackbar.mostraAvisoComConfirmacao(getString(R.string.os_solicitada))

                // Resetting to position 0 and clearing the text fires the validation listeners,
                // which disable the button again.
                requireView().fragment_ordem_servico_categoria.setSelection(0)
                requireView().fragment_ordem_servico_descricao.setText("")
            }
        })
    }

    private fun habilitaBotaoDeEnvio(habilitado: Boolean) {
        requireView().fragment_ordem_servico_enviar.isEnabled = habilitado
    }

    private fun enviandoProblema(enviando: Boolean) {
        // The keyboard is hidden both when sending starts and when the response arrives.
        activity?.let { esconderTeclado(it) }
        if (enviando) {
            habilitaBotaoDeEnvio(false)
            requireView().fragment_ordem_servico_enviar.startAnimation()
        } else {
            habilitaBotaoDeEnvio(true)
            requireView().fragment_ordem_servico_enviar.revertAnimation()
        }
    }

    /**
     * Sending is allowed only when the description is not empty and the spinner is not at position
     * 0. Each listener reads the other field's current state, so editing order does not matter.
     * For example, picking position 2 with empty text keeps the button disabled, and typing one
     * character then enables it.
     */
    private fun validaFormularioValido() {
        requireView().fragment_ordem_servico_descricao.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                habilitaBotaoDeEnvio(
                    s.toString().isNotEmpty() && requireView().fragment_ordem_servico_categoria.selectedItemPosition != 0
                )
            }

            override fun beforeTextChanged(texto: CharSequence?, start: Int, count: Int, after: Int) {
                // vazia
            }

            override fun onTextChanged(texto: CharSequence?, start: Int, before: Int, count: Int) {
                // vazia
            }
        })

        requireView().fragment_ordem_servico_categoria.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Losing the selection always disables sending.
            override fun onNothingSelected(parent: AdapterView<*>?) =
                habilitaBotaoDeEnvio(false)

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                habilitaBotaoDeEnvio(
                    position != 0 && requireView().fragment_ordem_servico_descricao.text.toString().isNotEmpty()
                )
            }

        }
    }
}
