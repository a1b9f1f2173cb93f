/*
 * Shows a bottom sheet where the user picks a date range: today, yesterday, the last week, or two
 * specific dates chosen through PegarDataDialog. The four choices are the integer codes in the
 * companion object. atualizaSelecionado records the current choice in selecionado and restyles the
 * option views to match. The apply button turns that choice into the two shared Calendar fields,
 * passes them to the filtrado callback and closes the sheet. Every view lookup goes through
 * requireView(), so these helpers only work between onViewCreated and the view's destruction.
 */
package br.com.quanono.fullarm.mobile.ui.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.converteParaString
import br.com.quanono.fullarm.mobile.extension.formataDataResumida
import br.com.quanono.fullarm.mobile.ui.dialog.PegarDataDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Calendar

/**
 * titulo is shown as the sheet's heading. filtrado receives the start and end of the chosen range
 * when the user applies a valid choice.
 */
class FiltroBottomSheet(private val titulo: String = "", val filtrado: (dataInicio: Calendar, dataFim: Calendar) -> Unit = { _, _ -> }): BottomSheetDialogFragment() {

    // The same tag is used for both the start-date and end-date picker dialogs, which are shown on
    // the parent fragment manager.
    private val DATE_PICKER_FRAGMENT = "PEGAR_DATA_FRAGMENT"
    // Both calendars start at the moment the fragment is constructed, and their time of day is
    // never changed afterwards. dataInicio is created first, so its milliseconds are never later
    // than dataFim's. Because of that, picking the same day for both dates still passes the
    // after() check.
    private val dataInicio = Calendar.getInstance()
    private val dataFim = Calendar.getInstance()
    // Holds one of the companion codes. It starts as HOJE, matching the highlight that
    // onViewCreated applies.
    private var selecionado: Int? = HOJE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_filtro, container, false)
    }

    // Wires every control first, then highlights the default choice. The highlight needs the
    // inflated views, so it comes last.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        configurarTitulo()
        configurarBotaoFechar()
        configurarBotaoHoje()
        configurarBotaoOntem()
        configurarBotaoSemana()
        configurarBotaoDataEspecifica()
        configurarBotaoAplicar()
        // Sets the initial styling. Without this call, no option would appear selected even though
        // selecionado is already HOJE.
        atualizaSelecionado(HOJE)
    }

    private fun configurarTitulo() {
        val textView = requireView().findViewById<AppCompatTextView>(R.id.fragment_filtro_filtrar_textView)
        textView.setText(titulo)
    }

    private fun configurarBotaoFechar() {
        val imageButton = requireView().findViewById<AppCompatImageButton>(R.id.fragment_filtro_fechar_button)
        imageButton.setOnClickListener {
            dismiss()
        }
    }

    private fun configurarBotaoHoje() {
        val imageButton = requireView().findViewById<AppCompatImageButton>(R.id.fragment_filtro_filtrar_hoje_button)
        imageButton.setOnClickListener {
            atualizaSelecionado(HOJE)
        }
    }

    // Clears the styling of all four options, then gives only the chosen one a visible background
    // and colorPrimary tint. It also stores the choice. A code outside 1 to 4 leaves everything
    // unstyled and does not change selecionado.
    private fun atualizaSelecionado(selecao: Int) {
        resetaFundoSelecionadoViews()
        
        when(selecao) {
            HOJE -> {
                // The preset ranges hide the specific-date fields, so switching away from
                // ESPECIFICO collapses them.
                naoApresentaCamposParaEspecificarData()
                val fundo = requireView().findViewById<AppCompatImageView>(R.id.fundo_fragment_filtro_filtrar_hoje)
                fundo.visibility = VISIBLE
                requireView().findViewById<TextView>(R.id.fragment_filtro_hoje_textView).setTextColor(ContextCompat.getColor(
                    requireContext(), R.color.colorPrimary))
                requireView().findViewById<AppCompatImageButton>(R.id.fragment_filtro_filtrar_hoje_button).setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                selecionado = selecao
            }
            ONTEM -> {
                naoApresentaCamposParaEspecificarData()
                val fundo = requireView().findViewById<AppCompatImageView>(R.id.fundo_fragment_filtro_filtrar_ontem)
                fundo.visibility = VISIBLE
                requireView().findViewById<TextView>(R.id.fragment_filtro_ontem_textView).setTextColor(ContextCompat.getColor(
                    requireContext(), R.color.colorPrimary))
                requireView().findViewById<AppCompatImageButton>(R.id.fragment_filtro_filtrar_ontem_button).setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                selecionado = selecao
            }
            SEMANA -> {
                naoApresentaCamposParaEspecificarData()
                val fundo = requireView().findViewById<AppCompatImageView>(R.id.fundo_fragment_filtro_filtrar_semana)
                fundo.visibility = VISIBLE
                requireView().findViewById<TextView>(R.id.fragment_filtro_semana_textView).setTextColor(ContextCompat.getColor(
                    requireContext(), R.color.colorPrimary))
                requireView().findViewById<AppCompatImageButton>(R.id.fragment_filtro_filtrar_semana_button).setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                selecionado = selecao
            }
            // This branch does not touch the date fields layout. configurarBotaoDataEspecifica
            // shows it before calling here.
            ESPECIFICO -> {
                val fundo = requireView().findViewById<AppCompatImageView>(R.id.fundo_fragment_filtro_filtrar_data_especifica)
                fundo.visibility = VISIBLE
                requireView().findViewById<TextView>(R.id.fragment_filtro_data_especifica_textView).setTextColor(ContextCompat.getColor(
                    requireContext(), R.color.colorPrimary))
                requireView().findViewById<AppCompatImageButton>(R.id.fragment_filtro_filtrar_data_especifica_button).setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                selecionado = selecao
            }
        }
    }

    // Returns every option to the branco colour with its background gone. atualizaSelecionado
    // relies on this so that exactly one option stays highlighted.
    private fun resetaFundoSelecionadoViews() {
        val fundoDataEspecifica = requireView().findViewById<AppCompatImageView>(R.id.fundo_fragment_filtro_filtrar_data_especifica)
        fundoDataEspecifica.visibility = GONE
        requireView().findViewById<TextView>(R.id.fragment_filtro_data_especifica_textView).setTextColor(ContextCompat.getColor(
            requireContext(), R.color.branco))
        requireView().findViewById<AppCompatImageButton>(R.id.fragment_filtro_filtrar_data_especifica_button).setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.branco))

        val fundoSemana = requireView().findViewById<AppCompatImageView>(R.id.fundo_fragment_filtro_filtrar_semana)
        fundoSemana.visibility = GONE
        requireView().findViewById<TextView>(R.id.fragment_filtro_semana_textView).setTextColor(ContextCompat.getColor(
            requireContext(), R.color.branco))
        requireView().findViewById<AppCompatImageButton>(R.id.fragment_filtro_filtrar_semana_button).setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.branco))

        val fundoOntem = requireView().findViewById<AppCompatImageView>(R.id.fundo_fragment_filtro_filtrar_ontem)
        fundoOntem.visibility = GONE
        requireView().findViewById<TextView>(R.id.fragment_filtro_ontem_textView).setTextColor(ContextCompat.getColor(
            requireContext(), R.color.branco))
        requireView().findViewById<AppCompatImageButton>(R.id.fragment_filtro_filtrar_ontem_button).setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.branco))

        val fundoHoje = requireView().findViewById<AppCompatImageView>(R.id.fundo_fragment_filtro_filtrar_hoje)
        fundoHoje.visibility = GONE
        requireView().findViewById<TextView>(R.id.fragment_filtro_hoje_textView).setTextColor(ContextCompat.getColor(
            requireContext(), R.color.branco))
        requireView().findViewById<AppCompatImageButton>(R.id.fragment_filtro_filtrar_hoje_button).setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.branco))
    }

    private fun configurarBotaoOntem() {
        val imageButton = requireView().findViewById<AppCompatImageButton>(R.id.fragment_filtro_filtrar_ontem_button)
        imageButton.setOnClickListener {
            atualizaSelecionado(ONTEM)
        }
    }

    private fun configurarBotaoSemana() {
        val imageButton = requireView().findViewById<AppCompatImageButton>(R.id.fragment_filtro_filtrar_semana_button)
        imageButton.setOnClickListener {
            atualizaSelecionado(SEMANA)
        }
    }

    private fun configurarBotaoDataEspecifica() {
        val imageButton = requireView().findViewById<AppCompatImageButton>(R.id.fragment_filtro_filtrar_data_especifica_button)
        imageButton.setOnClickListener {
            // The date fields are made visible and their click listeners are set each time this
            // option is tapped. Each call replaces the previous listeners on the same EditText.
            apresentaCamposParaEspecificarData()
            configurarDataInicial()
            configurarDataFinal()

            atualizaSelecionado(ESPECIFICO)
        }
    }

    private fun apresentaCamposParaEspecificarData() {
        val layout = requireView().findViewById<ConstraintLayout>(R.id.fragment_filtro_data_especifica_layout)
        layout.visibility = VISIBLE
    }

    private fun naoApresentaCamposParaEspecificarData() {
        val layout = requireView().findViewById<ConstraintLayout>(R.id.fragment_filtro_data_especifica_layout)
        layout.visibility = GONE
    }

    private fun configurarDataInicial() {
        val editText = requireView().findViewById<EditText>(R.id.fragment_filtro_data_inicial_textInputEditText)
        editText.setOnClickListener {
            PegarDataDialog { view, ano, mes, dia ->
                dataInicio.set(ano, mes, dia)
                editText.setText(dataInicio.time.formataDataResumida())
                requireView().findViewById<TextView>(R.id.fragment_filtro_data_inicial_erro).visibility = GONE
            }.show(parentFragmentManager, DATE_PICKER_FRAGMENT)
        }
    }

    private fun configurarDataFinal() {
        val editText = requireView().findViewById<EditText>(R.id.fragment_filtro_data_final_textInputEditText)
        editText.setOnClickListener {
            PegarDataDialog { view, ano, mes, dia ->
                dataFim.set(ano, mes, dia)
                editText.setText(dataFim.time.formataDataResumida())
                requireView().findViewById<TextView>(R.id.fragment_filtro_data_final_erro).visibility = GONE
            }.show(parentFragmentManager, DATE_PICKER_FRAGMENT)
        }
    }

    // On ESPECIFICO, the callback and dismissal only happen when validation passes. Otherwise the
    // error labels stay visible and the sheet stays open. The callback receives the fragment's own
    // Calendar instances.
    private fun configurarBotaoAplicar() {
        val botao = requireView().findViewById<AppCompatButton>(R.id.fragment_filtro_aplicar_button)
        botao.setOnClickListener {
            when (selecionado) {
                ESPECIFICO -> {
                    if (verificaErroNoPreenchimentoDasDatas()) {
                        filtrado(dataInicio, dataFim)

                        dismiss()
                    }
                }
                HOJE -> {
                    // For today, both calendars are still the construction-time instant, so start
                    // and end are the same moment.
                    filtrado(dataInicio, dataFim)
                    dataInicio.time.converteParaString()

                    dismiss()
                }
                ONTEM -> {
                    // Both ends move back one day. For example, a construction time of the 10th at
                    // 14:00 yields the 9th at 14:00 for both start and end.
                    dataInicio.add(Calendar.DAY_OF_MONTH, -1)
                    dataFim.add(Calendar.DAY_OF_MONTH, -1)

                    filtrado(dataInicio, dataFim)

                    dismiss()
                }
                SEMANA -> {
                    // Only the start moves back. The range is therefore from seven days before the
                    // construction time up to that time.
                    dataInicio.add(Calendar.DAY_OF_MONTH, -7)

                    filtrado(dataInicio, dataFim)

                    dismiss()
                }
            }
        }
    }

    // Despite its name, this returns true when the input is valid. Every check runs before
    // returning, so all applicable error labels are shown at once. An empty start or end field
    // shows that field's label. A start later than the end reuses the start-date label.
    private fun verificaErroNoPreenchimentoDasDatas(): Boolean {
        var valido = true
        if (requireView().findViewById<EditText>(
                R.id.fragment_filtro_data_inicial_textInputEditText).text.toString().length == 0) {
            requireView().findViewById<TextView>(R.id.fragment_filtro_data_inicial_erro).visibility = VISIBLE

            valido = false
        }
        if (requireView().findViewById<EditText>(
                R.id.fragment_filtro_data_final_textInputEditText).text.toString().length == 0) {
            requireView().findViewById<TextView>(R.id.fragment_filtro_data_final_erro).visibility = VISIBLE

            valido = false
        }

        // The text checks only prove that a date was picked once. The comparison uses the
        // calendars themselves. Because they keep different construction-time instants, equal days
        // compare as not after.
        if (dataInicio.after(dataFim)) {
            requireView().findViewById<TextView>(R.id.fragment_filtro_data_inicial_erro).visibility = VISIBLE

            valido = false
        }

        return valido
    }

    // Selection codes stored in selecionado and matched in atualizaSelecionado and the apply
    // handler.
    companion object {
        private const val HOJE = 1
        private const val ONTEM = 2
        private const val SEMANA = 3
        private const val ESPECIFICO = 4
    }
}
