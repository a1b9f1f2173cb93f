/*
 * Shows the LembreteArme reminders in a list that the user can refresh, create, edit, toggle,
 * delete, snooze or cancel. A reload asks the view model to fetch the reminders. One observer on
 * the view model's lembretes list then fills the adapter, stops the refresh spinner and shows or
 * hides the empty-state panel. Each item action reaches the fragment through the adapter's click
 * listener as a numeric code. Actions that change data show that item's progress bar, observe the
 * LiveData the view model returns, then hide the bar and reload the whole list. Snoozing goes
 * through a dialog with a time picker, and the picked hour and minute are sent as the delay.
 */
package br.com.quanono.fullarm.mobile.ui.modules.lembrete.fragment

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.formataParaHoraMinuto
import br.com.quanono.fullarm.mobile.modelo.lembrete.LembreteArme
import br.com.quanono.fullarm.mobile.ui.modules.lembrete.adapter.ListaLembretesAdapter
import br.com.quanono.fullarm.mobile.ui.modules.lembrete.viewmodel.LembreteArmeViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.android.viewmodel.ext.android.viewModel
import java.util.Calendar

class LembreteArmeFragment : Fragment() {

    /**
     * Resolved by the Koin delegate on first access, so it is first created when onViewCreated
     * registers the list observer.
     */
    private val viewModel by viewModel<LembreteArmeViewModel>()

    /**
     * Lazy because requireContext() needs the fragment to be attached. The adapter is first built
     * in configuraAdapter, after the view exists.
     */
    private val adapter by lazy {
        ListaLembretesAdapter(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lembrete_arme, container, false)
    }

    /**
     * The lembretes observer is registered before the first atualizaLembretes call, so the result
     * of that first reload reaches the adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(getString(R.string.lembretes))
        configuraListaDeLembretes()
        configuraSwipe()
        atualizaLembretes()
        configuraFab()
    }

    private fun configuraFab() {
        requireView().findViewById<FloatingActionButton>(R.id.fragment_lembrete_fab)
            .setOnClickListener {
                abreFormularioDeLembrete()
            }
    }

    private fun configuraSwipe() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_lembrete_swipeRefreshLayout)
            .setOnRefreshListener {
                atualizaLembretes()
            }
    }

    /**
     * Starts the spinner and hides the empty panel for the duration of the load. Only the
     * lembretes observer turns the spinner off again, so each path that changes data ends by
     * calling this method.
     */
    fun atualizaLembretes() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_lembrete_swipeRefreshLayout)
            .apply {
                isRefreshing = true
            }
        requireView().findViewById<ConstraintLayout>(R.id.fragment_lembrete_mensagem_sem_lembrete)
            .apply {
                visibility = View.GONE
            }
        viewModel.atualizaLembretesDeArme()
    }

    private fun configuraListaDeLembretes() {
        configuraAdapter()
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed. A
        // null list is treated like an empty one and shows the empty panel.
        viewModel.lembretes.observe(viewLifecycleOwner, Observer { listaLembrete ->
            adapter.atualizaLembretes(listaLembrete)
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_lembrete_swipeRefreshLayout)
                .apply {
                    isRefreshing = false
                }
            if (listaLembrete.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.fragment_lembrete_mensagem_sem_lembrete)
                    .apply {
                        visibility = View.VISIBLE
                    }
                // The reload button's listener is set again on every empty result. Each new
                // listener replaces the previous one, so a click still triggers only one reload.
                requireView().findViewById<Button>(R.id.recarregar_button_lembrete)
                    .apply {
                        setOnClickListener {
                            atualizaLembretes()
                        }
                    }
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.fragment_lembrete_mensagem_sem_lembrete)
                    .apply {
                        visibility = View.GONE
                    }
            }
        })
    }


    private fun configuraAdapter() {
        requireView().findViewById<RecyclerView>(R.id.fragment_lembrete_recyclerView).apply {
            // The qualified this is needed because, inside apply, a bare adapter would refer to
            // the RecyclerView's own adapter property.
            adapter = this@LembreteArmeFragment.adapter
        }

        // Action codes sent by the adapter for each reminder item
        adapter.clickListener = { lembrete, progresBar, acao ->
            when (acao) {
                // activate / deactivate
                0 -> {
                    // When the item's ativo is false, the user must confirm before the change is
                    // sent. When it is true, the change is sent right away.
                    if (!lembrete.ativo) {
                        solicitaConfirmacaoParaDesativar(lembrete, progresBar)
                    } else alteraLembrete(progresBar, lembrete)
                }
                // edit
                1 -> abreFormularioDeLembrete(lembrete)
                // delete
                2 -> solicitaConfirmacaoParaExcluir { excluir ->
                    if (excluir) {
                        // The delete is sent only on a yes. A no sends nothing and leaves the list
                        // as it is.
                        deletaLembrete(progresBar, lembrete)
                    }
                }
                // snooze
                3 -> abreDialogParaSoneca(lembrete, progresBar)
                // cancel
                4 -> {
                    // Cancels by id. Any emission, whatever its value, hides the bar and reloads
                    // the list.
                    progresBar.visibility = View.VISIBLE
                    viewModel.cancelarLembrete(lembrete.id)
                        .observe(viewLifecycleOwner, Observer {
                            atualizaLembretes()
                            progresBar.visibility = View.GONE
                        })
                }
            }
        }
    }

    /**
     * Yes sends the reminder through alteraLembrete. No reloads the list so the item is redrawn
     * from fresh data.
     */
    fun solicitaConfirmacaoParaDesativar(lembrete: LembreteArme, progresBar: ProgressBar) {
        activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(R.string.desativar)
            builder.setMessage(getString(R.string.aviso_desativar_lembrete))
            builder.setPositiveButton(R.string.sim) { _, _ ->
                alteraLembrete(progresBar, lembrete)
            }
            builder.setNegativeButton(R.string.nao) { _, _ ->
                atualizaLembretes()
            }
            val dialog = builder.create()
            // Covers dismissal by back or an outside tap, which triggers neither button, so the
            // list is reloaded in that case too.
            dialog.setOnCancelListener {
                atualizaLembretes()
            }
            dialog.show()
        }
    }

    /**
     * A false emission shows an error toast. The list is reloaded and the bar hidden whether or
     * not the snooze succeeded.
     */
    fun adiarLembrete(hora: Int, minuto: Int, progresBar: ProgressBar, lembrete: LembreteArme) {
        progresBar.visibility = View.VISIBLE
        viewModel.adiarLembrete(lembrete.id, hora, minuto).observe(viewLifecycleOwner, Observer { sucesso ->
            if (!sucesso) {
                Toast.makeText(context, R.string.erro_adiar_lembrete, Toast.LENGTH_SHORT).show()
            }
            atualizaLembretes()
            progresBar.visibility = View.GONE
        })
    }

    fun alteraLembrete(progresBar: ProgressBar, lembrete: LembreteArme) {
        progresBar.visibility = View.VISIBLE
        // The emitted value is ignored. Any emission counts as done and triggers a reload.
        viewModel.alteraLembretesDeArme(lembrete).observe(viewLifecycleOwner, Observer {
            atualizaLembretes()
            progresBar.visibility = View.GONE
        })
    }

    fun deletaLembrete(progresBar: ProgressBar, lembrete: LembreteArme) {
        progresBar.visibility = View.VISIBLE
        // Hides the bar and reloads before checking the result. A false result then adds an error
        // toast on top of the refreshed list.
        viewModel.deletaLembretesDeArme(lembrete.id).observe(viewLifecycleOwner, Observer { deletou ->
            progresBar.visibility = View.GONE
            atualizaLembretes()
            if (!deletou) {
                Toast.makeText(
                    context,
                    getString(R.string.erro_excluir_lembrete),
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * With null, the navigation opens an empty form. With a reminder, it passes that reminder as
     * the Safe Args argument for editing.
     */
    fun abreFormularioDeLembrete(lembreteArme: LembreteArme? = null) {
        val formulario =
            LembreteArmeFragmentDirections.acaoLebretesArmeParaFormulario(lembreteArme)
        findNavController().navigate(formulario)
    }

    /**
     * No cancel listener is set here, so closing the dialog by back or an outside tap calls
     * excluir with neither true nor false.
     */
    fun solicitaConfirmacaoParaExcluir(excluir: (Boolean) -> Unit) {
        activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(R.string.confirmar)
            builder.setMessage(getString(R.string.excluir_lembrete))
            builder.setPositiveButton(R.string.sim) { _, _ ->
                excluir(true)
            }
            builder.setNegativeButton(R.string.nao) { _, _ ->
                excluir(false)
            }
            val dialog = builder.create()
            dialog.show()
        }

    }

    /**
     * The picker callback writes into hora and minuto. Their starting value of 0 and 0 counts as
     * not yet chosen when the dialog is validated.
     */
    fun abreDialogParaSoneca(lembrete: LembreteArme, progresBar: ProgressBar) {
        var hora = 0
        var minuto = 0
        val context = context

        val dialog = context?.let {
            AlertDialog.Builder(it).apply {
                setTitle(getString(R.string.adiar_lembrete))
                // The buttons get null listeners here because a listener set through the builder
                // would always close the dialog. The real positive handler is attached in the show
                // listener, so invalid input can keep the dialog open.
                setPositiveButton(getString(R.string.adiar), null)
                setNegativeButton(getString(R.string.cancelar), null)
            }.create()
        }
        val view = LayoutInflater.from(context).inflate(R.layout.layout_adiar_lembrete, null, false)
        view.findViewById<TextInputEditText>(R.id.adiar_lembrete_inputText)
            .apply {
                setOnClickListener {
                    abreDataPicker(view.findViewById(R.id.adiar_lembrete_inputText)) { horaS, minutoS ->
                        hora = horaS
                        minuto = minutoS
                        view.findViewById<TextInputLayout>(R.id.adiar_lembrete_inputLayout).apply {
                            isErrorEnabled = false
                        }
                    }
                }
            }

        dialog?.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // Rejects a pick of 00:00, since that equals the unset state, and rejects an empty
                // field. For example, picking 0:15 gives hora 0 and minuto 15, which passes, while
                // picking 0:00 shows the error.
                if (hora == 0 && minuto == 0 || view.findViewById<TextInputEditText>(R.id.adiar_lembrete_inputText).text.toString().isEmpty()) {
                    view.findViewById<TextInputLayout>(R.id.adiar_lembrete_inputLayout).apply {
                        error = getString(R.string.preencha_campo_com_dados_validos)
                    }
                } else {
                    adiarLembrete(hora, minuto, progresBar, lembrete)
                    dialog.dismiss()
                }
            }
        }
        // The view is set after create() but before show(), so it is in place when the dialog is
        // first laid out.
        dialog?.setView(view)
        dialog?.show()
    }

    /**
     * Opens a 24-hour picker that starts at 0:00. The chosen time is placed on today's Calendar
     * only to format it for the field, with " min" appended. The raw hourOfDay and minute go to
     * the callback; picking 1:30, for example, calls soneca(1, 30).
     */
    fun abreDataPicker(input: EditText, soneca: (Int, Int) -> Unit) {
        TimePickerDialog(
            context,
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                val mcurrentTime = Calendar.getInstance()
                mcurrentTime[Calendar.HOUR_OF_DAY] = hourOfDay
                mcurrentTime[Calendar.MINUTE] = minute
                val tempoUser = mcurrentTime.time.formataParaHoraMinuto()
                input.setText("$tempoUser min")
                soneca(hourOfDay, minute)
            }, 0, 0, true
        ).show()
    }
}
