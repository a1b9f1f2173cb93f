/*
 * Lets the user postpone either the start or the end time of the schedule passed as a navigation
 * argument, then sends the chosen time to PostergarViewModel. Reading the lazy `tipo` decides
 * which boundary is postponed and seeds `postergarPara` with that boundary's hour and minute. The
 * time picker edits `postergarPara`, writes it into the text field and checks it against the
 * period, enabling or blocking the save button. Saving disables the button and calls the view
 * model; the observed result either pops the back stack or shows a toast. `tipo` is first read in
 * onViewCreated, so the picker always opens on a seeded time.
 */
package br.com.quanono.fullarm.mobile.ui.modules.cronograma.fragment

import android.app.TimePickerDialog
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.formataParaHoraMinuto
import br.com.quanono.fullarm.mobile.extension.formataTextoComHtml
import br.com.quanono.fullarm.mobile.modelo.Cronograma
import br.com.quanono.fullarm.mobile.ui.modules.cronograma.viewmodel.PostergarViewModel
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.google.android.material.textfield.TextInputEditText
import org.koin.android.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE

/**
 * Sent to the view model as `tipo` when the start time is postponed; FIM (2) marks the end time.
 */
private const val INICIO = 1

private const val FIM = 2

class PostergarFragment : Fragment() {

    private val args: PostergarFragmentArgs by navArgs()
    private val cronograma: Cronograma by lazy { args.cronograma }
    private val viewModel: PostergarViewModel by viewModel()

    // If the period has already started, the end time is postponed; otherwise the start time
    private val tipo by lazy {
        val agora = Calendar.getInstance()
        // FIM is chosen when now is past today's start, or when the period crosses midnight and
        // now is before its end. For example, with 22:00–06:00 at 03:00, now is before 22:00, but
        // 06:00 is before 22:00 and 03:00 is before 06:00, so the result is FIM. Evaluating this
        // also writes `postergarPara` as a side effect.
        if (agora.after(inicioPeriodo) || (fimPeriodo.before(inicioPeriodo) && agora.before(fimPeriodo))) {
            // Times must be "HH:mm"; any other shape makes split or toInt throw.
            postergarPara.set(HOUR_OF_DAY, cronograma.fim.split(":")[0].toInt())
            postergarPara.set(MINUTE, cronograma.fim.split(":")[1].toInt())
            FIM
        } else {
            postergarPara.set(HOUR_OF_DAY, cronograma.inicio.split(":")[0].toInt())
            postergarPara.set(MINUTE, cronograma.inicio.split(":")[1].toInt())
            INICIO
        }
    }
    /**
     * Today's date with the end's hour and minute; seconds and milliseconds stay those of the
     * moment the lazy value is first read.
     */
    private val fimPeriodo: Calendar by lazy {
        Calendar.getInstance().apply {
            set(HOUR_OF_DAY, cronograma.fim.split(":")[0].toInt())
            set(MINUTE, cronograma.fim.split(":")[1].toInt())
        }
    }
    val inicioPeriodo: Calendar by lazy {
        Calendar.getInstance().apply {
            set(HOUR_OF_DAY, cronograma.inicio.split(":")[0].toInt())
            set(MINUTE, cronograma.inicio.split(":")[1].toInt())
        }
    }
    /**
     * Only its hour and minute are changed, first by `tipo` and then by the picker; its date stays
     * today.
     */
    private val postergarPara = Calendar.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_postergar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.title = getString(R.string.postergar)

        requireView().findViewById<TextView>(R.id.fragment_postergar_horario_fim_textView).apply {
            // This is the first read of `tipo`, which seeds `postergarPara` before the picker can
            // use it.
            text = getString(if (tipo == FIM) R.string.postergar_horario_fim_para else R.string.postergar_horario_inicio)
        }


        configuraPeriodoDeArme()
        configuraPostergarAtual()
        configuraEditText()
        configuraBotaoSalvar()
    }

    private fun configuraBotaoSalvar() {
        requireView().findViewById<CircularProgressButton>(R.id.fragment_postergar_salvar).apply {
            setOnClickListener {
                // The button stays disabled while the request runs, so repeated taps send nothing
                // more; the observer in postergarHorario enables it again.
                requireView().findViewById<CircularProgressButton>(R.id.fragment_postergar_salvar).startAnimation()
                requireView().findViewById<CircularProgressButton>(R.id.fragment_postergar_salvar).isEnabled = false
                postergarHorario(
                    cronograma.id,
                    requireView().findViewById<TextInputEditText>(R.id.fragment_postergar_editText).text.toString()
                )
            }
        }
    }

    private fun configuraEditText() {
        requireView().findViewById<TextInputEditText>(R.id.fragment_postergar_editText).apply {
            // Only the text is prefilled; `postergarPara` is not parsed from it, so the picker
            // still opens on the boundary time.
            setText(cronograma.postergado_para)
            setOnClickListener { abreDataPicker() }
        }
    }

    private fun configuraPostergarAtual() {
        requireView().findViewById<TextView>(R.id.fragment_postergar_postergado_para).apply {
            if (cronograma.postergado_para.isNotEmpty()) {
                visibility = VISIBLE
                text = context?.formataTextoComHtml(R.string.postergado_para, cronograma.postergado_para)
            } else {
                visibility = GONE
            }
        }
    }

    private fun configuraPeriodoDeArme() {
        requireView().findViewById<TextView>(R.id.fragment_postergar_periodo_de_arme).apply {
            text = "${cronograma.inicio} - ${cronograma.fim}"
        }
    }

    private fun postergarHorario(id: Int, horario: String) {
        // Each save observes a new LiveData, scoped to the view lifecycle, so results arriving
        // after the view is destroyed are not delivered.
        viewModel.postergarHorario(id, horario, tipo).observe(viewLifecycleOwner, Observer { sucesso ->
            requireView().findViewById<CircularProgressButton>(R.id.fragment_postergar_salvar).revertAnimation()
            requireView().findViewById<CircularProgressButton>(R.id.fragment_postergar_salvar).isEnabled = true
            if (sucesso) {
                findNavController().popBackStack()
            } else {
                Toast.makeText(this.context, getString(R.string.erro_salvar_configuracao), LENGTH_SHORT).show()
            }
        })
    }

    private fun abreDataPicker() {
        val listener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
            postergarPara.set(HOUR_OF_DAY, hour)
            postergarPara.set(MINUTE, minute)
            requireView().findViewById<TextInputEditText>(R.id.fragment_postergar_editText)
                .setText(postergarPara.time.formataParaHoraMinuto())
            validaHorario()
        }
        // 24-hour picker opened on the hour and minute currently held in `postergarPara`.
        TimePickerDialog(
            context,
            listener,
            postergarPara.get(HOUR_OF_DAY),
            postergarPara.get(MINUTE),
            true
        ).show()
    }

    private fun validaHorario() {
        when (tipo) {
            INICIO -> {
                // Works on clones so that the next-day shift below does not change the shared
                // calendars.
                val fim = fimPeriodo.clone() as Calendar
                val para = postergarPara.clone() as Calendar
                // When the period crosses midnight, the end and early chosen times move to the
                // next day. For example, with 22:00–02:00, a chosen 01:00 becomes tomorrow 01:00,
                // which lies between the bounds, so the button is enabled. A chosen 03:00 becomes
                // tomorrow 03:00, which is not before tomorrow 02:00, so the maximum warning is
                // shown.
                if (fim.before(inicioPeriodo)) {
                    fim.add(DAY_OF_MONTH, 1)
                    if (para.before(inicioPeriodo)) para.add(DAY_OF_MONTH, 1)
                }
                // Both bounds are strict, so a time equal to the start or to the end is rejected.
                if (para.after(inicioPeriodo))
                    if (para.before(fim))
                        habilitaBotao()
                    else
                        desabilitaBotaoMostraAviso(
                            context?.formataTextoComHtml(R.string.a_hora_para_postergar_nao_pode_ser_maior_que, cronograma.fim)
                        )
                else
                    desabilitaBotaoMostraAviso(
                        context?.formataTextoComHtml(R.string.a_hora_para_postergar_nao_pode_ser_menor_que, cronograma.inicio))
            }

            FIM -> {
                // Only a time later than today's end passes; there is no next-day shift here, so
                // with an end of 23:00, a choice of 00:30 shows the warning.
                if (postergarPara.after(fimPeriodo))
                    habilitaBotao()
                else
                    desabilitaBotaoMostraAviso(
                        context?.formataTextoComHtml(R.string.a_hora_para_postergar_nao_pode_ser_menor_que, cronograma.fim)
                    )
            }
        }
    }

    /**
     * Shows the warning and blocks saving; habilitaBotao reverses both.
     */
    private fun desabilitaBotaoMostraAviso(aviso: Spanned?) {
        requireView().findViewById<TextView>(R.id.fragment_postergar_mensagem).visibility = VISIBLE
        requireView().findViewById<TextView>(R.id.fragment_postergar_mensagem).text = aviso
        requireView().findViewById<CircularProgressButton>(R.id.fragment_postergar_salvar).isEnabled = false
    }

    private fun habilitaBotao() {
        requireView().findViewById<CircularProgressButton>(R.id.fragment_postergar_salvar).isEnabled = true
        requireView().findViewById<TextView>(R.id.fragment_postergar_mensagem).visibility = GONE
    }

}
